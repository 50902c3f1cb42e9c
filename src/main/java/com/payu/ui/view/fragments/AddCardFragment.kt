/*
 * Runs a card-entry form: it binds the card number, expiry, CVV and name fields and sends typed
 * text and focus changes to a view model. That model is a CardViewModel, or an EmiCardViewModel
 * when a non-empty EMI list was passed in the arguments. The view model's LiveData is observed
 * through observer objects tied to the view lifecycle, which update the views. Typed text reaches
 * onMonitorInput, which stores the value on the view model and starts validation. The pay button
 * hides the keyboard and calls submitPayment, which checks connectivity, stores the card option
 * and asks the view model to pay. onCreate must run before onCreateView, because the emiList it
 * reads decides which view model type is created.
 */
package com.payu.ui.view.fragments

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.PaymentOption
import com.payu.ui.R
import com.payu.ui.model.adapters.EmiTenureAdapter
import com.payu.ui.model.managers.ReceiverManager
import com.payu.ui.model.models.ErrorModel
import com.payu.ui.model.utils.PaymentOptionStore.CardOptionStore
import com.payu.ui.model.utils.NetworkUtils
import com.payu.ui.model.widgets.EmiTenureWidget
import com.payu.ui.model.widgets.MonitoringEditText
import com.payu.ui.view.CardInputWatcher
import com.payu.ui.viewmodel.CardViewModel
import com.payu.ui.viewmodel.EmiCardViewModel
import com.payu.ui.viewmodel.SharedViewModel
import com.payu.ui.viewmodel.ViewModelFactory
import java.util.HashMap

/**
 * One instance handles clicks, switch toggles, focus changes and input monitoring for every field.
 * Each callback picks its branch from the id of the view it receives.
 */
