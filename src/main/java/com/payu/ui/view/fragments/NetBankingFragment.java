/*
 * Collects bank-account details for a net-banking payment (account number, holder name, IFSC code
 * and account type) and passes them to a NetBankingViewModel when Pay is tapped. onCreate reads
 * the PaymentModel from the arguments. onCreateView binds the views and registers this fragment as
 * focus, click and text listener, then builds the view models and subscribes one observer per
 * LiveData. Each of those observers holds this fragment and writes into its public view fields.
 * Focus and text events push field values into the view model, which validates them and drives its
 * LiveData back into the UI. The account type is chosen in a bottom sheet, whose creation callback
 * feeds the selection into accountType and the view model.
 */
package com.payu.ui.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.payu.base.models.PaymentModel;
import com.payu.ui.R;
import com.payu.ui.model.managers.ReceiverManager;
import com.payu.ui.model.utils.NetworkUtils;
import com.payu.ui.model.widgets.EmiTenureWidget;
import com.payu.ui.viewmodel.NetBankingViewModel;
import com.payu.ui.viewmodel.SharedViewModel;
import com.payu.ui.viewmodel.ViewModelFactory;

import java.util.HashMap;

/**
 * One instance serves as listener for every field, so each callback branches on the view id or on
 * which field holds focus.
 */
