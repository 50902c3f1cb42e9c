package com.payu.ui.model.models

import androidx.fragment.app.Fragment

/**
 * A request to show a fragment in the checkout activity, under an optional back stack tag.
 */
class NavigationEvent {
    /**
     * When null, CheckoutActivity ignores the event.
     */
    var fragment: Fragment? = null
    /**
     * Used both as the fragment's tag and as the back stack entry's name.
     */
    var tag: String? = null
}
