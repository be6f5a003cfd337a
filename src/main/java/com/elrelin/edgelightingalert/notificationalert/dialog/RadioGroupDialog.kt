/*
 * Shows a single-choice list with one RadioButton per RadioItem inside dialog_radio_group; tapping
 * an entry reports that item's value through callback and closes the dialog. All building happens
 * in init, so the view and the optional OK button are fixed at construction, and show only creates
 * and displays the AlertDialog.
 */
package com.elrelin.edgelightingalert.notificationalert.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.notificationalert.datamodel.RadioItem

class RadioGroupDialog(
    val context: Context,
    private val items: ArrayList<RadioItem>,
    val selectedId: Int = -1,
    var showOk: Boolean = false,
    private val callback: (Any) -> Unit
) {
    private var dialog: AlertDialog? = null
    private var contentView: View? = null
    private var builder: AlertDialog.Builder = AlertDialog.Builder(context)
    /**
     * Position of the item whose id matches selectedId, or -1 when none does; with duplicate ids
     * the last match wins.
     */
    private var selectedIndex = -1
    /**
     * Turns true at the end of setupView; until then select ignores calls.
     */
    private var ready = false

    init {
        builder = AlertDialog.Builder(context)
        setupView()
    }

    private fun setupView() {
        if (contentView == null) {
            contentView = LayoutInflater.from(builder.context)
                .inflate(R.layout.dialog_radio_group, null)
            builder.setView(contentView)
        }
        if (contentView?.parent != null) {
            (contentView?.parent as ViewGroup).removeView(contentView)
        }
        (contentView?.let {
            it.findViewById<RadioGroup>(R.id.dialog_radio_group)
        })?.let { radioGroup ->
            (0 until items.size).forEach {
                val inflater = LayoutInflater.from(builder.context)
                val radioButton = inflater.inflate(R.layout.radio_button, null) as RadioButton
                radioButton.apply {
                    text = items[it].title
                    isChecked = items[it].id == selectedId
                    // The view id is the list position, not the item's id, so the click handler
                    // can index items directly.
                    id = it
                    setOnClickListener { _ ->
                        select(it)
                    }
                }
                if (items[it].id == selectedId) selectedIndex = it
                radioGroup.addView(radioButton, RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WRAP_CONTENT))
            }
        }
        // Example: ids 10, 20, 30 with selectedId 20 check the second button and set selectedIndex
        // to 1; with showOk, OK then reports items[1].value. showOk is read only here during init,
        // so changing it later has no effect.
        if (selectedIndex != -1 && showOk) {
            builder.setPositiveButton(R.string.ok) { _, _ -> select(selectedIndex) }
        }
        ready = true
    }

    private fun select(index: Int) {
        if (ready) {
            callback(items[index].value)
            dialog?.dismiss()
        }
    }

    fun show() {
        dialog = builder.create()
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setLayout(WRAP_CONTENT, WRAP_CONTENT)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        dialog?.setCancelable(true)
        dialog?.show()
    }
}
