// Stand-in for the app maker's unpublished billing library: the discount offer dialog. It shows
// the offered product and an upgrade button that starts the purchase flow.
package com.lanbenix.billing.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog

class DiscountOfferDialog(
    private val activity: Activity,
    private val productId: String,
    private val onUpgradeClick: () -> Unit,
    private val onDismiss: () -> Unit,
) {
    private var dialog: AlertDialog? = null

    fun show() {
        dialog = AlertDialog.Builder(activity)
            .setTitle(productId)
            .setPositiveButton(android.R.string.ok) { _, _ -> onUpgradeClick() }
            .setNegativeButton(android.R.string.cancel, null)
            .setOnDismissListener { onDismiss() }
            .show()
    }

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun dismiss() {
        dialog?.dismiss()
    }
}
