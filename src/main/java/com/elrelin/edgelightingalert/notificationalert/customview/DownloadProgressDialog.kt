/*
 * Wraps an AlertDialog that shows download progress in one reusable inflated view. create()
 * inflates the layout into the builder, and callers then bind buttons, load an icon and call
 * show(). Each call to show() builds a fresh AlertDialog from that same builder. Progress, status
 * text and button states are changed by looking up views in that single dialogView.
 * showDownloadSuccess and showDownloadFailed switch it to a finished state.
 */
package com.elrelin.edgelightingalert.notificationalert.customview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.elrelin.edge.lighting.colors.R

class DownloadProgressDialog(context: Context) {
    /**
     * Single inflated layout kept across shows; every update method looks its views up here and
     * does nothing while it is null.
     */
    var dialogView: View? = null
    var builder: AlertDialog.Builder? = AlertDialog.Builder(context)
    var dialog: AlertDialog? = null

    /**
     * Set only by show() and dismiss(), not when the window goes away by other means.
     */
    private var showing = false
    private var cancelable = false
    private var downloadSuccessful = false

    fun isShowing(): Boolean = showing

    fun isCancelable(): Boolean = cancelable

    fun isDownloadSuccessful(): Boolean = downloadSuccessful

    /**
     * Inflates the layout only once and hands it to the builder, then detaches the view from any
     * earlier parent, because a view that still has a parent cannot be added to the next dialog's
     * window.
     */
    private fun inflateDialogView() {
        builder?.let { dialogBuilder ->
            if (dialogView == null) {
                dialogView = LayoutInflater.from(dialogBuilder.context)
                    .inflate(R.layout.dialog_download, null)
                dialogBuilder.setView(dialogView)
            }
        }
        dialogView?.parent?.let { parent ->
            (parent as ViewGroup).removeView(dialogView)
        }
    }

    /**
     * Does nothing before the first show(), so showing keeps its value then.
     */
    fun dismiss() {
        dialog?.let {
            it.dismiss()
            showing = false
        }
    }

    /**
     * Stores the flag, passes it to the builder and returns this for chaining, whereas
     * updateCancelable only stores the flag.
     */
    fun setCancelable(cancelable: Boolean): DownloadProgressDialog {
        this.cancelable = cancelable
        builder?.setCancelable(cancelable)
        return this
    }

    fun updateCancelable(cancelable: Boolean) {
        this.cancelable = cancelable
    }

    /**
     * Needs dialogView to exist, so call it after create(); both buttons dismiss first and then
     * run onClose.
     */
    fun bindCloseButtons(onClose: () -> Unit) {
        dialogView?.apply {
            findViewById<ImageView>(R.id.btnOk)?.setOnClickListener {
                onOkClicked(onClose)
            }
            findViewById<TextView>(R.id.tvNext)?.setOnClickListener {
                onNextClicked(onClose)
            }
        }
    }

    private fun onOkClicked(onClose: () -> Unit) {
        dismiss()
        onClose()
    }

    private fun onNextClicked(onClose: () -> Unit) {
        dismiss()
        onClose()
    }

    fun setDownloadSuccessful(successful: Boolean) {
        downloadSuccessful = successful
    }

    fun resetProgress() {
        dialogView?.findViewById<ProgressBar>(R.id.progressBar)?.progress = 0
        dialogView?.findViewById<TextView>(R.id.tvStatus)?.setText(R.string.downloading)
        dialogView?.findViewById<ImageView>(R.id.btnOk)?.isClickable = true
    }

    /**
     * Keeps the OK button clickable so the user can still close the dialog after a failure.
     */
    fun showDownloadFailed() {
        downloadSuccessful = false
        setCancelable(true)
        dialogView?.findViewById<TextView>(R.id.tvStatus)?.setText(R.string.download_failed)
        dialogView?.findViewById<ImageView>(R.id.btnOk)?.isClickable = true
    }

    /**
     * Swaps the OK button for the Next button; INVISIBLE keeps OK's space in the layout, unlike
     * GONE.
     */
    fun showDownloadSuccess() {
        downloadSuccessful = true
        setCancelable(true)
        dialogView?.findViewById<TextView>(R.id.tvStatus)?.setText(R.string.download_successfully)
        dialogView?.findViewById<ImageView>(R.id.btnOk)?.apply {
            isClickable = false
            visibility = View.INVISIBLE
        }
        dialogView?.findViewById<TextView>(R.id.tvNext)?.apply {
            isClickable = true
            visibility = View.VISIBLE
        }
    }

    /**
     * Uses the application context so the Glide request is not bound to the caller's lifecycle,
     * and skips loading when the icon view is absent.
     */
    fun loadIcon(context: Context, iconUrl: String): DownloadProgressDialog {
        val iconView = dialogView?.findViewById<ImageView>(R.id.imgIcon)
        if (iconView != null) {
            Glide.with(context.applicationContext).load(iconUrl).into(iconView)
        }
        return this
    }

    /**
     * The value is passed straight to the ProgressBar, which keeps it within its own range.
     */
    fun setProgress(progress: Int) {
        dialogView?.findViewById<ProgressBar>(R.id.progressBar)?.progress = progress
    }

    fun show() {
        try {
            dialogView?.parent?.let { parent ->
                (parent as ViewGroup).removeView(dialogView)
            }
            inflateDialogView()
        } catch (e: NullPointerException) {
            inflateDialogView()
        }

        // A new AlertDialog is created from the one builder on every call and reuses the detached
        // view; the created dialog is then set non-cancelable whatever flag the builder holds.
        dialog = builder?.create()
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.setCancelable(false)
        dialog?.show()
        showing = true
    }

    companion object {
        /**
         * Inflates eagerly so that bindCloseButtons, loadIcon and the progress setters find their
         * views before show().
         */
        fun create(context: Context): DownloadProgressDialog {
            val dialog = DownloadProgressDialog(context)
            dialog.inflateDialogView()
            return dialog
        }
    }
}