class AddCardFragment :
    Fragment(),
    CardFragmentCallbacks,
    View.OnClickListener,
    CompoundButton.OnCheckedChangeListener,
    View.OnFocusChangeListener,
    EmiTenureWidget.EmiTenureListener,
    MonitoringEditText.OnMonitorListener {

    @JvmField var consentTextView: TextView? = null
    var cardNumberInput: MonitoringEditText? = null
    @JvmField var cardNumberLayout: RelativeLayout? = null
    @JvmField var cvvLayout: RelativeLayout? = null
    var expiryInput: EditText? = null
    var nameOnCardInput: EditText? = null
    var expiryLayout: RelativeLayout? = null
    var saveCardSwitch: SwitchCompat? = null
    var cvvInput: EditText? = null
    var cvvTooltipIcon: ImageView? = null
    @JvmField var issuerImageView: ImageView? = null
    @JvmField var expiryTooltipIcon: ImageView? = null
    var errorExpiryView: TextView? = null
    @JvmField var errorCvvView: TextView? = null
    @JvmField var offerTextView: TextView? = null
    var addNewCardLabel: TextView? = null
    @JvmField var payButton: Button? = null
    var transparentOverlay: View? = null
    var addCardLayout: LinearLayout? = null
    var addCardScrollView: NestedScrollView? = null
    var activityScrollView: NestedScrollView? = null
    @JvmField var emiInstallmentLayout: RelativeLayout? = null
    var emiTenuresLayout: RelativeLayout? = null
    @JvmField var cardNumberLabel: TextView? = null
    @JvmField var selectInstallmentLabel: TextView? = null
    var emiInterestLabel: TextView? = null
    @JvmField var nameOnCardLayout: LinearLayout? = null
    @JvmField var errorView: View? = null
    /**
     * When non-null, it is removed from addCardLayout's view tree in onDestroy.
     */
    var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    @JvmField var emiWidget: EmiTenureWidget? = null
    /**
     * Read from the "emiList" argument in onCreate. When non-empty, it selects EmiCardViewModel
     * and fills the tenure list in the bottom sheet.
     */
    var emiList: ArrayList<PaymentOption>? = null
    /**
     * Created on the first bottom sheet and reused afterwards, with its list replaced and a full
     * refresh each time.
     */
    var emiAdapter: EmiTenureAdapter? = null
    /**
     * Holds either a CardViewModel or an EmiCardViewModel. Code that needs EMI-only LiveData casts
     * with as?, so the plain card path skips it.
     */
    var viewModel: CardViewModel? = null
    var sharedViewModel: SharedViewModel? = null

    /**
     * Gates registerNetworkReceiver: while it is false, losing the network on card-number focus
     * registers nothing and shows no snackbar.
     */
    @JvmField var isReceiverPending = false
    @JvmField var isCvvFocusPending = false
    /**
     * Set the first time the save switch is turned off. The "will be saved" snackbar therefore
     * appears only when the switch is turned back on after that, not for the initial checked
     * state.
     */
    var isSaveCardDisabled = false

    var cardNumberWatcher: CardInputWatcher? = null
    var expiryWatcher: CardInputWatcher? = null
    var cvvWatcher: CardInputWatcher? = null
    var nameOnCardWatcher: CardInputWatcher? = null

    /**
     * Group sizes passed to CardInputWatcher together with each field's separator character.
     */
    val CARD_NUMBER_GROUP_SIZE = 5
    val EXPIRY_GROUP_SIZE = 3
    val EXPIRY_SEPARATOR = '/'
    @JvmField val delayMillis = 500L

    var defaultAmount: Double? = 0.0

    /**
     * emiList is loaded here so it is ready when onCreateView chooses the view model type. Without
     * arguments it stays null and the plain card model is used.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // A missing key yields null, which the isNullOrEmpty checks later treat as "no EMI".
            emiList = requireArguments().getParcelableArrayList("emiList")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container; the returned view is attached by the
        // fragment manager.
        val rootView = inflater.inflate(R.layout.add_card_layout, container, false)

        consentTextView = rootView?.findViewById(R.id.tv_consent_text)

        cardNumberInput = rootView.findViewById(R.id.et_add_card)
        cardNumberLayout = rootView.findViewById(R.id.rlCardNumber)
        cvvLayout = rootView.findViewById(R.id.rlCvv)
        expiryInput = rootView.findViewById(R.id.etExpiry)
        nameOnCardInput = rootView.findViewById(R.id.etNameOnCard)
        expiryLayout = rootView.findViewById(R.id.rlExpiry)
        saveCardSwitch = rootView.findViewById(R.id.switchSaveCard)
        cvvInput = rootView.findViewById(R.id.etCvv)
        cvvTooltipIcon = rootView.findViewById(R.id.ivToolTipCvv)
        issuerImageView = rootView.findViewById(R.id.iv_issuer_image)
        expiryTooltipIcon = rootView.findViewById(R.id.ivToolTipExpiry)
        errorExpiryView = rootView.findViewById(R.id.tvErrorExpiry)
        errorCvvView = rootView.findViewById(R.id.tvErrorCvv)
        offerTextView = rootView.findViewById(R.id.tvOfferText)
        addNewCardLabel = rootView.findViewById(R.id.tvAddNewCard)
        payButton = rootView.findViewById(R.id.btnPay)
        transparentOverlay = rootView.findViewById(R.id.transparentView)
        addCardLayout = rootView.findViewById(R.id.llAddCard)
        addCardScrollView = rootView.findViewById(R.id.scrollViewAddCard)
        // Looked up in the host activity rather than in rootView, so it is null when the activity
        // has no view with that id.
        activityScrollView = activity?.findViewById(R.id.scrollViewActivity)
        emiInstallmentLayout = rootView.findViewById(R.id.rlEmiInstallment)
        emiTenuresLayout = rootView.findViewById(R.id.rlEmiTenuresLayout)
        cardNumberLabel = rootView.findViewById(R.id.tvCardNumberLabel)
        selectInstallmentLabel = rootView.findViewById(R.id.tvSelectInstallment)
        emiInterestLabel = rootView.findViewById(R.id.tvEmiInterest)
        nameOnCardLayout = rootView.findViewById(R.id.llNameOnCard)
        errorView = rootView.findViewById(R.id.tvErrorView)

        // The fragment is the click listener for the overlay, pay button, both tooltip icons and
        // the EMI row, and onClick tells them apart by view id.
        transparentOverlay?.let {
            it.setOnClickListener(this)
        }

        payButton?.let {
            it.setOnClickListener(this)
        }
        expiryTooltipIcon?.let {
            it.setOnClickListener(this)
        }
        cvvTooltipIcon?.let {
            it.setOnClickListener(this)
        }
        // Only the card-number field gets the monitor listener directly; the other fields reach
        // this fragment only through their CardInputWatcher.
        cardNumberInput?.let {
            it.onFocusChangeListener = this
            it.setOnMonitorListener(this)
        }
        expiryInput?.let {
            it.onFocusChangeListener = this
        }
        cvvInput?.let {
            it.onFocusChangeListener = this
        }
        // The switch is checked before the listener is attached, so this initial state fires no
        // onCheckedChanged and shows no snackbar. It matches the setShouldSaveCard(true) call
        // below.
        saveCardSwitch?.let {
            it.isChecked = true
            it.setOnCheckedChangeListener(this)
        }
        emiInstallmentLayout?.let {
            it.setOnClickListener(this)
        }

        // The shared model is scoped to the activity, so it outlives this fragment. With no
        // attached activity, onCreateView throws.
        activity?.apply {
            sharedViewModel = ViewModelProvider(this).get(SharedViewModel::class.java)
        } ?: throw Exception("Invalid Activity")

        // Arguments for ViewModelFactory: empty for the plain card model, and carrying emiList for
        // the EMI model.
        val arguments = HashMap<String, Any?>()

        // Example: a bundle with a two-item emiList yields EmiCardViewModel, while no bundle or an
        // empty list yields CardViewModel. Either model is scoped to this fragment.
        if (emiList.isNullOrEmpty()) {
            viewModel = ViewModelProvider(
                this,
                ViewModelFactory(
                    requireActivity().application,
                    arguments
                )
            ).get(CardViewModel::class.java)
        } else {
            arguments["emiList"] = emiList
            viewModel = ViewModelProvider(
                this,
                ViewModelFactory(
                    requireActivity().application,
                    arguments
                )
            ).get(EmiCardViewModel::class.java)
        }

        // Saving the card defaults to on, matching the switch's initial checked state.
        viewModel?.cardOption?.setShouldSaveCard(true)

        // The card-number separator is the first character of the view model's separator string,
        // so that string must be non-empty or indexing throws here.
        cardNumberWatcher = CardInputWatcher(
            cardNumberInput,
            CARD_NUMBER_GROUP_SIZE,
            viewModel!!.cardNumberSeparator[0],
            this
        )
        expiryWatcher = CardInputWatcher(
            expiryInput,
            EXPIRY_GROUP_SIZE,
            EXPIRY_SEPARATOR,
            this
        )
        // The CVV and name watchers both use group size 6 and pass the NUL character as their
        // separator.
        cvvWatcher = CardInputWatcher(
            cvvInput,
            6,
            '\u0000',
            this
        )
        nameOnCardWatcher = CardInputWatcher(
            nameOnCardInput,
            6,
            '\u0000',
            this
        )

        // The watchers are attached only after viewModel exists, since they report to this
        // fragment, which forwards input to viewModel.
        cardNumberInput?.addTextChangedListener(cardNumberWatcher)
        expiryInput?.addTextChangedListener(expiryWatcher)
        cvvInput?.addTextChangedListener(cvvWatcher)
        nameOnCardInput?.addTextChangedListener(nameOnCardWatcher)

        // Every observer below is bound to viewLifecycleOwner, so updates stop when the view is
        // destroyed. A recreated view registers fresh observers, each holding this fragment to
        // update its views.
        viewModel?.cardNumberErrorLive?.observe(
            viewLifecycleOwner,
            CardNumberErrorObserver(this)
        )

        viewModel?.issuerLive?.observe(
            viewLifecycleOwner,
            IssuerImageObserver(this)
        )

        viewModel?.cardValidLive?.observe(
            viewLifecycleOwner,
            CardValidObserver(this)
        )

        viewModel?.cardFormatLive?.observe(
            viewLifecycleOwner,
            CardFormatObserver(this)
        )

        viewModel?.cvvLive?.observe(
            viewLifecycleOwner,
            CvvObserver(this)
        )

        viewModel?.expiryLive?.observe(
            viewLifecycleOwner,
            ExpiryObserver(this)
        )

        viewModel?.expiryFormatLive?.observe(
            viewLifecycleOwner,
            ExpiryFormatObserver(this)
        )

        viewModel?.expiryErrorLive?.observe(
            viewLifecycleOwner,
            ExpiryErrorObserver(this)
        )

        viewModel?.cvvErrorLive?.observe(
            viewLifecycleOwner,
            CvvErrorObserver(this)
        )

        viewModel?.saveCardLive?.observe(
            viewLifecycleOwner,
            StateTextVisibilityObserver(this)
        )

        viewModel?.emiLive?.observe(
            viewLifecycleOwner,
            EmiObserver(this)
        )

        viewModel?.expiryFocusLive?.observe(
            viewLifecycleOwner,
            ExpiryFocusObserver(this)
        )

        viewModel?.cvvFocusLive?.observe(
            viewLifecycleOwner,
            HighlightBackgroundObserver(this)
        )

        viewModel?.nameOnCardLive?.observe(
            viewLifecycleOwner,
            NameOnCardObserver(this)
        )

        viewModel?.emiListLive?.observe(
            viewLifecycleOwner,
            EmiListObserver(this)
        )

        viewModel?.tooltipLive?.observe(
            viewLifecycleOwner,
            HideFocusKeyboardObserver(this)
        )

        viewModel?.expiryTooltipLive?.observe(
            viewLifecycleOwner,
            OverlayVisibilityObserver(this)
        )

        viewModel?.cvvTooltipLive?.observe(
            viewLifecycleOwner,
            CvvTooltipObserver(this)
        )

        viewModel?.nameErrorLive?.observe(
            viewLifecycleOwner,
            NameErrorObserver(this)
        )

        // Passed as a single shared instance rather than constructed with this fragment.
        viewModel?.inputChangedLive?.observe(
            viewLifecycleOwner,
            InputChangedObserver
        )

        viewModel?.nameOnCardVisibleLive?.observe(
            viewLifecycleOwner,
            AnimationVisibilityObserver(this)
        )

        viewModel?.nameOnCardErrorLive?.observe(
            viewLifecycleOwner,
            NameOnCardErrorObserver(this)
        )

        (viewModel as? EmiCardViewModel)?.bottomSheetLayoutLive?.observe(
            viewLifecycleOwner,
            LayoutIdObserver(this)
        )

        (viewModel as? EmiCardViewModel)?.closeBottomSheetLive?.observe(
            viewLifecycleOwner,
            CloseBottomSheetObserver(this)
        )

        (viewModel as? EmiCardViewModel)?.selectedTenureLive?.observe(
            viewLifecycleOwner,
            SelectedTenureObserver(this)
        )

        (viewModel as? EmiCardViewModel)?.installmentTextLive?.observe(
            viewLifecycleOwner,
            InstallmentTextObserver(this)
        )

        (viewModel as? EmiCardViewModel)?.emiInterestLive?.observe(
            viewLifecycleOwner,
            EmiInterestObserver(this)
        )

        (viewModel as? EmiCardViewModel)?.emiTenuresVisibleLive?.observe(
            viewLifecycleOwner,
            EmiTenuresVisibleObserver(this)
        )

        (viewModel as? EmiCardViewModel)?.emiInstallmentClickedLive?.observe(
            viewLifecycleOwner,
            HighlightTextColorObserver(this)
        )

        viewModel?.cardNumberHintLive?.observe(
            viewLifecycleOwner,
            TitleTextObserver(this)
        )

        viewModel?.offerTextLive?.observe(
            viewLifecycleOwner,
            NonEmptyErrorObserver(this)
        )

        viewModel?.addCardLive?.observe(
            viewLifecycleOwner,
            ModelRenderObserver(this)
        )

        viewModel?.emiVisibleLive?.observe(
            viewLifecycleOwner,
            EmiVisibleObserver(this)
        )

        viewModel?.buttonLive?.observe(
            viewLifecycleOwner,
            EnabledAlphaObserver(this)
        )

        // The view model is told about the initial focus directly, in addition to any later report
        // through onFocusChange.
        cardNumberInput?.requestFocus()
        viewModel?.onCardNumberFocusChanged(true)

        // Handler() binds to the looper of the calling thread, so ShowKeyboardRunnable runs on that
        // thread after 500 ms. It keeps a reference to this fragment until then.
        Handler().postDelayed(
            ShowKeyboardRunnable(this),
            500L
        )

        return rootView
    }

    /**
     * Wires the EMI tenure bottom sheet: the close icon sets closeBottomSheetLive to true. When
     * emiList has items, the recycler gets a vertical list backed by emiAdapter. The adapter
     * receives the cast EmiCardViewModel, which is null when the plain card model is in use.
     */
    override fun onBottomSheetCreated(emiRootView: View, emiTenureWidget: EmiTenureWidget) {
        emiRootView?.findViewById<ImageView>(R.id.ivCloseIcon)?.let {
            it.setOnClickListener {
                (viewModel as? EmiCardViewModel)?.closeBottomSheetLive?.value = true
            }
        }
        if (!emiList.isNullOrEmpty()) {
            val emiRecyclerView = emiRootView?.findViewById<RecyclerView>(R.id.rvEmiTenures)
            emiRecyclerView?.layoutManager = LinearLayoutManager(context)
            // The first opening builds the adapter. Later openings give the existing adapter the
            // current list and a full refresh before it is reattached.
            if (emiAdapter == null) {
                emiAdapter = EmiTenureAdapter(
                    context,
                    emiList,
                    viewModel as? EmiCardViewModel
                )
            } else {
                emiAdapter?.emiList = emiList
                emiAdapter?.notifyDataSetChanged()
            }
            emiRecyclerView?.adapter = emiAdapter
        }
    }

    /**
     * Dispatches by view id; clicks from any other view do nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnPay -> {
                activity?.let {
                    if (!it.isFinishing && !it.isDestroyed) {
                        val inputMethodManager =
                            it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        // When nothing has focus, a new unattached View stands in. Its window
                        // token is null because it belongs to no window.
                        val currentFocusedView = it.currentFocus ?: View(it)
                        inputMethodManager.hideSoftInputFromWindow(
                            currentFocusedView.windowToken,
                            0
                        )
                    }
                }
                // Payment is attempted even when the activity is finishing; only the keyboard step
                // is skipped.
                submitPayment()
            }

            // Expiry help is shown by setting expiryTooltipLive and posting an ErrorModel with the
            // expiry title and text on cvvTooltipLive, the same LiveData used for CVV help.
            R.id.ivToolTipExpiry -> {
                viewModel?.let {
                    it.expiryTooltipLive.value = true
                    it.cvvTooltipLive.value = ErrorModel(
                        it.appContext.getString(R.string.payu_card_expiry),
                        it.appContext.getString(R.string.payu_credit_card_expiry),
                        null
                    )
                }
            }

            R.id.ivToolTipCvv -> {
                viewModel?.showCvvTooltip()
            }

            // Tapping the overlay sets the expiry tooltip state to false and signals an input
            // change.
            R.id.transparentView -> {
                viewModel?.expiryTooltipLive?.value = false
                viewModel?.inputChangedLive?.value = true
            }

            // The EMI row becomes focusable only for this focus request. Taking focus makes the
            // text field lose it, which runs that field's blur validation in onFocusChange.
            R.id.rlEmiInstallment -> {
                emiInstallmentLayout?.isFocusableInTouchMode = true
                emiInstallmentLayout?.requestFocus()
                emiInstallmentLayout?.isFocusableInTouchMode = false
                (viewModel as? EmiCardViewModel)?.let {
                    it.emiInstallmentClickedLive.value = true
                    it.bottomSheetLayoutLive.value = R.layout.layout_emi_tenure
                }
                (viewModel as? EmiCardViewModel)?.let {
                    // Every invalid field gets its error at once rather than only the first one
                    // found.
                    if (!it.isCardNumberValid) {
                        it.showCardNumberError()
                    }
                    if (!it.isExpiryValid) {
                        it.expiryErrorLive.value = it.appContext.getString(R.string.payu_invalid_expiry)
                    }
                    if (!it.isCvvValid) {
                        it.cvvErrorLive.value = it.appContext.getString(R.string.payu_cvv_error)
                    }
                }
            }
        }
    }

    /**
     * Example: turning the switch off sets the flag, shows the "enter card details" heading and a
     * "will not be saved" snackbar. Turning it back on restores the "add new card" heading and
     * shows a "will be saved" snackbar. In every case the card option's save flag follows the
     * switch.
     */
    override fun onCheckedChanged(button: CompoundButton?, state: Boolean) {
        if (button?.id == R.id.switchSaveCard) {
            if (!state) {
                isSaveCardDisabled = true
                addNewCardLabel?.let {
                    it.text = resources.getString(R.string.payu_enter_card_details)
                }
                NetworkUtils.showSnackBar(
                    resources.getString(R.string.payu_this_card_will_not_be_saved),
                    R.drawable.payu_cards_placeholder,
                    activity
                )
            } else if (isSaveCardDisabled) {
                addNewCardLabel?.let {
                    it.text = resources.getString(R.string.payu_add_new_card)
                }
                NetworkUtils.showSnackBar(
                    resources.getString(R.string.payu_this_card_will_be_saved),
                    R.drawable.payu_cards_placeholder,
                    activity
                )
            }
            viewModel?.cardOption?.let {
                it.setShouldSaveCard(state)
            }
        }
    }

    /**
     * Focus on the card number with no network can register a connectivity receiver. Expiry and
     * CVV share one pattern: on focus they validate and raise a focus signal unless an error is
     * showing; on blur they validate and then set or clear the error.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when (view?.id) {
            R.id.et_add_card -> {
                if (hasFocus && !NetworkUtils.isNetworkAvailable(context)) {
                    registerNetworkReceiver()
                }
                viewModel?.onCardNumberFocusChanged(hasFocus)
            }

            R.id.etExpiry -> {
                viewModel?.let {
                    // On focus, validateExpiry runs before isExpiryFocused becomes true; on blur,
                    // it runs after the flag is cleared. Validation therefore always sees the
                    // field as not yet focused.
                    if (hasFocus) {
                        it.validateExpiry()
                        it.isExpiryFocused = true
                        // The focus signal fires only when no expiry error is currently
                        // shown.
                        if (it.expiryErrorLive.value == null) {
                            it.expiryFocusLive.value = true
                        }
                    } else {
                        it.isExpiryFocused = false
                        it.validateExpiry()
                        // A blurred field with a valid value clears any earlier error; an invalid
                        // one shows the invalid-expiry message.
                        if (it.isExpiryValid) {
                            it.expiryErrorLive.value = null
                        } else {
                            it.expiryErrorLive.value = it.appContext.getString(R.string.payu_invalid_expiry)
                        }
                    }
                }
            }

            R.id.etCvv -> {
                viewModel?.let {
                    if (hasFocus) {
                        it.validateCvv()
                        it.isCvvFocused = true
                        // As for expiry, the CVV focus signal is raised only while no CVV error is
                        // set.
                        if (it.cvvErrorLive.value == null) {
                            it.cvvFocusLive.value = true
                        }
                    } else {
                        it.isCvvFocused = false
                        it.validateCvv()
                        if (it.isCvvValid) {
                            it.cvvErrorLive.value = null
                        } else {
                            it.cvvErrorLive.value = it.appContext.getString(R.string.payu_cvv_error)
                        }
                    }
                }
            }
        }
    }

    /**
     * With a network, it hides any snackbar, copies the trimmed name into the card option, stores
     * that option while the activity is not finishing, then calls makePayment. Without a network,
     * it registers a connectivity receiver, shows the no-internet snackbar and pays nothing.
     */
    fun submitPayment() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            NetworkUtils.hideSnackBar()
            viewModel?.cardOption?.let { paymentOption ->
                paymentOption.setNameOnCard(nameOnCardInput?.text.toString().trim())
            }
            viewModel?.cardOption?.let { cardOption ->
                if (activity != null && !requireActivity().isFinishing) {
                    CardOptionStore.saveCardOption(
                        requireActivity().applicationContext,
                        cardOption
                    )
                }
            }
            viewModel?.makePayment()
        } else {
            // Registered on the application context, so the receiver is not tied to this fragment.
            // ReceiverManager keeps only the most recently registered instance.
            ReceiverManager.receiverInstance = ReceiverManager.ConnectivityReceiver().also {
                context?.applicationContext?.registerReceiver(
                    it,
                    IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
                )
            }
            NetworkUtils.showSnackBar(
                resources.getString(R.string.payu_no_internet_connection),
                R.drawable.payu_no_internet,
                activity
            )
        }
    }

    /**
     * Hides the keyboard whenever the fragment pauses, using the same focused-view fallback as the
     * pay button.
     */
    override fun onPause() {
        super.onPause()

        activity?.let {
            if (!it.isFinishing && !it.isDestroyed) {
                val inputMethodManager =
                    it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                val currentFocusedView = it.currentFocus ?: View(it)
                inputMethodManager.hideSoftInputFromWindow(
                    currentFocusedView.windowToken,
                    0
                )
            }
        }
    }

    /**
     * Part of CardFragmentCallbacks; it has no effect in this fragment.
     */
    override fun onCallbackReady() {
    }

    /**
     * Removes the global layout listener from addCardLayout's tree when one was set.
     */
    override fun onDestroy() {
        super.onDestroy()
        globalLayoutListener?.let {
                listener ->
            addCardLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
        }
    }

    /**
     * Puts the cursor after the last character; for a 19-character formatted number it lands at
     * index 19.
     */
    override fun moveCursorToEnd() {
        cardNumberInput?.let {
            it.setSelection(it.text.length)
        }
    }

    /**
     * Routes typed text by view id. For card number, expiry and CVV, the value is stored on the
     * view model and inputChangedLive is set before validation runs. Input from any other id is
     * ignored.
     */
    override fun onMonitorInput(input: String?, viewId: Int?) {
        if (viewId == R.id.et_add_card) {
            viewModel?.let {
                it.cardNumber = input
                it.inputChangedLive.value = true
                it.validateCardNumber()
            }
        } else if (viewId == R.id.etExpiry) {
            viewModel?.let {
                it.expiry = input
                it.inputChangedLive.value = true
                it.validateExpiry()
            }
        } else if (viewId == R.id.etCvv) {
            viewModel?.let {
                it.cvv = input
                it.inputChangedLive.value = true
                it.validateCvv()
            }
        } else if (viewId == R.id.etNameOnCard) {
            viewModel?.let {
                // An empty name is invalid; otherwise only letters, digits, dots and spaces are
                // allowed. Example: "J. Doe" passes and "José" fails on the accented letter. A
                // null input becomes "", which the regex rejects because it needs at least one
                // character.
                it.isNameOnCardValid = if (input?.isEmpty() == true) false else {
                    Regex("^[a-zA-Z0-9. ]+\$").matches(input ?: "")
                }
                it.validateNameOnCard()
            }
        }
    }

    /**
     * Acts only while isReceiverPending is true. It then registers a connectivity receiver on the
     * application context and shows the no-internet snackbar, the same steps as submitPayment's
     * offline path.
     */
    fun registerNetworkReceiver() {
        if (isReceiverPending) {
            ReceiverManager.receiverInstance = ReceiverManager.ConnectivityReceiver().also {
                context?.applicationContext?.registerReceiver(
                    it,
                    IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
                )
            }
            NetworkUtils.showSnackBar(
                resources.getString(R.string.payu_no_internet_connection),
                R.drawable.payu_no_internet,
                activity
            )
        }
    }

    companion object
}
