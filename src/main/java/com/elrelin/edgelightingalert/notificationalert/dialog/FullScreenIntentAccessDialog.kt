/*
 * Shows a dialog with the app's launcher icon and an OK button whose action the caller supplies.
 * The calls must happen in this order: create(context), then setOnOkClickListener(...), then
 * show(). create() inflates the view into builder and loads the icon. setOnOkClickListener finds
 * the button in dialogView, and before create() has run that view is null and nothing is attached.
 * show() builds the AlertDialog from builder and keeps it in dialog, which the OK listener reads
 * when clicked.
 */
package com.elrelin.edgelightingalert.notificationalert.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.elrelin.edge.lighting.colors.R

class FullScreenIntentAccessDialog(val context: Context) {
    private val TAG = FullScreenIntentAccessDialog::class.java.simpleName
    private var builder: AlertDialog.Builder = AlertDialog.Builder(context)
    private var dialog: AlertDialog? = null
    private var dialogView: View? = null

    @SuppressLint("SetTextI18n")
    private fun loadIcon() {
        if (dialogView == null) {
            // Inflated only once and handed to the builder, so the same view backs every dialog
            // that show() creates.
            dialogView = LayoutInflater.from(builder.context).inflate(R.layout.dialog_full_screen_intent_permission, null)
            builder.setView(dialogView)
        }

        // Detach the reused view from any previous dialog before attaching it again.
        if (dialogView?.parent != null) {
            (dialogView?.parent as ViewGroup).removeView(dialogView)
        }

        dialogView?.findViewById<ImageView>(R.id.imgIcon)?.apply {
            // The qualified this gives the class's context for Glide, because inside apply a plain
            // this means the ImageView.
            Glide.with(this@FullScreenIntentAccessDialog.context).load(R.mipmap.ic_launcher).into(this)
        }
    }

    /**
     * Returns this so the call can be chained between create() and show(). Calling it again
     * replaces the earlier listener.
     */
    fun setOnOkClickListener(onOkClickListener: () -> Unit) : FullScreenIntentAccessDialog {
        dialogView?.findViewById<Button>(R.id.btnOK)?.setOnClickListener {
            // The caller's callback runs before dismiss, so an exception thrown by it stops the
            // dialog from closing.
            onOkClickListener()
            dialog?.dismiss()
        }
        return this
    }

    fun show() {
        // Everything is configured inside apply before show(), because the window feature request
        // must come before the dialog's content is set.
        dialog = builder.create().apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            setCancelable(true)
            show()
        }
    }

    companion object {
        fun create(context: Context): FullScreenIntentAccessDialog {
            val dialog = FullScreenIntentAccessDialog(context)
            dialog.loadIcon()
            return dialog
        }
    }

    /**
     * Runs after the property initializer and replaces builder with a new one for the same
     * context, before create() inflates into it.
     */
    init {
        builder = AlertDialog.Builder(context)
    }
}
