/*
 * Drives the checkout UI under Robolectric, screen by screen. The api layer is assigned before
 * buildActivity().setup(), because setup() runs the activity through onCreate to onResume at once.
 * After that, screens change either through SharedViewModel calls or through view clicks. Each
 * capture first drains the main looper, so that queued fragment transactions and LiveData posts
 * have landed. The lists for net banking, wallets and EMI come from the saved-card data the view
 * model already holds.
 */
package com.payu.examples

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.PaymentType
import com.payu.gateway.GatewayApiLayer
import com.payu.ui.CheckoutActivity
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.viewmodel.SharedViewModel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The checkout start: the merchant's part (the api layer, here the gateway stand-in, then the
 * activity), followed by a walk through the checkout's screens, each printed and saved as a PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CheckoutStart {

    @Test
    fun run() {
        val api = GatewayApiLayer()
        SdkUiInitializer.apiLayer = api
        val activity = Robolectric.buildActivity(CheckoutActivity::class.java).setup().get()
        // Scoped to the activity, so any later get from this same owner returns this one instance.
        val shared = ViewModelProvider(activity).get(SharedViewModel::class.java)
        fun show(name: String) {
            // Runs every task queued on the main looper. Without this, the capture could show the
            // screen from before the last call or click.
            shadowOf(Looper.getMainLooper()).idle()
            Screens.show(name, activity.window.decorView)
        }
        fun tap(id: Int) = activity.findViewById<View>(id).performClick()
        // Takes the first saved entry of the given type. The call throws if savedCards holds no
        // value yet, if no entry has that type, or if the entry's optionDetail is null.
        fun options(type: PaymentType) = shared.savedCards.value!!.first { it.type == type }.optionDetail!!
        // Searches only the rows the RecyclerView has attached, and every row must be a TextView,
        // or the cast throws. A name with no attached row makes first throw.
        fun tapRow(name: String) = activity.findViewById<RecyclerView>(R.id.rvAllBanks).let { list ->
            (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text == name }.performClick()
        }

        show("checkout-payment-options")
        shared.showAddCard()
        show("checkout-add-card")
        shared.showOptionsList(options(PaymentType.NB), PaymentType.NB)
        show("checkout-bank-list")
        tapRow("Axis Bank")
        show("checkout-net-banking-details")
        shared.showOptionsList(options(PaymentType.WALLET), PaymentType.WALLET)
        show("checkout-wallets")
        tapRow("Paytm")
        show("checkout-wallet")
        shared.showOptionsList(options(PaymentType.EMI), PaymentType.EMI)
        show("checkout-emi-banks")
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, so the next taps
        // find their views on the screen beneath all of them.
        activity.supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // tap does not drain the looper; the show call that follows does.
        tap(R.id.tvViewAll)
        show("checkout-saved-cards")
        tap(R.id.tvManage)
        show("checkout-manage-saved-cards")
        println("Payments the stand-in recorded: ${api.payments.size}")
    }
}
