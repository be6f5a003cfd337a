/*
 * Inflates the exit layout and wires its two buttons. Cancel only dismisses. OK dismisses and then
 * finishes the activity passed in, so the dialog is closed before that activity ends.
 */
package com.elrelin.edgelightingalert.notificationalert.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import app.databinding.DialogExitBinding

/** Asks before leaving the app: OK closes the main screen, cancel stays. */
class ExitDialog(private val activity: Activity, themeResId: Int) : Dialog(activity, themeResId) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DialogExitBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnOk.setOnClickListener {
            dismiss()
            activity.finish()
        }
    }
}