public final class NetBankingFragment extends Fragment implements View.OnFocusChangeListener, View.OnClickListener,
        EmiTenureWidget.EmiTenureListener, TextWatcher {

    public static final Companion Companion = new Companion();

    /**
     * Read from the "paymentModel" argument in onCreate and passed as is to the view model
     * factory; it stays null when there are no arguments.
     */
    public PaymentModel paymentModel;

    /**
     * View fields are public so the observer classes in this package can update them; each one is
     * null until onCreateView runs.
     */
    public EditText accountNumberField;
    public EditText accountHolderField;
    public EditText ifscField;
    public TextView ifscErrorView;
    public ProgressBar ifscProgress;
    public EditText accountTypeField;
    public ImageView bankImage;
    public Button payButton;
    public RelativeLayout accountNumberLayout;
    public RelativeLayout accountHolderLayout;
    public RelativeLayout ifscLayout;
    public RelativeLayout accountTypeLayout;
    public TextView consentText;
    public TextView accountNumberMinLengthError;
    public TextView accountNumberLabel;
    public EditText transparentView;

    public NetBankingViewModel viewModel;

    /**
     * Set by BottomSheetObserver each time a sheet opens.
     */
    public EmiTenureWidget bottomSheet;

    /**
     * Activity-scoped view model shared by the activity's fragments; this screen sends it the
     * option's additional charge and GST.
     */
    public SharedViewModel activityViewModel;

    /**
     * Label of the chosen account-type radio button, sent on Pay; it is null until a type is
     * picked.
     */
    public String accountType;
    /**
     * Radio id of the last pick, kept so a reopened sheet shows the earlier choice.
     */
    public Integer selectedAccountTypeId = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.add_net_banking_details_layout, container, false);

        // Fields whose ids are missing from the layout stay null, so later code checks them before
        // use.
        accountNumberField = view != null ? view.findViewById(R.id.et_account_number) : null;
        accountHolderField = view != null ? view.findViewById(R.id.et_account_holder_name) : null;
        ifscField = view != null ? view.findViewById(R.id.etIfsc) : null;
        if (ifscField != null) {
            // Typed IFSC letters become uppercase and input stops at 11 characters, so the view
            // model only receives uppercase values of at most that length.
            ifscField.setFilters(
                    new InputFilter[]{
                            new InputFilter.AllCaps(),
                            new InputFilter.LengthFilter(11),
                    }
            );
        }
        ifscErrorView = view != null ? view.findViewById(R.id.tvIfscError) : null;
        ifscProgress = view != null ? view.findViewById(R.id.pbfetchIfsc): null;
        accountTypeField = view != null ? view.findViewById(R.id.et_account_type) : null;
        bankImage = view != null ? view.findViewById(R.id.iv_bank_image) : null;
        accountNumberLayout = view != null ? view.findViewById(R.id.rlAccountNumber) : null;
        payButton = view != null ? view.findViewById(R.id.btnPay) : null;
        consentText = view != null ? view.findViewById(R.id.tv_consent_text) : null;
        accountNumberMinLengthError = view != null ? view.findViewById(R.id.tvAccountNumberMinLengthError) : null;
        accountHolderLayout = view != null ? view.findViewById(R.id.rlAccountHolderName) : null;
        ifscLayout = view != null ? view.findViewById(R.id.rlIfsc) : null;
        accountTypeLayout = view != null ? view.findViewById(R.id.rlAccountType) : null;
        accountNumberLabel = view != null ? view.findViewById(R.id.tvAccountNumberLabel) : null;


        // Disable Pay Button initially
        if (payButton != null) {
            payButton.setAlpha(0.5f);
            payButton.setEnabled(false);
        }

        // Text fields get focus listeners, which drive backgrounds and errors in onFocusChange;
        // the account type field takes clicks instead because a click opens the type sheet.
        if (accountNumberField != null) accountNumberField.setOnFocusChangeListener(this);
        if (accountHolderField != null) accountHolderField.setOnFocusChangeListener(this);
        if (ifscField != null) ifscField.setOnFocusChangeListener(this);
        if (accountTypeField != null) accountTypeField.setOnClickListener(this);

        // A single TextWatcher serves all four fields; afterTextChanged decides by focus which
        // field changed.
        if (accountNumberField != null) accountNumberField.addTextChangedListener(this);
        if (accountHolderField != null) accountHolderField.addTextChangedListener(this);
        if (ifscField != null) ifscField.addTextChangedListener(this);
        if (accountTypeField != null) accountTypeField.addTextChangedListener(this);

        if (payButton != null) payButton.setOnClickListener(this);

        transparentView = view != null ? view.findViewById(R.id.et_transparentView) : null;

        // Runs after the listeners are set and before the focus request, so the view model exists
        // for the direct focus report below.
        initViewModel();

        if (accountNumberField != null) {
            accountNumberField.requestFocus();
        }
        if (viewModel != null) {
            // The focus is also reported to the view model directly, so its account-number state
            // starts as focused without relying on the listener.
            viewModel.onAccountNumberFocusChanged(true);
        }
        return view;
    }

    /**
     * Builds the fragment-scoped NetBankingViewModel through ViewModelFactory, with the payment
     * model as its only parameter, and fetches the activity's SharedViewModel. It then subscribes
     * the observers. Using the view lifecycle owner removes them when the view is destroyed, so a
     * recreated view does not get duplicate observers.
     */
    private void initViewModel() {

        HashMap<String, Object> viewModelParam = new HashMap<>();
        viewModelParam.put("paymentModel", this.paymentModel);

        // Without a live activity no view model is created here, and the null checks below then
        // skip every subscription.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            viewModel = new ViewModelProvider(this, new ViewModelFactory(
                    getActivity().getApplication(), viewModelParam)).get(NetBankingViewModel.class);

            SharedViewModel tempActivityViewModel;

            // ViewModelProvider(activity) scopes SharedViewModel to the activity, so every
            // fragment in that activity gets the same instance.
            if (getActivity() != null &&
                    ((tempActivityViewModel = new ViewModelProvider(getActivity()).get(SharedViewModel.class)) != null)) {
                activityViewModel = tempActivityViewModel;

                // A missing payment model or payment option sends null for both the charge and the
                // GST.
                activityViewModel.updateAdditionalCharge(
                        paymentModel != null && paymentModel.getPaymentOption() != null
                                ? paymentModel.getPaymentOption().getAdditionalCharge() : null,
                        paymentModel != null && paymentModel.getPaymentOption() != null
                                ? paymentModel.getPaymentOption().getGst() : null
                );
            } else throw sneakyThrow(new Exception("Invalid Activity"));

        }

        // Each LiveData gets its own observer class holding this fragment; a null view model or
        // null LiveData field skips that subscription.
        if (viewModel != null && viewModel.loadingState != null) {
            viewModel.loadingState.observe(getViewLifecycleOwner(), new ProgressDialogObserver<>(this));
        }

        if (viewModel != null && viewModel.keyboardShowing != null) {
            viewModel.keyboardShowing.observe(getViewLifecycleOwner(), new FocusKeyboardObserver<>(this));
        }

        if (viewModel != null && viewModel.accountNumberState != null) {
            viewModel.accountNumberState.observe(getViewLifecycleOwner(), new AccountNumberBackgroundObserver<>(this));
        }

        if (viewModel != null && viewModel.bottomSheetLayoutId != null) {
            viewModel.bottomSheetLayoutId.observe(getViewLifecycleOwner(), new BottomSheetObserver<>(this));
        }

        if (viewModel != null && viewModel.ifscVisible != null) {
            viewModel.ifscVisible.observe(getViewLifecycleOwner(), new ToggleObserver<>(this));
        }

        if (viewModel != null && viewModel.closeSheetEvent != null) {
            viewModel.closeSheetEvent.observe(getViewLifecycleOwner(), new CloseBottomSheetObserver<>(this));
        }

        if (viewModel != null && viewModel.detailText != null) {
            viewModel.detailText.observe(getViewLifecycleOwner(), new DetailTextVisibilityObserver<>(this));
        }

        if (viewModel != null && viewModel.accountTypeVisible != null) {
            viewModel.accountTypeVisible.observe(getViewLifecycleOwner(), new TextVisibilityObserver<>(this));
        }

        if (viewModel != null && viewModel.accountHolderBackground != null) {
            viewModel.accountHolderBackground.observe(getViewLifecycleOwner(), new BackgroundResourceObserver<>(this));
        }

        if (viewModel != null && viewModel.ifscBackground != null) {
            viewModel.ifscBackground.observe(getViewLifecycleOwner(), new DrawableObserver<>(this));
        }

        if (viewModel != null && viewModel.accountTypeLabel != null) {
            viewModel.accountTypeLabel.observe(getViewLifecycleOwner(), new AccountTypeObserver<>(this));
        }

        if (viewModel != null && viewModel.showAccountTypeSheet != null) {
            viewModel.showAccountTypeSheet.observe(getViewLifecycleOwner(), new KeyboardFocusObserver<>(this));
        }

        if (viewModel != null && viewModel.ifscProgressVisible != null) {
            viewModel.ifscProgressVisible.observe(getViewLifecycleOwner(), new ProgressBarVisibilityObserver<>(this));
        }

        if (viewModel != null && viewModel.ifscError != null) {
            viewModel.ifscError.observe(getViewLifecycleOwner(), new ErrorMessageObserver<>(this));
        }

        if (viewModel != null && viewModel.accountNumberLengthError != null) {
            viewModel.accountNumberLengthError.observe(getViewLifecycleOwner(), new ButtonEnableObserver<>(this));
        }

        // Nothing else shows tvAccountNumberMinLengthError, which onCreateView looks up.
        if (viewModel != null && viewModel.minLengthErrorVisible != null) {
            viewModel.minLengthErrorVisible.observe(getViewLifecycleOwner(), new MinLengthErrorVisibilityObserver<>(this));
        }

        if (viewModel != null && viewModel.ifscFetchError != null) {
            viewModel.ifscFetchError.observe(getViewLifecycleOwner(), new ShowSnackbarObserver<>(this));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // onCreate runs before onCreateView, so paymentModel is set by the time initViewModel
            // puts it into the factory parameters.
            this.paymentModel = arguments.getParcelable("paymentModel");
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (viewModel != null) {
            // Every focus change first marks the bottom sheet closed, whichever field it concerns.
            viewModel.setBottomSheetOpen(false);
        }

        // A null view gives View.NO_ID, which matches no id, so only the flag reset happens.
        int viewId = view != null ? view.getId() : View.NO_ID;
        if (viewId == R.id.et_account_number) {
            if (viewModel != null) {
                // The focus state is sent first, then the current text with the same flag; the
                // text goes as null when the field or its text is missing.
                viewModel.onAccountNumberFocusChanged(hasFocus);
            }

            if (viewModel != null) {
                viewModel.onAccountNumberChanged(
                        accountNumberField != null && accountNumberField.getText() != null
                                ? accountNumberField.getText().toString() : null,
                        hasFocus);
            }

        } else if (viewId == R.id.etIfsc) {
            if (viewModel != null) {
                if (hasFocus) {
                    // When gaining focus: clear error if previously invalid, and set highlighted background
                    if (!viewModel.ifscValid) {
                        viewModel.ifscError.setValue(null);
                    }
                    viewModel.ifscBackground.setValue(R.drawable.payu_rounded_corner_image_for_edittext_highlighted);
                } else {
                    // On losing focus, a valid IFSC returns to the normal background; an invalid
                    // one gets the invalid-IFSC message on ifscError and the red background.
                    if (viewModel.ifscValid) {
                        viewModel.ifscBackground.setValue(R.drawable.payu_rounded_corner_image_for_edittext);
                    } else {
                        viewModel.ifscError.setValue(viewModel.context.getString(R.string.payu_invalid_ifsc_code));
                        viewModel.ifscBackground.setValue(R.drawable.payu_rounded_corner_image_red);
                    }
                }
            }
        } else if (viewId == R.id.et_account_holder_name) {
            if (viewModel != null) {
                if (hasFocus) {
                    // The holder-name field reports keyboard visibility through keyboardShowing,
                    // watched by FocusKeyboardObserver; on blur the background is red unless
                    // accountHolderValid is true.
                    viewModel.keyboardShowing.setValue(true);
                    viewModel.accountHolderBackground.setValue(R.drawable.payu_rounded_corner_image_for_edittext_highlighted);
                } else {
                    viewModel.keyboardShowing.setValue(false);
                    viewModel.accountHolderBackground.setValue(viewModel.accountHolderValid
                            ? R.drawable.payu_rounded_corner_image_for_edittext
                            : R.drawable.payu_rounded_corner_image_red);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v != null ? v.getId() : View.NO_ID;

        // Tapping the account type field hides the keyboard, raises showAccountTypeSheet, and sets
        // bottomSheetLayoutId to the account-type layout, which BottomSheetObserver turns into a
        // sheet.
        if (viewId == R.id.et_account_type) {
            if (viewModel != null) {
                viewModel.keyboardShowing.setValue(false);
                viewModel.showAccountTypeSheet.setValue(true);
            }

            if (viewModel != null) {
                viewModel.keyboardShowing.setValue(false);
                viewModel.bottomSheetLayoutId.setValue(R.layout.account_type_bottom_sheet_layout);
            }
        } else if (viewId == R.id.btnPay) {
            // Pay submits only when a network is available, passing holder name, account number,
            // IFSC and accountType in that order. String.valueOf turns a missing field into the
            // text "null" rather than a null reference.
            if (NetworkUtils.INSTANCE.isNetworkAvailable(getContext())) {
                NetworkUtils.INSTANCE.hideSnackBar();
                if (viewModel != null) {
                    viewModel.submitBankDetails(
                            String.valueOf(accountHolderField != null ? accountHolderField.getText() : null),
                            String.valueOf(accountNumberField != null ? accountNumberField.getText() : null),
                            String.valueOf(ifscField != null ? ifscField.getText() : null),
                            accountType
                    );
                }
            } else {
                // With no network, a connectivity receiver is registered on the application
                // context and stored in ReceiverManager.receiverInstance, replacing any earlier
                // one, and a no-internet snackbar is shown. getContext() is dereferenced directly,
                // so this path expects the fragment to be attached.
                Context applicationContext = getContext().getApplicationContext();
                ReceiverManager.ConnectivityReceiver receiver = new ReceiverManager.ConnectivityReceiver();
                ReceiverManager.receiverInstance = receiver;
                if(applicationContext != null) {
                    applicationContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                }

                NetworkUtils.INSTANCE.showSnackBar(getResources().getString(R.string.payu_no_internet_connection), R.drawable.payu_no_internet, getActivity());
            }
        }
    }

    /**
     * Left empty: only the settled text in afterTextChanged is used.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Changes are routed by which field holds focus, and these hasFocus calls expect the three
        // fields to exist. An edit in the account type field matches no branch and goes straight
        // to validateForm.
        if (accountNumberField.hasFocus()) {
            if (viewModel != null) {
                viewModel.onAccountNumberChanged(accountNumberField != null && accountNumberField.getText() != null
                                ? accountNumberField.getText().toString()
                                : null,
                        accountNumberField.hasFocus());
            }
        } else if (ifscField.hasFocus()) {
            if (viewModel != null) {
               viewModel.onIfscChanged(String.valueOf(ifscField != null ? ifscField.getText() : null));
            }
        } else if (accountHolderField.hasFocus()) {
            if (viewModel != null) {
                viewModel.onAccountHolderChanged(
                        accountHolderField != null && accountHolderField.getText() != null
                                ? accountHolderField.getText().toString()
                                : null
                );
            }
        }
        // validateForm runs after every edit, whichever field changed, so form-wide validity is
        // rechecked on each keystroke.
        if (viewModel != null) {
            viewModel.validateForm();
        }
    }

    @Override
    public void adjustSoftInput() {
        Activity activity = getActivity();
        Window window;
        if (activity != null && (window = activity.getWindow()) != null) {
            // EmiTenureWidget listener callback; it sets the activity window so the soft keyboard
            // stays hidden.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    public void onBottomSheetCreated(View contentView, EmiTenureWidget dialog) {
        if (viewModel != null) {
            // Marks the sheet open; onFocusChange sets this back to false on the next field focus
            // change.
            viewModel.setBottomSheetOpen(true);
        }

        ImageView closeIcon = contentView.findViewById(R.id.ivCloseIcon);
        if (closeIcon != null) {
            // The close icon does not dismiss the sheet itself; it raises closeSheetEvent, which
            // CloseBottomSheetObserver handles.
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewModel != null) {
                        viewModel.closeSheetEvent.setValue(true);
                    }
                }
            });
        }

        // The earlier pick is restored before the change listener is attached, so this check()
        // does not rerun the selection logic or dismiss the sheet.
        if (selectedAccountTypeId != null) {
            RadioGroup radioGroup = contentView.findViewById(R.id.rg_account_type);
            if (radioGroup != null) {
                radioGroup.check(selectedAccountTypeId);
            }
        }

        // Set listener to handle user's radio button selection
        RadioGroup radioGroup = contentView.findViewById(R.id.rg_account_type);
        if (radioGroup != null) {
            radioGroup.setOnCheckedChangeListener(
                    new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // A pick stores the radio id and its label, informs the view model,
                            // and writes the label into the field, which fires afterTextChanged
                            // and revalidates the form; then the sheet is dismissed. For example,
                            // a button labelled "Savings" sets accountType to "Savings", which is
                            // later sent on Pay.
                            selectedAccountTypeId = checkedId;
                            RadioButton rb = group.findViewById(checkedId);
                            accountType = rb != null && rb.getText() != null ? rb.getText().toString() : null;
                            if(viewModel != null) {
                                viewModel.onAccountTypeSelected(accountType);
                            }
                            if (accountTypeField != null) {
                                accountTypeField.setText(accountType);
                            }
                            dialog.dismiss();
                        }
                    });
        }
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler accepts the
        // undeclared checked Exception; at run time the cast is erased and the original object is
        // thrown unchanged.
        throw (T) thrown;
    }

    public static final class Companion {
    }
}
