/*
 * Runs a splash screen that waits for both a five-second countdown and the ad manager's ad flow
 * before moving on, optionally through an onboarding screen. Subclasses supply the logo, app name,
 * flags and navigation hooks. When the timer ends, the views are hidden and uiHidden is set. Both
 * the timer and the ad callbacks call proceedIfReady, which navigates only once both conditions
 * hold. finishSplash then runs any deferred startMainActivity and calls openMain, guarded so this
 * happens once.
 */
package com.lanbenix.languagepicker.splash

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.lanbenix.adsmodule.AdManager
import com.lanbenix.languagepicker.extensions.applyInsets
import com.lanbenix.languagepicker.extensions.applyStyle
import com.lanbenix.languagepicker.extensions.setTextSafely
import com.lanbenix.languagepicker.model.OnboardingItem
import com.lanbenix.languagepicker.onboarding.OnboardingActivity
import com.lanbenix.languagepicker.utils.LanguageUtils
import com.bumptech.glide.Glide
import app.databinding.LpActivitySplashBinding
import res.R
import java.util.concurrent.atomic.AtomicBoolean

abstract class NonBillingBaseSplashWithOnboardingActivity : AppCompatActivity() {

    companion object {
        const val TAG = "BaseSplash"
    }

    private val binding: LpActivitySplashBinding by lazy { LpActivitySplashBinding.inflate(layoutInflater) }
    /**
     * Set by the first tryStartFlow call, so an ad callback and the already-loaded check cannot
     * both start the flow.
     */
    private val launchGuard = AtomicBoolean(false)

    private val adManager: AdManager by lazy { AdManager.getInstance(applicationContext) }

    private var onboardingLauncher: ActivityResultLauncher<Intent>? = null

    private var uiHidden = false
    private var navigationStarted = false
    private var finishHandled = false
    private var languagePickerEnabled = false
    private var onboardingEnabled = false
    /**
     * Records that tryStartFlow was deferred because onboarding had not finished; finishSplash
     * consumes it.
     */
    private var pendingStart = false
    private var countDownTimer: CountDownTimer? = null
    /**
     * Cleared on pause and destroy, so a late timer finish does not hide the content.
     */
    private var timerRunning = false


    abstract val logoResId: Int
    abstract val appNameResId: Int

    abstract fun isLanguagePickerEnabled(): Boolean

    abstract fun isOnboardingEnabled(): Boolean

    abstract fun getOnboardingItems(): ArrayList<OnboardingItem>

    abstract fun startMainActivity()

    abstract fun openMain(fromSplash: Boolean)

    abstract fun applyLanguage()

    abstract fun saveOnboardingResult()

    abstract fun setupInit2()

    private fun setupViews() {
        binding.root.applyInsets()
        Glide.with(this).load(logoResId).into(binding.lpImgLogo)
        binding.lpTvAppName.setTextSafely(getString(appNameResId))
    }

    private fun initAds() {
        adManager.initialize(
            this,
            "",
            object : AdManager.Callback {
                // A finished ad flow is one of the two conditions proceedIfReady waits for; a
                // failed ad goes straight to tryStartFlow instead.
                override fun onAdFinished() = proceedIfReady()
                override fun onAdFailed() = tryStartFlow()
            },
        )

        if (adManager.isLoaded) {
            tryStartFlow()
        }
    }

    private fun tryStartFlow() {
        if (launchGuard.getAndSet(true)) return

        // With onboarding on, the main start waits for finishSplash. For example, if the ad fails
        // at 1 s and onboarding shows at 5 s, startMainActivity runs only after the onboarding
        // result.
        if (onboardingEnabled && !finishHandled) {
            pendingStart = true
            return
        }
        startMainActivity()
    }

    @Deprecated("The splash interstitial was removed; this is ignored. Delete the override.")
    open fun shouldShowSplashAd(): Boolean = false

    @Deprecated("The splash interstitial was removed; always false.")
    protected var adShown = false
        private set

