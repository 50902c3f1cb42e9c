/*
 * Tests WalletFragment in a CheckoutActivity for the Olamoney wallet option. open builds a new
 * activity, loads the fragment through SharedViewModel with a PaymentModel in the given
 * PaymentState, and advances the main looper two seconds. setup opens the DEFAULT state before
 * every test, and the VPA test opens again. type sets the phone field and idles so that validation
 * and replies take effect. The tests check phone validation, pay, online and offline verification,
 * the one-second guard on pay, the credential hint picker's OK and cancel results, and the VPA
 * layout.
 */
package com.payu.ui.view.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.auth.api.credentials.Credential
import com.payu.base.models.PaymentFlowState
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentState
import com.payu.base.models.PaymentType
import com.payu.gateway.GatewayApiLayer
import com.payu.payuanalytics.analytics.model.BaseAnalytics
import com.payu.ui.CheckoutActivity
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.managers.ReceiverManager
import com.payu.ui.model.utils.NetworkUtils
import com.payu.ui.model.utils.PaymentOptionStore
import com.payu.ui.viewmodel.SharedViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WalletFragmentTest {

    /**
     * JUnit makes a new test instance per method, so each test records payments in its own layer.
     * A second open within one test reuses it.
     */
    private val api = GatewayApiLayer()
    /**
     * Compared by equality against both the payment made and the stored selected option.
     */
    private val option = PaymentOption("Olamoney", PaymentType.WALLET)
    private lateinit var activity: CheckoutActivity
    private lateinit var fragment: WalletFragment

    @Before
    fun openWallet() = open(PaymentState.DEFAULT)

    private fun open(state: PaymentState) {
        SdkUiInitializer.apiLayer = api
        activity = Robolectric.buildActivity(CheckoutActivity::class.java).setup().get()
        fragment = WalletFragment()
        fragment.arguments = Bundle().apply {
            putParcelable("paymentModel", PaymentModel().apply {
                paymentOption = option
                paymentFlowState = PaymentFlowState().apply { paymentState = state }
            })
        }
        ViewModelProvider(activity).get(SharedViewModel::class.java).loadFragment(fragment, "WalletFragment")
        // The device clock has run for more than the pay button's one-second window.
        idle(Duration.ofSeconds(2))
    }

    /**
     * With the default ZERO duration, this runs tasks due now without moving the clock.
     */
    private fun idle(duration: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    private fun type(number: String) {
        fragment.phoneInput!!.setText(number)
        idle()
    }

    @Test
    fun validNumberEnablesPayAndPaysWithTheWallet() {
        assertEquals("Olamoney", fragment.footerWalletName!!.text.toString())
        assertTrue(fragment.phoneInput!!.isFocused)
        assertFalse(fragment.payButton!!.isEnabled)
        // "98765-4321" holds a hyphen, which gives the invalid-phone error and keeps pay off.
        type("98765-4321")
        assertEquals(activity.getString(R.string.payu_invalid_phone), fragment.phoneInput!!.error)
        assertFalse(fragment.payButton!!.isEnabled)

        type("9876543210")
        assertEquals(null, fragment.phoneInput!!.error)
        // A valid number enables both pay and verify.
        assertTrue(fragment.payButton!!.isEnabled && fragment.verifyNumberText!!.isEnabled)
        fragment.payButton!!.performClick()
        assertEquals("9876543210", api.payments.single().details!!["phone"])
        assertEquals(option, api.payments.single().paymentOption)
        // Paying also records the option as the selected one in PaymentOptionStore.
        assertEquals(option, PaymentOptionStore.CardOptionStore.selectedOption)
    }

    @Test
    fun verifyOnlineLogsTheEventAndShowsTheTick() {
        type("9876543210")
        fragment.verifyNumberText!!.performClick()
        assertTrue(BaseAnalytics.LOGGED.last().let { it.contains("Verify Api Called") && it.contains("Olamoney") })
        // While verification is pending, progress shows and the input is locked until idle
        // delivers the reply.
        assertEquals(View.VISIBLE, fragment.verifyProgress!!.visibility)
        assertFalse(fragment.phoneInput!!.isEnabled)
        idle()
        assertEquals(View.VISIBLE, fragment.verifiedIcon!!.visibility)
        assertEquals(View.GONE, fragment.verifyNumberText!!.visibility)
        assertTrue(fragment.phoneInput!!.isEnabled)

        // The api layer reports this number as not eligible, which hides the tick and sets the
        // error.
        type("5123456789")
        fragment.verifyNumberText!!.performClick()
        idle()
        assertEquals(View.GONE, fragment.verifiedIcon!!.visibility)
        assertEquals(activity.getString(R.string.payu_phone_not_eligible), fragment.phoneInput!!.error)
    }

    @Test
    fun offlineVerifyAndPayShowTheSnackbar() {
        type("9876543210")
        // The log size is taken here so the test can check that offline verify logs no event.
        val logged = BaseAnalytics.LOGGED.size
        shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        fragment.verifyNumberText!!.performClick()
        assertEquals(activity.getString(R.string.payu_no_internet_connection), NetworkUtils.snackbarMessage)
        // The network receiver is registered on the application and is the one ReceiverManager
        // holds.
        assertTrue(shadowOf(activity.application).registeredReceivers.any { it.broadcastReceiver === ReceiverManager.receiverInstance })
        assertEquals(logged, BaseAnalytics.LOGGED.size)
        fragment.payButton!!.performClick()
        assertTrue(api.payments.isEmpty())
    }

    @Test
    fun secondPayTapWithinOneSecondIsIgnored() {
        type("9876543210")
        // The second tap comes at the same clock time and is ignored. After one more second a tap
        // counts again. The two seconds passed in open keep the first tap from being blocked.
        fragment.payButton!!.performClick()
        fragment.payButton!!.performClick()
        assertEquals(1, api.payments.size)
        idle(Duration.ofSeconds(1))
        fragment.payButton!!.performClick()
        assertEquals(2, api.payments.size)
    }

    @Test
    fun pickedHintFillsTheField() {
        assertNotNull(fragment.googleApiClient)
        // Opening the fragment already started the credential picker, and this takes that request
        // so a result can be returned to it.
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals("com.google.android.gms.auth.api.credentials.PICKER", picker.action)
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
            Intent().putExtra(Credential.EXTRA_KEY, Credential.Builder("+919876543210").build()))
        idle()
        assertEquals("9876543210", fragment.phoneInput!!.text.toString())
        assertTrue(fragment.payButton!!.isEnabled)
    }

    @Test
    fun cancelledHintClearsTheHintState() {
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null)
        idle()
        // A cancelled pick sets hintState to false and leaves the field empty.
        assertEquals(false, fragment.viewModel!!.hintState.value)
        assertEquals("", fragment.phoneInput!!.text.toString())
    }

    @Test
    fun vpaStateShowsTheConsentWithoutFooterOrHint() {
        // Rebuilds the activity and fragment in VPA state, replacing those opened by setup.
        open(PaymentState.VPA)
        assertEquals(View.VISIBLE, fragment.consentText!!.visibility)
        assertEquals(activity.getString(R.string.payu_vpa_consent), fragment.consentText!!.text.toString())
        assertEquals(View.GONE, fragment.walletFooter!!.visibility)
        // No hint client is made in VPA state.
        assertEquals(null, fragment.googleApiClient)
    }
}
