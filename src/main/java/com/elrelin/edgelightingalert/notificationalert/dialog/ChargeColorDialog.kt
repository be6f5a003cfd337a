/*
 * Shows a dialog of five colour cards plus an OK button that closes it. Each card is painted with
 * a left-to-right gradient built from the colour set that BatteryColorUtils returns for one fixed
 * battery level. Callers use create(), which builds the instance and runs bindViews() once to
 * inflate the layout into builder and paint the cards, and then call show(). show() builds a fresh
 * AlertDialog from that builder and stores it in dialog. The OK listener reads dialog only when
 * clicked, so it closes whichever dialog show() created last.
 */
package com.elrelin.edgelightingalert.notificationalert.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.lighting.models.ColorSet
import com.elrelin.edgelightingalert.lighting.ultis.BatteryColorUtils

class ChargeColorDialog(val context: Context) {

    private val TAG = ChargeColorDialog::class.java.simpleName
    /**
     * The init block below runs after this initializer, so builder ends up holding the instance
     * created there, and bindViews() and show() both use that one.
     */
    private var builder: AlertDialog.Builder = AlertDialog.Builder(context)
    private var dialog: AlertDialog? = null
    private var dialogView: View? = null

    @SuppressLint("SetTextI18n")
    private fun bindViews() {
        // The layout is inflated and handed to the builder only once, so a second bindViews() call
        // repaints the same view. The null root means the view takes no layout params from a
        // parent.
        if (dialogView == null) {
            dialogView = LayoutInflater.from(builder.context).inflate(R.layout.dialog_charge_color, null)
            builder.setView(dialogView)
        }

        // Detach the reused view from any previous dialog before attaching it again.
        if (dialogView?.parent != null) {
            (dialogView?.parent as ViewGroup).removeView(dialogView)
        }

        // The Button lookup is nullable and apply runs even on null, so the listener is set
        // through this?.
        dialogView?.findViewById<Button?>(R.id.btnOK).apply {
            this?.setOnClickListener {
                // This runs at click time: before show() has run, dialog is null and the click
                // does nothing.
                this@ChargeColorDialog.dialog?.dismiss()
            }
        }

        dialogView?.findViewById<CardView?>(R.id.colorBelow20)?.apply {
            // Levels 15, 35, 55, 75 and 95 each fall below the number in their card's id, so each
            // card shows the set returned for that sample level.
            val colorSet = BatteryColorUtils.getBatteryColorSet(15)
            background = createGradient(colorSet)
        }

        dialogView?.findViewById<CardView?>(R.id.colorBelow40)?.apply {
            val colorSet = BatteryColorUtils.getBatteryColorSet(35)
            background = createGradient(colorSet)
        }

        dialogView?.findViewById<CardView?>(R.id.colorBelow60)?.apply {
            val colorSet = BatteryColorUtils.getBatteryColorSet(55)
            background = createGradient(colorSet)
        }

        dialogView?.findViewById<CardView?>(R.id.colorBelow80)?.apply {
            val colorSet = BatteryColorUtils.getBatteryColorSet(75)
            background = createGradient(colorSet)
        }

        dialogView?.findViewById<CardView?>(R.id.colorBelow100)?.apply {
            val colorSet = BatteryColorUtils.getBatteryColorSet(95)
            background = createGradient(colorSet)
        }
    }

    private fun createGradient(colorSet: ColorSet): GradientDrawable {
        // The colours from colorSet.toArray() are spread evenly from the left edge to the right
        // edge in array order.
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorSet.toArray())
        gradientDrawable.cornerRadius = 0f
        return gradientDrawable
    }

    fun show() {
        // Each call builds a new dialog from the same builder and view and replaces the previous
        // reference.
        dialog = builder.create()
        // A window feature has to be requested before the dialog's content is set, which show()
        // does, so this call must come first.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A transparent window background leaves only the inflated layout visible.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        dialog?.setCancelable(true)
        dialog?.show()
    }

    companion object {
        fun create(context: Context): ChargeColorDialog {
            val dialog = ChargeColorDialog(context)
            dialog.bindViews()
            return dialog
        }
    }

    /**
     * This replaces the builder made by the property initializer with another one for the same
     * context.
     */
    init {
        builder = AlertDialog.Builder(context)
    }
}
