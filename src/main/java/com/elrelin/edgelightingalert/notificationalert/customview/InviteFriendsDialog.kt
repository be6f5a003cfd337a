/*
 * Shows a modal invite dialog whose title reports a stored invite count for one collection, and
 * which turns into an unlock prompt once that count reaches three. onCreate inflates the binding,
 * sizes the window, wires the buttons and then refreshes the title. updateTitle can be called
 * again from outside, but it does nothing until onCreate has run. While the count is short, the
 * invite button calls onInviteNow; in the finished state it dismisses and calls onUnlocked.
 */
package com.elrelin.edgelightingalert.notificationalert.customview

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.InviteDialogBinding
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.notificationalert.utils.InvitePreferenceUtil
import com.google.android.material.button.MaterialButton
import kotlin.math.min

class InviteFriendsDialog(
    context: Context,
    private val collection: String,
    private val requiredCount: Int,
    private val onInviteNow: () -> Unit,
    private val onUnlocked: () -> Unit,
) : Dialog(context, R.style.LeInviteFriendsDialog) {

    private lateinit var binding: InviteDialogBinding

    /**
     * Reads the count for collection and requiredCount, formats it into the title and switches to
     * the finished state at a count of 3 or more, a threshold fixed here apart from requiredCount.
     */
    fun updateTitle() {
        if (!this::binding.isInitialized) return
        val count = InvitePreferenceUtil.getProgressCount(context, collection, requiredCount)
        binding.tvTitle.text = context.getString(R.string.le_title_invite_friends, count)
        if (count >= 3) {
            showInvitedState()
        }
    }

    /**
     * Hides both dismiss buttons, pins the invite button to the parent's bottom with a 24dp
     * margin, and replaces its click listener so it dismisses before unlocking.
     */
    private fun showInvitedState() {
        binding.tvMessage.text = context.getString(R.string.le_msg_invite_success)
        binding.btnLater.visibility = View.GONE
        binding.btnCancel.visibility = View.GONE

        val button = binding.btnInvite
        val params = button.layoutParams as ConstraintLayout.LayoutParams
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        params.bottomMargin = dpToPx(24f)
        button.layoutParams = params

        button.text = button.context.getString(R.string.le_action_invite_success)
        button.setIconResource(R.drawable.le_ic_check_invite)
        button.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
        button.setOnClickListener { dismiss(); onUnlocked() }
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = InviteDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        configureWindow()
        // Back presses and outside taps cannot close the dialog, so only the buttons do; the
        // invite icon is cleared so it appears only in the finished state.
        setCancelable(false)
        binding.btnInvite.icon = null

        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnLater.setOnClickListener { dismiss() }
        binding.btnInvite.setOnClickListener { onInviteNow() }
        // After the listeners, so progress already done keeps the unlock listener it sets.
        updateTitle()
    }

    /**
     * Caps the width at 360dp of content plus a 30dp inset on each side. At density 2.0 the edge
     * is 60px and the cap is 720 + 120 = 840px, so a 1080px screen gets 840px and a 720px screen
     * gets 720px. Copying the current attributes first keeps other window settings, and the
     * transparent inset drawable leaves the 30dp margin see-through.
     */
    private fun configureWindow() {
        window?.apply {
            setGravity(Gravity.CENTER)
            val lp = WindowManager.LayoutParams()
            lp.copyFrom(attributes)

            val edge = dpToPx(30f)
            val maxWidth = dpToPx(MAX_WIDTH) + edge * 2
            val screenWidth = context.resources.displayMetrics.widthPixels
            lp.width = min(screenWidth, maxWidth)
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), edge))
            attributes = lp
        }
    }

    /**
     * Truncates toward zero: 30dp at density 2.625 is 78.75, which gives 78px.
     */
    private fun dpToPx(dp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        ).toInt()
    }

    companion object {
        private const val MAX_WIDTH = 360f
    }
}
