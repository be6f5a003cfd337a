// Stand-in for the app maker's unpublished rate module: asks for stars; four or five open the
// app's store page, and any rating marks the app rated. The hosting RateListener hears the dismiss.
package com.mobileteam.ratemodule

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Cancel or zero stars records nothing; the market intent is tried before the web page, and a
 * RateListener host hears each dismissal.
 */
class RateDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val stars = RatingBar(requireContext()).apply { numStars = 5; stepSize = 1f }
        return AlertDialog.Builder(requireContext())
            .setView(stars)
            .setPositiveButton(android.R.string.ok) { _, _ -> onRated(stars.rating) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    private fun onRated(rating: Float) {
        if (rating <= 0f) return
        val context = requireContext()
        RatePrefs.getInstance(context).setRated(true)
        if (rating >= 4f) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}")))
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")))
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? RateHelper.RateListener)?.onRateDialogDismissed()
    }

    companion object {
        fun newInstance() = RateDialogFragment()
    }
}
