/*
 * A fluent builder for a text-input dialog that wraps AlertDialog.Builder around a custom inflated
 * layout. Setters write straight into that layout's widgets through safe calls, so they only take
 * effect once the view exists: create() inflates it first, while direct construction leaves them
 * as no-ops until show(). show() builds the AlertDialog and stores it in alertDialog, which the
 * button listeners later dismiss. The OK button trims the input and passes only non-empty text to
 * its callback; otherwise it shows a shaking warning and keeps the dialog open.
 */
package com.elrelin.edgelightingalert.notificationalert.customview

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.elrelin.edge.lighting.colors.R

class TextInputDialogBuilder(val context: Context) {

    private val builder: AlertDialog.Builder

    var dialogView: View? = null
    var alertDialog: AlertDialog? = null
    /**
     * Null means setCancelable is never applied to the dialog, so the AlertDialog default stays in
     * force.
     */
    var cancelable: Boolean? = null

    companion object {
        // Creates a builder with its dialog view already inflated
        fun create(context: Context): TextInputDialogBuilder {
            val dialog = TextInputDialogBuilder(context)
            dialog.inflateDialogView()
            return dialog
        }
    }

    init {
        builder = AlertDialog.Builder(context)
    }

    /**
     * Inflates at most once, so every dialog built by show() reuses the same view and the values
     * already set on it.
     */
    private fun inflateDialogView() {
        if (dialogView == null) {
            dialogView = LayoutInflater.from(builder.context)
                .inflate(R.layout.dialog_input_text, null)
            builder.setView(dialogView)
        }
        // Android throws if a view that already has a parent is added to another one, so the view
        // must be detached before builder.create() attaches it again.
        dialogView?.parent?.let { parent ->
            if (parent is ViewGroup) {
                parent.removeView(dialogView)
            }
        }
    }

    fun setInputText(inputTextResId: Int): TextInputDialogBuilder {
        dialogView?.findViewById<TextView>(R.id.edtInputText)?.setText(inputTextResId)
        return this
    }

    fun setInputText(text: String): TextInputDialogBuilder {
        dialogView?.findViewById<TextView>(R.id.edtInputText)?.text = text
        return this
    }

    fun setTitleRes(title: Int): TextInputDialogBuilder =
        setTitle(builder.context.resources?.getString(title))

    fun setTitle(title: String?): TextInputDialogBuilder {
        dialogView?.findViewById<TextView>(R.id.tvTitle)?.text = title
        return this
    }

    fun setWarningRes(warning: Int): TextInputDialogBuilder =
        showWarning(builder.context.resources?.getString(warning))

    /**
     * Each call makes the warning visible and restarts the shake animation; nothing in this class
     * hides it again.
     */
    fun showWarning(warning: String?): TextInputDialogBuilder {
        dialogView?.findViewById<TextView>(R.id.tvWarning)?.apply {
            text = warning
            visibility = View.VISIBLE
            startAnimation(AnimationUtils.loadAnimation(builder.context, R.anim.shake))
        }
        return this
    }

    fun show() {
        // Each call builds a new dialog from the same builder, and button handlers dismiss
        // whichever dialog was created last. The view leaves the earlier dialog first.
        inflateDialogView()
        alertDialog = builder.create()
        alertDialog?.apply {
            // Must run before show(), because the dialog installs its content when it is shown.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            // Asks for the soft keyboard when the window gains focus, which goes with the
            // requestFocus call after show().
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            cancelable?.let { setCancelable(it) }

            show()
            // The dialog's own findViewById only finds the field after show() has installed the
            // content.
            findViewById<EditText>(R.id.edtInputText)?.requestFocus()
        }
    }

    fun setCancelable(cancelable: Boolean): TextInputDialogBuilder {
        this.cancelable = cancelable
        return this
    }

