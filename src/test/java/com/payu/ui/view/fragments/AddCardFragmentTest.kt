/*
 * Hosts AddCardFragment in a CheckoutActivity and checks card entry from start to end: how fields
 * are formatted as the user types, how they are checked, and the state of the Pay button. The
 * tests also check that a valid card reaches the GatewayApiLayer and how the screen behaves
 * offline. Other tests cover the save-card switch, picking an EMI tenure, and the loading dialog
 * after the activity is recreated. setUp resets shared static state: the API layer, the saved
 * network receiver and the snackbar. open() commits a fresh fragment. type() appends one character
 * at a time, so the fragment's text watchers see every keystroke. The last test calls the view
 * model's validate methods directly.
 */
package com.payu.ui.view.fragments

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.CardOption
import com.payu.base.models.EMIOption
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.gateway.GatewayApiLayer
import com.payu.ui.CheckoutActivity
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.managers.ReceiverManager
import com.payu.ui.model.utils.NetworkUtils
import com.payu.ui.model.utils.PaymentOptionStore
import com.payu.ui.model.widgets.EmiTenureWidget
import com.payu.ui.viewmodel.EmiCardViewModel
import com.payu.ui.viewmodel.SharedViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AddCardFragmentTest {

    private val api = GatewayApiLayer()
    private lateinit var fragment: AddCardFragment

    @Before
    fun setUp() {
        SdkUiInitializer.apiLayer = api
        // The receiver is reset here because the offline test finds its receiver through
        // ReceiverManager.receiverInstance. A receiver left from an earlier test would confuse
        // that check.
        ReceiverManager.receiverInstance = null
        NetworkUtils.hideSnackBar()
    }

    private fun open(arguments: Bundle? = null) {
        val activity = Robolectric.buildActivity(CheckoutActivity::class.java).setup().get()
        fragment = AddCardFragment().also { it.arguments = arguments }
        // commitNow attaches the fragment at once, so its view exists as soon as open returns.
        activity.supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commitNow()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun view(id: Int): View = fragment.requireView().findViewById(id)

    /** Types one character at a time, as a keyboard does. */
    private fun type(id: Int, text: String) {
        text.forEach { (view(id) as EditText).append(it.toString()) }
        idle()
    }

    private fun fillValidCard() {
        // This Visa number passes the Luhn check and 12/30 lies in the future, so together with
        // the CVV and the name the form becomes valid.
        type(R.id.et_add_card, "4111111111111111")
        type(R.id.etExpiry, "1230")
        type(R.id.etCvv, "123")
        type(R.id.etNameOnCard, "Jane Doe")
    }

    @Test
    fun cardNumberIsGroupedByScheme() {
        open()
        // a field not typed into yet shows no error when the screen opens
        assertEquals(View.GONE, view(R.id.tvOfferText).visibility)
        type(R.id.et_add_card, "4111111111111111")
        // Sixteen Visa digits are grouped 4-4-4-4; the fifteen Amex digits below are grouped
        // 4-6-5.
        assertEquals("4111 1111 1111 1111", (view(R.id.et_add_card) as EditText).text.toString())
        // the stand-in's card image (32 px) replaces the layout's placeholder (40 px)
        assertEquals(32, ((view(R.id.iv_issuer_image) as android.widget.ImageView).drawable as BitmapDrawable).bitmap.width)
        (view(R.id.et_add_card) as EditText).setText("")
        type(R.id.et_add_card, "378282246310005")
        assertEquals("3782 822463 10005", (view(R.id.et_add_card) as EditText).text.toString())
    }

    @Test
    fun expiryIsFormattedAndAPastDateShowsTheError() {
        open()
        type(R.id.etExpiry, "13")
        // The test requires that typing 1 and then 3, which gives no valid month, leaves the field
        // empty.
        assertEquals("", (view(R.id.etExpiry) as EditText).text.toString())
        type(R.id.etExpiry, "0120")
        // The slash is added after a two-digit month: 0120 becomes 01/20.
        assertEquals("01/20", (view(R.id.etExpiry) as EditText).text.toString())
        view(R.id.etExpiry).requestFocus()
        // Moving focus to the CVV field runs expiry validation. January 2020 is in the past, so
        // the invalid-expiry error is shown.
        view(R.id.etCvv).requestFocus()
        idle()
        val error = view(R.id.tvErrorExpiry) as android.widget.TextView
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(fragment.getString(R.string.payu_invalid_expiry), error.text.toString())
    }

    @Test
    fun payingAValidCardReachesTheApiLayer() {
        open()
        // Pay stays disabled until every field is valid.
        assertFalse(view(R.id.btnPay).isEnabled)
        fillValidCard()
        assertTrue(view(R.id.btnPay).isEnabled)
        view(R.id.btnPay).performClick()
        idle()
        // The card number reaches the API layer without spaces, and 12/30 is split into month 12
        // and the four-digit year 2030. shouldSaveCard is true because the switch was never
        // touched.
        val card = api.payments.single().paymentOption as CardOption
        assertEquals(
            listOf("4111111111111111", "12", "2030", "123", "Jane Doe", true),
            listOf(card.cardNumber, card.expiryMonth, card.expiryYear, card.cvv, card.nameOnCard, card.shouldSaveCard)
        )
        // The store must hold the very object that was paid with, not an equal copy.
        assertSame(card, PaymentOptionStore.CardOptionStore.cardOption)
    }

    @Test
    fun payingOfflineShowsTheSnackbarAndWaitsForTheNetwork() {
        open()
        fillValidCard()
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        view(R.id.btnPay).performClick()
        idle()
        // No payment is made offline. Instead the snackbar is shown and a receiver is registered,
        // the one kept in ReceiverManager, to wait for the network.
        assertTrue(api.payments.isEmpty())
        assertEquals(fragment.getString(R.string.payu_no_internet_connection), NetworkUtils.snackbarMessage)
        assertTrue(shadowOf(context).registeredReceivers.any { it.broadcastReceiver === ReceiverManager.receiverInstance })
    }

    @Test
    fun saveCardSwitchTellsWhetherTheCardIsSaved() {
        open()
        val switch = view(R.id.switchSaveCard) as SwitchCompat
        // Each change of the switch updates cardOption.shouldSaveCard and shows a matching
        // snackbar message.
        switch.isChecked = false
        assertEquals(fragment.getString(R.string.payu_this_card_will_not_be_saved), NetworkUtils.snackbarMessage)
        assertFalse(fragment.viewModel!!.cardOption.shouldSaveCard)
        switch.isChecked = true
        assertEquals(fragment.getString(R.string.payu_this_card_will_be_saved), NetworkUtils.snackbarMessage)
        assertTrue(fragment.viewModel!!.cardOption.shouldSaveCard)
    }

    @Test
    fun pickingAnEmiTenureShowsIt() {
        val bank = PaymentOption("HDFC Bank", PaymentType.EMI)
        bank.optionList = arrayListOf(EMIOption("HDFC Bank", 3, 13.0), EMIOption("HDFC Bank", 6, 12.0))
        // A list passed under emiList turns this into an EMI card screen, with the installment row
        // visible and an EmiCardViewModel.
        open(Bundle().apply { putParcelableArrayList("emiList", arrayListOf(bank)) })
        assertEquals(View.VISIBLE, view(R.id.rlEmiInstallment).visibility)
        view(R.id.rlEmiInstallment).performClick()
        idle()
        val sheet = fragment.parentFragmentManager.fragments.filterIsInstance<EmiTenureWidget>().single()
        val tenures = sheet.requireView().findViewById<RecyclerView>(R.id.rvEmiTenures)
        assertEquals(2, tenures.adapter!!.itemCount)
        // Position 1 is the second option, six months at 12.0%. Choosing it must close the tenure
        // sheet and fill in the installment and interest texts.
        tenures.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertTrue(fragment.parentFragmentManager.fragments.none { it is EmiTenureWidget })
        // 1.00 at 12% a year over 6 months
        assertEquals("6 months · ₹0.17/month", (view(R.id.tvSelectInstallment) as android.widget.TextView).text.toString())
        assertEquals("12.0% p.a. interest", (view(R.id.tvEmiInterest) as android.widget.TextView).text.toString())
        assertEquals(View.VISIBLE, view(R.id.rlEmiTenuresLayout).visibility)
        fillValidCard()
        assertTrue(view(R.id.btnPay).isEnabled)
        view(R.id.btnPay).performClick()
        // The chosen bank and tenure go into the payment details as strings, so the tenure of 6
        // becomes "6".
        assertEquals(mapOf("emiBank" to "HDFC Bank", "emiTenure" to "6"), api.payments.single().details)
        assertTrue(fragment.viewModel is EmiCardViewModel)
    }

    @Test
    fun aScreenShownAgainFromTheBackStackOpensOneTenureSheet() {
        val bank = PaymentOption("HDFC Bank", PaymentType.EMI)
        bank.optionList = arrayListOf(EMIOption("HDFC Bank", 3, 13.0))
        open(Bundle().apply { putParcelableArrayList("emiList", arrayListOf(bank)) })
        val activity = fragment.requireActivity() as CheckoutActivity
        // Loading another fragment pushes this screen onto the back stack, and Back brings it back
        // with a new view.
        ViewModelProvider(activity).get(SharedViewModel::class.java).loadFragment(Fragment(), null)
        idle()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        view(R.id.rlEmiInstallment).performClick()
        idle()
        // After the return, one click must add exactly one tenure sheet.
        assertEquals(1, fragment.parentFragmentManager.fragments.count { it is EmiTenureWidget })
    }

    @Test
    fun theLoadingDialogOfARecreatedScreenShowsOnItsOwnActivity() {
        open()
        // true shows the loading dialog. After recreate and a new open, the next dialog must be a
        // different one that is showing, and false must hide it.
        ProgressObserver<Boolean>(fragment).onChanged(true)
        val first = ShadowDialog.getLatestDialog()
        fragment.requireActivity().recreate()
        idle()
        open()
        ProgressObserver<Boolean>(fragment).onChanged(true)
        val second = ShadowDialog.getLatestDialog()
        assertNotSame(first, second)
        assertTrue(second.isShowing)
        ProgressObserver<Boolean>(fragment).onChanged(false)
        assertFalse(second.isShowing)
    }

    @Test
    fun validationRules() {
        open()
        val vm = fragment.viewModel!!
        // Only validateCardNumber runs here; the CVV checks below rely on it to validate the CVV
        // again as well.
        fun card(number: String): Boolean {
            vm.cardNumber = number
            vm.validateCardNumber()
            return vm.isCardNumberValid
        }
        // Luhn, scheme lengths and prefixes (Mastercard's 2-series, RuPay, Maestro), unknown schemes
        assertEquals(
            listOf(true, false, false, true, true, true, true, false),
            listOf("4111111111111111", "4111111111111112", "411111111111111", "2221000000000009",
                "5081000000000001", "6759649826438453", "378282246310005", "9111111111111111").map { card(it) }
        )
        // CVV length follows the scheme: Amex 4, else 3
        card("378282246310005")
        // Amex takes a four-digit CVV, so 123 fails.
        vm.cvv = "123"
        vm.validateCvv()
        assertFalse(vm.isCvvValid)
        // Changing the number to Visa makes the same 123 valid without calling validateCvv again.
        card("4111111111111111")
        assertTrue(vm.isCvvValid)
        // expiry: month 01-12, this month still valid, last month not
        val now = java.util.Calendar.getInstance()
        fun expiry(month: Int, year: Int): Boolean {
            // The expiry is built as MM/YY, for example month 3 of 2041 gives 03/41.
            vm.expiry = "%02d/%02d".format(month, year % 100)
            vm.validateExpiry()
            return vm.isExpiryValid
        }
        now.add(java.util.Calendar.MONTH, -1)
        // Calendar.MONTH counts from 0, hence the +1. The last month must fail and the current
        // month must still pass.
        val lastMonth = expiry(now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.YEAR))
        now.add(java.util.Calendar.MONTH, 1)
        val thisMonth = expiry(now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.YEAR))
        // Months 0 and 13 fail even in a future year.
        assertEquals(listOf(false, true, false, false), listOf(lastMonth, thisMonth, expiry(0, 2040), expiry(13, 2040)))
        // A one-digit month with a four-digit year does not match MM/YY and fails.
        vm.expiry = "1/2040"
        vm.validateExpiry()
        assertFalse(vm.isExpiryValid)
        // name on card: letters, digits, dots and spaces
        fragment.onMonitorInput("J. Doe 2", R.id.etNameOnCard)
        assertTrue(vm.isNameOnCardValid)
        fragment.onMonitorInput("O'Neil", R.id.etNameOnCard)
        assertFalse(vm.isNameOnCardValid)
        assertEquals(fragment.getString(R.string.payu_invalid_name), (view(R.id.etNameOnCard) as EditText).error.toString())
    }
}
