package com.payu.examples

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.io.FileOutputStream

/**
 * Used by the starts: prints the text a screen shows (text, or hint where a field is empty) and
 * saves a PNG of it under target/screens/. The starts run with Robolectric's native graphics.
 */
object Screens {

    fun show(name: String, root: View) {
        val lines = ArrayList<String>()
        collect(root, lines)
        println("=== $name ===")
        lines.forEach { println("  $it") }

        // A root not yet laid out has size 0, and createBitmap rejects that, so 320 by 480 is used
        // instead.
        val width = if (root.width > 0) root.width else 320
        val height = if (root.height > 0) root.height else 480
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // White first, so areas no view paints are not saved transparent.
        canvas.drawColor(Color.WHITE)
        root.draw(canvas)
        val dir = File("target/screens")
        dir.mkdirs()
        // PNG is lossless, so the quality 100 has no effect.
        FileOutputStream(File(dir, "$name.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  (saved target/screens/$name.png)")
    }

    private fun collect(view: View, lines: MutableList<String>) {
        // isShown is false when the view or any ancestor is hidden, so the whole hidden subtree is
        // skipped.
        if (!view.isShown) return
        if (view is TextView) {
            val text = view.text?.toString().orEmpty()
            // A hint is bracketed to tell it from typed text; newlines are flattened so each view
            // prints on one line.
            val shown = if (text.isNotBlank()) text else view.hint?.let { "[$it]" }.orEmpty()
            if (shown.isNotBlank()) lines.add(shown.replace('\n', ' '))
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) collect(view.getChildAt(i), lines)
        }
    }
}
