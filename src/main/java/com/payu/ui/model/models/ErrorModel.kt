package com.payu.ui.model.models

import com.payu.ui.R

/**
 * What a tooltip shows: a title, a message, and an image (from imageUrl, else defaultImage).
 */
class ErrorModel(val title: String, val message: String, @JvmField val imageUrl: String?) {
    /**
     * Drawable resource id used when imageUrl gives no image.
     */
    @JvmField
    var defaultImage: Int = R.drawable.payu_cards_placeholder
}
