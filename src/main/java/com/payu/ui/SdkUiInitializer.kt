package com.payu.ui

import com.payu.base.models.BaseApiLayer

/**
 * Holds the merchant's api layer, set before the checkout activity starts. Every screen reaches the
 * payment SDK through it.
 */
object SdkUiInitializer {
    /**
     * Null until set; calls made through it while null are skipped.
     */
    var apiLayer: BaseApiLayer? = null
}
