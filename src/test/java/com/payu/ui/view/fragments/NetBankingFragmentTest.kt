/*
 * Tests the NetBankingFragment form in a CheckoutActivity. Before each test, setup installs a new
 * GatewayApiLayer, clears the static snackbar and network receiver, and loads the fragment through
 * SharedViewModel.loadFragment with an HDFC Bank net-banking PaymentModel. The helper type focuses
 * a field before typing, so the previously focused field loses focus, and that is when its
 * validation runs. idle delivers the api layer's replies on the main looper. pickAccountType opens
 * the EmiTenureWidget sheet from the account type field and clicks one of its radio buttons. The
 * tests cover IFSC lookup, field rules and backgrounds, the account-type sheet, return from the
 * back stack, offline pay and the four submitted values.
 */
package com.payu.ui.view.fragments

import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.gateway.GatewayApiLayer
import com.payu.ui.CheckoutActivity
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.managers.ReceiverManager
import com.payu.ui.model.utils.NetworkUtils
import com.payu.ui.model.widgets.EmiTenureWidget
import com.payu.ui.viewmodel.SharedViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NetBankingFragmentTest {

    private lateinit var api: GatewayApiLayer
    private lateinit var activity: CheckoutActivity

    @Before
    fun openNetBanking() {
        api = GatewayApiLayer()
        SdkUiInitializer.apiLayer = api
        // NetworkUtils and ReceiverManager keep static state across tests. Resetting it here means
        // the snackbarMessage and receiverInstance checks below see only this test's effects.
        NetworkUtils.hideSnackBar()
        ReceiverManager.receiverInstance = null
        activity = Robolectric.buildActivity(CheckoutActivity::class.java).setup().get()
        val fragment = NetBankingFragment()
        fragment.arguments = Bundle().apply {
            putParcelable("paymentModel", PaymentModel().apply { paymentOption = PaymentOption("HDFC Bank", PaymentType.NB) })
        }
        ViewModelProvider(activity).get(SharedViewModel::class.java).loadFragment(fragment, null)
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun <V : View> view(id: Int): V = activity.findViewById(id)
    /**
     * Gives the drawable resource id the background was inflated from, so field states can be
     * compared as resource ids.
     */
    private fun background(id: Int) = shadowOf(view<View>(id).background).createdFromResId
    /**
     * singleOrNull gives null both when no sheet is open and when more than one is. A duplicate
     * sheet therefore makes sheet()!! throw in pickAccountType.
     */
    private fun sheet() = activity.supportFragmentManager.fragments.filterIsInstance<EmiTenureWidget>().singleOrNull()

    /** Focuses the field, types into it and lets the api layer reply. */
    private fun type(id: Int, text: String, reply: Boolean = true) {
        view<EditText>(id).requestFocus()
        view<EditText>(id).setText(text)
        // With reply false the caller can check state while the lookup is still pending, then idle
        // on its own.
        if (reply) idle()
    }

    private fun pickAccountType(radioId: Int) {
        view<View>(R.id.et_account_type).performClick()
        idle()
        sheet()!!.requireView().findViewById<View>(radioId).performClick()
        idle()
    }

    @Test
    fun validFormIsLookedUpAndSubmittedWithItsFourValues() {
        type(R.id.et_account_number, "123456789012")
        type(R.id.et_account_holder_name, "Asha Rao")
        // Entered in lower case, this is submitted as "HDFC0001234". The progress bar is checked
        // before idle because the lookup reply has not yet arrived.
        type(R.id.etIfsc, "hdfc0001234", reply = false)
        assertEquals(View.VISIBLE, view<View>(R.id.pbfetchIfsc).visibility)
        idle()
        assertEquals(View.GONE, view<View>(R.id.pbfetchIfsc).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.iv_bank_image).visibility)
        assertEquals("HDFC Bank", view<View>(R.id.iv_bank_image).contentDescription)
        // Pay stays disabled after a successful lookup until an account type is picked.
        assertFalse(view<View>(R.id.btnPay).isEnabled)

        pickAccountType(R.id.rbSavings)
        assertTrue(view<View>(R.id.btnPay).isEnabled)
        view<View>(R.id.btnPay).performClick()

        // single() fails unless exactly one payment was made.
        val payment = api.payments.single()
        assertEquals("HDFC Bank", payment.paymentOption.bankName)
        assertEquals(
            mapOf("accountHolderName" to "Asha Rao", "accountNumber" to "123456789012", "ifscCode" to "HDFC0001234", "accountType" to "Savings"),
            payment.details
        )
    }

    @Test
    fun invalidIfscShowsItsErrorAndRedBackgroundOnBlur() {
        // "hdfc12" is invalid. Typing into the holder name field then takes focus from IFSC, and
        // that blur shows the error.
        type(R.id.etIfsc, "hdfc12")
        type(R.id.et_account_holder_name, "Asha Rao")
        val error = view<TextView>(R.id.tvIfscError)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(activity.getString(R.string.payu_invalid_ifsc_code), error.text.toString())
        assertEquals(R.drawable.payu_rounded_corner_image_red, background(R.id.rlIfsc))

        // Focusing IFSC again hides the error and switches the field to the highlighted
        // background.
        view<View>(R.id.etIfsc).requestFocus()
        assertEquals(View.GONE, error.visibility)
        assertEquals(R.drawable.payu_rounded_corner_image_for_edittext_highlighted, background(R.id.rlIfsc))
    }

    @Test
    fun accountTypePickFillsTheFieldAndReopenedSheetShowsIt() {
        pickAccountType(R.id.rbCurrent)
        assertEquals("Current", view<EditText>(R.id.et_account_type).text.toString())
        // Picking an option fills the field and dismisses the sheet.
        assertNull(sheet())

        view<View>(R.id.et_account_type).performClick()
        idle()
        val reopened = sheet()!!.requireView()
        // The reopened sheet pre-checks the type picked before.
        assertEquals(R.id.rbCurrent, reopened.findViewById<RadioGroup>(R.id.rg_account_type).checkedRadioButtonId)
        reopened.findViewById<View>(R.id.ivCloseIcon).performClick()
        idle()
        assertNull(sheet())
    }

    @Test
    fun aScreenShownAgainFromTheBackStackOpensOneSheet() {
        // Replaces the net banking screen with an empty Fragment, and back then shows it again
        // with a new view. The single sheet() in pickAccountType fails if that return opens two
        // sheets.
        ViewModelProvider(activity).get(SharedViewModel::class.java).loadFragment(Fragment(), null)
        idle()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        pickAccountType(R.id.rbSavings)
        assertEquals("Savings", view<EditText>(R.id.et_account_type).text.toString())
    }

    @Test
    fun offlinePayShowsNoInternetAndWaitsForTheNetwork() {
        type(R.id.et_account_number, "123456789012")
        type(R.id.et_account_holder_name, "Asha Rao")
        type(R.id.etIfsc, "HDFC0001234")
        pickAccountType(R.id.rbSavings)
        assertTrue(view<View>(R.id.btnPay).isEnabled)
        // A null active network makes Robolectric report no connection.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        view<View>(R.id.btnPay).performClick()

        assertEquals(activity.getString(R.string.payu_no_internet_connection), NetworkUtils.snackbarMessage)
        // A receiver is registered to wait for the network to come back, and no payment is sent.
        assertNotNull(ReceiverManager.receiverInstance)
        assertTrue(api.payments.isEmpty())
    }

    @Test
    fun validationRules() {
        // Account number: at least 9 digits, checked when it loses focus.
        type(R.id.et_account_number, "12345678")
        // "Asha2" has a digit, which breaks the letters-and-spaces rule. Typing it also blurs the
        // 8-digit account number, so that field's error shows.
        type(R.id.et_account_holder_name, "Asha2")
        assertEquals(View.VISIBLE, view<View>(R.id.tvAccountNumberMinLengthError).visibility)
        assertEquals(R.drawable.payu_rounded_corner_image_red, background(R.id.rlAccountNumber))
        // Focusing the account number blurs the holder name, which then turns red.
        type(R.id.et_account_number, "123456789")
        // Holder name: letters and spaces only.
        assertEquals(R.drawable.payu_rounded_corner_image_red, background(R.id.rlAccountHolderName))
        type(R.id.et_account_holder_name, "Asha Rao")
        assertEquals(View.GONE, view<View>(R.id.tvAccountNumberMinLengthError).visibility)
        assertEquals(R.drawable.payu_rounded_corner_image_for_edittext, background(R.id.rlAccountNumber))
        // "HDFC1234567" has '1' as its fifth character, so it breaks the 0 rule and pay stays
        // disabled even after Savings is picked.
        type(R.id.etIfsc, "HDFC1234567")
        assertEquals(R.drawable.payu_rounded_corner_image_for_edittext, background(R.id.rlAccountHolderName))

        // IFSC: fifth character 0; upper-cased and capped at 11; an unknown bank shows the lookup's message.
        pickAccountType(R.id.rbSavings)
        assertFalse(view<View>(R.id.btnPay).isEnabled)
        // The 12 characters become "ABCD0123456": upper-cased, with the trailing x cut at 11. The
        // lookup then finds no bank, yet pay is enabled.
        type(R.id.etIfsc, "abcd0123456x")
        assertEquals("ABCD0123456", view<EditText>(R.id.etIfsc).text.toString())
        assertEquals("No bank found for IFSC ABCD0123456", NetworkUtils.snackbarMessage)
        assertTrue(view<View>(R.id.btnPay).isEnabled)
    }
}
