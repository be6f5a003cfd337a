/*
 * Shows a dialog asking the user to confirm deleting a theme. The theme's id is kept in the
 * fragment arguments. showDialog stores the id under ARG_THEME_ID and shows the fragment under
 * TAG. onCreateDialog makes Cancel only dismiss the dialog, and makes Delete dismiss it and then
 * pass the id to the hosting activity. Keeping the id in arguments instead of a field lets it
 * survive when the fragment is recreated from saved state.
 */
package com.elrelin.edgelightingalert.notificationalert.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.databinding.DialogDeleteThemeBinding
import com.elrelin.edgelightingalert.lighting.ultis.DialogUtils

class DeleteThemeDialogFragment : DialogFragment() {

    // Implemented by the hosting activity to perform the deletion.
    interface ThemeDeleteListener {
        fun onThemeDeleted(themeId: String)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogDeleteThemeBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .create()

        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnDelete.setOnClickListener {
            dismiss()
            // If the arguments or the id are missing, or the activity does not implement
            // ThemeDeleteListener, Delete only closes the dialog.
            arguments?.getString(ARG_THEME_ID)?.let { themeId ->
                (activity as? ThemeDeleteListener)?.onThemeDeleted(themeId)
            }
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, after the dialog window exists, so DialogUtils.fitDialogWidth
        // has a window to work on.
        dialog?.let { DialogUtils.fitDialogWidth(it) }
    }

    companion object {

        private const val TAG = "delete_theme"

        private const val ARG_THEME_ID = "theme_id"

        fun showDialog(fragmentManager: FragmentManager, themeId: String) {
            val dialog = DeleteThemeDialogFragment().apply {
                arguments = bundleOf(ARG_THEME_ID to themeId)
            }
            dialog.show(fragmentManager, TAG)
        }
    }
}
