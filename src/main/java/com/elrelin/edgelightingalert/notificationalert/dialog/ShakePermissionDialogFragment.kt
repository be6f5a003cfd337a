/*
 * Shows a dialog to confirm an action and carries an integer request code that goes back to the
 * hosting activity when the user confirms. showDialog does nothing if a fragment with TAG is
 * already in the manager. Otherwise it stores the code in the arguments and shows the dialog.
 * Confirm dismisses and then calls onPermissionResult with the stored code, while Cancel only
 * dismisses. BUTTON_ZERO_CODE and BUTTON_ONE_CODE are public values that callers can pass as the
 * code.
 */
package com.elrelin.edgelightingalert.notificationalert.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.databinding.ShakePermissionBinding
import com.elrelin.edgelightingalert.lighting.ultis.DialogUtils

class ShakePermissionDialogFragment : DialogFragment() {

    // Implemented by the hosting activity to receive the confirmed request code.
    interface ShakePermissionListener {
        fun onPermissionResult(requestCode: Int)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = ShakePermissionBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .create()

        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnConfirm.setOnClickListener {
            // The dialog is dismissed before the activity is called. If the arguments are missing,
            // the code is 0, the same value as BUTTON_ZERO_CODE. If the activity does not
            // implement ShakePermissionListener, nothing is reported.
            dismiss()
            (activity as? ShakePermissionListener)?.onPermissionResult(arguments?.getInt(ARG_REQUEST) ?: 0)
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, once the dialog window exists, to apply DialogUtils.fitDialogWidth.
        dialog?.let { DialogUtils.fitDialogWidth(it) }
    }

    companion object {

        private const val TAG = "shake_permission"

        /**
         * Callers can pass either value to showDialog, and the same value comes back in
         * onPermissionResult.
         */
        const val BUTTON_ZERO_CODE = 0
        const val BUTTON_ONE_CODE = 1

        private const val ARG_REQUEST = "request"

        fun showDialog(fragmentManager: FragmentManager, requestCode: Int) {
            // Avoid stacking a second dialog if one is already shown.
            if (fragmentManager.findFragmentByTag(TAG) != null) {
                return
            }
            val dialog = ShakePermissionDialogFragment().apply {
                // The code is kept in the arguments, so it survives when the fragment is recreated
                // and is still available when Confirm is clicked.
                arguments = bundleOf(ARG_REQUEST to requestCode)
            }
            dialog.show(fragmentManager, TAG)
        }
    }
}