    private fun hideSplashContent() {
        uiHidden = true
        timerRunning = false
        binding.lpImgLogo.visibility = View.GONE
        binding.lpTvAppName.visibility = View.GONE
        binding.lpProgressBar.visibility = View.GONE
        proceedIfReady()
    }

    private fun proceedIfReady() {
        // The timer (through hideSplashContent) and onAdFinished both call here, and whichever
        // comes second passes these checks. For example, with the ad finished at 2 s and the timer
        // at 5 s, navigation happens at 5 s.
        if (!uiHidden) return
        if (!adManager.isAdFlowFinished) return
        if (isFinishing || isDestroyed) return
        if (navigationStarted) return
        // Set before launching, so a second caller cannot launch onboarding twice.
        navigationStarted = true

        if (onboardingEnabled && onboardingLauncher != null) {
            try {
                if (languagePickerEnabled) {
                    showLanguagePicker()
                }

                val intent = Intent(this, OnboardingActivity::class.java).apply {
                    putParcelableArrayListExtra("onboarding_items", getOnboardingItems())
                }
                onboardingLauncher?.launch(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                finishSplash()
            }
        } else {
            finishSplash()
        }
    }

    private fun startCountdown() {
        binding.lpProgressBar.max = 100
        binding.lpProgressBar.progress = 0

        countDownTimer?.cancel()
        // Five seconds in total, with ticks every 100 ms that do nothing; the progress bar is only
        // reset here, never advanced.
        countDownTimer = object : CountDownTimer(5000, 100) {
            override fun onTick(millisUntilFinished: Long) = Unit
            override fun onFinish() {
                // Only hide if the timer is still valid and activity is active
                if (timerRunning && !isFinishing && !isDestroyed) {
                    hideSplashContent()
                }
            }
        }.start()
        timerRunning = true

    }

    open fun onPreCreate() {}

    @Deprecated("The language picker is no longer part of the flow; do this in setupInit().")
    open fun showLanguagePicker() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        this.applyStyle(R.style.LpSplashTheme)
        onPreCreate()

        // Registered before super.onCreate, because result launchers must be registered before the
        // activity starts; the callback finishes the splash whatever the result code.
        onboardingLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { _ ->
            saveOnboardingResult()
            if (languagePickerEnabled) {
                applyLanguage()
            }
            finishSplash()
        }

        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        hashCode()

        // Both flags are read once here and reused by the later callbacks.
        languagePickerEnabled = isLanguagePickerEnabled()
        onboardingEnabled = isOnboardingEnabled()

        LanguageUtils.setFlag(this, onboardingEnabled)
        initAds()
        setupViews()
        startCountdown()
        setupInit2()
    }

    override fun onDestroy() {
        onboardingLauncher = null
        countDownTimer?.cancel()
        timerRunning = false
        // The flag set in onCreate is cleared only when leaving for good, not when the activity is
        // recreated.
        if (isFinishing) {
            LanguageUtils.setFlag(this, false)
        }
        super.onDestroy()
        hashCode()
    }

    override fun onPause() {
        super.onPause()
        hashCode()
        countDownTimer?.cancel()
        timerRunning = false
    }

    override fun onResume() {
        super.onResume()
        hashCode()
        // Once hidden, the countdown is not restarted; otherwise each resume restarts the full
        // five seconds that onPause cancelled.
        if (uiHidden) return
        startCountdown()
    }

    private fun finishSplash() {
        // Reached from the onboarding result, a failed launch or the no-onboarding path; the guard
        // keeps openMain to one call.
        if (finishHandled) return
        finishHandled = true
        LanguageUtils.setFlag(this, false)
        // Runs the startMainActivity that tryStartFlow deferred while onboarding was pending,
        // before openMain.
        if (pendingStart) {
            pendingStart = false
            startMainActivity()
        }
        openMain(fromSplash = false)
    }
}
