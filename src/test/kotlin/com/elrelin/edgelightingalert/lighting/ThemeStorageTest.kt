package com.elrelin.edgelightingalert.lighting

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.elrelin.edgelightingalert.lighting.models.EdgeThemeConfig
import com.elrelin.edgelightingalert.lighting.models.HoleShape
import com.elrelin.edgelightingalert.lighting.ultis.AppLightingRepository
import com.elrelin.edgelightingalert.lighting.ultis.PreferenceUtils
import com.elrelin.edgelightingalert.lighting.ultis.ThemeRepository
import com.elrelin.edgelightingalert.notificationalert.utils.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeStorageTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    // The call and notification services show an app's theme with applyTo and put the previous
    // one back from capture: every field must survive the trip through the live keys.
    @Test
    fun capturedThemeIsTheAppliedOne() {
        assertFalse(EdgeThemeConfig.capture(context).isConfigured())
        val theme = EdgeThemeConfig(
            colors = listOf("#FF0000", "#00FF00"), displayPercent = 2, gradient = 5, speed = 7,
            size = 9, radiusTop = 40, radiusBottom = 30, checkNotch = true, notchTop = 200,
            holeShape = HoleShape.CIRCLE.value, holeX = 540, holeRadiusX = 20, shape = "text-Ann",
            fontResId = 3, background = 2, backgroundLink = "/data/bg.png",
        )
        theme.applyTo(context)
        val captured = EdgeThemeConfig.capture(context)
        assertEquals(theme, captured)
        assertTrue(captured.isConfigured())
    }

    // One app switched on turns global lighting off; global lighting on clears every app's flag.
    @Test
    fun globalAndPerAppLightingExcludeEachOther() {
        AppLightingRepository.setEnabled(context, "com.chat", true)
        assertFalse(AppSettings.getInstance(context).isEdgeEnabled())
        assertTrue(AppLightingRepository.findByPackage(context, "com.chat")!!.enabled)

        AppLightingRepository.setGlobalEnabled(context, true)
        assertTrue(AppLightingRepository.isGloballyEnabled(context))
        assertFalse(AppLightingRepository.findByPackage(context, "com.chat")!!.enabled)
    }

    // A theme given a new image keeps its old one where the home background still shows it.
    @Test
    fun updatingAThemeKeepsTheBackgroundStillInUse() {
        val old = File(context.cacheDir, "old.png").apply { writeText("old") }
        val new = File(context.cacheDir, "new.png").apply { writeText("new") }
        val theme = ThemeRepository.addTheme(context, "Mine", EdgeThemeConfig(backgroundLink = old.path))
        PreferenceUtils.putString(context, "background_link", theme.config.backgroundLink)

        ThemeRepository.updateTheme(context, theme.id, "Mine", EdgeThemeConfig(backgroundLink = new.path))
        assertEquals("old", File(PreferenceUtils.getString("background_link", context)).readText())
    }
}
