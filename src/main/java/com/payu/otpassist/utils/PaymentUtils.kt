package com.payu.otpassist.utils

import com.payu.otpassist.models.AcsDetails
import com.payu.otpassist.models.CardInfo
import com.payu.otpassist.models.InitiatePaymentResponse
import com.payu.otpassist.models.IssuerPostParams
import com.payu.otpassist.models.PaymentResult

import java.net.URLDecoder
import java.net.URLEncoder

import org.json.JSONException
import org.json.JSONObject

object PaymentUtils {

    /**
     * Reads the initiate-payment reply. A missing block or key (or a JSON null) is left null; a
     * body that is not a JSON object, or a nativeOtpSupported that is not a boolean, throws.
     */
    @Throws(JSONException::class)
    fun parseInitiatePaymentResponse(response: String): InitiatePaymentResponse {
        val json = JSONObject(response)
        val result = json.optJSONObject("result")
        val card = json.optJSONObject("cardInfo")
        val acs = json.optJSONObject("acsDetails")
        val post = acs?.optJSONObject("issuerPostParams")
        return InitiatePaymentResponse(
            result?.let { PaymentResult(it.text("status"), it.text("enrollmentStatus"), it.text("referenceId")) },
            card?.let {
                CardInfo(it.text("bankName"), it.text("cardType"),
                    if (it.isNull("nativeOtpSupported")) null else it.getBoolean("nativeOtpSupported"))
            },
            acs?.let {
                AcsDetails(it.text("submitOtpUrl"), it.text("resendOtpUrl"), it.text("issuerUrl"),
                    post?.let { p -> IssuerPostParams(p.text("md"), p.text("paReq"), p.text("termUrl")) },
                    it.text("acsTemplate"))
            })
    }

    /**
     * getString turns a number or boolean into its text. Testing isNull first keeps JSON null from
     * turning into the string "null".
     */
    private fun JSONObject.text(key: String): String? = if (isNull(key)) null else getString(key)

    /** Splits "k=v&…" form data into a map, URL-decoding keys and values. */
    fun postDataToMap(postData: String): HashMap<String, String> {
        val map = HashMap<String, String>()
        // Example: "a=1&&b&c=x%3Dy" gives a→1, b→"" and c→x=y. Empty pairs are skipped, a pair
        // with no = maps to "", only the first = splits, and a later duplicate key wins.
        for (pair in postData.split("&")) {
            if (pair.isNotEmpty()) {
                map[URLDecoder.decode(pair.substringBefore('='), "UTF-8")] =
                    URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
            }
        }
        return map
    }

    /** Joins a map into "k=v&…" form data, URL-encoding keys and values. */
    fun mapToPostData(params: HashMap<String, String>): String =
        params.entries.joinToString("&") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8") }
}
