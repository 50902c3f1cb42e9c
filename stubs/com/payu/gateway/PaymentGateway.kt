/*
 * Stand-in for the payment gateway behind OTP assist (a billing service): a small HTTP server on
 * 127.0.0.1 (or -Dpayu.gateway.host) at a free port; `url` is the merchant's paymentUrl. It answers
 * from what it is sent:
 *   POST _payment (initiate; needs key, txnid, ccnum), POST submit_otp (referenceId, otp),
 *   POST resend_otp (referenceId), GET payuAuth?mihpayid=…&status=6 (cancel).
 * Rule on the first digit of ccnum: 4 enrolled with native OTP; 5 enrolled, redirect to the issuer
 * page (issuerUrl with MD, PaReq, TermUrl); 6 enrolled, redirect with an ACS page (acsTemplate);
 * anything else not enrolled. Each native transaction gets its own 6-digit OTP, printed as the SMS
 * carries it and kept in smsInbox; only that OTP is accepted, with 3 attempts, and 3 resends
 * (each a new OTP).
 */
package com.payu.gateway

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicLong

import org.json.JSONObject

class PaymentGateway : AutoCloseable {

    private class Txn(val txnId: String, val amount: String, val phone: String, var otp: String) {
        var status = "pending"
        var attemptsLeft = 3
        var resendsLeft = 3
    }

    private val txns = HashMap<String, Txn>()
    private val ids = AtomicLong(20_000_000_000)
    private val random = SecureRandom()
    private val host = System.getProperty("payu.gateway.host", "127.0.0.1")
    private val server = HttpServer.create(InetSocketAddress(host, 0), 0)

    /** The texts of the SMSes sent, oldest first. */
    val smsInbox = LinkedBlockingQueue<String>()
    val url = "http://$host:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> answer(exchange) }
        server.start()
    }

    private fun answer(exchange: HttpExchange) {
        val form = parse(exchange.requestURI.rawQuery) + parse(String(exchange.requestBody.readBytes()))
        val reply = when (exchange.requestURI.path) {
            "/_payment" -> initiate(form)
            "/submit_otp" -> submit(form)
            "/resend_otp" -> resend(form)
            "/payuAuth" -> cancel(form)
            else -> null
        }
        val bytes = (reply ?: "not found").toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", if (reply == null) "text/plain" else "application/json")
        exchange.sendResponseHeaders(if (reply == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parse(form: String?): Map<String, String> = form.orEmpty().split("&").filter { it.isNotEmpty() }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }

    private fun initiate(form: Map<String, String>): JSONObject {
        val card = form["ccnum"].orEmpty()
        val txnId = form["txnid"].orEmpty()
        if (form["key"].isNullOrEmpty() || txnId.isEmpty() || card.length < 12) {
            return JSONObject().put("result", JSONObject().put("status", "failure").put("error", "key, txnid and ccnum are required"))
        }
        val id = ids.incrementAndGet().toString()
        val txn = Txn(txnId, form["amount"].orEmpty(), form["phone"].orEmpty(), newOtp())
        txns[id] = txn
        val result = JSONObject().put("status", "pending").put("referenceId", id).put("enrollmentStatus", "Enrolled")
        val cardType = mapOf('4' to "VISA", '5' to "MAST", '6' to "RUPAY")[card[0]] ?: "CC"
        val cardInfo = JSONObject().put("bankName", "Stand-in Bank").put("cardType", cardType).put("nativeOtpSupported", card[0] == '4')
        val acs = JSONObject()
        val paReq = Base64.getEncoder().encodeToString("$txnId|${txn.amount}|${card.takeLast(4)}".toByteArray())
        when (card[0]) {
            '4' -> {
                acs.put("submitOtpUrl", url + "submit_otp").put("resendOtpUrl", url + "resend_otp")
                sms(txn)
            }
            '5' -> acs.put("issuerUrl", url + "issuer")
                .put("issuerPostParams", JSONObject().put("md", id).put("paReq", paReq).put("termUrl", url + "payuAuth"))
            '6' -> acs.put("acsTemplate", Base64.getEncoder().encodeToString(
                ("<html><body onload=\"document.forms[0].submit()\"><form method=\"post\" action=\"${url}issuer\">" +
                    "<input type=\"hidden\" name=\"MD\" value=\"$id\"/><input type=\"hidden\" name=\"PaReq\" value=\"$paReq\"/>" +
                    "</form></body></html>").toByteArray()))
            else -> {
                result.put("status", "failure").put("enrollmentStatus", "Not Enrolled")
                txn.status = "failure"
            }
        }
        return JSONObject().put("result", result).put("cardInfo", cardInfo).put("acsDetails", acs)
    }

    private fun submit(form: Map<String, String>): JSONObject {
        val id = form["referenceId"].orEmpty()
        val txn = txns[id]
        if (txn == null || txn.status != "pending") return metaData(id, txn, "Transaction is not awaiting an OTP", "submitOtp", "failed", 0)
        if (form["otp"] == txn.otp) {
            txn.status = "success"
            return metaData(id, txn, "Payment successful", "submitOtp", "success", txn.attemptsLeft)
        }
        txn.attemptsLeft--
        if (txn.attemptsLeft == 0) txn.status = "failure"
        return metaData(id, txn, "Invalid OTP, ${txn.attemptsLeft} attempts left", "submitOtp", "failed", txn.attemptsLeft)
    }

    private fun resend(form: Map<String, String>): JSONObject {
        val id = form["referenceId"].orEmpty()
        val txn = txns[id]
        if (txn == null || txn.status != "pending" || txn.resendsLeft == 0) {
            return metaData(id, txn, "The OTP cannot be sent again", "resendOtp", "failed", 0)
        }
        txn.resendsLeft--
        txn.otp = newOtp()
        sms(txn)
        return metaData(id, txn, "OTP sent", "resendOtp", "success", txn.resendsLeft)
    }

    private fun cancel(form: Map<String, String>): JSONObject {
        val id = form["mihpayid"].orEmpty()
        val txn = txns[id]
        if (txn != null && txn.status == "pending" && form["status"] == "6") txn.status = "userCancelled"
        return JSONObject().put("mihpayid", id).put("status", txn?.status ?: "unknown")
    }

    private fun metaData(id: String, txn: Txn?, message: String, block: String, status: String, attemptsLeft: Int) =
        JSONObject().put("metaData", JSONObject().put("message", message).put("referenceId", id).put("txnId", txn?.txnId)
            .put("statusCode", if (status == "success") "0" else "1").put("unmappedStatus", txn?.status ?: "unknown")
            .put(block, JSONObject().put("status", status).put("attemptsLeft", attemptsLeft)))

    private fun newOtp() = String.format("%06d", random.nextInt(1_000_000))

    private fun sms(txn: Txn) {
        val text = "${txn.otp} is your OTP for the payment of Rs ${txn.amount} (txn ${txn.txnId}). Do not share it with anyone."
        println("[gateway SMS to ${txn.phone}] $text")
        smsInbox.put(text)
    }

    override fun close() = server.stop(0)
}
