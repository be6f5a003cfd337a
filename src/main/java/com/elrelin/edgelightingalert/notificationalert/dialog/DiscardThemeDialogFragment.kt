/*
 * Asks the user to confirm discarding theme edits, in one of two modes picked by a boolean
 * argument. showFrom shows the dialog without arguments, which gives the normal mode.
 * showWithSelection sets ARG_SELECTION to true, which changes the image and message and swaps the
 * labels and actions of the two buttons. In both modes exactly one button runs onDiscard, which
 * dismisses and then notifies the hosting activity through DiscardListener. The other button only
 * dismisses.
 */
package com.elrelin.edgelightingalert.notificationalert.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.databinding.DialogDiscardThemeBinding
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.lighting.ultis.DialogUtils

class DiscardThemeDialogFragment : DialogFragment() {

    // Implemented by the hosting activity to react to a confirmed discard.
    interface DiscardListener {
        fun onDiscardConfirmed()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogDiscardThemeBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .create()

        // This one lambda is shared by both modes, so the dialog is always dismissed before the
        // activity is told. If the activity does not implement DiscardListener, discarding only
        // closes the dialog.
        val onDiscard = {
            dismiss()
            (activity as? DiscardListener)?.onDiscardConfirmed()
        }

        // showFrom passes no arguments, so the value is null and falls back to false, which gives
        // normal mode. Only showWithSelection stores true.
        val isForEffectSelection = arguments?.getBoolean(ARG_SELECTION) ?: false
        if (isForEffectSelection) {
            // Selection mode swaps the roles and labels of the two buttons.
            binding.imgDiscard.setImageResource(R.drawable.ic_discard_selection)
            binding.tvMessage.setText(R.string.select_effects_discard_message)
            // In selection mode btnDiscard is labelled as cancel and only dismisses, while
            // btnKeepEditing is labelled as discard and runs onDiscard.
            binding.btnDiscard.setText(R.string.theme_cancel)
            binding.btnDiscard.setOnClickListener { dismiss() }
            binding.btnKeepEditing.setText(R.string.theme_discard)
            binding.btnKeepEditing.setOnClickListener { onDiscard() }
        } else {
            // Normal mode keeps the texts and image from the layout and only wires the actions.
            binding.btnKeepEditing.setOnClickListener { dismiss() }
            binding.btnDiscard.setOnClickListener { onDiscard() }
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, once the dialog window exists, to apply DialogUtils.fitDialogWidth
        // to it.
        dialog?.let { DialogUtils.fitDialogWidth(it) }
    }

    companion object {

        private const val TAG = "discard_theme"

        private const val ARG_SELECTION = "selection"

        @JvmStatic
        fun showFrom(fragmentManager: FragmentManager) {
            DiscardThemeDialogFragment().show(fragmentManager, TAG)
        }

        fun showWithSelection(fragmentManager: FragmentManager) {
            val dialog = DiscardThemeDialogFragment().apply {
                arguments = bundleOf(ARG_SELECTION to true)
            }
            dialog.show(fragmentManager, TAG)
        }
    }
}
