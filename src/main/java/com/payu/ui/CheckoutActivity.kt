/*
 * Opens on the payment options screen and then lets the activity-scoped SharedViewModel drive
 * navigation: each fragment it posts to loadFragment takes the container's place.
 */
package com.payu.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.payu.ui.model.models.NavigationEvent
import com.payu.ui.view.fragments.PaymentOptionsFragment
import com.payu.ui.viewmodel.SharedViewModel

/**
 * The checkout: shows the payment options first, fetches them through SdkUiInitializer.apiLayer,
 * and swaps in each screen that SharedViewModel.loadFragment asks for, on the back stack.
 */
class CheckoutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkout)
        // Scoped to this activity, so any fragment that asks for it by this activity gets the same
        // instance, and the events it posts reach the observer below.
        val sharedViewModel = ViewModelProvider(this).get(SharedViewModel::class.java)
        sharedViewModel.loadFragment.observe(this, Observer { event: NavigationEvent ->
            val fragment = event.fragment ?: return@Observer
            // Replace keeps one screen in the container; the same tag names the fragment and its
            // back stack entry, so Back undoes this replace.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, fragment, event.tag)
                .addToBackStack(event.tag)
                .commit()
        })
        // On recreation the fragment manager restores its screens itself, so adding here again
        // would put a second options screen in the container.
        if (savedInstanceState == null) {
            // Added without a back stack entry, so Back from this first screen leaves the
            // activity.
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, PaymentOptionsFragment())
                .commit()
            sharedViewModel.fetchPaymentOptions()
        }
    }
}
