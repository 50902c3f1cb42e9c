/*
 * onViewCreated binds the views, builds the view model through its factory with analytics, wires
 * its LiveData to the views and buttons, and starts a TimeAnimator that feeds frames to the view
 * model. The payment starts only on a fresh creation. onDestroyView stops the animator and drops
 * the kept views. Callers use newInstance so the post data argument is present.
 */
package com.payu.ui.view.fragments

import android.animation.TimeAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.payu.otpassist.viewmodel.OtpAssistViewModel
import com.payu.otpassist.viewmodel.OtpAssistViewModelFactory
import com.payu.payuanalytics.analytics.model.PayUAnalytics
import com.payu.ui.R

/**
 * The OTP screen. It starts the payment whose post data comes in its arguments, shows the view
 * model's messages, takes the OTP, offers resend, loads the bank page when the merchant lets the
 * library handle the fallback, and removes itself when the session closes. The merchant sets
 * OtpAssistSession's config and callback first.
 */
class OtpFragment : Fragment() {
    /**
     * Set in onViewCreated and cleared in onDestroyView, so they are null whenever no view exists.
     */
    @JvmField
    var titleText: TextView? = null

    @JvmField
    var subtitleText: TextView? = null

    /**
     * Reading it before onViewCreated throws.
     */
    lateinit var viewModel: OtpAssistViewModel

    /** Drives the view model's progress frame by frame while the screen shows. */
    var progressAnimator: TimeAnimator? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_otp, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        titleText = view.findViewById(R.id.otpTitle)
        subtitleText = view.findViewById(R.id.otpSubtitle)
        val infoText = view.findViewById<TextView>(R.id.otpPaymentInfo)
        val statusText = view.findViewById<TextView>(R.id.otpStatus)
        val waitingText = view.findViewById<TextView>(R.id.otpWaiting)
        val otpInput = view.findViewById<EditText>(R.id.otpInput)
        val otpError = view.findViewById<TextView>(R.id.otpError)
        val submit = view.findViewById<Button>(R.id.otpSubmit)
        val resend = view.findViewById<Button>(R.id.otpResend)
        val webView = view.findViewById<WebView>(R.id.otpWebView)
        val progressBar = view.findViewById<ProgressBar>(R.id.otpProgress)
        val application = requireActivity().application
        // Scoped to this fragment, the provider hands back the same view model after recreation,
        // so its state outlives the view.
        viewModel = ViewModelProvider(this, OtpAssistViewModelFactory(application, PayUAnalytics(application)))
            .get(OtpAssistViewModel::class.java)

        // Observers tied to the view's lifecycle go away with the view and are not doubled when
        // the view is recreated.
        val owner = viewLifecycleOwner
        viewModel.messageText.observe(owner, TextViewTextObserver<String>(this))
        viewModel.processing.observe(owner, ViewVisibilityObserver<Boolean>(this))
        viewModel.paymentInfo.observe(owner) { infoText.text = it }
        // One observer shared by three messages, so whichever was posted last is shown.
        val status = Observer<String> { statusText.text = it }
        viewModel.processingMessage.observe(owner, status)
        viewModel.networkMessage.observe(owner, status)
        viewModel.errorMessage.observe(owner, status)
        // infoMessage marks the native flow: the wait for the OTP starts then.
        viewModel.infoMessage.observe(owner) { viewModel.startWaitingTimer() }
        viewModel.waitingText.observe(owner) { waitingText.text = it }
        viewModel.waitingExpired.observe(owner) { if (it) waitingText.visibility = View.GONE }
        viewModel.progressValue.observe(owner) { progressBar.progress = it }
        viewModel.timeoutFinished.observe(owner) { if (it) progressAnimator?.end() }
        // An OTP error also clears the typed OTP so the next attempt starts empty.
        viewModel.otpErrorMessage.observe(owner) {
            otpError.text = it
            otpInput.text.clear()
        }
        viewModel.otpInputEnabled.observe(owner) { otpInput.isEnabled = it }
        viewModel.submitEnabled.observe(owner) { submit.isEnabled = it }
        viewModel.resendEnabled.observe(owner) { resend.isEnabled = it }
        // issuerPostData is set before issuerUrl.
        viewModel.issuerUrl.observe(owner) {
            webView.visibility = View.VISIBLE
            // Missing post data is sent as an empty body instead of failing.
            webView.postUrl(it, viewModel.issuerPostData.value.orEmpty().toByteArray())
        }
        viewModel.acsTemplate.observe(owner) {
            webView.visibility = View.VISIBLE
            webView.loadDataWithBaseURL(null, it, "text/html", "UTF-8", null)
        }
        viewModel.sessionClosed.observe(owner) {
            // commitAllowingStateLoss lets the removal go through even after state is saved, where
            // commit would throw.
            if (it) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
        submit.setOnClickListener {
            otpError.text = ""
            viewModel.submitOtp(otpInput.text.toString(), true)
        }
        resend.setOnClickListener { viewModel.resendOtp() }
        // The view model is the time listener, so it gets every animation frame until
        // timeoutFinished or onDestroyView ends the animator.
        progressAnimator = TimeAnimator().apply {
            setTimeListener(viewModel)
            start()
        }
        // A restored fragment skips this, so recreation does not start the payment a second time.
        if (savedInstanceState == null) {
            // requireArguments throws when the fragment has no arguments, which newInstance always
            // sets.
            viewModel.startPayment(requireArguments().getString(POST_DATA).orEmpty())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ended here so frames stop reaching the view model once the view is gone.
        progressAnimator?.end()
        progressAnimator = null
        titleText = null
        subtitleText = null
    }

    companion object {
        /**
         * The key newInstance writes and onViewCreated reads.
         */
        const val POST_DATA = "post_data"

        fun newInstance(postData: String): OtpFragment =
            OtpFragment().apply { arguments = Bundle().apply { putString(POST_DATA, postData) } }
    }
}
