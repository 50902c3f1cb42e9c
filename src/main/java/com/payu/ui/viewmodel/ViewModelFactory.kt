package com.payu.ui.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the screens' view models, each with the application and the screen's arguments (keys
 * such as "paymentModel", "emiList", "allBanksList", "PayUSavedCards").
 */
class ViewModelFactory(
    private val application: Application?,
    private val params: Map<String, Any?>
) : ViewModelProvider.Factory {

    /**
     * Each model needs a public constructor taking (Application, Map), or getConstructor throws.
     * SharedViewModel, which takes only the application, cannot be made here.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(Application::class.java, Map::class.java).newInstance(application, params)
}
