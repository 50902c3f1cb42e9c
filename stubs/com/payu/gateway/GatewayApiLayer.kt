/*
 * Stand-in for the payment gateway's core api layer (a billing service, not rebuilt): it serves the
 * merchant's options and saved cards from checkout-options.json beside it, removes a deleted card
 * from what it serves, looks IFSC codes up by their bank prefix, checks wallet phone numbers by
 * their form, gives a plain placeholder image, and records each payment it is asked to make without
 * taking any money. Replies arrive on the main thread, as an SDK's would.
 */
package com.payu.gateway

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import com.payu.base.listeners.OnApiResultListener
import com.payu.base.listeners.OnFetchImageListener
import com.payu.base.listeners.OnFetchPaymentOptionsListener
import com.payu.base.models.BaseApiLayer
import com.payu.base.models.CardBinInfo
import com.payu.base.models.CardScheme
import com.payu.base.models.CardType
import com.payu.base.models.EMIOption
import com.payu.base.models.ErrorResponse
import com.payu.base.models.ImageParam
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.SavedCardOption
import org.json.JSONObject

class GatewayApiLayer private constructor(private val data: JSONObject) : BaseApiLayer(
    PayUPaymentParams(data.getString("key"), data.getString("transactionId"), data.getString("amount"))
) {

    /** One payment the UI asked for. */
    class Payment(val paymentOption: PaymentOption, val details: Map<String, String>?)

    val payments = ArrayList<Payment>()
    private val savedCards = ArrayList<SavedCardOption>()
    private val main = Handler(Looper.getMainLooper())

    constructor() : this(JSONObject(GatewayApiLayer::class.java.getResource("checkout-options.json")!!.readText()))

    init {
        val cards = data.getJSONArray("savedCards")
        for (i in 0 until cards.length()) {
            val card = cards.getJSONObject(i)
            savedCards.add(
                SavedCardOption(
                    card.getString("bankName"), card.getString("cardNumber"), card.getString("cardToken"),
                    CardBinInfo(CardScheme.valueOf(card.getString("scheme")), CardType.valueOf(card.getString("type")))
                )
            )
        }
    }

    override fun fetchPaymentOptions(listener: OnFetchPaymentOptionsListener) {
        val savedOptions = ArrayList(savedCards.map { PaymentMode(it.bankName, PaymentType.CARD, arrayListOf<PaymentOption>(it)) })
        val modes = ArrayList<PaymentMode>()
        val modeList = data.getJSONArray("paymentModes")
        for (i in 0 until modeList.length()) {
            val mode = modeList.getJSONObject(i)
            val type = PaymentType.valueOf(mode.getString("type"))
            val names = mode.optJSONArray("options")
            val options = ArrayList<PaymentOption>()
            for (j in 0 until (names?.length() ?: 0)) {
                val option = PaymentOption(names!!.getString(j), if (type == PaymentType.UPI) PaymentType.VPA else type)
                if (type == PaymentType.EMI) option.optionList = emiTenures(option.bankName)
                options.add(option)
            }
            modes.add(PaymentMode(mode.getString("name"), type, options))
        }
        main.post { listener.onPaymentOptionsFetched(savedOptions, modes) }
    }

    private fun emiTenures(bankName: String): ArrayList<PaymentOption> {
        val tenures = data.getJSONArray("emiTenures")
        return ArrayList((0 until tenures.length()).map {
            EMIOption(bankName, tenures.getJSONArray(it).getInt(0), tenures.getJSONArray(it).getDouble(1))
        })
    }

    override fun getImageForPaymentOption(imageParam: ImageParam, listener: OnFetchImageListener) {
        val placeholder = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)
        placeholder.eraseColor(if (imageParam.isCardImage) Color.rgb(0, 101, 255) else Color.rgb(143, 157, 189))
        main.post { listener.onImageGenerated(placeholder) }
    }

    override fun deleteSavedOption(savedCardOption: SavedCardOption, listener: OnApiResultListener<SavedCardOption>) {
        val removed = savedCards.removeAll { it.cardToken == savedCardOption.cardToken }
        main.post {
            if (removed) listener.onSuccess(savedCardOption)
            else listener.onError(ErrorResponse("No saved card for this token"))
        }
    }

    override fun fetchIFSCDetails(ifsc: String, listener: OnApiResultListener<String>) {
        val bank = if (ifsc.matches(Regex("[A-Z]{4}0[A-Z0-9]{6}"))) data.getJSONObject("ifscBanks").optString(ifsc.substring(0, 4)) else ""
        main.post {
            if (bank.isNotEmpty()) listener.onSuccess(bank)
            else listener.onError(ErrorResponse("No bank found for IFSC $ifsc"))
        }
    }

    override fun verifyPhoneNumber(phoneNumber: String, paymentOption: PaymentOption, listener: OnApiResultListener<Boolean>) {
        val eligible = phoneNumber.matches(Regex("[6-9][0-9]{9}"))
        main.post { listener.onSuccess(eligible) }
    }

    override fun makePayment(paymentOption: PaymentOption, details: Map<String, String>?) {
        payments.add(Payment(paymentOption, details))
    }
}
