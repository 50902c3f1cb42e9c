package com.payu.examples

import android.os.Looper
import android.view.View
import com.payu.gateway.GatewayApiLayer
import com.payu.ui.CheckoutActivity
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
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
        SdkUiInitializer.apiLayer = GatewayApiLayer()
        val activity = Robolectric.buildActivity(CheckoutActivity::class.java).setup().get()
        val root = activity.window.decorView
        fun show(name: String) {
            shadowOf(Looper.getMainLooper()).idle()
            Screens.show(name, root)
        }
        fun tap(id: Int) = activity.findViewById<View>(id).performClick()

        show("checkout-payment-options")
        tap(R.id.tvViewAll)
        show("checkout-saved-cards")
        tap(R.id.tvManage)
        show("checkout-manage-saved-cards")
    }
}