    fun applyFilenameFilter(): TextInputDialogBuilder {
        // Returning null keeps the inserted text as it is, and returning a sequence replaces it.
        // Typing "/" gives cs = "/", so subSequence(0, 0) is "" and nothing is inserted, while
        // typing "a" returns null and keeps it.
        val fileNameFilter = InputFilter { cs, _, _, _, _, _ ->
            if (cs.isEmpty()) null
            else if (cs[cs.length - 1] in "?:\"*|/\\<>") cs.subSequence(0, cs.length - 1)
            else null
        }
        // Assigning the array replaces any filters already on the field, such as a length limit.
        dialogView?.findViewById<EditText>(R.id.edtInputText)?.filters = arrayOf(fileNameFilter)
        return this
    }

    fun setHintRes(hintRes: Int): TextInputDialogBuilder {
        dialogView?.findViewById<TextView>(R.id.edtInputText)?.setHint(hintRes)
        return this
    }

    fun setHint(text: String): TextInputDialogBuilder {
        dialogView?.findViewById<TextView>(R.id.edtInputText)?.hint = text
        return this
    }

    /**
     * The listener runs onCancel before it dismisses the most recently created dialog; before
     * show() alertDialog is null, so only the callback runs.
     */
    fun setCancelButton(
        cancelButtonRes: Int,
        onCancel: () -> Unit
    ): TextInputDialogBuilder {
        dialogView?.findViewById<Button>(R.id.btnCancel)?.setText(cancelButtonRes)
        dialogView?.findViewById<Button>(R.id.btnCancel)?.setOnClickListener {
            onCancel()
            alertDialog?.dismiss()
        }
        return this
    }

    fun setCancelButton(
        text: String,
        onCancel: () -> Unit
    ): TextInputDialogBuilder {
        dialogView?.findViewById<Button>(R.id.btnCancel)?.text = text
        dialogView?.findViewById<Button>(R.id.btnCancel)?.setOnClickListener {
            onCancel()
            alertDialog?.dismiss()
        }
        return this
    }

    fun setPasswordInput(): TextInputDialogBuilder {
        // Overwrites the existing inputType; pairing the text class with the password variation
        // masks the typed characters.
        dialogView?.findViewById<TextView>(R.id.edtInputText)?.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        return this
    }

    fun setOkButton(
        okButtonRes: Int,
        onOk: (text: String) -> Unit
    ): TextInputDialogBuilder {
        dialogView?.findViewById<Button>(R.id.btnOK)?.setText(okButtonRes)
        // Input "  ab " is trimmed to "ab", passed to onOk and the dialog is dismissed; input "
        // " trims to "", so the field is cleared, the warning is shown and the dialog stays open.
        dialogView?.findViewById<Button>(R.id.btnOK)?.setOnClickListener {
            dialogView?.findViewById<TextView>(R.id.edtInputText)?.let { inputView ->
                inputView.text?.trim()?.toString()?.let { input ->
                    if (input.isNotEmpty()) {
                        onOk(input)
                        alertDialog?.dismiss()
                    } else {
                        inputView.text = ""
                        setWarningRes(R.string.please_enter_text)
                    }
                } ?: setWarningRes(R.string.please_enter_text)
            }
        }
        return this
    }

    /**
     * Works like the resource-id overload; only the way the label is supplied differs.
     */
    fun setOkButton(
        textString: String,
        onOk: (text: String) -> Unit
    ): TextInputDialogBuilder {
        dialogView?.findViewById<Button>(R.id.btnOK)?.text = textString
        dialogView?.findViewById<Button>(R.id.btnOK)?.setOnClickListener {
            dialogView?.findViewById<TextView>(R.id.edtInputText)?.let { inputView ->
                inputView.text?.trim()?.toString()?.let { input ->
                    if (input.isNotEmpty()) {
                        onOk(input)
                        alertDialog?.dismiss()
                    } else {
                        inputView.text = ""
                        setWarningRes(R.string.please_enter_text)
                    }
                } ?: setWarningRes(R.string.please_enter_text)
            }
        }
        return this
    }
}
