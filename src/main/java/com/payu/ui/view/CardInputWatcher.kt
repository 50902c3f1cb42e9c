/*
 * Formats card number and expiry fields as the user types and passes each result to
 * CardFragmentCallbacks.onMonitorInput. beforeTextChanged records the old length so
 * afterTextChanged can tell deletions from insertions. afterTextChanged then picks a path by view
 * id: the expiry field gets month checks and a slash after the month, while other fields with a
 * divider are reduced to digits, regrouped and have their cursor moved. The watcher detaches
 * itself while it rewrites the text, so its own edits don't re-enter it, and reattaches
 * afterwards.
 */
package com.payu.ui.view

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText

import com.payu.ui.R
import com.payu.ui.view.fragments.CardFragmentCallbacks

/**
 * Card Input Watcher class
 */
class CardInputWatcher(
    var mEditText: EditText?,
    var mGroupSize: Int,
    var mDivider: Char,
    var cardFragmentCallbacks: CardFragmentCallbacks?
) : TextWatcher {
    /**
     * Text length before the current edit; a value larger than the new length marks a deletion in
     * the expiry field.
     */
    var localBeforeLength = 0
    /**
     * Formatted length from the previous pass, compared with the new one to decide whether the
     * cursor steps forward or back past a divider; reset to 0 when the field empties.
     */
    var previousLength = 0
    /**
     * Set only for the et_add_card field, from whether the digits start with 34 or 37; it switches
     * grouping to 4-6-5.
     */
    var mIsAmex = false
    var mAmexPattern = "^3[47][\\d]+"

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        localBeforeLength = s?.length ?: 0
    }

    override fun afterTextChanged(editable: Editable) {
        when {
            mEditText?.id == R.id.etExpiry -> {
                // expiry text
                mEditText?.removeTextChangedListener(this)
                // Deleting only restores a missing slash, so backspacing isn't undone. Typing is
                // checked by length: "123" becomes "12/3" while "133" is cleared, "2" is cleared
                // since no month starts with it, length 4 is left alone, and in "13/25" the
                // invalid month is removed, leaving "/25".
                if (localBeforeLength > 0 && localBeforeLength > editable.length) {
                    formatExpiryOnInput(editable)
                } else {
                    if (editable.length == 5) {
                        val str = editable.subSequence(0, 2).toString()
                        if (!isValidMonth(str)) {
                            editable.replace(0, 2, "")
                        }
                    } else if (editable.length == 3) {
                        val str = editable.subSequence(0, 2).toString()
                        if (isValidMonth(str)) {
                            val s1 = insertExpirySlash(editable.toString())
                            mEditText?.setText(s1)
                            mEditText?.setSelection(s1.length)
                        } else {
                            mEditText?.text?.clear()
                        }
                    } else if (editable.length < 3) {
                        val isValid = isValidMonth(editable.toString())
                        if (!isValid) {
                            mEditText?.text?.clear()
                        }
                    }
                }
                cardFragmentCallbacks?.onMonitorInput(mEditText?.text.toString(), mEditText?.id)
                mEditText?.addTextChangedListener(this)
            }
            editable.isNotEmpty() -> {

                // A NUL divider turns formatting off and the raw text is passed on.
                if (mDivider != '\u0000') {
                    val original = Regex("[^0-9]").replace(editable.toString(), "")
                    if (mEditText?.id == R.id.et_add_card) {
                        mIsAmex = original.matches(Regex(pattern = mAmexPattern))
                    }
                    val formatted = formatCardNumber(original)
                    // Read before setText, which replaces the text and moves the cursor.
                    val init: Int? = mEditText?.selectionStart //position
                    mEditText?.removeTextChangedListener(this)
                    mEditText?.setText(formatted)

                    val position = formatted.length

                    if (init != position && formatted.isNotEmpty()) {

                        // Amex positions 5 and 12 sit just after a divider ("3782 " and "3782
                        // 822463 "), so when the text grew the cursor moves one further to pass
                        // the new divider, and when it shrank it moves one back.
                        if ((mIsAmex && init != null && init == 5)
                            || (mIsAmex && init != null && init == 12)
                        ) {
                            // Amex: If delete|backspace is not pressed, then increase one place
                            if (formatted.length > previousLength) {
                                mEditText?.setSelection(init.plus(1))
                            } else if (formatted.length < previousLength) {
                                mEditText?.setSelection(init.minus(1))
                            } else {
                                mEditText?.setSelection(init)
                            }
                        } else if (mIsAmex && init != null && init == 15) {
                            mEditText?.setSelection(position)
                        } else if (!mIsAmex
                            && init!! > 0
                            && init
                                .rem(mGroupSize) == 0
                        ) {
                            // Other than amex
                            if (formatted.length > previousLength) {
                                // Other cards use the same step at any position that is a multiple
                                // of mGroupSize.
                                mEditText?.setSelection(init.plus(1))
                            } else if (formatted.length < previousLength) {
                                mEditText?.setSelection(init.minus(1))
                            } else {
                                mEditText?.setSelection(init)
                            }
                        } else {
                            mEditText?.setSelection(init!!)
                        }
                    } else {
                        // When the cursor already matched the new length, or the result is empty,
                        // it goes to the end of the text.
                        mEditText?.setSelection(mEditText?.text?.length!!)
                    }
                    mEditText?.addTextChangedListener(this)
                    previousLength = formatted.length
                    cardFragmentCallbacks?.onMonitorInput(formatted, mEditText?.id)
                } else {
                    cardFragmentCallbacks?.onMonitorInput(editable.toString(), mEditText?.id)
                }
        }
            else -> {
                previousLength = 0
                cardFragmentCallbacks?.onMonitorInput(editable.toString(), mEditText?.id)
            }

    }
    }

    /**
     * Returns "" for empty input or input that already holds the divider. Amex gets dividers after
     * the 4th and 10th digits; other cards after every (mGroupSize - 1) digits, so a group size of
     * 5 gives "1234 5678 9". No divider follows the last digit.
     */
    fun formatCardNumber(tString: CharSequence): String {
        if (TextUtils.isEmpty(tString) || tString.toString().contains(mDivider.toString(), ignoreCase = true)) {
            return ""
        }
        val length = tString.length
        val result = StringBuilder()
        for (index in 0 until length) {
            result.append(tString[index])
            if (mIsAmex) {
                if (index + 1 == 4 || index + 1 == 10) {
                    if (index + 1 != length) {
                        result.append(mDivider)
                    }
                }
            } else {
                if ((index + 1).rem(mGroupSize - 1) == 0) {
                    if (index + 1 != length) {
                        result.append(mDivider)
                    }
                }
            }

        }
        return result.toString()
    }

    /**
     * Puts a slash before the third character: "1225" becomes "12/25"; two characters or fewer
     * come back unchanged.
     */
    fun insertExpirySlash(s: String): String {
        val builder = StringBuilder()
        for ((index, r) in s.withIndex()) {
            if (index == 2) {
                builder.append("/")
            }
            builder.append(r)
        }
        return builder.toString()
    }

    /**
     * Acts only when no slash is present and more than two characters remain; a valid month gets
     * its slash back with the cursor at the end, otherwise the field is cleared.
     */
    fun formatExpiryOnInput(editable: Editable) {
        if (editable.indexOf("/", 0, true) == -1 && editable.length > 2) {
            if (isValidMonth(editable.subSequence(0, 2).toString())) {
                val str = insertExpirySlash(editable.toString())
                mEditText?.setText(str)
                mEditText?.setSelection(str.length)
            } else {
                mEditText?.text?.clear()
            }
        }
    }

    /**
     * A single digit is valid only as 0 or 1, since 2 through 9 cannot start a two-digit month.
     * Two digits must be 01 to 12. Non-digits throw NumberFormatException.
     */
    fun isValidMonth(str: String): Boolean {
        return if (str.length == 1) {
            str.toInt() < 2
        } else {
            str.length == 2 && str.toInt() in 1..12
        }
    }
}
