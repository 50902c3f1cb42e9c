/*
 * Shows a wallet payment screen where the user enters or picks a phone number, verifies it and
 * then pays. onCreate reads the payment model from the arguments. onCreateView binds the views,
 * builds a WalletViewModel from that model and subscribes to its LiveData fields, so the view
 * model sets the visibility, enablement and text of the bound views. Taps on verify and pay go
 * through onClick, which checks the network, logs or stores data, and then calls verifyPhone or
 * payWithWallet on the view model. When the view model's hintState turns true, a GoogleApiClient
 * is built and the phone-number hint picker is launched; onActivityResult passes the chosen number
 * back to the view model.
 */
package com.payu.ui.view.fragments

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.graphics.PorterDuff
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentType
import com.payu.base.models.WalletName
import com.payu.payuanalytics.analytics.factory.AnalyticsFactory
import com.payu.payuanalytics.analytics.model.AnalyticsType
import com.payu.payuanalytics.analytics.model.PayUAnalytics
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.managers.ReceiverManager
import com.payu.ui.model.utils.AnimationUtils
import com.payu.ui.model.utils.NetworkUtils
import com.payu.ui.model.utils.PaymentOptionStore
import com.payu.ui.viewmodel.SharedViewModel
import com.payu.ui.viewmodel.ViewModelFactory
import com.payu.ui.viewmodel.WalletViewModel

import org.json.JSONObject

import java.text.SimpleDateFormat
import java.util.Date

/**
 * The fragment itself is the click and focus listener for its views and the connection callback
 * for the GoogleApiClient, so `this` is passed both to views and to the client builder. The
 * connection callbacks below have empty bodies.
 */
