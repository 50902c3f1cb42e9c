package com.payu.ui.model.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/**
 * The card number field: it tells its listener once the listener is set, and after a paste, whose
 * reformatted text must leave the cursor at the end.
 */
class MonitoringEditText(context: Context, attrs: AttributeSet?) : EditText(context, attrs) {

    private var listener: OnMonitorListener? = null

    fun setOnMonitorListener(listener: OnMonitorListener) {
        this.listener = listener
        // Called at once, so the listener may already act on the field during this call.
        listener.onCallbackReady()
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        // super runs first, so the pasted text is in place before the cursor moves.
        val handled = super.onTextContextMenuItem(id)
        if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText) listener?.moveCursorToEnd()
        return handled
    }

    interface OnMonitorListener {
        fun onCallbackReady()

        fun moveCursorToEnd()
    }
}
