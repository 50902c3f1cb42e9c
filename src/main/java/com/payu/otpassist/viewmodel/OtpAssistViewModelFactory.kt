/*
 * Lets a ViewModelProvider build OtpAssistViewModel with the application and the analytics logger
 * its constructor needs.
 */
package com.payu.otpassist.viewmodel

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.payu.payuanalytics.analytics.model.PayUAnalytics

/**
 * Makes OtpAssistViewModel, whose constructor also takes the analytics logger.
 */
class OtpAssistViewModelFactory(private val application: Application, private val analytics: PayUAnalytics) :
    ViewModelProvider.Factory {

    /**
     * modelClass is never consulted, and every call returns a new OtpAssistViewModel. This factory
     * must therefore only be asked for that class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = OtpAssistViewModel(application, analytics) as T
}