class WalletFragment : Fragment(), View.OnClickListener, View.OnFocusChangeListener,
    GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * View references stay null until onCreateView binds them. The observers dereference them with
     * !!, so they depend on running only after binding.
     */
    var walletNameText: TextView? = null
    var phoneNumberLabel: TextView? = null
    @JvmField var verifyNumberText: TextView? = null
    var verifiedText: TextView? = null
    var phoneNumberLayout: RelativeLayout? = null
    var footerWalletName: TextView? = null
    @JvmField var payButton: Button? = null
    var walletFooter: LinearLayout? = null
    var walletImage: ImageView? = null
    var verifyProgress: ProgressBar? = null
    var verifiedIcon: ImageView? = null
    /**
     * Set from the PAYMENT_MODEL argument in onCreate and read in onCreateView for the view model
     * factory and the additional-charge update; it stays null if no argument was given.
     */
    var paymentModel: PaymentModel? = null
    var viewModel: WalletViewModel? = null
    var activityViewModel: SharedViewModel? = null
    @JvmField var phoneInput: EditText? = null
    /**
     * Built the first time hintState is true and kept afterwards. It is disconnected in onStop and
     * after each hint result, but the field is never cleared.
     */
    var googleApiClient: GoogleApiClient? = null
    /**
     * Request code that onActivityResult matches to pick out the hint picker's result.
     */
    val hintRequestCode = 1000
    /**
     * elapsedRealtime of the last accepted pay tap. It starts at 0, so the first tap passes the
     * one-second check once the device has been up for more than a second.
     */
    var lastClickTime: Long = 0
    @JvmField var consentText: TextView? = null
    @JvmField var contentLayout: RelativeLayout? = null

    /**
     * Runs before onCreateView, which needs paymentModel already set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            paymentModel = it.getParcelable(PAYMENT_MODEL)
        }
    }

    /**
     * Registers a new connectivity receiver, stored in ReceiverManager, for CONNECTIVITY_ACTION
     * broadcasts and shows the offline snack bar. Each call replaces the stored receiver instance.
     * The verify and pay paths both call this when the network check fails.
     */
    fun showNoInternetMessage() {
        val context = context!!.applicationContext
        ReceiverManager.receiverInstance = ReceiverManager.ConnectivityReceiver()
        context?.registerReceiver(
            ReceiverManager.receiverInstance, IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION
            )
        )
        NetworkUtils.showSnackBar(
            resources.getString(R.string.payu_no_internet_connection),
            R.drawable.payu_no_internet,
            activity
        )
    }

    /**
     * Builds a hint request limited to phone-number identifiers, with a cancel button on the
     * picker. It launches the picker under hintRequestCode so the result returns to this
     * fragment's onActivityResult. googleApiClient must already be set; the hintState observer
     * builds it just before calling here.
     */
    fun requestPhoneHint() {
        val hintRequest = HintRequest.Builder().setHintPickerConfig(
            CredentialPickerConfig.Builder()
                .setShowCancelButton(true).build()
        ).setPhoneNumberIdentifierSupported(true).build()
        val intent = Auth.CredentialsApi.getHintPickerIntent(googleApiClient!!, hintRequest)
        try {
            startIntentSenderForResult(
                intent.intentSender, hintRequestCode,
                null, 0, 0, 0, null
            )
        } catch (e: IntentSender.SendIntentException) {
            // A failed launch is only logged, and this code leaves hintState and hintPending
            // unchanged.
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other request code are passed to super only.
        if (requestCode == hintRequestCode) {
            // A picked credential's id carries the phone number, which goes to the view model; a
            // null credential or empty id is ignored.
            if (resultCode == Activity.RESULT_OK && data != null) {
                val credential = data.getParcelableExtra<Credential>(Credential.EXTRA_KEY)
                if (credential != null && credential.id.isNotEmpty()) {
                    viewModel?.updatePhoneNumber(credential.id)
                }
            } else {
                // On cancel or missing data, both the pending flag and hintState are reset to
                // false, so the view model no longer reports a hint in progress.
                viewModel?.let { wallet ->
                    wallet.hintPending = false
                    wallet.hintState.value = false
                }
            }
            // The client is released after every hint result, whether a number was picked or not.
            googleApiClient?.stopAutoManage(requireActivity())
            googleApiClient?.disconnect()
        }
    }

    /**
     * Binds views and wires listeners, then, inside the activity let, creates the view models and
     * observes them with viewLifecycleOwner, so the observers stop when the view is destroyed. If
     * activity is null, the elvis branch throws, so the fragment must be attached when this runs.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_wallet, container, false)

        walletNameText = view.findViewById(R.id.tvWalletName)
        phoneNumberLabel = view.findViewById(R.id.tvPhoneNumberLabel)
        verifyNumberText = view.findViewById(R.id.tvVerifyNumber)
        verifiedText = view.findViewById(R.id.tvVerifiedText)
        footerWalletName = view.findViewById(R.id.tvFooterWalletName)
        payButton = view.findViewById(R.id.btnPay)
        walletFooter = view.findViewById(R.id.llWalletFooter)
        walletImage = view.findViewById(R.id.ivWallet)
        verifyProgress = view.findViewById(R.id.pbVerify)
        verifiedIcon = view.findViewById(R.id.ivVerified)
        phoneNumberLayout = view.findViewById(R.id.rlPhoneNumber)
        contentLayout = view.findViewById(R.id.contentLayout)
        phoneInput = view.findViewById(R.id.etPhone)
        // The fragment receives focus and click events itself; onFocusChange and onClick switch on
        // view ids.
        phoneInput?.onFocusChangeListener = this
        verifyNumberText?.setOnClickListener(this)
        payButton?.setOnClickListener(this)
        phoneInput?.addTextChangedListener(PhoneTextWatcher(this))
        consentText = view.findViewById(R.id.tv_consent_text)
        activity?.let {
            // The shared view model is scoped to the activity, so the additional charge and GST
            // set here are held at activity scope rather than by this fragment.
            activityViewModel =
                ViewModelProvider(it).get(SharedViewModel::class.java)
            activityViewModel?.updateAdditionalCharge(
                paymentModel?.paymentOption?.additionalCharge,
                paymentModel?.paymentOption?.gst
            )

            // The factory receives the payment model through this map under the PAYMENT_MODEL key.
            val params: MutableMap<String, Any?> = HashMap()
            params[PAYMENT_MODEL] = paymentModel
            // The wallet view model is scoped to this fragment and created only for a live
            // activity. If the activity is finishing or destroyed, viewModel stays null and the
            // safe calls skip every observe call below.
            activity?.let { activity ->
                if (!activity.isFinishing && !activity.isDestroyed) {
                    viewModel = ViewModelProvider(
                        this, ViewModelFactory(
                            activity.application,
                            params
                        )
                    ).get(WalletViewModel::class.java)
                }
            }
            viewModel?.walletNameData?.observe(viewLifecycleOwner,
                Observer { name ->
                    footerWalletName!!.text = name
                    // Only one wallet name swaps in a specific logo; any other name keeps the
                    // image set in the layout.
                    if (name != null && name == WalletName.MOBIKWIK.value) {
                        walletImage!!.setImageResource(R.drawable.payu_mobikwik_logo)
                    }
                })

            viewModel?.phoneNumberData?.observe(viewLifecycleOwner,
                Observer { number -> phoneInput!!.setText(number) })

            // While verification runs, the verify link is disabled and the spinner shown; for
            // example, true gives isEnabled false and VISIBLE.
            viewModel?.verifyProgressData?.observe(viewLifecycleOwner,
                Observer { show ->
                    verifyNumberText!!.isEnabled = !show!!
                    verifyProgress!!.visibility = if (show) View.VISIBLE else View.GONE
                })

            // verifiedData has two observers: the first is given the fragment, and the second
            // shows or hides the verified icon and text together.
            viewModel?.verifiedData?.observe(viewLifecycleOwner, FocusRequestObserver<Boolean?>(this))
            viewModel?.verifiedData?.observe(viewLifecycleOwner,
                Observer { verified ->
                    if (verified!!) {
                        verifiedIcon!!.visibility = View.VISIBLE
                        verifiedText!!.visibility = View.VISIBLE
                    } else {
                        verifiedIcon!!.visibility = View.GONE
                        verifiedText!!.visibility = View.GONE
                    }
                })

            viewModel?.footerData?.observe(viewLifecycleOwner, Observer { show ->
                walletFooter!!.visibility =
                    if (show!!) View.VISIBLE else View.GONE
            })

            viewModel?.errorData?.observe(viewLifecycleOwner, Observer { data ->
                phoneInput!!.error = data
            })

            viewModel?.payButtonData?.observe(viewLifecycleOwner, ViewEnabledObserver(this))

            // The flag is inverted before it reaches the animation helper: true passes false, and
            // false passes true.
            viewModel?.keyboardData?.observe(viewLifecycleOwner, Observer { data ->
                if (data!!) {
                    AnimationUtils.addInputLayoutHideShowListener(phoneNumberLayout!!, false)
                } else {
                    AnimationUtils.addInputLayoutHideShowListener(phoneNumberLayout!!, true)
                }
            })

            viewModel?.inputTypeData?.observe(viewLifecycleOwner, InputTypeObserver(this))

            viewModel?.viewEnabledData?.observe(viewLifecycleOwner, Observer { data ->
                phoneInput!!.isEnabled = data!!
            })

            // titleData and verifyVisibilityData carry View visibility constants, not booleans,
            // and are assigned directly.
            viewModel?.titleData?.observe(viewLifecycleOwner, Observer { data ->
                phoneNumberLabel!!.visibility = data!!
            })

            viewModel?.verifyVisibilityData?.observe(viewLifecycleOwner, Observer { data ->
                verifyNumberText!!.visibility = data!!
                // When the verify link is visible, the input gets a bottom-border background;
                // otherwise it gets the selector background.
                phoneInput!!.setBackgroundResource(if (data == View.VISIBLE) R.drawable.payu_border_bottom else R.drawable.payu_wallet_background_selector)
            })

            // progressData holds a colour int that tints the save switch's thumb with MULTIPLY;
            // the switch is looked up in the view on each change.
            viewModel?.progressData?.observe(viewLifecycleOwner, Observer { data ->
                requireView().findViewById<SwitchCompat>(R.id.switchSaveWallet)
                    .thumbDrawable.setColorFilter(data!!, PorterDuff.Mode.MULTIPLY)
            })

            // When shown, the overlay is clickable and focusable, so it consumes the touches that
            // land on it instead of passing them through.
            viewModel?.overlayData?.observe(viewLifecycleOwner, Observer { data ->
                val overlay = requireView().findViewById<FrameLayout>(R.id.flPhoneOverlay)
                overlay.isClickable = data!!
                overlay.isFocusable = data
                overlay.visibility = if (data) View.VISIBLE else View.GONE
            })

            // True paints the red error background on the phone layout. False restores the window
            // background colour, but only while attached to an activity, because requireContext
            // throws otherwise.
            viewModel?.phoneErrorData?.observe(viewLifecycleOwner, Observer { data ->
                if (data!!) {
                    phoneNumberLayout!!.background =
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.payu_edittext_bg_red
                        )
                } else {
                    if (activity != null) {
                        phoneNumberLayout!!.setBackgroundColor(
                            requireContext().resources.getColor(
                                R.color.payu_windowBackground
                            )
                        )
                    }
                }
            })

            // Only true acts. The client is built once, with auto-management bound to the activity
            // and this fragment as callbacks, and then the picker is launched. A later true
            // launches the picker again with the existing client.
            viewModel?.hintState?.observe(viewLifecycleOwner, Observer { data ->
                if (data!!) {
                    if (googleApiClient == null) {
                        googleApiClient = GoogleApiClient.Builder(requireContext())
                            .addApi(Auth.CREDENTIALS_API)
                            .enableAutoManage(
                                requireActivity(),
                                this
                            )
                            .addConnectionCallbacks(this)
                            .build()
                    }
                    requestPhoneHint()
                }
            })

            // A null value leaves the consent text's current visibility unchanged.
            viewModel?.consentData?.observe(viewLifecycleOwner, Observer { data ->
                if (data != null) {
                    consentText!!.visibility = data
                }
            })

            // consentTextData supplies the text shown, while consentData above sets its
            // visibility.
            viewModel?.consentTextData?.observe(viewLifecycleOwner, Observer {
                consentText!!.text = it
            })

            viewModel?.verifyEnabledData?.observe(viewLifecycleOwner, ButtonStateObserver(this))

            // True shows the offline snack bar without registering a receiver, unlike
            // showNoInternetMessage. False hides the snack bar and the verify spinner.
            viewModel?.errorMessageData?.observe(viewLifecycleOwner, { errorMessage ->
                if (errorMessage!!) {
                    NetworkUtils.showSnackBar(
                        resources.getString(R.string.payu_no_internet_connection),
                        R.drawable.payu_no_internet,
                        activity
                    )
                } else {
                    NetworkUtils.hideSnackBar()
                    verifyProgress!!.visibility = View.GONE
                }
            })

            // The initial focus is copied into isPhoneFocused directly; after that, onFocusChange
            // keeps the flag up to date.
            phoneInput?.requestFocus()
            viewModel?.isPhoneFocused = true
            return view
        }
            ?: throw Exception("Invalid Activity")
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // Only the phone input is tracked; focus changes on other views are ignored.
        when (view?.id) {
            R.id.etPhone -> viewModel?.isPhoneFocused = hasFocus
        }
    }

    override fun onConnectionSuspended(cause: Int) {}
    /**
     * Stops auto-management and disconnects on every stop, whether or not a hint was requested;
     * the client object itself is kept.
     */
    override fun onStop() {
        super.onStop()
        googleApiClient?.stopAutoManage(requireActivity())
        googleApiClient?.disconnect()
    }

    override fun onConnected(bundle: Bundle?) {}

    override fun onConnectionFailed(connectionResult: ConnectionResult) {}

    /**
     * Both branches check the network first and call showNoInternetMessage when it is unavailable.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvVerifyNumber -> {
                phoneNumberLayout?.requestFocus()
                if (NetworkUtils.isNetworkAvailable(context)) {
                    NetworkUtils.hideSnackBar()
                    // Report the verify call to analytics before verifying the number
                    if (null != paymentModel?.paymentOption?.paymentType && activity != null && !requireActivity().isFinishing) {
                        val context = requireActivity().applicationContext
                        try {
                            val sdkApiLog = JSONObject()
                            // The time is formatted to the second with the pattern yyyy-MM-dd
                            // HH:mm:ss in the device's default time zone; if formatting fails, the
                            // log gets an empty string.
                            val time = try {
                                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                val currentTimeStamp = Date(System.currentTimeMillis())
                                sdf.format(currentTimeStamp)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ""
                            }

                            sdkApiLog.put(
                                KEY_TIMESTAMP, time
                            )
                            // If apiLayer or its params are null, the value is null; org.json's
                            // put removes the key on null, so the key is missing from the log.
                            sdkApiLog.put(
                                KEY_TXNID,
                                SdkUiInitializer.apiLayer?.payUPaymentParams
                                    ?.transactionId
                            )
                            sdkApiLog.put(
                                KEY_MERCHANT_KEY,
                                SdkUiInitializer.apiLayer?.payUPaymentParams
                                    ?.key
                            )
                            // The payment type is compared by identity with the UPI enum constant,
                            // and every other type is logged with the second type constant.
                            if (paymentModel?.paymentOption?.paymentType === PaymentType.UPI) {
                                sdkApiLog.put(KEY_TYPE, UPI)
                            } else {
                                sdkApiLog.put(
                                    KEY_TYPE,
                                    Olamoney
                                )
                            }
                            sdkApiLog.put(KEY_EVENT_KEY, VERIFY_API_CALLED)
                            val analyticsFactory =
                                AnalyticsFactory(
                                    context
                                )
                            // The cast depends on the class the factory returns for this analytics
                            // type; a ClassCastException would be caught below.
                            val payuAnalytics: PayUAnalytics =
                                analyticsFactory.getAnalyticsClass(
                                    AnalyticsType.PAYU_ANALYTICS
                                ) as PayUAnalytics
                            payuAnalytics.log(sdkApiLog.toString())
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                        }
                    }
                    // Verification runs whether or not the analytics log was written.
                    viewModel?.verifyPhone(phoneInput?.text.toString())
                } else {
                    showNoInternetMessage()
                }
            }

            R.id.btnPay -> {
                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return
                }
                lastClickTime = SystemClock.elapsedRealtime()
                if (NetworkUtils.isNetworkAvailable(context)) {
                    NetworkUtils.hideSnackBar()
                    // The selected option is saved to the card option store only when present and
                    // the activity is live; payWithWallet runs in either case.
                    val selectedOption = viewModel?.selectedOption
                    if (selectedOption != null && activity != null && !requireActivity().isFinishing)
                        PaymentOptionStore.CardOptionStore.saveSelectedOption(
                            requireActivity().applicationContext,
                            selectedOption
                        )
                    viewModel?.payWithWallet(phoneInput?.text.toString())
                } else {
                    showNoInternetMessage()
                }
            }
        }
    }

    /**
     * PAYMENT_MODEL is public because it is the argument key that onCreate reads; the other
     * constants are the keys and values of the verify analytics log.
     */
    companion object {
        const val PAYMENT_MODEL = "paymentModel"
        private const val KEY_TYPE = "type"
        private const val KEY_EVENT_KEY = "event_key"
        private const val VERIFY_API_CALLED = "Verify Api Called"
        private const val KEY_TXNID = "txnid"
        private const val KEY_MERCHANT_KEY = "merchant_key"
        private const val KEY_TIMESTAMP = "ts"
        private const val UPI = "UPI"
        private const val Olamoney = "Olamoney"
    }
}
