/*
 * Robolectric tests of PaymentOptions. The first parcels a fully filled instance, reads it back
 * and compares both object graphs field by field through reflection. The second checks that
 * hasCcsi, hasDcsi and hasUpi match ids in primaryOptions regardless of case. The third pairs
 * every other method returning a boxed Boolean with its setter and checks when that method turns
 * true. fill and the counter n give each leaf field its own value, so a field written into the
 * wrong slot shows up as a mismatch in assertSameFields, whose path names the failing field.
 */
package com.payu.india.Model

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Field
import java.lang.reflect.Modifier

@RunWith(RobolectricTestRunner::class)
class PaymentOptionsTest {
    /**
     * Counter shared by fill and ids; each value it makes bumps it, so no two generated values in
     * one test repeat.
     */
    private var n = 0

    /**
     * Collects the non-static, non-synthetic fields of the class and of every superclass up to
     * Object, made accessible. Null or Object yields an empty list, which ends the recursion.
     */
    private fun fields(c: Class<*>?): List<Field> = if (c == null || c == Any::class.java) emptyList()
        else c.declaredFields.filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }
            .onEach { it.isAccessible = true } + fields(c.superclass)

    /** Gives every plain field of a leaf model its own value, setter or not. */
    private fun <T : Any> fill(x: T): T = x.also {
        // Only String, boxed Boolean, primitive int and ArrayList fields are set; fields of other
        // types keep their defaults. A boxed Boolean gets true, so it differs from a null default.
        for (f in fields(x.javaClass)) when (f.type) {
            String::class.java -> f.set(x, "v${n++}")
            Boolean::class.javaObjectType -> f.set(x, true)
            Int::class.java -> f.setInt(x, n++)
            // Each ArrayList field gets two strings, whatever its declared element type, e.g.
            // ["v5", "v6"] after five earlier values.
            ArrayList::class.java -> f.set(x, arrayListOf("v${n++}", "v${n++}"))
        }
    }

    private fun assertSameFields(path: String, a: Any?, b: Any?) {
        when {
            // Leaf values and nulls are compared with equals, so a null on only one side fails
            // with the path as the message.
            a == null || b == null || a is String || a is Number || a is Boolean -> assertEquals(path, a, b)
            a is List<*> -> {
                // If b is not a List the cast throws and the test fails. Otherwise sizes must
                // match before the elements are compared pairwise.
                assertEquals("$path.size", a.size, (b as List<*>).size)
                a.indices.forEach { assertSameFields("$path[$it]", a[it], b[it]) }
            }
            a is Map<*, *> -> {
                assertEquals("$path.keys", a.keys, (b as Map<*, *>).keys)
                a.keys.forEach { assertSameFields("$path[$it]", a[it], b[it]) }
            }
            else -> {
                // Any other object must have the same runtime class on both sides; then each field
                // is compared recursively.
                assertEquals(path, a.javaClass, b.javaClass)
                fields(a.javaClass).forEach { assertSameFields("$path.${it.name}", it.get(a), it.get(b)) }
            }
        }
    }

    @Test
    fun filledPaymentOptionsSurvivesParcel() {
        fun ids() = arrayListOf(PaymentOption("id${n++}"), PaymentOption("id${n++}"))
        fun <T> many(k: Int, make: () -> T) = ArrayList(List(k) { make() })
        // A parcel holding the strings "t0" to "t47" is rewound and handed to the CREATOR, so the
        // transaction is built from those strings.
        val txn = Parcel.obtain().run {
            repeat(48) { writeString("t$it") }
            setDataPosition(0)
            TransactionDetails.CREATOR.createFromParcel(this)
        }
        val o = PaymentOptions().apply {
            setBankDetails(many(2) { fill(PaymentDetail()) })
            // Distinct sizes: a swap among the five card lists shows.
            setCreditCards(many(1, ::PaymentRequest)); setDebitCards(many(2, ::PaymentRequest))
            setPrepaidCards(many(3, ::PaymentRequest)); setEmiCards(many(4, ::PaymentRequest))
            setSavedCards(many(5, ::PaymentRequest))
            setUpiOptions(ids()); setNetBankingOptions(ids()); setWalletOptions(ids()); setCodOptions(ids())
            setEmiOptions(ids()); setCashOptions(ids()); setOfferOptions(ids()); setCardOptions(ids())
            setParams(PaymentParameters()); setCouponOffer(ContactProfile())
            setMerchantInfo(TransactionResponse()); setSettings(ProductList()); setBilling(fill(BillingInfo()))
            // No setters for these two.
            javaClass.getDeclaredField("paymentMethod").apply { isAccessible = true }.set(this, fill(PaymentMethod()))
            javaClass.getDeclaredField("transactions").apply { isAccessible = true }.set(this, arrayListOf(txn))
            setPaymentMethods(many(2) { fill(PaymentMethod()) })
            setSections(PaymentSection().apply {
                setCategories(many(2) { PaymentCategory().apply { setDetail(fill(PaymentDetail())); setMethods(many(1) { fill(PaymentMethod()) }) } })
                setMethods(many(1) { fill(PaymentMethod()) })
            })
            // One key maps to two entries and the other to an empty map, so both shapes must
            // survive the parcel.
            setBinMap(hashMapOf("411111" to hashMapOf("a" to SessionInfo(), "b" to SessionInfo()), "510510" to hashMapOf()))
            setSavedTokens(many(2, ::OfferDetails)); setPrimaryOptions(ids()); setSecondaryOptions(ids())
            setWarnings(arrayListOf("w1", "w2"))
        }
        val p = Parcel.obtain()
        p.writeParcelable(o, 0)
        // Rewinds the parcel so the read starts at the class header written by writeParcelable.
        p.setDataPosition(0)
        assertSameFields("options", o, p.readParcelable(PaymentOptions::class.java.classLoader))
    }

    @Test
    fun primaryIdChecksIgnoreCaseAndMatchWholeIds() {
        val o = PaymentOptions()
        val none = listOf(false, false, false)
        // Each case pairs primaryOptions with the expected [hasCcsi, hasDcsi, hasUpi]. "cCsI" and
        // "Dcsi" show that case is ignored. "XDCSI" and "UPI1" show that an id with extra
        // characters does not match. "hdfcDCSI" is expected to count for hasDcsi.
        for ((ids, want) in listOf(null to none, listOf<String>() to none, listOf("CC", "XDCSI", "UPI1", "HDFC") to none,
            listOf("nb", "cCsI") to listOf(true, false, false), listOf("Dcsi") to listOf(false, true, false),
            listOf("hdfcDCSI") to listOf(false, true, false), listOf("nb", "upi") to listOf(false, false, true))) {
            o.primaryOptions = ids?.let { ArrayList(it.map(::PaymentOption)) }
            assertEquals("$ids", want, listOf(o.hasCcsi(), o.hasDcsi(), o.hasUpi()))
        }
    }

    @Test
    fun listChecksNeedAnElementAndPresenceChecksAValue() {
        val methods = PaymentOptions::class.java.methods
        // Only methods returning the boxed Boolean class are picked; methods returning primitive
        // boolean are not checked.
        for (has in methods.filter { it.returnType == Boolean::class.javaObjectType && it.name !in setOf("hasCcsi", "hasDcsi", "hasUpi") }) {
            // Derives the setter name from the check, e.g. hasWarnings maps to setWarnings;
            // hasCardBins is the one exception and pairs with setBinMap. single fails if there is
            // no such setter or more than one.
            val name = has.name.removePrefix("has").let { if (it == "CardBins") "BinMap" else it }
            val set = methods.single { it.name == "set$name" }
            val type = set.parameterTypes[0]
            // Lists count only with at least one element; a map counts even when empty; any other
            // type counts once non-null, built with its no-argument constructor.
            val cases = when (type) {
                ArrayList::class.java -> listOf(null to false, arrayListOf<Any>() to false, arrayListOf(Any()) to true)
                HashMap::class.java -> listOf(null to false, hashMapOf<Any, Any>() to true)
                PaymentOption::class.java -> listOf(null to false, PaymentOption("x") to true)
                else -> listOf(null to false, type.getDeclaredConstructor().newInstance() to true)
            }
            val o = PaymentOptions()
            for ((value, want) in cases) {
                // The same instance is reused, so each setter call replaces the previous case's
                // value before the check runs.
                set.invoke(o, value)
                assertEquals("${has.name} $value", want, has.invoke(o))
            }
        }
    }
}
