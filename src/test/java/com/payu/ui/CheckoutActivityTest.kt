/*
 * Runs CheckoutActivity under Robolectric with a GatewayApiLayer installed in SdkUiInitializer
 * before the activity is built, then checks the screens shown in fragmentContainer. Helpers find
 * the current fragment, lay out a RecyclerView so that its rows exist, and click and drain the
 * main looper. Tests go from the payment options screen to View All and manage mode, then to the
 * saved-card delete sheet. They assert counts, texts and visibility, and that a deletion reaches
 * the API layer.
 */
package com.payu.ui

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.PaymentMode
import com.payu.gateway.GatewayApiLayer
import com.payu.payuanalytics.analytics.model.BaseAnalytics
import com.payu.ui.model.models.PaymentOptionsData
import com.payu.ui.model.utils.NetworkUtils
import com.payu.ui.view.fragments.PaymentOptionsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CheckoutActivityTest {

    private lateinit var api: GatewayApiLayer
    private lateinit var activity: CheckoutActivity

    @Before
    fun start() {
        api = GatewayApiLayer()
        // The API layer must be set before the activity is built, because the asserts read data
        // the screens load through it.
        SdkUiInitializer.apiLayer = api
        activity = Robolectric.buildActivity(CheckoutActivity::class.java).setup().get()
        // Draining the looper lets posted fragment transactions and loads finish before any test
        // reads the screen.
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The !! fails the test at once if no fragment is in the container.
     */
    private fun current() = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!

    private fun recycler(id: Int): RecyclerView = current().requireView().findViewById<RecyclerView>(id).also {
        // Measuring with 0 (unspecified) and laying out in a tall 1000 by 5000 frame makes the
        // RecyclerView bind every row, so getChildAt and childCount reach all items.
        it.measure(0, 0)
        it.layout(0, 0, 1000, 5000)
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    private fun click(view: View) {
        view.performClick()
        idle()
    }

    /** Opens View All, then manage mode, and taps Delete on the first card. */
    private fun openDeleteSheet(): View {
        click(current().requireView().findViewById(R.id.tvViewAll))
        click(current().requireView().findViewById(R.id.tvManage))
        click(recycler(R.id.rcvSavedCards).getChildAt(0).findViewById(R.id.tvDelete))
        // The delete sheet is looked up by the tag savedCardBottomSheet; later tests check that
        // same tag to tell whether the sheet was closed.
        return activity.supportFragmentManager.findFragmentByTag("savedCardBottomSheet")!!.requireView()
    }

    @Test
    fun showsQuickAndOtherOptionsAndLogsTheLoad() {
        // The quick list holds three rows while View All stays visible. The next test shows that
        // View All is hidden at three or fewer options, so more quick options exist than are
        // shown.
        assertEquals(3, recycler(R.id.rv_quick_options).adapter!!.itemCount)
        assertEquals(View.VISIBLE, current().requireView().findViewById<View>(R.id.tvViewAll).visibility)
        assertEquals(5, recycler(R.id.rv_other_options).adapter!!.itemCount)
        assertTrue(BaseAnalytics.LOGGED.any { it.contains("Checkout Screen Loaded") })
    }

    @Test
    fun viewAllIsHiddenForThreeQuickOptionsOrFewer() {
        val fragment = current() as PaymentOptionsFragment
        val modes = ArrayList((1..3).map { PaymentMode("Card $it", null, null) })
        fragment.showQuickOptions(PaymentOptionsData(modes))
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.tvViewAll).visibility)
        assertEquals(3, recycler(R.id.rv_quick_options).adapter!!.itemCount)
    }

    @Test
    fun viewAllListsEverySavedCardWithViewMoreAndNoAddCard() {
        click(current().requireView().findViewById(R.id.tvViewAll))
        val root = current().requireView()
        assertEquals(View.GONE, root.findViewById<View>(R.id.rlHeaderAddNewCard).visibility)
        // View All first lists three saved cards. View more expands the list to all four and
        // changes the label to View less cards.
        assertEquals(3, recycler(R.id.rcvSavedCards).adapter!!.itemCount)
        assertEquals("View more cards", text(root, R.id.viewMoreCardsText))
        click(root.findViewById(R.id.viewMoreCards))
        assertEquals(4, recycler(R.id.rcvSavedCards).adapter!!.itemCount)
        assertEquals("View less cards", text(root, R.id.viewMoreCardsText))
    }

    @Test
    fun manageModeYesDeletesThroughTheApiLayerAndTheListBehindShowsTheCardsLeft() {
        val sheet = openDeleteSheet()
        val root = current().requireView()
        // In manage mode the saved cards header is hidden and the manage options row is shown.
        assertEquals(View.GONE, root.findViewById<View>(R.id.rlSavedCardsHeader).visibility)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.rlManageSavedOptions).visibility)
        assertEquals("5123 45XX XXXX 2346", text(sheet, R.id.tvCardNumber))
        assertEquals("HDFC Bank", text(sheet, R.id.tvBankName))
        assertEquals("Credit Card", text(sheet, R.id.tvCardScheme))
        // Yes deletes the first card: the count drops from four to three and the ICICI card moves
        // up to the first row.
        click(sheet.findViewById(R.id.tvYes))
        assertEquals("Saved cards (3)", text(root, R.id.tvSavedCardTxt))
        assertEquals("ICICI Bank", text(recycler(R.id.rcvSavedCards).getChildAt(0), R.id.tvModeName))
        assertTrue(activity.supportFragmentManager.findFragmentByTag("savedCardBottomSheet") == null)
        var served = 0
        // A fresh fetch from the same API layer returns three saved options, so the deletion was
        // made through the layer and not only in the list on screen.
        api.fetchPaymentOptions(object : com.payu.base.listeners.OnFetchPaymentOptionsListener {
            override fun onPaymentOptionsFetched(savedOptions: ArrayList<PaymentMode>, paymentModes: ArrayList<PaymentMode>) {
                served = savedOptions.size
            }

            override fun onError(errorResponse: com.payu.base.models.ErrorResponse) {}
        })
        idle()
        assertEquals(3, served)
        // Going back to the options screen must show the new count and the three remaining cards
        // in order. View more is gone because three cards fit without it.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        val back = current().requireView()
        assertEquals("Saved cards (3)", text(back, R.id.tvSavedCardTxt))
        assertEquals(listOf("ICICI Bank", "American Express", "State Bank of India"),
            recycler(R.id.rcvSavedCards).let { list -> (0 until list.childCount).map { text(list.getChildAt(it), R.id.tvModeName) } })
        assertEquals(View.GONE, back.findViewById<View>(R.id.viewMoreCards).visibility)
    }

    @Test
    fun noClosesTheSheetAndKeepsTheCard() {
        // No closes the sheet without deleting, so the count stays at four.
        click(openDeleteSheet().findViewById(R.id.btnNo))
        assertTrue(activity.supportFragmentManager.findFragmentByTag("savedCardBottomSheet") == null)
        assertEquals("Saved cards (4)", text(current().requireView(), R.id.tvSavedCardTxt))
    }

    @Test
    fun offlineYesClosesTheSheetAndShowsNoInternet() {
        val sheet = openDeleteSheet()
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the device look offline, so Yes must close the sheet, show
        // the no-internet snackbar and keep all four cards.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        click(sheet.findViewById(R.id.tvYes))
        assertTrue(activity.supportFragmentManager.findFragmentByTag("savedCardBottomSheet") == null)
        assertEquals("No internet connection", NetworkUtils.snackbarMessage)
        assertEquals("Saved cards (4)", text(current().requireView(), R.id.tvSavedCardTxt))
    }

    @Test
    fun deletingACardNoLongerListedShowsAToast() {
        click(current().requireView().findViewById(R.id.tvViewAll))
        val fragment = current()
        // The provider is built from the same fragment, so it returns the fragment's own
        // SavedCardsViewModel, and deleteCard acts on the list the screen shows.
        val viewModel = androidx.lifecycle.ViewModelProvider(fragment)
            .get(com.payu.ui.viewmodel.SavedCardsViewModel::class.java)
        // A card that is not in the list, here null, gives a toast, and the list keeps its cards.
        viewModel.deleteCard(null)
        idle()
        assertEquals("This card is no longer in the list", ShadowToast.getTextOfLatestToast())
        assertFalse(viewModel.savedCardsList!!.isEmpty())
    }
}
