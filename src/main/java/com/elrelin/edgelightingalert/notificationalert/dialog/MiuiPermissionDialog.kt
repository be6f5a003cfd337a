/*
 * Displays a custom alert dialog inflated from dialog_miui_permission, with the launcher icon
 * loaded into its image and an OK button that runs a caller's action. The expected order is
 * create, which inflates the view into the shared builder, then setOnOkClickListener, then show,
 * which builds the AlertDialog that the OK handler later dismisses.
 */
package com.elrelin.edgelightingalert.notificationalert.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.elrelin.edge.lighting.colors.R

class MiuiPermissionDialog(val context: Context) {
    private val tag = MiuiPermissionDialog::class.java.simpleName
    private var dialog: AlertDialog? = null
    private var contentView: View? = null
    private var builder: AlertDialog.Builder = AlertDialog.Builder(context)

    companion object {
        fun create(context: Context): MiuiPermissionDialog {
            val dialog = MiuiPermissionDialog(context)
            dialog.setupView()
            return dialog
        }
    }

    init {
        builder = AlertDialog.Builder(context)
    }

    @SuppressLint("SetTextI18n")
    private fun setupView() {
        if (contentView == null) {
            contentView = LayoutInflater.from(builder.context)
                .inflate(R.layout.dialog_miui_permission, null)
            builder.setView(contentView)
        }
        // A view can have only one parent, so any earlier attachment is dropped before the
        // builder's dialog adds it.
        if (contentView?.parent != null) {
            (contentView?.parent as ViewGroup).removeView(contentView)
        }
        (contentView?.let {
            it.findViewById<ImageView>(R.id.imgIcon)
        })?.let { imageView ->
            Glide.with(context)
                .load(com.elrelin.edge.lighting.colors.R.mipmap.ic_launcher)
                .into(imageView)
        }
    }

    /**
     * Has no effect unless setupView has already run, since contentView is null before that;
     * returns this for chaining.
     */
    fun setOnOkClickListener(
        onOkClickListener: () -> Unit
    ): MiuiPermissionDialog {
        // Set Ok button Click Listener
        (contentView?.let {
            it.findViewById<Button>(R.id.btnOK)
        })?.apply {
            setOnClickListener {
                onOkClickListener.invoke()
                dialog?.dismiss()
            }
        }
        return this
    }

    fun show() {
        dialog = builder.create()
        // Requested before show, because show is when the dialog's content gets installed.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setLayout(WRAP_CONTENT, WRAP_CONTENT)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        // Cancelling, for example with the back key, closes the dialog without running the OK
        // action.
        dialog?.setCancelable(true)
        dialog?.show()
    }
}
