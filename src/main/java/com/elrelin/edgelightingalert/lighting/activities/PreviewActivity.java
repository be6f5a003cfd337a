/*
 * Drives a screen where the user edits an animated edge-lighting border and watches it live in
 * binding.elvColorLight. The editable parts are stroke size, speed, corner insets, a notch, a
 * punch hole or an infinity cutout, colors and color sets, gradient direction, opacity, an icon or
 * text shape, font and background. Almost every control writes its value to PreferenceUtils under
 * a string key and pushes it to the preview view. When the window-service flag is set, it also
 * sends a local broadcast whose "ControlWindow" extra (Border, Notch, Color or All) tells the
 * overlay window what changed. onCreate reads the launch mode in loadEntryState, loads values in
 * loadSettings and then attaches most listeners, so initial setProgress calls do not trigger
 * writes or broadcasts. In create, edit and app modes, a snapshot taken on entry lets back or
 * discard restore the earlier settings. Saving stores the captured config as a user theme or as
 * per-app lighting.
 */
package com.elrelin.edgelightingalert.lighting.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.SystemBarStyle;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbenix.adsmodule.AdManager;
import com.bumptech.glide.Glide;
import com.elrelin.edge.lighting.colors.R;
import com.elrelin.edgelightingalert.lighting.adapter.ColorSetAdapter;
import com.elrelin.edgelightingalert.lighting.adapter.IconAdapter;
import com.elrelin.edgelightingalert.lighting.adapter.IconCategoryAdapter;
import com.elrelin.edgelightingalert.lighting.ext.ContextKt;
import com.elrelin.edgelightingalert.lighting.models.AppLighting;
import com.elrelin.edgelightingalert.lighting.models.ColorSet;
import com.elrelin.edgelightingalert.lighting.models.EdgeThemeConfig;
import com.elrelin.edgelightingalert.lighting.models.HoleShape;
import com.elrelin.edgelightingalert.lighting.models.Icon;
import com.elrelin.edgelightingalert.lighting.models.IconCategory;
import com.elrelin.edgelightingalert.lighting.models.InfinityShape;
import com.elrelin.edgelightingalert.lighting.models.LogInfo;
import com.elrelin.edgelightingalert.lighting.models.LogTheme;
import com.elrelin.edgelightingalert.lighting.models.Theme;
import com.elrelin.edgelightingalert.lighting.models.UserTheme;
import com.elrelin.edgelightingalert.lighting.ultis.AppLightingRepository;
import com.elrelin.edgelightingalert.lighting.ultis.BatteryColorUtils;
import com.elrelin.edgelightingalert.lighting.ultis.CameraCutout;
import com.elrelin.edgelightingalert.lighting.ultis.IconUtils;
import com.elrelin.edgelightingalert.lighting.ultis.PreferenceUtils;
import com.elrelin.edgelightingalert.lighting.ultis.ScreenUtils;
import com.elrelin.edgelightingalert.lighting.ultis.ThemeProvider;
import com.elrelin.edgelightingalert.lighting.ultis.ThemeRepository;
import com.elrelin.edgelightingalert.lighting.ultis.ThemeUtils;
import com.elrelin.edgelightingalert.lighting.ultis.WindowUtils;
import com.elrelin.edgelightingalert.lighting.windowmanager.MyWallpaperWindowMService;
import com.elrelin.edgelightingalert.notificationalert.adapter.FontAdapter;
import com.elrelin.edgelightingalert.notificationalert.customview.TextInputDialogBuilder;
import com.elrelin.edgelightingalert.notificationalert.datamodel.Font;
import com.elrelin.edgelightingalert.notificationalert.dialog.DiscardThemeDialogFragment;
import com.elrelin.edgelightingalert.notificationalert.utils.AppUtils;
import com.elrelin.edgelightingalert.notificationalert.utils.FileUtils;
import com.elrelin.edgelightingalert.notificationalert.utils.FontUtils;
import com.elrelin.edgelightingalert.notificationalert.utils.RemoteConfigUtil;
import com.elrelin.edgelightingalert.notificationalert.utils.StorageConfigUtils;
import com.mobileteam.ratemodule.RateHelper;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import app.databinding.ActivityPreviewBinding;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * Implements DiscardListener so the dialog opened by showUnsavedDialog can call back
 * onDiscardConfirmed, which restores the pre-entry settings and leaves.
 */
public class PreviewActivity extends AppCompatActivity
        implements DiscardThemeDialogFragment.DiscardListener {

    /**
     * Bundle key for baseName; it is written only in editing modes, together with the two config
     * snapshot keys below.
     */
    private static final String STATE_BASE_NAME = "state_base_name";

    /**
     * themeMode value for editing the lighting of one app, identified by EXTRA_PACKAGE. Saving
     * goes to AppLightingRepository instead of ThemeRepository, and the theme-name field stays
     * hidden.
     */
    public static final String MODE_APP = "app";
    public static final String EXTRA_PACKAGE = "extra_package";
    public static final String EXTRA_APP_NAME = "extra_app_name";
    /**
     * Boolean extra read only by saveTheme in app mode; when true, saving the config also enables
     * lighting for that package.
     */
    public static final String EXTRA_ENABLE_ON_SAVE = "extra_enable_on_save";
    /**
     * Request code checked in onRequestPermissionsResult. Only the wallpaper path of
     * requestBackgroundSource asks for storage permission with it.
     */
    private static final int REQUEST_STORAGE = 56789;
    /**
     * True after the wallpaper tile is tapped and false after the photo tile.
     * requestBackgroundSource uses it to choose between the device wallpaper (background type 1)
     * and picking and cropping a photo (type 2).
     */
    private boolean pickingBackground = false;
    /**
     * Lower bound for notch widths. The sbWidthTop listener snaps smaller values up to it,
     * loadNotchConfig clamps to it, and the bottom-width listener uses it when a value falls under
     * 50.
     */
    private static final int MIN_NOTCH_TOP = 55;
    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity reaches STARTED. Results go to onImagePicked.
     */
    private final ActivityResultLauncher<Intent> imagePickerLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    this::onImagePicked
            );
    private static final String PREF_LED_EDGE = "led_edge";
    private boolean exitConfirmed = false;
    /**
     * Set while the top-width listener pushes notchBottom down through sbWidthBottom.setProgress.
     * The bottom listener clears it whenever the new progress is not below notchBottom.
     */
    private boolean updating = false;
    /**
     * Names the target of the next color-picker result: color1 to color6, single or colorBG. The
     * click handlers set it and onColorPicked reads it; any other key only re-applies colors and
     * broadcasts.
     */
    private String colorKey = "";
    /**
     * Cleared by onExitConfirmed, so onStop then skips saveSettings and the live-wallpaper
     * broadcast.
     */
    private boolean saveOnStop = true;
    /**
     * Mirrors swNotch and the "check_notch" preference. It is passed to elvColorLight.setNotch by
     * every notch slider.
     */
    private boolean notchEnabled = false;
    private final boolean hasPendingChanges = false;
    public static final String EXTRA_THEME_MODE = "extra_theme_mode";
    public static final String EXTRA_THEME_ID = "extra_theme_id";
    public static final String MODE_CREATE = "create";
    public static final String MODE_EDIT = "edit";
    private static final String STATE_PRE_ENTRY_CONFIG = "state_pre_entry_config";
    private static final String STATE_BASE_CONFIG = "state_base_config";
    /**
     * ARGB stops for the text shader on the save button. The first and last entries are equal, so
     * the gradient ends on the color it starts with.
     */
    private static final int[] GRADIENT_COLORS = {
            0xFF00FFCC, 0xFF00AAFF, 0xFFAA00FF, 0xFFFF00AA,
            0xFFFF6600, 0xFFFFDD00, 0xFF00FFCC
    };
    /**
     * One position per entry in GRADIENT_COLORS, spaced evenly by sixths from 0 to 1.
     * LinearGradient needs both arrays to have the same length, seven here.
     */
    private static final float[] GRADIENT_POSITIONS = {
            0f, 1f / 6f, 2f / 6f, 3f / 6f, 4f / 6f, 5f / 6f, 1f
    };
    /**
     * Static, so every instance shares it. It is true from onResume until onPause and can be read
     * from outside the class.
     */
    public static boolean IS_VISIBLE = false;
    private ArrayList<String> pendingNames;
    /**
     * Corner inset values from the "top" and "bottom" sliders; each slider change passes both to
     * elvColorLight.setInsets.
     */
    private int cornerTop, cornerBottom;
    private boolean restoredState = false;
    private IconCategoryAdapter categoryAdapter;
    public String shape;
    /**
     * Filled by setupViews from ScreenUtils and zero until then. Hole slider maxima and the
     * percentage labels use these values, and the labels fall back to raw numbers when a value is
     * zero.
     */
    private int screenWidth = 0, screenHeight = 0;
    private String packageName;
    /**
     * Notch geometry mirrored from the "notch_*" preferences. Width values are kept at or above
     * MIN_NOTCH_TOP, and bottom width is kept at or below top width by the slider listeners.
     */
    private int size, speed, notchTop, notchBottom, notchRadiusTop, notchRadiusBottom, notchHeight;
    private String holeShape;
    /**
     * Punch-hole geometry. holeRadiusX is stored under "hole_radius" and holeShape under
     * "hole_sharp", next to "hole_x", "hole_y", "hole_radius_y" and "hole_corner".
     */
    private int holeX, holeY, holeRadiusX, holeRadiusY, holeCorner;
    /**
     * Snapshot of the settings taken on entry in editing modes, or null when that snapshot reports
     * it is not configured. It is re-applied on back with no changes, on discard and after an
     * app-mode save.
     */
    private EdgeThemeConfig preEntryConfig;
    private FontAdapter fontAdapter;
    private String infinityShape;
    private int infinityWidth, infinityHeight, infinityRadiusTop, infinityRadiusBottom;
    private String colorSetName;
    /**
     * Presets shown in gvColors. colorSetListener replaces the reference with a list from
     * BatteryColorUtils, and onColorSetSelected indexes it by grid position.
     */
    private List<ColorSet> colorSets = new ArrayList<>();
    /**
     * The six ARGB colors currently drawn. Preset, multi and single choices replace the array,
     * while onColorPicked writes single elements. After the default-theme branch of loadSettings
     * or a custom-color choice it is the same array object as customColors, so element writes
     * reach both.
     */
    private int[] colors;
    private int[] customColors;
    /**
     * 0 is sweep and 1 is reversed sweep; 2 to 5 are the diagonal linear directions and 6 to 9 the
     * straight ones. The radio listeners and updateShapeRadio keep to this numbering.
     */
    private int gradientMode;
    private int singleColor;
    /**
     * Launch mode from EXTRA_THEME_MODE: create, edit, app or absent. When absent, the screen
     * edits live settings without a save button. loadEntryState turns edit into create when the
     * theme id is not found.
     */
    private String themeMode;
    private String themeId;
    /**
     * Settings captured after loading in setupEditMode, or restored from the bundle.
     * hasUnsavedChanges compares the current capture against it, and it stays null outside editing
     * modes.
     */
    private EdgeThemeConfig baseConfig;
    /**
     * Kind of background: 0 is a solid color from the picker, 1 the device wallpaper and 2 a
     * cropped photo saved at backgroundLink.
     */
    private int backgroundType;
    private String backgroundLink;
    private String backgroundColor;
    private ColorSetAdapter colorAdapter;
    /**
     * Counts preset radio changes and grid taps, capped at 3. While it is under 2,
     * colorSetListener also marks the saved "color_grid_position" as selected.
     */
    private int colorGridClicks = 0;
    private IconAdapter iconAdapter;
    /**
     * Theme name when editing began, or the empty string. A different trimmed name in the field
     * counts as an unsaved change.
     */
    private String baseName = "";
    /**
     * Set only when this screen stopped the wallpaper window service, so
     * startWallpaperServiceIfNeeded restarts only a service it stopped itself.
     */
    private boolean wallpaperServiceStopped = false;

    /**
     * Font resource used for text shapes. The stored value -1 means unset and is replaced by
     * R.font.roboto in loadSettings.
     */
    public int fontResId;
    public ActivityPreviewBinding binding;


    /**
     * Sweep-reverse switch: checked gives mode 1 and unchecked mode 0. Unlike the sliders, it
     * broadcasts Border without checking the service-running flag.
     */
    private final CompoundButton.OnCheckedChangeListener borderToggleListener =
            (compoundButton, isChecked) -> {
                if (isChecked) {
                    gradientMode = 1;
                } else {
                    gradientMode = 0;
                }
                // The reverse flag is stored apart from the gradient mode, so
                // onGradientModeChanged can restore it when the user returns to sweep from a
                // linear mode.
                PreferenceUtils.setSweepReversed(this, isChecked);
                PreferenceUtils.setGradient(this, gradientMode);
                binding.elvColorLight.setAnimationMode(gradientMode);
                Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
                intent.putExtra("ControlWindow", "Border");
                LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
            };

    /**
     * Handles rdgLinearLeft, the four diagonal directions (modes 2 to 5). A real check clears
     * rdgLinearRight, so only one direction radio in the two groups is ever checked.
     */
    private final RadioGroup.OnCheckedChangeListener diagonalDirectionListener =
            (radioGroup, checkedId) -> {
                // clearCheck reports -1, and that is ignored here so clearing a group never
                // changes gradientMode.
                if (checkedId != -1) {
                    // The other group's listener is detached around clearCheck so it does not run,
                    // then reattached right away.
                    binding.rdgLinearRight.setOnCheckedChangeListener(null);
                    binding.rdgLinearRight.clearCheck();
                    binding.rdgLinearRight.setOnCheckedChangeListener(
                            this.linearDirectionListener);
                    if (checkedId == R.id.rbTopLeftToBottomRight) {
                        gradientMode = 2;
                    } else if (checkedId == R.id.rbTopRightToBottomLeft) {
                        gradientMode = 3;
                    } else if (checkedId == R.id.rbBottomRightToTopLeft) {
                        gradientMode = 4;
                    } else if (checkedId == R.id.rbBottomLeftToTopRight) {
                        gradientMode = 5;
                    }
                    // Writing both keys lets onGradientModeChanged read getLinearGradient later
                    // and bring back this direction after a trip through sweep.
                    PreferenceUtils.setGradient(this, gradientMode);
                    PreferenceUtils.setLinearGradient(this, gradientMode);
                    binding.elvColorLight.setAnimationMode(gradientMode);
                    Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
                    intent.putExtra("ControlWindow", "Border");
                    LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
                }
            };


    /**
     * Handles rdgLinearRight, the straight directions top-to-bottom, bottom-to-top, left-to-right
     * and right-to-left, which map to modes 6 to 9. It mirrors the diagonal listener, clearing the
     * diagonal group when one of these is checked.
     */
    private final RadioGroup.OnCheckedChangeListener linearDirectionListener =
            (radioGroup, checkedId) -> {
                if (checkedId != -1) {
                    binding.rdgLinearLeft.setOnCheckedChangeListener(null);
                    binding.rdgLinearLeft.clearCheck();
                    binding.rdgLinearLeft.setOnCheckedChangeListener(
                            this.diagonalDirectionListener);
                    if (checkedId == R.id.rbTopToBottom) {
                        gradientMode = 6;
                    } else if (checkedId == R.id.rbBottomToTop) {
                        gradientMode = 7;
                    } else if (checkedId == R.id.rbLeftToRight) {
                        gradientMode = 8;
                    } else if (checkedId == R.id.rbRightToLeft) {
                        gradientMode = 9;
                    }
                    PreferenceUtils.setGradient(this, gradientMode);
                    PreferenceUtils.setLinearGradient(this, gradientMode);
                    binding.elvColorLight.setAnimationMode(gradientMode);
                    Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
                    intent.putExtra("ControlWindow", "Border");
                    LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
                }
            };

    /**
     * Multi-color preset. It clears the preset and single/custom groups with their listeners
     * detached, hides the grid and both color panels, then applies a fixed six-color set and
     * stores color_set 1.
     */
    private final CompoundButton.OnCheckedChangeListener multiColorListener =
            (compoundButton, isChecked) -> {
                if (isChecked) {
                    binding.rdgColors.setOnCheckedChangeListener(null);
                    binding.rdgColors.clearCheck();
                    binding.rdgColors.setOnCheckedChangeListener(this.colorSetListener);
                    binding.gvColors.setVisibility(View.GONE);
                    binding.rdgCustomColors.setOnCheckedChangeListener(null);
                    binding.rdgCustomColors.clearCheck();
                    binding.rdgCustomColors.setOnCheckedChangeListener(
                            this.gradientTypeListener);
                    binding.lnSingleColor.setVisibility(View.GONE);
                    binding.lnCustomColor.setVisibility(View.GONE);
                    ColorSet colorSet =
                            new ColorSet(
                                    "Multi Color", "#ff1600", "#fef400", "#22ff01",
                                    "#00fff1", "#ab00ff", "#ff008a",
                                    false);
                    // Each hex string goes through Color.parseColor, which throws
                    // IllegalArgumentException on a bad format. Here the inputs are the fixed
                    // literals above.
                    int[] cs = new int[6];
                    cs[0] = Color.parseColor(colorSet.getColor1());
                    cs[1] = Color.parseColor(colorSet.getColor2());
                    cs[2] = Color.parseColor(colorSet.getColor3());
                    cs[3] = Color.parseColor(colorSet.getColor4());
                    cs[4] = Color.parseColor(colorSet.getColor5());
                    cs[5] = Color.parseColor(colorSet.getColor6());
                    colors = cs;
                    binding.elvColorLight.setColorsForContext(PreviewActivity.this, colors);
                    colorSetName = colorSet.getName();
                    saveColorSet(colorSet);
                    // Value 1 is the one bindColorControls maps back to rdbMultiColor on the next
                    // launch.
                    PreferenceUtils.putInt("color_set", 1, this);
                    notifyColorChanged();
                }
            };

    /**
     * Preset-count group (2, 3 or 4 colors). It runs for real checks and for -1; on -1 it skips
     * the panel resets but still rebuilds the grid from whichever count button is checked.
     */
    private final RadioGroup.OnCheckedChangeListener colorSetListener =
            (radioGroup, checkedId) -> {
                // The cap keeps the counter small; only the values under 2 and under 3 are ever
                // tested.
                if (colorGridClicks < 3) {
                    colorGridClicks = colorGridClicks + 1;
                }
                if (checkedId != -1) {
                    binding.rdbMultiColor.setOnCheckedChangeListener(null);
                    binding.rdbMultiColor.setChecked(false);
                    binding.rdbMultiColor.setOnCheckedChangeListener(
                            this.multiColorListener);
                    binding.gvColors.setVisibility(View.VISIBLE);
                    binding.rdgCustomColors.setOnCheckedChangeListener(null);
                    binding.rdgCustomColors.clearCheck();
                    binding.rdgCustomColors.setOnCheckedChangeListener(
                            this.gradientTypeListener);
                    binding.lnSingleColor.setVisibility(View.GONE);
                    binding.lnCustomColor.setVisibility(View.GONE);
                }
                // Picks the preset family from the checked count button. If none is checked, the
                // previous colorSets list is kept and redrawn.
                if (binding.rdb2Color.isChecked()) {
                    colorSets.clear();
                    colorSets = BatteryColorUtils.getFirstColorSets();
                } else if (binding.rdb3Color.isChecked()) {
                    colorSets.clear();
                    colorSets = BatteryColorUtils.getSecondColorSets();
                } else if (binding.rdb4Color.isChecked()) {
                    colorSets.clear();
                    colorSets = BatteryColorUtils.getThirdColorSets();
                }
                // Marks every set whose name equals the saved colorSetName. If two sets share a
                // name, both show as selected.
                for (ColorSet colorSet : colorSets) {
                    if (colorSet.getName().equals(colorSetName)) {
                        colorSet.setSelected(true);
                    }
                }
                // During the first two calls the saved grid index is also marked. indexOf returns
                // the first equal element, so position 4 marks the fifth set unless an earlier set
                // compares equal to it.
                if (colorGridClicks < 2) {
                    int position =
                            PreferenceUtils.getInt(
                                    "color_grid_position", this);
                    for (ColorSet colorSet : colorSets) {
                        if (colorSets.indexOf(colorSet) == position) {
                            colorSet.setSelected(true);
                        }
                    }
                }
                // A new adapter is built on every call. setGridHeight reads the adapter back from
                // the GridView, so it must run after setAdapter.
                colorAdapter = new ColorSetAdapter(colorSets);
                binding.gvColors.setAdapter(colorAdapter);
                setGridHeight(binding.gvColors, 3);
            };

    /**
     * Single-color and custom-color group. A real check clears the multi switch and the preset
     * group, then the branch that matches the checked button rebuilds colors and stores color_set
     * 5 or 6.
     */
    private final RadioGroup.OnCheckedChangeListener gradientTypeListener =
            (group, checkedId) -> {
                if (checkedId != -1) {
                    binding.rdbMultiColor.setOnCheckedChangeListener(null);
                    binding.rdbMultiColor.setChecked(false);
                    binding.rdbMultiColor.setOnCheckedChangeListener(
                            this.multiColorListener);
                    binding.rdgColors.setOnCheckedChangeListener(null);
                    binding.rdgColors.clearCheck();
                    binding.rdgColors.setOnCheckedChangeListener(this.colorSetListener);
                    binding.gvColors.setVisibility(View.GONE);
                }
                if (binding.rdb1Color.isChecked()) {
                    binding.lnSingleColor.setVisibility(View.VISIBLE);
                    binding.lnCustomColor.setVisibility(View.GONE);
                    PreferenceUtils.putInt("color_set", 5, this);
                    // toHexColor drops alpha, so a translucent singleColor such as 0x80FF0000 is
                    // saved in the set as "#FF0000".
                    String hex = toHexColor(singleColor);
                    ColorSet singleColorSet = new ColorSet("Single Color", hex, hex, hex, hex, hex, hex, false);
                    int[] singleColors = new int[6];
                    // All six slots get one color, so the six-color renderer draws a plain solid
                    // border.
                    singleColors[0] = singleColors[1] = singleColors[2] = singleColors[3] = singleColors[4] = singleColors[5] = singleColor;
                    colors = singleColors;
                    binding.elvColorLight.setColorsForContext(PreviewActivity.this, colors);
                    colorSetName = singleColorSet.getName();
                    saveColorSet(singleColorSet);
                    notifyColorChanged();
                } else if (binding.rdbCustomColor.isChecked()) {
                    binding.lnSingleColor.setVisibility(View.GONE);
                    binding.lnCustomColor.setVisibility(View.VISIBLE);
                    PreferenceUtils.putInt("color_set", 6, this);
                    // From here colors and customColors are the same array, so later picks in
                    // onColorPicked change both at once.
                    colors = customColors;
                    binding.elvColorLight.setColorsForContext(PreviewActivity.this, colors);
                    ColorSet customSet = new ColorSet("Custom Color",
                            toHexColor(colors[0]), toHexColor(colors[1]), toHexColor(colors[2]),
                            toHexColor(colors[3]), toHexColor(colors[4]), toHexColor(colors[5]),
                            false);
                    colorSetName = customSet.getName();
                    saveColorSet(customSet);
                    notifyColorChanged();
                }
            };

    /**
     * Maps the 50% radio to level 2 and 25% to level 1; any other id stores 0, which
     * bindColorControls shows as 100%. The current colors are then passed to the preview again
     * after the level is stored.
     */
    private void onOpacityChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId != -1) {
            if (checkedId == R.id.rb50Percent) {
                PreferenceUtils.setOpacityLevel(this, 2);
            } else if (checkedId == R.id.rb25Percent) {
                PreferenceUtils.setOpacityLevel(this, 1);
            } else {
                PreferenceUtils.setOpacityLevel(this, 0);
            }
            binding.elvColorLight.setColorsForContext(PreviewActivity.this, colors);
        }
    }

    /**
     * Trimmed text of the name field. saveTheme refuses an empty result, and hasUnsavedChanges
     * compares it with baseName.
     */
    private String getThemeName() {
        return binding.edtThemeName.getText().toString().trim();
    }

    /**
     * Switching to sweep while a linear mode is active restores the stored reverse flag. For
     * example, mode 7 with reverse stored true becomes mode 1. Switching to linear while a sweep
     * mode is active recalls the last linear direction and checks its radio.
     */
    private void onGradientModeChanged(RadioGroup group, int id) {
        if (id != -1) {
            if (id == R.id.rbSweep) {
                binding.lnControlGradientLinear.setVisibility(View.GONE);
                binding.lnControlGradientSweep.setVisibility(View.VISIBLE);
                if (gradientMode != 0 && gradientMode != 1) {
                    boolean isChecked = PreferenceUtils.isSweepReversed(this);
                    gradientMode = isChecked ? 1 : 0;
                    PreferenceUtils.setSweepReversed(this, isChecked);
                    PreferenceUtils.setGradient(this, gradientMode);
                    binding.elvColorLight.setAnimationMode(gradientMode);
                    Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
                    intent.putExtra("ControlWindow", "Border");
                    LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
                    // The switch listener is detached so setChecked does not run
                    // borderToggleListener and write and broadcast a second time.
                    binding.swSweepReverse.setOnCheckedChangeListener(null);
                    binding.swSweepReverse.setChecked(isChecked);
                    binding.swSweepReverse.setOnCheckedChangeListener(borderToggleListener);
                    // Both direction groups are cleared with their listeners detached, so no
                    // linear radio stays checked while sweep is shown.
                    binding.rdgLinearLeft.setOnCheckedChangeListener(null);
                    binding.rdgLinearLeft.clearCheck();
                    binding.rdgLinearLeft.setOnCheckedChangeListener(diagonalDirectionListener);
                    binding.rdgLinearRight.setOnCheckedChangeListener(null);
                    binding.rdgLinearRight.clearCheck();
                    binding.rdgLinearRight.setOnCheckedChangeListener(linearDirectionListener);
                }
            } else {
                binding.lnControlGradientLinear.setVisibility(View.VISIBLE);
                binding.lnControlGradientSweep.setVisibility(View.GONE);
                if (gradientMode == 0 || gradientMode == 1) {
                    // getLinearGradient holds the last diagonal or straight choice.
                    // updateShapeRadio then checks its radio, and that radio's listener persists
                    // the mode and broadcasts.
                    gradientMode = PreferenceUtils.getLinearGradient(this);
                    updateShapeRadio();
                }
            }
        }
    }

    /**
     * Masks off the alpha byte and prints six uppercase hex digits. For example, 0xFF1A11EB
     * becomes "#1A11EB" and 0x0000000F becomes "#00000F".
     */
    private String toHexColor(int colorInt) {
        return "#" + String.format("%06X", colorInt & 0xFFFFFF);
    }

    /**
     * Wires the three background tiles: color picker, device wallpaper and photo from storage.
     */
    private void bindImageSourceClicks() {
        binding.imgColorBg.setOnClickListener(this::onBackgroundColorClick);
        binding.imgWallpaperBg.setOnClickListener(this::onWallpaperClick);
        binding.imgPhotoBg.setOnClickListener(this::onPhotoClick);
    }

    /**
     * Adapter callbacks are Kotlin function types, so these Java handlers return Unit.INSTANCE.
     */
    private Unit onIconSelected(Icon icon, Integer position) {
        applyIconSelection(icon);
        return Unit.INSTANCE;
    }

    /**
     * Wires the back arrow to the back dispatcher and the two crop buttons to hiding the overlay
     * or applying the crop.
     */
    private void bindCategoryClicks() {
        binding.lnPreview.setOnClickListener(this::onBackClick);
        binding.txtNoCrop.setOnClickListener(this::onHidePreviewClick);
        binding.txtYesCrop.setOnClickListener(this::onCropConfirm);
    }

    /**
     * Runs on the UI thread by way of loadFont. It updates the sample text view and then redraws
     * the preview text and stores the font id in applyFontToPreview.
     */
    private void applyFont(Typeface typeface, Font font) {
        binding.tvNameText.setTypeface(typeface);
        fontResId = font.getResId();
        applyFontToPreview();
    }

    private void bindColorClicks() {
        binding.imgColor1.setOnClickListener(this::onColor1Click);
        binding.imgColor2.setOnClickListener(this::onColor2Click);
        binding.imgColor3.setOnClickListener(this::onColor3Click);
        binding.imgColor4.setOnClickListener(this::onColor4Click);
        binding.imgColor5.setOnClickListener(this::onColor5Click);
        binding.imgColor6.setOnClickListener(this::onColor6Click);
        binding.imgSingleColor.setOnClickListener(this::onSingleColorClick);
    }

    /**
     * Called on a worker thread from onFontSelected, so the font is resolved off the UI thread and
     * only the view update is posted back. Any exception, such as a missing font resource, is
     * logged and the selection is dropped.
     */
    private void loadFont(Font font) {
        try {
            Typeface typeface = ResourcesCompat.getFont(this, font.getResId());
            runOnUiThread(() -> applyFont(typeface, font));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each slider listener stores its progress under its key, updates the field and the preview,
     * broadcasts Border only while the service flag is set, and refreshes its label. The listeners
     * also run for setProgress calls made in code, since fromUser is never checked.
     */
    private void bindSeekBars() {
        binding.sbSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PreferenceUtils.putInt("speed", progress, PreviewActivity.this);
                speed = progress;
                binding.elvColorLight.setSpeed(speed);
                // KEY_WINDOW_SERVICE_RUNNING is the stored flag set by
                // startWallpaperServiceIfNeeded; the overlay is told about changes only while it
                // is set.
                if (PreferenceUtils.getBoolean(PreferenceUtils.KEY_WINDOW_SERVICE_RUNNING, PreviewActivity.this)) {
                    Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
                    intent.putExtra("ControlWindow", "Border");
                    LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
                }
                binding.txtSpeed.setText(String.valueOf(speed));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        binding.sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PreferenceUtils.putInt("size", progress, PreviewActivity.this);
                size = progress;
                binding.elvColorLight.setStrokeWidth(size);
                if (PreferenceUtils.getBoolean(PreferenceUtils.KEY_WINDOW_SERVICE_RUNNING, PreviewActivity.this)) {
                    Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
                    intent.putExtra("ControlWindow", "Border");
                    LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
                }
                binding.txtBorderSize.setText(String.valueOf(size));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // Stored under "top". The preview always receives both insets, so cornerBottom must
        // already hold its loaded value.
        binding.sbRadiusTop.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PreferenceUtils.putInt("top", progress, PreviewActivity.this);
                cornerTop = progress;
                binding.elvColorLight.setInsets(cornerTop, cornerBottom);
                if (PreferenceUtils.getBoolean(PreferenceUtils.KEY_WINDOW_SERVICE_RUNNING, PreviewActivity.this)) {
                    Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
                    intent.putExtra("ControlWindow", "Border");
                    LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
                }
                binding.txtRadiusTop.setText(String.valueOf(cornerTop));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        binding.sbRadiusBottom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PreferenceUtils.putInt("bottom", progress, PreviewActivity.this);
                cornerBottom = progress;
                binding.elvColorLight.setInsets(cornerTop, cornerBottom);
                if (PreferenceUtils.getBoolean(PreferenceUtils.KEY_WINDOW_SERVICE_RUNNING, PreviewActivity.this)) {
                    Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
                    intent.putExtra("ControlWindow", "Border");
                    LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
                }
                binding.txtRadiusBottom.setText(String.valueOf(cornerBottom));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /**
     * Each tap starts a new thread, so the resource lookup in loadFont stays off the UI thread.
     */
    private Unit onFontSelected(Font font, Integer position) {
        (new Thread(() -> loadFont(font))).start();
        return Unit.INSTANCE;
    }

    /**
     * Hole sliders broadcast Notch, not Border, and pass all six hole values to the preview on
     * every change.
     */
    private void bindHoleControls() {
        binding.swHole.setOnCheckedChangeListener((compoundButton, isChecked) ->
                onHoleToggled(compoundButton, isChecked));
        binding.checkCircle.setOnClickListener(this::onCircleHoleClick);
        binding.checkRound.setOnClickListener(this::onRoundHoleClick);
        binding.sbCenterX.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint({"SetTextI18n"})
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PreferenceUtils.putInt("hole_x", progress, PreviewActivity.this);
                holeX = progress;
                binding.elvColorLight.setHoleShape(holeShape, holeX, holeY, holeRadiusX, holeRadiusY, holeCorner);
                if (PreferenceUtils.getBoolean(PreferenceUtils.KEY_WINDOW_SERVICE_RUNNING, PreviewActivity.this)) {
                    Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
                    intent.putExtra("ControlWindow", "Notch");
                    LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
                }
                if (screenWidth > 0) {
                    // The label shows X as a percentage of screen width; for example, holeX 540 on
                    // a 1080-pixel width shows "50%".
                    binding.txtCenterX.setText(Math.round(holeX * 1f / screenWidth * 100) + "%");
                } else {
                    binding.txtCenterX.setText(String.valueOf(holeX));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        binding.sbCenterY.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint({"SetTextI18n"})
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PreferenceUtils.putInt("hole_y", progress, PreviewActivity.this);
                holeY = progress;
                binding.elvColorLight.setHoleShape(holeShape, holeX, holeY, holeRadiusX, holeRadiusY, holeCorner);
                if (PreferenceUtils.getBoolean(PreferenceUtils.KEY_WINDOW_SERVICE_RUNNING, PreviewActivity.this)) {
                    Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
                    intent.putExtra("ControlWindow", "Notch");
                    LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
                }
                if (screenHeight > 0) {
                    // Y is shown relative to one sixth of the screen height, the max set in
                    // applyHoleControls. For example, a 2400-pixel height gives a max of 400, and
                    // holeY 100 shows "25", with no percent sign.
                    binding.txtCenterY.setText(String.valueOf(Math.round(holeY * 1f / (screenHeight / 6f) * 100)));
                } else {
                    binding.txtCenterY.setText(String.valueOf(holeY));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The first radius slider drives holeRadiusX and the "hole_radius" key. applyHoleControls
        // labels it as a radius for circles and as a width for rounded holes.
        binding.sbHoleRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PreferenceUtils.putInt("hole_radius", progress, PreviewActivity.this);
                holeRadiusX = progress;
                binding.elvColorLight.setHoleShape(holeShape, holeX, holeY, holeRadiusX, holeRadiusY, holeCorner);
                if (PreferenceUtils.getBoolean(PreferenceUtils.KEY_WINDOW_SERVICE_RUNNING, PreviewActivity.this)) {
                    Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
                    intent.putExtra("ControlWindow", "Notch");
                    LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
                }
                binding.txtHoleRadius.setText(String.valueOf(holeRadiusX));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        binding.sbHoleRadiusY.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PreferenceUtils.putInt("hole_radius_y", progress, PreviewActivity.this);
                holeRadiusY = progress;
                binding.elvColorLight.setHoleShape(holeShape, holeX, holeY, holeRadiusX, holeRadiusY, holeCorner);
                if (PreferenceUtils.getBoolean(PreferenceUtils.KEY_WINDOW_SERVICE_RUNNING, PreviewActivity.this)) {
                    Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
                    intent.putExtra("ControlWindow", "Notch");
                    LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
                }
                binding.txtHoleRadiusY.setText(String.valueOf(holeRadiusY));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        binding.sbHoleCorner.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PreferenceUtils.putInt("hole_corner", progress, PreviewActivity.this);
                holeCorner = progress;
                binding.elvColorLight.setHoleShape(holeShape, holeX, holeY, holeRadiusX, holeRadiusY, holeCorner);
                if (PreferenceUtils.getBoolean(PreferenceUtils.KEY_WINDOW_SERVICE_RUNNING, PreviewActivity.this)) {
                    Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
                    intent.putExtra("ControlWindow", "Notch");
                    LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
                }
                binding.txtHoleCorner.setText(String.valueOf(holeCorner));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Runs on the UI thread after loadFontList; it shows the fonts and then scrolls to the one
     * matching fontResId.
     */
    private void updateFontList(List fonts) {
        fontAdapter.setFonts(fonts);
        scrollToFont();
    }

    /**
     * Starts the cloud config download and caches the screen size. It runs before loadSettings
     * because the default theme there is built from screenWidth, and the hole slider maxima and
     * labels use both dimensions. It also tints the three tile icons white and loads the tile
     * images with Glide.
     */
    private void setupViews() {
        StorageConfigUtils.Companion.getInstance().downloadCloudConfig(this);
        new Handler();
        // Index 0 is the width and index 1 the height, the same order loadPickedImage uses for the
        // crop aspect ratio.
        int[] screenSize = ScreenUtils.getScreenSize(this);
        screenWidth = screenSize[0];
        screenHeight = screenSize[1];
        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int navigationBarId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        getResources().getDimensionPixelSize(statusBarId);
        getResources().getDimensionPixelSize(navigationBarId);
        ImageView pickerIcon = binding.imgPickerIcon;
        int color = ContextCompat.getColor(this, R.color.white);
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
        pickerIcon.setColorFilter(color, mode);
        binding.imgWallpaperIcon.setColorFilter(ContextCompat.getColor(this, R.color.white), mode);
        binding.imgPhotoIcon.setColorFilter(ContextCompat.getColor(this, R.color.white), mode);
        Glide.with(this).load(R.drawable.color_wheel).into(binding.imgColorBg);
        Glide.with(this).load(R.drawable.wallpaper).into(binding.imgWallpaperBg);
        Glide.with(this).load(R.drawable.photo).into(binding.imgPhotoBg);
    }

    /**
     * The infinity switch, the U and V check boxes and four sliders; each slider stores its key,
     * redraws the preview shape and broadcasts Notch while the service flag is set.
     */
    private void bindInfinityControls() {
        binding.swInfinity.setOnCheckedChangeListener((compoundButton, isChecked) ->
                onInfinityToggled(compoundButton, isChecked));
        binding.checkInfinityU.setOnClickListener(this::onInfinityUClick);
        binding.checkInfinityV.setOnClickListener(this::onInfinityVClick);
        binding.sbInfinityWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PreferenceUtils.putInt("infinity_width", progress, PreviewActivity.this);
                infinityWidth = progress;
                binding.elvColorLight.setInfinityShape(infinityShape, infinityWidth, infinityHeight, infinityRadiusTop, infinityRadiusBottom);
                if (PreferenceUtils.getBoolean(PreferenceUtils.KEY_WINDOW_SERVICE_RUNNING, PreviewActivity.this)) {
                    Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
                    intent.putExtra("ControlWindow", "Notch");
                    LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
                }
                binding.txtInfinityWidth.setText(String.valueOf(infinityWidth));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        binding.sbInfinityHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PreferenceUtils.putInt("infinity_height", progress, PreviewActivity.this);
                infinityHeight = progress;
                binding.elvColorLight.setInfinityShape(infinityShape, infinityWidth, infinityHeight, infinityRadiusTop, infinityRadiusBottom);
                if (PreferenceUtils.getBoolean(PreferenceUtils.KEY_WINDOW_SERVICE_RUNNING, PreviewActivity.this)) {
                    Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
                    intent.putExtra("ControlWindow", "Notch");
                    LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
                }
                binding.txtInfinityHeight.setText(String.valueOf(infinityHeight));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        binding.sbInfinityRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PreferenceUtils.putInt("infinity_radius", progress, PreviewActivity.this);
                infinityRadiusTop = progress;
                binding.elvColorLight.setInfinityShape(infinityShape, infinityWidth, infinityHeight, infinityRadiusTop, infinityRadiusBottom);
                if (PreferenceUtils.getBoolean(PreferenceUtils.KEY_WINDOW_SERVICE_RUNNING, PreviewActivity.this)) {
                    Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
                    intent.putExtra("ControlWindow", "Notch");
                    LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
                }
                binding.txtInfinityRadius.setText(String.valueOf(infinityRadiusTop));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        binding.sbInfinityRadiusB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PreferenceUtils.putInt("infinity_radius_b", progress, PreviewActivity.this);
                infinityRadiusBottom = progress;
                binding.elvColorLight.setInfinityShape(infinityShape, infinityWidth, infinityHeight, infinityRadiusTop, infinityRadiusBottom);
                if (PreferenceUtils.getBoolean(PreferenceUtils.KEY_WINDOW_SERVICE_RUNNING, PreviewActivity.this)) {
                    Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
                    intent.putExtra("ControlWindow", "Notch");
                    LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
                }
                binding.txtInfinityRadiusBValue.setText(String.valueOf(infinityRadiusBottom));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Runs on the thread started in setupAdapters; loading the fonts happens there, and only the
     * list update is posted to the UI thread.
     */
    private void loadFontList() {
        List fonts = FontUtils.INSTANCE.loadFonts(this);
        runOnUiThread(() -> updateFontList(fonts));
    }

    /**
     * Every notch slider first writes the no-shape value to "hole_sharp", so any stored hole is
     * dropped when the notch is adjusted. The holeShape field is not changed here.
     */
    private void bindNotchControls() {
        binding.swNotch.setOnCheckedChangeListener((compoundButton, isChecked) ->
                onNotchToggled(compoundButton, isChecked));
        binding.sbWidthTop.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PreferenceUtils.putString(PreviewActivity.this, "hole_sharp", HoleShape.NO_SHAPE.getValue());
                // setMin exists only from API 26, so the minimum is also enforced here. For
                // example, progress 40 stores 55 and calls setProgress(55), which runs this
                // listener again through the normal branch.
                if (progress >= MIN_NOTCH_TOP) {
                    PreferenceUtils.putInt("notch_top", progress, PreviewActivity.this);
                    notchTop = progress;
                    // Bottom width may not exceed top width. Shrinking top from 120 to 90 with
                    // bottom at 100 also sets bottom to 90 and moves its slider.
                    if (notchTop <= notchBottom) {
                        updating = true;
                        PreferenceUtils.putInt("notch_bottom", notchTop, PreviewActivity.this);
                        notchBottom = notchTop;
                        binding.sbWidthBottom.setProgress(notchTop);
                        binding.txtNotchWidthBottom.setText(String.valueOf(notchTop));
                        updating = false;
                    }
                    binding.elvColorLight.setNotch(notchEnabled, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);
                    if (PreferenceUtils.getBoolean(PreferenceUtils.KEY_WINDOW_SERVICE_RUNNING, PreviewActivity.this)) {
                        Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
                        intent.putExtra("ControlWindow", "Notch");
                        LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
                    }
                    binding.txtNotchWidthTop.setText(String.valueOf(notchTop));
                } else {
                    progress = MIN_NOTCH_TOP;
                    PreferenceUtils.putInt("notch_top", progress, PreviewActivity.this);
                    notchTop = progress;
                    binding.sbWidthTop.setProgress(notchTop);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        binding.sbWidthBottom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PreferenceUtils.putString(PreviewActivity.this, "hole_sharp", HoleShape.NO_SHAPE.getValue());
                // A change that is not below the current notchBottom clears the updating flag, so
                // it is treated as a fresh edit.
                if (progress >= notchBottom) {
                    updating = false;
                }
                // Correction branch: values under 50 snap to MIN_NOTCH_TOP and values above
                // notchTop snap to notchTop. For example, with top 90 a drag to 130 resets bottom
                // to 90, and the slider call re-enters this listener through the normal branch.
                if ((updating) || (progress < 50) || (progress > notchTop)) {
                    if (progress < 50) {
                        PreferenceUtils.putInt("notch_bottom", MIN_NOTCH_TOP, PreviewActivity.this);
                        notchBottom = MIN_NOTCH_TOP;
                    }
                    if (progress > notchTop) {
                        PreferenceUtils.putInt("notch_bottom", notchTop, PreviewActivity.this);
                        notchBottom = notchTop;
                    }
                    binding.sbWidthBottom.setProgress(notchBottom);
                } else {
                    PreferenceUtils.putInt("notch_bottom", progress, PreviewActivity.this);
                    notchBottom = progress;
                    binding.elvColorLight.setNotch(notchEnabled, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);
                    if (PreferenceUtils.getBoolean(PreferenceUtils.KEY_WINDOW_SERVICE_RUNNING, PreviewActivity.this)) {
                        Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
                        intent.putExtra("ControlWindow", "Notch");
                        LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
                    }
                    binding.txtNotchWidthBottom.setText(String.valueOf(notchBottom));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Height and the two notch radii have no cross-limits; they store the value, redraw and
        // broadcast Notch.
        binding.sbHeightNotch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PreferenceUtils.putString(PreviewActivity.this, "hole_sharp", HoleShape.NO_SHAPE.getValue());
                PreferenceUtils.putInt("notch_height", progress, PreviewActivity.this);
                notchHeight = progress;
                binding.elvColorLight.setNotch(notchEnabled, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);
                if (PreferenceUtils.getBoolean(PreferenceUtils.KEY_WINDOW_SERVICE_RUNNING, PreviewActivity.this)) {
                    Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
                    intent.putExtra("ControlWindow", "Notch");
                    LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
                }
                binding.txtNotchHeight.setText(String.valueOf(notchHeight));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        binding.sbNotchRadiusTop.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PreferenceUtils.putString(PreviewActivity.this, "hole_sharp", HoleShape.NO_SHAPE.getValue());
                PreferenceUtils.putInt("notch_radius_top", progress, PreviewActivity.this);
                notchRadiusTop = progress;
                binding.elvColorLight.setNotch(notchEnabled, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);
                if (PreferenceUtils.getBoolean(PreferenceUtils.KEY_WINDOW_SERVICE_RUNNING, PreviewActivity.this)) {
                    Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
                    intent.putExtra("ControlWindow", "Notch");
                    LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
                }
                binding.txtNotchRadiusTop.setText(String.valueOf(notchRadiusTop));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        binding.sbNotchRadiusBottom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PreferenceUtils.putString(PreviewActivity.this, "hole_sharp", HoleShape.NO_SHAPE.getValue());
                PreferenceUtils.putInt("notch_radius_bottom", progress, PreviewActivity.this);
                notchRadiusBottom = progress;
                binding.elvColorLight.setNotch(notchEnabled, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);
                if (PreferenceUtils.getBoolean(PreferenceUtils.KEY_WINDOW_SERVICE_RUNNING, PreviewActivity.this)) {
                    Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
                    intent.putExtra("ControlWindow", "Notch");
                    LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
                }
                // The label shows progress directly, which at this point equals notchRadiusBottom.
                binding.txtNotchRadiusBottom.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * The category whose name equals the your_name string switches to the text editor and scrolls
     * to the current font. Any other category shows its icons and re-marks the icon that matches
     * the current shape.
     */
    private Unit onCategorySelected(IconCategory category, Integer position) {
        iconAdapter.setIcons(category.getIcons());
        if ((category.getName() != null) && category.getName().equals(getString(R.string.your_name))) {
            binding.rvIcon.setVisibility(View.GONE);
            binding.clNameText.setVisibility(View.VISIBLE);
            bindNameText();
            scrollToFont();
        } else {
            binding.rvIcon.setVisibility(View.VISIBLE);
            binding.clNameText.setVisibility(View.GONE);
            syncIconSelection();
        }
        return Unit.INSTANCE;
    }

    /**
     * Uses CameraCutout.getCutout when it gives a hole. Otherwise it derives a hole from the
     * cutout bounds and returns false without touching any state if there are none. The result is
     * stored, pushed to the sliders and shown as circle or rounded.
     */
    private boolean loadHoleConfig() {
        CameraCutout.CutoutHole hole = CameraCutout.getCutout(this);
        if (hole != null) {
            holeShape = hole.getShape().getValue();
            holeX = hole.getHoleX();
            holeY = hole.getHoleY();
            holeRadiusX = hole.getRadiusX();
            holeRadiusY = hole.getRadiusY();
            holeCorner = hole.getCorner();
        } else {
            int[] bounds = CameraCutout.getCutoutBounds(this);
            if (bounds == null) {
                return false;
            }
            // Half of bounds[2] and bounds[3] become the radii, and the centre y is bounds[1] plus
            // radiusY. For example, bounds {500, 20, 80, 84} give radii 40 and 42 and a centre y
            // of 62.
            int radiusX = bounds[2] / 2;
            int radiusY = bounds[3] / 2;
            int cy = bounds[1] + radiusY;
            // Radii that differ by at most max(2, larger/10) count as a circle. In the example,
            // |40 - 42| = 2 ≤ 4, so it is a circle with both radii and the corner at 40.
            if (Math.abs(radiusX - radiusY) <= Math.max(2, Math.max(radiusX, radiusY) / 10)) {
                holeShape = HoleShape.CIRCLE.getValue();
                holeRadiusX = radiusX;
                holeRadiusY = radiusX;
                holeCorner = radiusX;
            } else {
                holeShape = HoleShape.ROUND.getValue();
                holeRadiusX = radiusX;
                holeRadiusY = radiusY;
                holeCorner = Math.min(radiusX, radiusY);
            }
            holeX = bounds[0];
            // holeY is the top edge of the hole, centre minus radius: 62 - 40 = 22 in the example.
            holeY = cy - holeRadiusY;
        }
        PreferenceUtils.putInt("hole_x", holeX, this);
        PreferenceUtils.putInt("hole_y", holeY, this);
        PreferenceUtils.putInt("hole_radius", holeRadiusX, this);
        PreferenceUtils.putInt("hole_radius_y", holeRadiusY, this);
        PreferenceUtils.putInt("hole_corner", holeCorner, this);
        PreferenceUtils.putString(this, "hole_sharp", holeShape);
        // The listeners are attached by now, so each setProgress also stores its key again,
        // redraws the preview and may broadcast Notch.
        binding.sbCenterX.setProgress(holeX);
        binding.sbCenterY.setProgress(holeY);
        binding.sbHoleRadius.setProgress(holeRadiusX);
        binding.sbHoleRadiusY.setProgress(holeRadiusY);
        binding.sbHoleCorner.setProgress(holeCorner);
        boolean circle =
                HoleShape.CIRCLE.getValue().equals(holeShape);
        binding.checkCircle.setChecked(circle);
        binding.checkRound.setChecked(!circle);
        binding.lnRound.setVisibility(circle ? View.GONE : View.VISIBLE);
        binding.txtCorner.setVisibility(circle ? View.GONE : View.VISIBLE);
        binding.sbHoleCorner.setVisibility(circle ? View.GONE : View.VISIBLE);
        binding.txtRadiusX.setText(
                getString(
                        circle
                                ? R.string.txt_hole_radius
                                : R.string.hole_width));
        return true;
    }

    private void onNameEditClick(View view) {
        showNameDialog();
    }

    /**
     * Returns false and changes nothing when there are no infinity bounds. Otherwise it always
     * picks the U shape, with bounds[0] as width, bounds[1] as top radius and bounds[2] as height,
     * and hides the bottom-radius controls that only V uses.
     */
    private boolean loadInfinityConfig() {
        int[] bounds = CameraCutout.getInfinityBounds(this);
        if (bounds == null) {
            return false;
        }
        infinityShape = InfinityShape.INFINITY_U.getValue();
        infinityWidth = bounds[0];
        infinityRadiusTop = bounds[1];
        infinityHeight = bounds[2];
        PreferenceUtils.putString(this, "infinity_sharp", infinityShape);
        PreferenceUtils.putInt("infinity_width", infinityWidth, this);
        PreferenceUtils.putInt("infinity_radius", infinityRadiusTop, this);
        PreferenceUtils.putInt("infinity_height", infinityHeight, this);
        binding.sbInfinityWidth.setProgress(infinityWidth);
        binding.sbInfinityRadius.setProgress(infinityRadiusTop);
        binding.sbInfinityHeight.setProgress(infinityHeight);

        binding.checkInfinityU.setChecked(true);
        binding.checkInfinityV.setChecked(false);
        binding.txtInfinityRadiusB.setVisibility(View.GONE);
        binding.txtInfinityRadiusBValue.setVisibility(View.GONE);
        binding.sbInfinityRadiusB.setVisibility(View.GONE);
        return true;
    }

    /**
     * A cancelled pick or a result without data leaves the background unchanged.
     */
    private void onImagePicked(ActivityResult result) {
        if (result.getResultCode() != RESULT_OK || result.getData() == null) {
            return;
        }
        loadPickedImage(result.getData());
    }

    /**
     * Returns false when there is no cutout. Otherwise both widths become half of bounds[2],
     * clamped between MIN_NOTCH_TOP and the slider max. For example, 200 with max 340 gives 100.
     * Height is bounds[1] plus half of bounds[3], capped at the height slider max.
     */
    private boolean loadNotchConfig() {
        int[] bounds = CameraCutout.getCutoutBounds(this);
        if (bounds == null) {
            return false;
        }
        notchTop = Math.max(MIN_NOTCH_TOP,
                Math.min(bounds[2] / 2, binding.sbWidthTop.getMax()));
        notchBottom = notchTop;
        notchHeight = Math.min(bounds[1] + bounds[3] / 2, binding.sbHeightNotch.getMax());
        PreferenceUtils.putInt("notch_top", notchTop, this);
        PreferenceUtils.putInt("notch_bottom", notchBottom, this);
        PreferenceUtils.putInt("notch_height", notchHeight, this);
        binding.sbWidthTop.setProgress(notchTop);
        binding.sbWidthBottom.setProgress(notchBottom);
        binding.sbHeightNotch.setProgress(notchHeight);
        return true;
    }

    /**
     * Runs on the thread started by loadPickedImage. Glide decodes a bitmap of at most 1080×1080
     * and hands it to GlideBitmapListener; the future returned by submit is not waited on.
     */
    private void loadBackgroundImage(String link) {
        Glide.with(this)
                .asBitmap()
                .load(link)
                .listener(new GlideBitmapListener(this)).submit(1080, 1080);
    }

    /**
     * Hides only the navigation bar; a swipe shows it for a moment. It is called from onStart, so
     * the bar is hidden again each time the screen returns.
     */
    private void configureSystemBars() {
        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        controller.hide(WindowInsetsCompat.Type.navigationBars());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    /**
     * Builds a left-to-right shader that spans exactly the measured text width. Nothing is applied
     * when the text measures zero, for example when it is empty.
     */
    private void updateTitleGradient() {
        float textWidth =
                binding.btnSaveTheme.getPaint().measureText(
                        binding.btnSaveTheme.getText().toString());
        if (textWidth <= 0f) {
            return;
        }
        binding.btnSaveTheme.getPaint().setShader(new LinearGradient(
                0, 0, textWidth, 0, GRADIENT_COLORS,
                GRADIENT_POSITIONS, Shader.TileMode.CLAMP));
        binding.btnSaveTheme.invalidate();
    }

    /**
     * A stored "color1" marks settings that have been saved before; in that case every field is
     * read from preferences. Otherwise a default theme is built for screenWidth, and it may be
     * overridden by cloud geometry. The shape key is then normalized, everything is written back,
     * and the controls and adapters are set up in that order.
     */
    private void loadSettings() {
        if (PreferenceUtils.getString("color1", this) != null) {
            notchEnabled = PreferenceUtils.getBoolean("check_notch", this);
            notchTop = PreferenceUtils.getIntSetting("notch_top", this);
            notchBottom = PreferenceUtils.getIntSetting("notch_bottom", this);
            notchRadiusTop = PreferenceUtils.getIntSetting("notch_radius_top", this);
            notchRadiusBottom = PreferenceUtils.getIntSetting("notch_radius_bottom", this);
            notchHeight = PreferenceUtils.getIntSetting("notch_height", this);
            holeShape = PreferenceUtils.getStringSetting("hole_sharp", this);
            holeX = PreferenceUtils.getIntSetting("hole_x", this);
            holeY = PreferenceUtils.getIntSetting("hole_y", this);
            holeRadiusX = PreferenceUtils.getIntSetting("hole_radius", this);
            holeRadiusY = PreferenceUtils.getIntSetting("hole_radius_y", this);
            holeCorner = PreferenceUtils.getIntSetting("hole_corner", this);
            infinityShape = PreferenceUtils.getStringSetting("infinity_sharp", this);
            infinityWidth = PreferenceUtils.getIntSetting("infinity_width", this);
            infinityHeight = PreferenceUtils.getIntSetting("infinity_height", this);
            infinityRadiusTop = PreferenceUtils.getIntSetting("infinity_radius", this);
            infinityRadiusBottom = PreferenceUtils.getIntSetting("infinity_radius_b", this);
            size = PreferenceUtils.getIntSetting("size", this);
            speed = PreferenceUtils.getIntSetting("speed", this);
            cornerTop = PreferenceUtils.getIntSetting("top", this);
            cornerBottom = PreferenceUtils.getIntSetting("bottom", this);
            String color1 = PreferenceUtils.getString("color1", this);
            String color2 = PreferenceUtils.getString("color2", this);
            String color3 = PreferenceUtils.getString("color3", this);
            String color4 = PreferenceUtils.getString("color4", this);
            String color5 = PreferenceUtils.getString("color5", this);
            String color6 = PreferenceUtils.getString("color6", this);
            // Fallback colors used slot by slot when a color key is missing; saveSettings uses the
            // same six fallbacks.
            color1 = color1 != null ? color1 : "#EB1111";
            color2 = color2 != null ? color2 : "#1A11EB";
            color3 = color3 != null ? color3 : "#EB11DA";
            color4 = color4 != null ? color4 : "#11D6EB";
            color5 = color5 != null ? color5 : "#EBDA11";
            color6 = color6 != null ? color6 : "#11EB37";
            colors = new int[]{
                    Color.parseColor(color1), Color.parseColor(color2), Color.parseColor(color3),
                    Color.parseColor(color4), Color.parseColor(color5), Color.parseColor(color6)
            };
            shape = PreferenceUtils.getString("shape", this);
            backgroundType = PreferenceUtils.getIntSetting("background", this);
            backgroundColor = PreferenceUtils.getString("background_color", this);
            backgroundLink = PreferenceUtils.getString("background_link", this);
            gradientMode = PreferenceUtils.getGradient(this);
            // With no single color stored, the first border color is used.
            String singleColorHex = PreferenceUtils.getString("single_color", this);
            if (singleColorHex != null) {
                singleColor = Color.parseColor(singleColorHex);
            } else {
                singleColor = Color.parseColor(color1);
            }
            String customColor1 = PreferenceUtils.getString("custom_color_1", this);
            String customColor2 = PreferenceUtils.getString("custom_color_2", this);
            String customColor3 = PreferenceUtils.getString("custom_color_3", this);
            String customColor4 = PreferenceUtils.getString("custom_color_4", this);
            String customColor5 = PreferenceUtils.getString("custom_color_5", this);
            String customColor6 = PreferenceUtils.getString("custom_color_6", this);
            // Each missing custom slot takes the current color in the same slot, so a first custom
            // choice starts from the colors in use.
            customColor1 = customColor1 != null ? customColor1 : color1;
            customColor2 = customColor2 != null ? customColor2 : color2;
            customColor3 = customColor3 != null ? customColor3 : color3;
            customColor4 = customColor4 != null ? customColor4 : color4;
            customColor5 = customColor5 != null ? customColor5 : color5;
            customColor6 = customColor6 != null ? customColor6 : color6;
            customColors = new int[]{
                    Color.parseColor(customColor1), Color.parseColor(customColor2), Color.parseColor(customColor3),
                    Color.parseColor(customColor4), Color.parseColor(customColor5), Color.parseColor(customColor6)
            };
        } else {
            Theme defaultTheme = ThemeProvider.createTheme(screenWidth);
            CameraCutout.applyHoleTheme(this, defaultTheme);
            notchEnabled = defaultTheme.isNotchCheck();
            notchTop = defaultTheme.getNotchTop();
            notchBottom = defaultTheme.getNotchBottom();
            notchRadiusTop = defaultTheme.getNotchRadiusTop();
            notchRadiusBottom = defaultTheme.getNotchRadiusBottom();
            notchHeight = defaultTheme.getNotchHeight();
            holeShape = defaultTheme.getHoleShape();
            holeX = defaultTheme.getHoleX();
            holeY = defaultTheme.getHoleY();
            holeRadiusX = defaultTheme.getHoleRadiusX();
            holeRadiusY = defaultTheme.getHoleRadiusY();
            holeCorner = defaultTheme.getHoleCorner();
            infinityShape = defaultTheme.getInfinityShape();
            infinityWidth = defaultTheme.getInfinityWidth();
            infinityHeight = defaultTheme.getInfinityHeight();
            infinityRadiusTop = defaultTheme.getInfinityRadiusTop();
            infinityRadiusBottom = defaultTheme.getInfinityRadiusBottom();
            size = defaultTheme.getSize();
            speed = defaultTheme.getSpeed();
            cornerTop = defaultTheme.getCornerTop();
            cornerBottom = defaultTheme.getCornerBottom();
            colors = defaultTheme.getColor();
            shape = defaultTheme.getShape();
            backgroundType = defaultTheme.getCheckBackground();
            backgroundColor = defaultTheme.getColorBg();
            backgroundLink = defaultTheme.getLinkBg();
            gradientMode = defaultTheme.getGradient();
            // In the default branch colors and customColors are the same array object, so a later
            // slot pick changes both.
            singleColor = colors[0];
            customColors = colors;
            // The cloud config is read only on this first-run path and only when remote config
            // allows it. An IOException is logged and the defaults stay.
            if (RemoteConfigUtil.getInstance().getUseConfigTheme()) {
                try {
                    LogInfo oldLog = StorageConfigUtils.Companion.getInstance().loadCloudConfig(this);
                    if (oldLog != null) {
                        applyLogTheme(oldLog);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // -1 marks an unset font id.
        fontResId = PreferenceUtils.getIntSetting("font_res_id", this);
        if (fontResId == -1) {
            fontResId = R.font.roboto;
        }
        // Normalizing before applyAllSettings means the stored "shape" is already the mapped key.
        shape = toShapeKey();
        applyAllSettings();
        bindGradientControls();
        bindColorControls();
        applyNotchControls();
        applyHoleControls();
        applyInfinityControls();
        applySeekBarValues();
        setupAdapters();
    }

    /**
     * For slots 1 to 6 the pick is written to both "colorN" and "custom_color_N" and to one
     * element of each array. "single" replaces colors with six copies, and "colorBG" switches the
     * background to a solid color. In every case the colors are then re-applied and a Color
     * broadcast is sent while the service flag is set.
     */
    private void onColorPicked(ColorEnvelope envelope, boolean fromUser) {
        switch (colorKey) {
            case "color1":
                binding.imgColor1.setBackgroundColor(envelope.getColor());
                PreferenceUtils.putString(this, "color1", "#" + envelope.getHexCode());
                PreferenceUtils.putString(this, "custom_color_1", "#" + envelope.getHexCode());
                // Writes into whatever array colors refers to at the moment, so after a preset
                // choice only this one slot of the preset changes.
                colors[0] = envelope.getColor();
                customColors[0] = envelope.getColor();
                break;
            case "color2":
                binding.imgColor2.setBackgroundColor(envelope.getColor());
                PreferenceUtils.putString(this, "color2", "#" + envelope.getHexCode());
                PreferenceUtils.putString(this, "custom_color_2", "#" + envelope.getHexCode());
                colors[1] = envelope.getColor();
                customColors[1] = envelope.getColor();
                break;
            case "color3":
                binding.imgColor3.setBackgroundColor(envelope.getColor());
                PreferenceUtils.putString(this, "color3", "#" + envelope.getHexCode());
                PreferenceUtils.putString(this, "custom_color_3", "#" + envelope.getHexCode());
                colors[2] = envelope.getColor();
                customColors[2] = envelope.getColor();
                break;
            case "color4":
                binding.imgColor4.setBackgroundColor(envelope.getColor());
                PreferenceUtils.putString(this, "color4", "#" + envelope.getHexCode());
                PreferenceUtils.putString(this, "custom_color_4", "#" + envelope.getHexCode());
                colors[3] = envelope.getColor();
                customColors[3] = envelope.getColor();
                break;
            case "color5":
                binding.imgColor5.setBackgroundColor(envelope.getColor());
                PreferenceUtils.putString(this, "color5", "#" + envelope.getHexCode());
                PreferenceUtils.putString(this, "custom_color_5", "#" + envelope.getHexCode());
                colors[4] = envelope.getColor();
                customColors[4] = envelope.getColor();
                break;
            case "color6":
                binding.imgColor6.setBackgroundColor(envelope.getColor());
                PreferenceUtils.putString(this, "color6", "#" + envelope.getHexCode());
                PreferenceUtils.putString(this, "custom_color_6", "#" + envelope.getHexCode());
                colors[5] = envelope.getColor();
                customColors[5] = envelope.getColor();
                break;
            case "single": {
                binding.imgSingleColor.setBackgroundColor(envelope.getColor());
                String singleHex = "#" + envelope.getHexCode();
                PreferenceUtils.putString(this, "single_color", singleHex);
                singleColor = envelope.getColor();
                ColorSet singleColorSet = new ColorSet("Single Color", singleHex, singleHex, singleHex, singleHex, singleHex, singleHex, false);
                int[] singleColors = new int[6];
                singleColors[0] = singleColors[1] = singleColors[2] = singleColors[3] = singleColors[4] = singleColors[5] = singleColor;
                colors = singleColors;
                binding.elvColorLight.setColorsForContext(PreviewActivity.this, colors);
                colorSetName = singleColorSet.getName();
                saveColorSet(singleColorSet);
                break;
            }
            case "colorBG": {
                PreferenceUtils.putString(this, "background_color", "#" + envelope.getHexCode());
                // A picked background color always switches the background type to 0, whatever
                // image was set before.
                PreferenceUtils.putInt("background", 0, this);
                backgroundType = 0;
                backgroundColor = "#" + envelope.getHexCode();
                binding.imgBackground.applyBackground(backgroundType, backgroundColor, backgroundLink);
                refreshBackground();
                break;
            }
            default:
                break;
        }
        binding.elvColorLight.setColorsForContext(PreviewActivity.this, colors);
        if (PreferenceUtils.getBoolean(PreferenceUtils.KEY_WINDOW_SERVICE_RUNNING, PreviewActivity.this)) {
            Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
            intent.putExtra("ControlWindow", "Color");
            LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
        }
    }

    /**
     * When RateHelper allows an ad, saving and finishing wait for the interstitial callback;
     * otherwise they happen at once.
     */
    private void saveAndExit() {
        if (RateHelper.with(this).canShowAd()) {
            AdManager.getInstance().showInterstitialAd(this, this::saveAndFinish);
        } else {
            saveSettings();
            finish();
        }
    }

    /**
     * Sets both flags, then dispatches back again so handleBackPress runs with onStop saving
     * turned off.
     */
    private void onExitConfirmed(DialogInterface dialogInterface, int which) {
        exitConfirmed = true;
        saveOnStop = false;
        dialogInterface.dismiss();
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * A shape that is already text keeps its name from the type. Otherwise the name comes from the
     * sample view, then the saved "name_text", then the default string. The early returns are
     * there because saveCustomName already calls applyShape.
     */
    private void bindNameText() {
        if (shape.startsWith("text")) {
            binding.tvNameText.setText(IconUtils.INSTANCE.getTypeName(shape));
        } else {
            String savedName = PreferenceUtils.getString("name_text", this);
            if (!binding.tvNameText.getText().toString().isEmpty()) {
                saveCustomName(binding.tvNameText.getText().toString());
                return;
            }
            if (savedName != null && !savedName.isEmpty()) {
                saveCustomName(savedName);
                return;
            }
            String name = getString(R.string.name_text);
            shape = "text-" + name;
            binding.tvNameText.setText(name);
        }
        applyShape(shape);
    }

    private void onSaveClick(View view) {
        saveTheme();
    }

    /**
     * Shapes for text are stored as "text-" plus the name, so "Hi" becomes "text-Hi". The raw name
     * is also kept in "name_text" for bindNameText.
     */
    private void saveCustomName(String s) {
        shape = "text-" + s;
        PreferenceUtils.putString(this, "name_text", s);
        binding.tvNameText.setText(s);
        applyShape(shape);
    }

    /**
     * Only names of 1 to 10 characters are accepted. Null, empty and longer input are ignored
     * without a message.
     */
    private Unit onNameEntered(String value) {
        if (value != null && !value.isEmpty() && value.length() <= 10) {
            saveCustomName(value);
        }
        return Unit.INSTANCE;
    }

    /**
     * Runs before bindSeekBars attaches listeners, so these setProgress calls do not store or
     * broadcast. The preview is therefore updated directly here.
     */
    private void applySeekBarValues() {
        binding.sbSize.setProgress(size);
        binding.sbSpeed.setProgress(speed);
        binding.sbRadiusTop.setProgress(cornerTop);
        binding.sbRadiusBottom.setProgress(cornerBottom);
        binding.elvColorLight.setStrokeWidth(size);
        binding.elvColorLight.setSpeed(speed);
        binding.elvColorLight.setInsets(cornerTop, cornerBottom);
    }

    /**
     * Any emoji-prefixed shape becomes "line", and five bare names map to fixed "Default-NN" keys;
     * for example, "sun" becomes "Default-15". All other shapes pass through unchanged.
     */
    private String toShapeKey() {
        if (shape.startsWith("emoji")) {
            return "line";
        }
        switch (shape) {
            case "dot":
                return "Default-05";
            case "sun":
                return "Default-15";
            case "moon":
                return "Default-07";
            case "snow":
                return "Default-13";
            case "heart":
                return "Default-01";
            default:
                return shape;
        }
    }

    /**
     * The listeners are attached before the saved radio is checked, so that listener runs and
     * rebuilds the grid or the colors. An unset (-1) or unknown color_set falls back to multi
     * color, whose listener replaces colors with the multi preset.
     */
    private void bindColorControls() {
        binding.rdbMultiColor.setOnCheckedChangeListener(multiColorListener);
        binding.rdgColors.setOnCheckedChangeListener(colorSetListener);
        binding.rdgCustomColors.setOnCheckedChangeListener(gradientTypeListener);
        int selectedColorSet =
                PreferenceUtils.getIntSetting("color_set", this);
        colorSetName = PreferenceUtils.getStringSetting("color_set_name", this);
        switch (selectedColorSet) {
            case -1:
                binding.rdbMultiColor.setChecked(true);
                break;
            case 1:
                binding.rdbMultiColor.setChecked(true);
                break;
            case 2:
                binding.rdb2Color.setChecked(true);
                break;
            case 3:
                binding.rdb3Color.setChecked(true);
                break;
            case 4:
                binding.rdb4Color.setChecked(true);
                break;
            case 5:
                binding.rdb1Color.setChecked(true);
                break;
            case 6:
                binding.rdbCustomColor.setChecked(true);
                break;
            default:
                binding.rdbMultiColor.setChecked(true);
                break;
        }
        binding.gvColors.setOnItemClickListener(this::onColorSetSelected);
        // The round trip through toHexColor drops alpha, so the swatches are always drawn opaque.
        binding.imgColor1.setBackgroundColor(Color.parseColor(toHexColor(customColors[0])));
        binding.imgColor2.setBackgroundColor(Color.parseColor(toHexColor(customColors[1])));
        binding.imgColor3.setBackgroundColor(Color.parseColor(toHexColor(customColors[2])));
        binding.imgColor4.setBackgroundColor(Color.parseColor(toHexColor(customColors[3])));
        binding.imgColor5.setBackgroundColor(Color.parseColor(toHexColor(customColors[4])));
        binding.imgColor6.setBackgroundColor(Color.parseColor(toHexColor(customColors[5])));
        // Writing the arrays back stores every color as "#RRGGBB", whatever format was stored
        // before.
        PreferenceUtils.putString(this, "color1", toHexColor(colors[0]));
        PreferenceUtils.putString(this, "color2", toHexColor(colors[1]));
        PreferenceUtils.putString(this, "color3", toHexColor(colors[2]));
        PreferenceUtils.putString(this, "color4", toHexColor(colors[3]));
        PreferenceUtils.putString(this, "color5", toHexColor(colors[4]));
        PreferenceUtils.putString(this, "color6", toHexColor(colors[5]));
        PreferenceUtils.putString(this, "custom_color_1", toHexColor(customColors[0]));
        PreferenceUtils.putString(this, "custom_color_2", toHexColor(customColors[1]));
        PreferenceUtils.putString(this, "custom_color_3", toHexColor(customColors[2]));
        PreferenceUtils.putString(this, "custom_color_4", toHexColor(customColors[3]));
        PreferenceUtils.putString(this, "custom_color_5", toHexColor(customColors[4]));
        PreferenceUtils.putString(this, "custom_color_6", toHexColor(customColors[5]));
        binding.imgSingleColor.setBackgroundColor(singleColor);
        PreferenceUtils.putString(this, "single_color", toHexColor(singleColor));
        binding.elvColorLight.setColorsForContext(PreviewActivity.this, colors);
        int opacityMode =
                PreferenceUtils.getOpacityLevel(this);
        // Attached before the saved level is checked, so onOpacityChanged runs and re-applies the
        // colors. A level other than 0, 1 or 2 leaves no radio checked.
        binding.rdgPercent.setOnCheckedChangeListener((radioGroup, checkedId) ->
                onOpacityChanged(radioGroup, checkedId));
        switch (opacityMode) {
            case 0:
                binding.rb100Percent.setChecked(true);
                break;
            case 1:
                binding.rb25Percent.setChecked(true);
                break;
            case 2:
                binding.rb50Percent.setChecked(true);
                break;
        }
    }

    /**
     * Outside editing modes it shows an ad and then saves and finishes. In editing modes, unsaved
     * changes open the discard dialog. With no changes, the pre-entry settings are restored before
     * leaving.
     */
    private void handleBackPress() {
        if (!isEditingMode()) {
            showInterstitialThenFinish();
            return;
        }
        if (hasUnsavedChanges()) {
            showUnsavedDialog();
            return;
        }
        applyPreEntryConfig();
        showInterstitialThenFinish();
    }

    /**
     * Both direction groups are cleared before their listeners are attached. rdgGradient gets its
     * listener before updateShapeRadio, so checking rbSweep or rbLinear there shows the matching
     * control panel.
     */
    private void bindGradientControls() {
        binding.elvColorLight.setAnimationMode(gradientMode);
        binding.rdgLinearLeft.clearCheck();
        binding.rdgLinearRight.clearCheck();
        binding.rdgLinearLeft.setOnCheckedChangeListener(diagonalDirectionListener);
        binding.rdgLinearRight.setOnCheckedChangeListener(linearDirectionListener);
        binding.swSweepReverse.setOnCheckedChangeListener(borderToggleListener);
        binding.rdgGradient.setOnCheckedChangeListener((radioGroup, id) ->
                onGradientModeChanged(radioGroup, id));
        updateShapeRadio();
    }

    /**
     * Shows the crop overlay with the screen's aspect ratio and loads the image on a worker
     * thread. The result only becomes the background after onCropConfirm.
     */
    private void loadPickedImage(Intent data) {
        String uri = data.getData().toString();
        binding.lnCrop.setVisibility(View.VISIBLE);
        binding.imgCrop.setShowCropOverlay(true);
        int[] screenSize = ScreenUtils.getScreenSize(this);
        binding.imgCrop.setAspectRatio(screenSize[0], screenSize[1]);
        (new Thread(() -> loadBackgroundImage(uri))).start();
    }

    /**
     * A null shape counts as no shape, and the comparison is case-insensitive. Slider maxima are
     * set before their progress, because a SeekBar clamps progress to its current max; for
     * example, holeX 900 would be cut to a smaller default max.
     */
    private void applyHoleControls() {
        if (holeShape == null) {
            holeShape = HoleShape.NO_SHAPE.getValue();
        }
        // With the hole off, the circle/round check boxes still get a consistent state, so turning
        // the hole on later starts with one of them checked.
        if (holeShape.toLowerCase().equals(HoleShape.NO_SHAPE.getValue())) {
            binding.swHole.setChecked(false);
            binding.lnControlHole.setVisibility(View.GONE);
            if (binding.checkRound.isChecked()) {
                binding.checkRound.setChecked(true);
            } else {
                binding.checkCircle.setChecked(true);
                binding.lnRound.setVisibility(View.GONE);
            }
        } else {
            binding.swHole.setChecked(true);
            binding.lnControlHole.setVisibility(View.VISIBLE);
            if (holeShape.equals(HoleShape.CIRCLE.getValue())) {
                binding.txtRadiusX.setText(getResources().getString(R.string.txt_hole_radius));
                binding.checkCircle.setChecked(true);
                binding.checkRound.setChecked(false);
                binding.lnRound.setVisibility(View.GONE);
                binding.txtCorner.setVisibility(View.GONE);
                binding.sbHoleCorner.setVisibility(View.GONE);
            } else if (holeShape.equals(HoleShape.ROUND.getValue())) {
                binding.txtRadiusX.setText(getResources().getString(R.string.hole_width));
                binding.lnRound.setVisibility(View.VISIBLE);
                binding.txtCorner.setVisibility(View.VISIBLE);
                binding.sbHoleCorner.setVisibility(View.VISIBLE);
                binding.checkCircle.setChecked(false);
                binding.checkRound.setChecked(true);
            }
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        binding.sbCenterX.setMax(screenWidth);
        binding.sbCenterX.setProgress(holeX);
        // Vertical range is one sixth of the screen height, which matches the percentage label in
        // the centre-Y listener.
        binding.sbCenterY.setMax(screenHeight / 6);
        binding.sbCenterY.setProgress(holeY);
        binding.sbHoleRadius.setMax(200);
        binding.sbHoleRadiusY.setMax(200);
        binding.sbHoleRadiusY.setProgress(holeRadiusY);
        binding.sbHoleRadius.setProgress(holeRadiusX);
        binding.sbHoleCorner.setMax(70);
        binding.sbHoleCorner.setProgress(holeCorner);
        binding.elvColorLight.setHoleShape(holeShape, holeX, holeY, holeRadiusX, holeRadiusY, holeCorner);
    }

    /**
     * Posted so the gradient is measured after the new button text is in place.
     */
    private void updateTitleGradientPost() {
        binding.btnSaveTheme.post(this::updateTitleGradient);
    }

    /**
     * Builds the category, icon and font adapters and loads the font list on a worker thread.
     * scrollToSelectedItems runs after setCategories, so the saved category and icon are marked
     * before the lists are shown.
     */
    private void setupAdapters() {
        List<IconCategory> categories =
                IconUtils.INSTANCE.getCategories(this);
        iconAdapter = new IconAdapter(this::onIconSelected);
        binding.rvIcon.setAdapter(iconAdapter);
        fontAdapter = new FontAdapter(this::onFontSelected);
        binding.rvFont.setAdapter(fontAdapter);
        (new Thread(this::loadFontList)).start();
        categoryAdapter = new IconCategoryAdapter(this::onCategorySelected);
        categoryAdapter.setCategories(categories);
        scrollToSelectedItems();
        binding.rvIconCategory.setAdapter(categoryAdapter);
        binding.btnEditText.setOnClickListener(this::onNameEditClick);
    }

    /**
     * The positive button sends the pick to onColorPicked, which uses colorKey to decide where it
     * goes. The alpha and brightness bars let the user change opacity and brightness.
     */
    private void showColorPicker() {
        new ColorPickerDialog.Builder(this, 4)
                .setTitle(getString(R.string.choose_color))
                .setPreferenceName("MyColorPickerDialog")
                .setPositiveButton(getString(R.string.choose),
                        (ColorEnvelopeListener) this::onColorPicked)
                .setNegativeButton(getString(R.string.dismiss),
                        (dialogInterface, which) -> dialogInterface.dismiss())
                .attachAlphaSlideBar(true)
                .attachBrightnessSlideBar(true)
                .show();
    }

    /**
     * A null infinity shape counts as none. Maxima are set before progress so stored values are
     * not clamped: width up to 150 and the other three up to 100.
     */
    private void applyInfinityControls() {
        if (infinityShape == null) {
            infinityShape = InfinityShape.NO_INFINITY.getValue();
        }
        if (infinityShape.equals(InfinityShape.NO_INFINITY.getValue())) {
            binding.swInfinity.setChecked(false);
            binding.lnControlInfinity.setVisibility(View.GONE);
            if (binding.checkInfinityV.isChecked()) {
                binding.checkInfinityV.setChecked(false);
            }
            binding.checkInfinityU.setChecked(true);
        } else {
            binding.swInfinity.setChecked(true);
            binding.lnControlInfinity.setVisibility(View.VISIBLE);
            if (infinityShape.equals(InfinityShape.INFINITY_U.getValue())) {
                binding.txtInfinityRadiusB.setVisibility(View.GONE);
                binding.sbInfinityRadiusB.setVisibility(View.GONE);
                binding.txtInfinityRadiusBValue.setVisibility(View.GONE);
                binding.checkInfinityU.setChecked(true);
                binding.checkInfinityV.setChecked(false);
            } else if (infinityShape.equals(InfinityShape.INFINITY_V.getValue())) {
                binding.checkInfinityU.setChecked(false);
                binding.checkInfinityV.setChecked(true);
                binding.txtInfinityRadiusB.setVisibility(View.VISIBLE);
                binding.txtInfinityRadiusBValue.setVisibility(View.VISIBLE);
                binding.sbInfinityRadiusB.setVisibility(View.VISIBLE);
            }
        }
        binding.sbInfinityWidth.setMax(150);
        binding.sbInfinityHeight.setMax(100);
        binding.sbInfinityRadius.setMax(100);
        binding.sbInfinityRadiusB.setMax(100);
        binding.sbInfinityWidth.setProgress(infinityWidth);
        binding.sbInfinityHeight.setProgress(infinityHeight);
        binding.sbInfinityRadius.setProgress(infinityRadiusTop);
        binding.sbInfinityRadiusB.setProgress(infinityRadiusBottom);
        binding.elvColorLight.setInfinityShape(infinityShape, infinityWidth, infinityHeight, infinityRadiusTop, infinityRadiusBottom);
    }

    /**
     * Applies cloud geometry only when its model string equals Build.MODEL, and only geometry,
     * never colors or speed. Any exception, such as a null model or theme, is logged and the
     * fields already assigned stay.
     */
    private void applyLogTheme(LogInfo log) {
        try {
            if (log.getModel().equals(Build.MODEL)) {
                LogTheme logTheme = log.getLogTheme();
                cornerTop = logTheme.getCornerTop();
                cornerBottom = logTheme.getCornerBottom();
                holeCorner = logTheme.getHoleCorner();
                holeRadiusX = logTheme.getHoleRadiusX();
                holeRadiusY = logTheme.getHoleRadiusY();
                holeShape = logTheme.getHoleShape();
                holeX = logTheme.getHoleX();
                holeY = logTheme.getHoleY();
                infinityHeight = logTheme.getInfinityHeight();
                infinityRadiusBottom = logTheme.getInfinityRadiusBottom();
                infinityRadiusTop = logTheme.getInfinityRadiusTop();
                infinityShape = logTheme.getInfinityShape();
                infinityWidth = logTheme.getInfinityWidth();
                notchBottom = logTheme.getNotchBottom();
                notchEnabled = logTheme.isNotchCheck();
                notchHeight = logTheme.getNotchHeight();
                notchRadiusBottom = logTheme.getNotchRadiusBottom();
                notchRadiusTop = logTheme.getNotchRadiusTop();
                notchTop = logTheme.getNotchTop();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maximum width is half the screen width minus 200; a 1080-pixel width gives 340. Maxima and,
     * on API 26 and later, the 55 minimum are set before progress so stored values are not
     * clamped.
     */
    private void applyNotchControls() {
        binding.swNotch.setChecked(notchEnabled);
        binding.lnControlNotch.setVisibility(View.VISIBLE);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int maxNotchW = (metrics.widthPixels / 2) - 200;
        binding.sbWidthTop.setMax(maxNotchW);
        binding.sbWidthBottom.setMax(maxNotchW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.sbWidthTop.setMin(55);
            binding.sbWidthBottom.setMin(55);
        }
        binding.sbHeightNotch.setMax(150);
        binding.sbWidthTop.setProgress(notchTop);
        binding.sbWidthBottom.setProgress(notchBottom);
        binding.sbNotchRadiusTop.setProgress(notchRadiusTop);
        binding.sbNotchRadiusBottom.setProgress(notchRadiusBottom);
        binding.sbHeightNotch.setProgress(notchHeight);
        if (!notchEnabled) {
            binding.lnControlNotch.setVisibility(View.GONE);
        } else {
            binding.lnControlNotch.setVisibility(View.VISIBLE);
        }
        binding.elvColorLight.setNotch(notchEnabled, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);
    }

    /**
     * Reads the launch extras; outside editing modes nothing else happens. After recreation the
     * snapshots come from the bundle, and restoredState keeps setupEditMode from recapturing the
     * edited values as its base. Otherwise it snapshots the current settings and applies the
     * config being edited. onCreate calls this before loadSettings.
     */
    private void loadEntryState(Bundle savedInstanceState) {
        themeMode = getIntent().getStringExtra(EXTRA_THEME_MODE);
        themeId = getIntent().getStringExtra(EXTRA_THEME_ID);
        packageName = getIntent().getStringExtra(EXTRA_PACKAGE);
        if (!isEditingMode()) {
            return;
        }
        if (savedInstanceState != null) {
            preEntryConfig = savedInstanceState
                    .getParcelable(STATE_PRE_ENTRY_CONFIG);
            baseConfig = savedInstanceState.getParcelable(
                    STATE_BASE_CONFIG);
            baseName = savedInstanceState.getString(STATE_BASE_NAME, "");
            restoredState = true;
            return;
        }
        // A snapshot that reports no configuration is dropped, so leaving later does not re-apply
        // empty settings.
        preEntryConfig = EdgeThemeConfig.capture(this);
        if (!preEntryConfig.isConfigured()) {
            preEntryConfig = null;
        }
        if (MODE_EDIT.equals(themeMode) && themeId != null) {
            UserTheme theme = ThemeRepository.INSTANCE.findTheme(this, themeId);
            if (theme != null) {
                theme.getConfig().applyTo(this);
                baseName = theme.getName();
            } else {
                // An edit whose theme id is not found becomes a create, so the block below loads a
                // fresh config.
                themeMode = MODE_CREATE;
                themeId = null;
            }
        }
        if (MODE_CREATE.equals(themeMode)) {
            ThemeUtils.createEdgeThemeConfig(this).applyTo(this);
        }
        if (MODE_APP.equals(themeMode)) {
            AppLighting lighting =
                    AppLightingRepository.INSTANCE.findByPackage(this, packageName);
            if (lighting != null && lighting.getConfig() != null) {
                lighting.getConfig().applyTo(this);
            } else {
                ThemeUtils.createEdgeThemeConfig(this).applyTo(this);
            }
        }
    }

    /**
     * Draws the icon in the preview, stores the shape and sends a Border broadcast while the
     * service flag is set.
     */
    private void applyIcon(Icon icon) {
        binding.elvColorLight.showIcon(PreviewActivity.this, shape, icon);
        PreferenceUtils.putString(this, "shape", shape);
        notifyWindowManagerBorder();
    }

    /**
     * The shape field is also restored because saveSettings, called while finishing, writes
     * "finish_shape" from this field rather than from preferences.
     */
    private void applyPreEntryConfig() {
        if (preEntryConfig != null) {
            preEntryConfig.applyTo(this);
            if (preEntryConfig.getShape() != null) {
                shape = preEntryConfig.getShape();
            }
        }
    }

    /**
     * Draws text shapes using the current fontResId, then stores the shape and broadcasts like
     * applyIcon.
     */
    private void applyShape(String toShape) {
        binding.elvColorLight.showText(PreviewActivity.this, toShape, fontResId);
        PreferenceUtils.putString(this, "shape", toShape);
        notifyWindowManagerBorder();
    }

    /**
     * Scans the running services for a matching class name and returns true on the first match.
     */
    private boolean isServiceRunning(Class<?> cls) {
        List<ActivityManager.RunningServiceInfo> runningServices =
                ((ActivityManager) getSystemService(
                        ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo service : runningServices) {
            if (cls.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the six set colors and the set name. The custom_color_* keys and color_set are left
     * unchanged.
     */
    private void saveColorSet(ColorSet colorSet) {
        PreferenceUtils.putString(this, "color1", colorSet.getColor1());
        PreferenceUtils.putString(this, "color2", colorSet.getColor2());
        PreferenceUtils.putString(this, "color3", colorSet.getColor3());
        PreferenceUtils.putString(this, "color4", colorSet.getColor4());
        PreferenceUtils.putString(this, "color5", colorSet.getColor5());
        PreferenceUtils.putString(this, "color6", colorSet.getColor6());
        PreferenceUtils.putString(this, "color6", colorSet.getColor6());
        PreferenceUtils.putString(this, "color_set_name", colorSet.getName());
    }

    /**
     * Always false outside editing modes, where baseConfig stays null. Otherwise a fresh capture
     * is compared with the base by equals, and the trimmed name with baseName.
     */
    private boolean hasUnsavedChanges() {
        if (baseConfig == null) {
            return false;
        }
        return !baseConfig.equals(EdgeThemeConfig.capture(this)) ||
                !baseName.equals(getThemeName());
    }

    /**
     * App mode stores the config for the package, enables it when asked, restores the pre-entry
     * settings and finishes, with no ad and no saveSettings. Other modes need a non-empty name.
     * They update or add the theme, re-apply it and return its id when the repository gives one,
     * then leave through saveAndExit.
     */
    private void saveTheme() {
        if (MODE_APP.equals(themeMode)) {
            AppLightingRepository repository =
                    AppLightingRepository.INSTANCE;
            repository.saveConfig(this, packageName,
                    EdgeThemeConfig.capture(this));
            if (getIntent().getBooleanExtra(EXTRA_ENABLE_ON_SAVE, false)) {
                repository.setEnabled(this, packageName, true);
            }
            if (preEntryConfig != null) {
                preEntryConfig.applyTo(this);
            }
            finish();
            return;
        }
        String name = getThemeName();
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.theme_name_required, Toast.LENGTH_SHORT).show();
            return;
        }
        EdgeThemeConfig config = EdgeThemeConfig.capture(this);
        UserTheme theme;
        if (MODE_EDIT.equals(themeMode) && themeId != null) {
            theme = ThemeRepository.INSTANCE.updateTheme(
                    this, themeId, name, config);
        } else {
            theme = ThemeRepository.INSTANCE.addTheme(this, name, config);
        }
        if (theme != null) {
            theme.getConfig().applyTo(this);
            setResult(RESULT_OK,
                    new Intent().putExtra(EXTRA_THEME_ID, theme.getId()));
        }
        saveAndExit();
    }

    /**
     * Create, edit and app are the modes with a save button and an entry snapshot; any other or
     * missing mode is plain settings editing.
     */
    private boolean isEditingMode() {
        return MODE_CREATE.equals(themeMode)
                || MODE_EDIT.equals(themeMode)
                || MODE_APP.equals(themeMode);
    }

    /**
     * getSelectedPosition returns -1 when no font matches, and then the list is not scrolled.
     */
    private void scrollToFont() {
        fontAdapter.selectFontByResId(fontResId);
        int pos =
                fontAdapter.getSelectedPosition();
        if (pos != -1) {
            binding.rvFont.smoothScrollToPosition(pos);
        }
    }

    private void saveAndFinish() {
        saveSettings();
        finish();
    }

    /**
     * Text shapes select the your_name category. Other shapes are split by parseTypeParts; when
     * there are at least two parts, the first names the category and the second the icon, and each
     * list scrolls to a match when one is found.
     */
    private void scrollToSelectedItems() {
        if (shape.startsWith("text")) {
            categoryAdapter.selectCategoryByName(
                    getString(R.string.your_name));
            int catPos =
                    categoryAdapter.getSelectedIndex();
            if (catPos != -1) {
                binding.rvIconCategory.smoothScrollToPosition(catPos);
            }
        } else {
            String[] parts =
                    IconUtils.INSTANCE.parseTypeParts(shape);
            if (parts.length >= 2) {
                String categoryName = parts[0];
                String iconName = parts[1];
                categoryAdapter.selectCategoryByName(categoryName);
                iconAdapter.selectIconByName(iconName);
                int catPos =
                        categoryAdapter.getSelectedIndex();
                int iconPos = iconAdapter.getSelectedIndex();
                if (catPos != -1) {
                    binding.rvIconCategory.smoothScrollToPosition(catPos);
                }
                if (iconPos != -1) {
                    binding.rvIcon.smoothScrollToPosition(iconPos);
                }
            }
        }
    }

    /**
     * An icon named "line" is used as the shape on its own. Any other icon is prefixed with the
     * selected category's name, so category "Nature" with icon "leaf" gives "Nature-leaf". Nothing
     * changes when the icon name, the category or its name is null.
     */
    private void applyIconSelection(Icon icon) {
        String iconName = icon.getName();
        if (iconName == null) {
            return;
        }
        if (iconName.equals("line")) {
            shape = iconName;
            applyIcon(icon);
        } else {
            IconCategory category = categoryAdapter.getSelectedCategory();
            if (category == null || category.getName() == null) {
                return;
            }
            shape = category.getName() + "-" + iconName;
            applyIcon(icon);
        }
    }

    /**
     * Marks the icon from the current shape only when the shape's category is the one now shown;
     * otherwise the icon selection is cleared.
     */
    private void syncIconSelection() {
        String[] parts =
                IconUtils.INSTANCE.parseTypeParts(shape);
        if (parts.length >= 2) {
            if (categoryAdapter.getSelectedCategory() == null) {
                return;
            }
            String selectedCategory =
                    categoryAdapter.getSelectedCategory().getName();
            String typePrefix = parts[0];
            String iconName = parts[1];
            if (typePrefix.equals(selectedCategory)) {
                iconAdapter.selectIconByName(iconName);
            } else {
                iconAdapter.clearSelection();
            }
        }
    }

    /**
     * Sends a Border broadcast only while the service flag is set.
     */
    private void notifyWindowManagerBorder() {
        if (PreferenceUtils.getBoolean(PreferenceUtils.KEY_WINDOW_SERVICE_RUNNING, this)) {
            Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
            intent.putExtra("ControlWindow", "Border");
            LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
        }
    }

    /**
     * Redraws the current shape with the new font and stores the font id for the next
     * loadSettings.
     */
    private void applyFontToPreview() {
        binding.elvColorLight.showText(PreviewActivity.this, shape, fontResId);
        PreferenceUtils.putInt("font_res_id", fontResId, this);
        notifyWindowManagerBorder();
    }

    /**
     * Builds the exit confirmation dialog; its positive button calls onExitConfirmed and its
     * negative button dismisses it.
     */
    private void showExitDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.text_exit_confirm);
        dialogBuilder.setPositiveButton(
                R.string.text_yes, this::onExitConfirmed);
        dialogBuilder.setNegativeButton(
                R.string.text_no, (dialogInterface, which) -> dialogInterface.dismiss());
    }

    /**
     * finishAfterAd is passed as the callback, so saveSettings and finish run only once the ad
     * manager calls it back.
     */
    private void showInterstitialThenFinish() {
        AdManager.getInstance().showInterstitialAd(this, this::finishAfterAd);
    }

    private void showUnsavedDialog() {
        DiscardThemeDialogFragment.showFrom(getSupportFragmentManager());
    }

    /**
     * Hides the name field and save button outside editing modes, and hides only the name field in
     * app mode. baseConfig is captured after loadSettings has written every value back, so the
     * normalization done on load does not count as an unsaved change.
     */
    private void setupEditMode() {
        if (!isEditingMode()) {
            binding.lnThemeName.setVisibility(View.GONE);
            binding.btnSaveTheme.setVisibility(View.GONE);
            return;
        }
        binding.lnThemeName.setVisibility(View.VISIBLE);
        binding.btnSaveTheme.setVisibility(View.VISIBLE);
        if (MODE_APP.equals(themeMode)) {
            binding.lnThemeName.setVisibility(View.GONE);
        }
        binding.btnSaveTheme.setText(
                MODE_EDIT.equals(themeMode)
                        ? R.string.theme_update
                        : R.string.theme_save);
        updateTitleGradientPost();
        binding.edtThemeName.setText(baseName);
        binding.btnSaveTheme.setOnClickListener(this::onSaveClick);
        if (!restoredState) {
            baseConfig = EdgeThemeConfig.capture(this);
        }
    }

    /**
     * Only in app mode, the title shows the app name from EXTRA_APP_NAME.
     */
    private void setTitleForApp() {
        if (!MODE_APP.equals(themeMode)) {
            return;
        }
        String appName = getIntent().getStringExtra(EXTRA_APP_NAME);
        binding.tvScreenTitle.setText(getString(R.string.app_edge_lighting_title, appName));
    }

    /**
     * The hole is exclusive with the notch and the infinity shape. Unchecking those switches here
     * also runs their own listeners. When turned on, the device cutout is used if there is one;
     * otherwise the previous circle or round choice is kept. Turning it off stores no shape.
     */
    private void onHoleToggled(CompoundButton b, boolean isChecked) {
        if (isChecked) {
            if (binding.swNotch.isChecked()) {
                binding.lnControlNotch.setVisibility(View.GONE);
                binding.swNotch.setChecked(false);
                PreferenceUtils.putBoolean("check_notch", false, this);
                notchEnabled = false;
                binding.elvColorLight.setNotch(false, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);
            }
            if (binding.swInfinity.isChecked()) {
                binding.swInfinity.setChecked(false);
                binding.lnControlInfinity.setVisibility(View.GONE);
                PreferenceUtils.putString(this, "infinity_sharp", InfinityShape.NO_INFINITY.getValue());
                infinityShape = InfinityShape.NO_INFINITY.getValue();
                binding.elvColorLight.setInfinityShape(infinityShape, infinityWidth, infinityHeight, infinityRadiusTop, infinityRadiusBottom);
            }
            binding.lnControlHole.setVisibility(View.VISIBLE);
            boolean hasConfig = loadHoleConfig();
            if (!hasConfig) {
                if (binding.checkRound.isChecked()) {
                    binding.checkRound.setChecked(true);
                    binding.lnRound.setVisibility(View.VISIBLE);
                    binding.txtCorner.setVisibility(View.VISIBLE);
                    binding.sbHoleCorner.setVisibility(View.VISIBLE);
                    binding.txtRadiusX.setText(getString(R.string.hole_width));
                    PreferenceUtils.putString(this, "hole_sharp", HoleShape.ROUND.getValue());
                    holeShape = HoleShape.ROUND.getValue();
                } else {
                    binding.checkCircle.setChecked(true);
                    binding.lnRound.setVisibility(View.GONE);
                    binding.txtRadiusX.setText(getString(R.string.txt_hole_radius));
                    PreferenceUtils.putString(this, "hole_sharp", HoleShape.CIRCLE.getValue());
                    holeShape = HoleShape.CIRCLE.getValue();
                }
            }
        } else {
            binding.lnControlHole.setVisibility(View.GONE);
            PreferenceUtils.putString(this, "hole_sharp", HoleShape.NO_SHAPE.getValue());
            holeShape = HoleShape.NO_SHAPE.getValue();
        }
        binding.elvColorLight.setHoleShape(holeShape, holeX, holeY, holeRadiusX, holeRadiusY, holeCorner);
        if (PreferenceUtils.getBoolean(PreferenceUtils.KEY_WINDOW_SERVICE_RUNNING, PreviewActivity.this)) {
            Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
            intent.putExtra("ControlWindow", "Notch");
            LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
        }
    }

    /**
     * Sets the picker target so onColorPicked stores the result as a solid background.
     */
    private void onBackgroundColorClick(View view) {
        colorKey = "colorBG";
        showColorPicker();
    }

    /**
     * Circle and round act as one choice handled by hand. Picking circle hides the extra Y-radius
     * and corner controls and relabels the first radius.
     */
    private void onCircleHoleClick(View view) {
        if (binding.checkRound.isChecked()) {
            binding.checkRound.setChecked(false);
        }
        binding.lnRound.setVisibility(View.GONE);
        binding.txtRadiusX.setText(getString(R.string.txt_hole_radius));
        PreferenceUtils.putString(this, "hole_sharp", HoleShape.CIRCLE.getValue());
        holeShape = HoleShape.CIRCLE.getValue();
        binding.elvColorLight.setHoleShape(holeShape, holeX, holeY, holeRadiusX, holeRadiusY, holeCorner);
        if (PreferenceUtils.getBoolean(
                PreferenceUtils.KEY_WINDOW_SERVICE_RUNNING, PreviewActivity.this)) {
            Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
            intent.putExtra("ControlWindow", "Notch");
            LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
        }
    }

    /**
     * Picking round shows the Y-radius and corner controls and relabels the first radius as a
     * width.
     */
    private void onRoundHoleClick(View view) {
        if (binding.checkCircle.isChecked()) {
            binding.checkCircle.setChecked(false);
        }
        binding.lnRound.setVisibility(View.VISIBLE);
        binding.txtCorner.setVisibility(View.VISIBLE);
        binding.sbHoleCorner.setVisibility(View.VISIBLE);
        binding.txtRadiusX.setText(getString(R.string.hole_width));
        PreferenceUtils.putString(this, "hole_sharp", HoleShape.ROUND.getValue());
        holeShape = HoleShape.ROUND.getValue();
        binding.elvColorLight.setHoleShape(holeShape, holeX, holeY, holeRadiusX, holeRadiusY, holeCorner);
        if (PreferenceUtils.getBoolean(
                PreferenceUtils.KEY_WINDOW_SERVICE_RUNNING, PreviewActivity.this)) {
            Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
            intent.putExtra("ControlWindow", "Notch");
            LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
        }
    }

    /**
     * Infinity is exclusive with the notch and the hole in the same way as onHoleToggled. When
     * turned on, device bounds are used if there are any; otherwise the previous U or V choice is
     * kept.
     */
    private void onInfinityToggled(CompoundButton b, boolean isChecked) {
        if (isChecked) {
            if (binding.swNotch.isChecked()) {
                binding.lnControlNotch.setVisibility(View.GONE);
                binding.swNotch.setChecked(false);
                PreferenceUtils.putBoolean("check_notch", false, this);
                notchEnabled = false;
                binding.elvColorLight.setNotch(false, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);
            }
            if (binding.swHole.isChecked()) {
                binding.swHole.setChecked(false);
                binding.lnControlHole.setVisibility(View.GONE);
                HoleShape holeSharp = HoleShape.NO_SHAPE;
                PreferenceUtils.putString(this, "hole_sharp", holeSharp.getValue());
                binding.lnControlHole.setVisibility(View.GONE);
                holeShape = holeSharp.getValue();
                binding.elvColorLight.setHoleShape(holeShape, holeX, holeY, holeRadiusX, holeRadiusY, holeCorner);
            }
            binding.lnControlInfinity.setVisibility(View.VISIBLE);
            boolean hasConfig = loadInfinityConfig();
            if (!hasConfig) {
                if (binding.checkInfinityV.isChecked()) {
                    binding.checkInfinityV.setChecked(true);
                    // This local variable hides the field of the same name, so the field is
                    // assigned through this.infinityShape.
                    InfinityShape infinityShape = InfinityShape.INFINITY_V;
                    this.infinityShape = infinityShape.getValue();
                    PreferenceUtils.putString(this, "infinity_sharp", infinityShape.getValue());
                } else {
                    InfinityShape infinityShape = InfinityShape.INFINITY_U;
                    PreferenceUtils.putString(this, "infinity_sharp", infinityShape.getValue());
                    binding.checkInfinityU.setChecked(true);
                    this.infinityShape = infinityShape.getValue();
                }
            }
        } else {
            binding.lnControlInfinity.setVisibility(View.GONE);
            InfinityShape infinityShape = InfinityShape.NO_INFINITY;
            PreferenceUtils.putString(this, "infinity_sharp", infinityShape.getValue());
            this.infinityShape = infinityShape.getValue();
        }
        binding.elvColorLight.setInfinityShape(infinityShape, infinityWidth, infinityHeight, infinityRadiusTop, infinityRadiusBottom);
        if (PreferenceUtils.getBoolean(PreferenceUtils.KEY_WINDOW_SERVICE_RUNNING, PreviewActivity.this)) {
            Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
            intent.putExtra("ControlWindow", "Notch");
            LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
        }
    }

    /**
     * Enabling the notch turns off the hole and the infinity shape, then tries to load the
     * geometry from the device cutout. When there is no cutout, loadNotchConfig returns false and
     * the previous notch values stay. The flag is stored for both on and off.
     */
    private void onNotchToggled(CompoundButton b, boolean isChecked) {
        if (isChecked) {
            if (binding.swHole.isChecked()) {
                binding.swHole.setChecked(false);
                binding.lnControlHole.setVisibility(View.GONE);
                PreferenceUtils.putString(this, "hole_sharp", HoleShape.NO_SHAPE.getValue());
                holeShape = HoleShape.NO_SHAPE.getValue();
                binding.elvColorLight.setHoleShape(holeShape, holeX, holeY, holeRadiusX, holeRadiusY, holeCorner);
            }
            if (binding.swInfinity.isChecked()) {
                binding.lnControlInfinity.setVisibility(View.GONE);
                binding.swInfinity.setChecked(false);
                PreferenceUtils.putString(this, "infinity_sharp", InfinityShape.NO_INFINITY.getValue());
                infinityShape = InfinityShape.NO_INFINITY.getValue();
                binding.elvColorLight.setInfinityShape(infinityShape, infinityWidth, infinityHeight, infinityRadiusTop, infinityRadiusBottom);
            }
            binding.lnControlNotch.setVisibility(View.VISIBLE);
            loadNotchConfig();
        } else {
            binding.lnControlNotch.setVisibility(View.GONE);
        }
        PreferenceUtils.putBoolean("check_notch", isChecked, this);
        notchEnabled = isChecked;
        binding.elvColorLight.setNotch(isChecked, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);
        if (PreferenceUtils.getBoolean(PreferenceUtils.KEY_WINDOW_SERVICE_RUNNING, PreviewActivity.this)) {
            Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
            intent.putExtra("ControlWindow", "Notch");
            LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
        }
    }

    /**
     * U uses one radius, so the bottom-radius label, value and slider are hidden.
     */
    private void onInfinityUClick(View view) {
        if (binding.checkInfinityV.isChecked()) {
            binding.checkInfinityV.setChecked(false);
        }
        binding.txtInfinityRadiusB.setVisibility(View.GONE);
        binding.txtInfinityRadiusBValue.setVisibility(View.GONE);
        binding.sbInfinityRadiusB.setVisibility(View.GONE);
        PreferenceUtils.putString(this, "infinity_sharp", InfinityShape.INFINITY_U.getValue());
        infinityShape = InfinityShape.INFINITY_U.getValue();
        binding.elvColorLight.setInfinityShape(infinityShape, infinityWidth, infinityHeight, infinityRadiusTop, infinityRadiusBottom);
        if (PreferenceUtils.getBoolean(PreferenceUtils.KEY_WINDOW_SERVICE_RUNNING, PreviewActivity.this)) {
            Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
            intent.putExtra("ControlWindow", "Notch");
            LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
        }
    }

    /**
     * Copies the live settings into the "finish_" keys through saveSettings, then closes the
     * screen.
     */
    private void finishAfterAd() {
        saveSettings();
        finish();
    }

    /**
     * V shows the bottom-radius controls, so sbInfinityRadiusB takes effect.
     */
    private void onInfinityVClick(View view) {
        if (binding.checkInfinityU.isChecked()) {
            binding.checkInfinityU.setChecked(false);
        }
        binding.txtInfinityRadiusB.setVisibility(View.VISIBLE);
        binding.txtInfinityRadiusBValue.setVisibility(View.VISIBLE);
        binding.sbInfinityRadiusB.setVisibility(View.VISIBLE);
        PreferenceUtils.putString(this, "infinity_sharp", InfinityShape.INFINITY_V.getValue());
        infinityShape = InfinityShape.INFINITY_V.getValue();
        binding.elvColorLight.setInfinityShape(infinityShape, infinityWidth, infinityHeight, infinityRadiusTop, infinityRadiusBottom);
        if (PreferenceUtils.getBoolean(PreferenceUtils.KEY_WINDOW_SERVICE_RUNNING, PreviewActivity.this)) {
            Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
            intent.putExtra("ControlWindow", "Notch");
            LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
        }
    }

    /**
     * GET_CONTENT with an openable category, filtered to JPEG and PNG; the result comes back
     * through imagePickerLauncher.
     */
    private void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
        imagePickerLauncher.launch(
                Intent.createChooser(intent, getString(R.string.select_picture)));
    }

    /**
     * Marks only the tapped set, applies its six colors and stores the color_set value for the
     * checked count button along with the grid position. The position indexes colorSets, which is
     * the adapter's list.
     */
    private void onColorSetSelected(AdapterView<?> adapterView, View view, int position, long id) {
        for (ColorSet colorSet : colorSets) {
            colorSet.setSelected(false);
        }
        colorSets.get(position).setSelected(true);
        colorAdapter.notifyDataSetChanged();
        int[] cs = new int[6];
        ColorSet colorSet = (ColorSet) binding.gvColors.getItemAtPosition(position);
        cs[0] = Color.parseColor(colorSet.getColor1());
        cs[1] = Color.parseColor(colorSet.getColor2());
        cs[2] = Color.parseColor(colorSet.getColor3());
        cs[3] = Color.parseColor(colorSet.getColor4());
        cs[4] = Color.parseColor(colorSet.getColor5());
        cs[5] = Color.parseColor(colorSet.getColor6());
        colors = cs;
        binding.elvColorLight.setColorsForContext(PreviewActivity.this, colors);
        colorSetName = colorSet.getName();
        saveColorSet(colorSet);
        if (binding.rdb2Color.isChecked()) {
            PreferenceUtils.putInt("color_set", 2, this);
        } else if (binding.rdb3Color.isChecked()) {
            PreferenceUtils.putInt("color_set", 3, this);
        } else if (binding.rdb4Color.isChecked()) {
            PreferenceUtils.putInt("color_set", 4, this);
        }
        if (colorGridClicks < 3) {
            colorGridClicks++;
        }
        PreferenceUtils.putInt("color_grid_position", position, this);
        notifyColorChanged();
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to a cache file named by the current time in
     * milliseconds, and returns its absolute path. On a compress error it shows a toast and
     * returns null; on other I/O errors it logs and returns null. The stream is flushed and closed
     * in finally either way.
     */
    public String saveBitmapToCache(Bitmap bitmap, Context context) {
        try {
            File cacheDir = context.getCacheDir();
            File file = new File(cacheDir,
                    Calendar.getInstance().getTimeInMillis() + ".jpg");
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (Exception ex) {
                Toast.makeText(context, "Unexpected error occurs", Toast.LENGTH_SHORT).show();
                return null;
            } finally {
                fos.flush();
                fos.close();
            }
            return file.getAbsolutePath();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Called from the discard dialog. It restores the settings from before entry and leaves
     * through the ad, as handleBackPress does when there are no changes.
     */
    @Override
    public void onDiscardConfirmed() {
        applyPreEntryConfig();
        showInterstitialThenFinish();
    }

    /**
     * Sets the grid height to rows × the measured height of item 0. A measure spec of 0 is
     * UNSPECIFIED, so the item takes its natural height. For example, 7 items in 3 columns give 3
     * rows, and 3 or fewer items give one row.
     */
    public void setGridHeight(GridView gridView, int columns) {
        Adapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        View item = adapter.getView(0, null, gridView);
        item.measure(0, 0);
        int itemHeight = item.getMeasuredHeight();
        int height = count > columns ? itemHeight * ((count + columns - 1) / columns) : itemHeight;
        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        layoutParams.height = height;
        gridView.setLayoutParams(layoutParams);
    }

    /**
     * The order matters: the launch mode is read first and the screen size cached, then settings
     * are loaded and the edit UI set up. Most listeners are attached last, so the values set
     * during loading do not store or broadcast again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both system bars are transparent with dark styling, so the preview is drawn behind them.
        EdgeToEdge.enable(this, SystemBarStyle.dark(Color.TRANSPARENT), SystemBarStyle.dark(Color.TRANSPARENT));
        RelativeLayout root = (binding = ActivityPreviewBinding.inflate(getLayoutInflater())).getRoot();
        setContentView(root);
        LinearLayout[] insetViews = new LinearLayout[2];
        insetViews[0] = binding.lnPreview;
        insetViews[1] = binding.lnBottom;
        // Insets are applied to the preview and bottom panels, and lnCrop is passed in a separate
        // list.
        WindowUtils.applyInsetsToViews(root, Arrays.asList(insetViews), Collections.singletonList(binding.lnCrop));
        // This callback is always enabled, so every back press goes to handleBackPress. That
        // includes the ones sent by onBackClick and onExitConfirmed.
        getOnBackPressedDispatcher()
                .addCallback(this, new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        handleBackPress();
                    }
                });
        loadEntryState(savedInstanceState);
        setupViews();
        loadSettings();
        setupEditMode();
        setTitleForApp();
        showExitDialog();
        bindCategoryClicks();
        bindNotchControls();
        bindHoleControls();
        bindInfinityControls();
        bindSeekBars();
        bindColorClicks();
        bindImageSourceClicks();
    }

    /**
     * Restarts the wallpaper window service on the way out, but only if this screen stopped it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        startWallpaperServiceIfNeeded();
    }

    /**
     * Marks the screen as not visible and restarts the service this screen stopped, so the overlay
     * returns while another screen is in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        IS_VISIBLE = false;
        startWallpaperServiceIfNeeded();
    }

    /**
     * Acts only on this request code, when the first result is granted and the wallpaper path is
     * still active. A denial leaves the background unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && pickingBackground) {
            backgroundType = 1;
            PreferenceUtils.putInt("background", 1, PreviewActivity.this);
            binding.imgBackground.applyBackground(backgroundType, backgroundColor, backgroundLink);
            refreshBackground();
        }
    }

    /**
     * Stops the wallpaper window service while this screen is in front and records that in
     * wallpaperServiceStopped. It also re-applies edge-to-edge after the resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IS_VISIBLE = true;
        stopWallpaperServiceIfRunning();
        ContextKt.enableEdgeToEdge(this);
    }

    /**
     * Snapshots are saved only in editing modes, matching where loadEntryState reads them back.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!isEditingMode()) {
            return;
        }
        outState.putParcelable(STATE_PRE_ENTRY_CONFIG, preEntryConfig);
        outState.putParcelable(STATE_BASE_CONFIG, baseConfig);
        outState.putString(STATE_BASE_NAME, baseName);
    }

    /**
     * System bars are configured on every start, not once in onCreate.
     */
    @Override
    public void onStart() {
        super.onStart();
        configureSystemBars();
    }

    /**
     * Unless exit was confirmed, the current settings are copied into the "finish_" keys and a
     * live-wallpaper broadcast is sent. The service restart check runs in either case.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (saveOnStop) {
            saveSettings();
            Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionSetLiveWallpaper");
            intent.putExtra("com.elrelin.edge.lighting.colors.actionStopLiveWallpaper", "run");
            LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
        }
        startWallpaperServiceIfNeeded();
    }

    /**
     * Reads the live keys and copies them into the matching "finish_" keys, using the same
     * fallback colors as loadSettings and no-shape for a missing hole. Shape is the exception: it
     * comes from the field, which is why applyPreEntryConfig restores that field first.
     */
    public void saveSettings() {
        String black = "#EB1111";
        String black2 = "#1A11EB";
        String black3 = "#EB11DA";
        String black4 = "#11D6EB";
        String black5 = "#EBDA11";
        String black6 = "#11EB37";
        String color1 = PreferenceUtils.getString("color1", this);
        String color2 = PreferenceUtils.getString("color2", this);
        String color3 = PreferenceUtils.getString("color3", this);
        String color4 = PreferenceUtils.getString("color4", this);
        String color5 = PreferenceUtils.getString("color5", this);
        String color6 = PreferenceUtils.getString("color6", this);
        color1 = color1 == null ? black : color1;
        color2 = color2 == null ? black2 : color2;
        color3 = color3 == null ? black3 : color3;
        color4 = color4 == null ? black4 : color4;
        color5 = color5 == null ? black5 : color5;
        color6 = color6 == null ? black6 : color6;
        int speed = PreferenceUtils.getInt("speed", this);
        int size = PreferenceUtils.getInt("size", this);
        int top = PreferenceUtils.getInt("top", this);
        int bottom = PreferenceUtils.getInt("bottom", this);
        boolean notch = PreferenceUtils.getBoolean("check_notch", this);
        int notch_top = PreferenceUtils.getInt("notch_top", this);
        int notch_radius_top = PreferenceUtils.getInt("notch_radius_top", this);
        int notch_radius_bottom = PreferenceUtils.getInt("notch_radius_bottom", this);
        int notch_bottom = PreferenceUtils.getInt("notch_bottom", this);
        int notch_height = PreferenceUtils.getInt("notch_height", this);
        String holeSharp = PreferenceUtils.getString("hole_sharp", this);
        holeSharp = holeSharp == null ? HoleShape.NO_SHAPE.getValue() : holeSharp;
        int holeX = PreferenceUtils.getInt("hole_x", this);
        int holeY = PreferenceUtils.getInt("hole_y", this);
        int holeRadius = PreferenceUtils.getInt("hole_radius", this);
        int holeRadiusY = PreferenceUtils.getInt("hole_radius_y", this);
        int holeCorner = PreferenceUtils.getInt("hole_corner", this);
        String infinitySharp = PreferenceUtils.getString("infinity_sharp", this);
        int infinityWidth = PreferenceUtils.getInt("infinity_width", this);
        int infinityHeight = PreferenceUtils.getInt("infinity_height", this);
        int infinityRadius = PreferenceUtils.getInt("infinity_radius", this);
        int infinityRadiusB = PreferenceUtils.getInt("infinity_radius_b", this);
        PreferenceUtils.putInt("finish_size", size, this);
        PreferenceUtils.putInt("finish_top", top, this);
        PreferenceUtils.putInt("finish_bottom", bottom, this);
        PreferenceUtils.putInt("finish_notch_top", notch_top, this);
        PreferenceUtils.putInt("finish_notch_radius_top", notch_radius_top, this);
        PreferenceUtils.putInt("finish_notch_radius_bottom", notch_radius_bottom, this);
        PreferenceUtils.putInt("finish_notch_bottom", notch_bottom, this);
        PreferenceUtils.putInt("finish_notch_height", notch_height, this);
        PreferenceUtils.putInt("finish_hole_x", holeX, this);
        PreferenceUtils.putInt("finish_holey", holeY, this);
        PreferenceUtils.putInt("finish_hole_radius", holeRadius, this);
        PreferenceUtils.putInt("finish_hole_radius_y", holeRadiusY, this);
        PreferenceUtils.putInt("finish_hole_corner", holeCorner, this);
        PreferenceUtils.putInt("finish_infinity_width", infinityWidth, this);
        PreferenceUtils.putInt("finish_infinity_height", infinityHeight, this);
        PreferenceUtils.putInt("finish_infinity_radius", infinityRadius, this);
        PreferenceUtils.putInt("finish_infinity_radius_b", infinityRadiusB, this);
        PreferenceUtils.putString(this, "finish_color1", color1);
        PreferenceUtils.putString(this, "finish_color2", color2);
        PreferenceUtils.putString(this, "finish_color3", color3);
        PreferenceUtils.putString(this, "finish_color4", color4);
        PreferenceUtils.putString(this, "finish_color5", color5);
        PreferenceUtils.putString(this, "finish_color6", color6);
        PreferenceUtils.putString(this, "finish_hole_sharp", holeSharp);
        PreferenceUtils.putString(this, "finish_infinity_sharp", infinitySharp);
        PreferenceUtils.putInt("finish_speed", speed, this);
        PreferenceUtils.putBoolean(
                "finish_check_notch", notch, this);
        PreferenceUtils.putString(this, "finish_shape", shape);
    }

    /**
     * Unlike most broadcasts here, this one is sent without checking the service-running flag.
     */
    public void notifyColorChanged() {
        Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
        intent.putExtra("ControlWindow", "Color");
        LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
    }

    /**
     * Starts the service only when it is not running and this screen stopped it. The service's
     * static running flag is cleared before the start attempt and set back to true if the start
     * fails. On success the stored running flag is set.
     */
    private void startWallpaperServiceIfNeeded() {
        if (!isServiceRunning(MyWallpaperWindowMService.class) && wallpaperServiceStopped) {
            Intent intent = new Intent(getApplicationContext(), MyWallpaperWindowMService.class);
            intent.setAction("com.elrelin.edge.lighting.colors.test.action.start");
            MyWallpaperWindowMService.running = false;
            if (AppUtils.INSTANCE.startForegroundServiceSafely(getApplicationContext(), intent)) {
                PreferenceUtils.putBoolean(PreferenceUtils.KEY_WINDOW_SERVICE_RUNNING, true, getApplicationContext());
                wallpaperServiceStopped = false;
            } else {
                MyWallpaperWindowMService.running = true;
            }
        }
    }

    /**
     * Stops the service only when it is running and its own static flag reports it as active. That
     * is the only case that sets wallpaperServiceStopped.
     */
    private void stopWallpaperServiceIfRunning() {
        if (isServiceRunning(MyWallpaperWindowMService.class)) {
            Intent intent = new Intent(getApplicationContext(),
                    MyWallpaperWindowMService.class);
            intent.setAction("com.elrelin.edge.lighting.colors.test.action.stop");
            if (MyWallpaperWindowMService.running) {
                stopService(intent);
                wallpaperServiceStopped = true;
            }
        }
    }

    /**
     * The wallpaper path asks for READ_EXTERNAL_STORAGE when it is missing and otherwise switches
     * to background type 1 with a toast. The photo path opens the picker with no permission check.
     */
    public void requestBackgroundSource() {
        if (pickingBackground) {
            int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
            } else {
                backgroundType = 1;
                PreferenceUtils.putInt("background", 1, PreviewActivity.this);
                binding.imgBackground.applyBackground(backgroundType, backgroundColor, backgroundLink);
                refreshBackground();
                Toast.makeText(this, getString(R.string.add_wallpaper), Toast.LENGTH_SHORT).show();
            }
        } else {
            openImagePicker();
        }
    }

    private void refreshBackground() {
    }

    private void onBackgroundCleared() {
    }

    /**
     * Writes every field back to its preference key so the stored settings and the fields agree
     * before the controls are bound. A photo background whose file no longer exists goes to
     * onBackgroundCleared instead of being applied. An All broadcast is sent only when the service
     * is really running; this checks the process list, not the stored flag.
     */
    @SuppressLint({"SetTextI18n"})
    private void applyAllSettings() {
        PreferenceUtils.putInt("size", size, this);
        PreferenceUtils.putInt("top", cornerTop, this);
        PreferenceUtils.putInt("bottom", cornerBottom, this);
        PreferenceUtils.putInt("notch_top", notchTop, this);
        PreferenceUtils.putInt("notch_radius_top", notchRadiusTop, this);
        PreferenceUtils.putInt("notch_radius_bottom", notchRadiusBottom, this);
        PreferenceUtils.putInt("notch_bottom", notchBottom, this);
        PreferenceUtils.putInt("notch_height", notchHeight, this);
        PreferenceUtils.putInt("hole_x", holeX, this);
        PreferenceUtils.putInt("hole_y", holeY, this);
        PreferenceUtils.putInt("hole_radius", holeRadiusX, this);
        PreferenceUtils.putInt("hole_radius_y", holeRadiusY, this);
        PreferenceUtils.putInt("hole_corner", holeCorner, this);
        PreferenceUtils.putInt("infinity_width", infinityWidth, this);
        PreferenceUtils.putInt("infinity_height", infinityHeight, this);
        PreferenceUtils.putInt("infinity_radius", infinityRadiusTop, this);
        PreferenceUtils.putInt("infinity_radius_b", infinityRadiusBottom, this);
        PreferenceUtils.putString(this, "hole_sharp", holeShape);
        PreferenceUtils.putString(this, "infinity_sharp", infinityShape);
        PreferenceUtils.putInt("speed", speed, this);
        PreferenceUtils.putBoolean("check_notch", notchEnabled, this);
        PreferenceUtils.putString(this, "shape", shape);
        PreferenceUtils.putInt("background", backgroundType, this);
        PreferenceUtils.putString(this, "background_color", backgroundColor);
        PreferenceUtils.putString(this, "background_link", backgroundLink);
        // Only type 2 points to a cached file; a color or wallpaper background has no file to
        // check.
        if (backgroundType == 2 && !FileUtils.fileExists(backgroundLink)) {
            onBackgroundCleared();
        } else {
            binding.imgBackground.applyBackground(backgroundType, backgroundColor, backgroundLink);
            refreshBackground();
        }
        if (isServiceRunning(MyWallpaperWindowMService.class)) {
            Intent intent = new Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager");
            intent.putExtra("ControlWindow", "All");
            LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(intent);
        }
        binding.txtSpeed.setText(String.valueOf(speed));
        binding.txtBorderSize.setText(String.valueOf(size));
        binding.txtRadiusTop.setText(String.valueOf(cornerTop));
        binding.txtRadiusBottom.setText(String.valueOf(cornerBottom));
        binding.txtNotchWidthTop.setText(String.valueOf(notchTop));
        binding.txtNotchWidthBottom.setText(String.valueOf(notchBottom));
        binding.txtNotchHeight.setText(String.valueOf(notchHeight));
        binding.txtNotchRadiusTop.setText(String.valueOf(notchRadiusTop));
        binding.txtNotchRadiusBottom.setText(String.valueOf(notchRadiusBottom));
        if (screenWidth > 0) {
            binding.txtCenterX.setText(Math.round(holeX * 1f / screenWidth * 100) + "%");
        } else {
            binding.txtCenterX.setText(String.valueOf(holeX));
        }
        if (screenHeight > 0) {
            binding.txtCenterY.setText(String.valueOf(Math.round(holeY * 1f / (screenHeight / 6f) * 100)));
        } else {
            binding.txtCenterY.setText(String.valueOf(holeY));
        }
        binding.txtHoleRadius.setText(String.valueOf(holeRadiusX));
        binding.txtHoleRadiusY.setText(String.valueOf(holeRadiusY));
        binding.txtHoleCorner.setText(String.valueOf(holeCorner));
        binding.txtInfinityWidth.setText(String.valueOf(infinityWidth));
        binding.txtInfinityHeight.setText(String.valueOf(infinityHeight));
        binding.txtInfinityRadius.setText(String.valueOf(infinityRadiusTop));
        binding.txtInfinityRadiusBValue.setText(String.valueOf(infinityRadiusBottom));
    }

    // Selects the gradient radios that match the saved gradient mode.
    private void updateShapeRadio() {
        // Modes 0 and 1 check sweep, and 1 also checks the reverse switch. Modes 2 to 9 check
        // linear and one direction radio. Since the listeners are attached, those checks store the
        // mode again, and any other mode checks nothing.
        switch (gradientMode) {
            case 0:
                binding.rbSweep.setChecked(true);
                break;
            case 1:
                binding.rbSweep.setChecked(true);
                binding.swSweepReverse.setChecked(true);
                break;
            case 2:
                binding.rbLinear.setChecked(true);
                binding.rbTopLeftToBottomRight.setChecked(true);
                break;
            case 3:
                binding.rbLinear.setChecked(true);
                binding.rbTopRightToBottomLeft.setChecked(true);
                break;
            case 4:
                binding.rbLinear.setChecked(true);
                binding.rbBottomRightToTopLeft.setChecked(true);
                break;
            case 5:
                binding.rbLinear.setChecked(true);
                binding.rbBottomLeftToTopRight.setChecked(true);
                break;
            case 6:
                binding.rbLinear.setChecked(true);
                binding.rbTopToBottom.setChecked(true);
                break;
            case 7:
                binding.rbLinear.setChecked(true);
                binding.rbBottomToTop.setChecked(true);
                break;
            case 8:
                binding.rbLinear.setChecked(true);
                binding.rbLeftToRight.setChecked(true);
                break;
            case 9:
                binding.rbLinear.setChecked(true);
                binding.rbRightToLeft.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * Opens a text dialog filled with the current sample text. OK goes to onNameEntered, and
     * cancel does nothing.
     */
    private void showNameDialog() {
        TextInputDialogBuilder.Companion.create(this)
                .setInputText(binding.tvNameText.getText().toString())
                .setHintRes(R.string.enter_text)
                .setOkButton(android.R.string.ok, this::onNameEntered)
                .setCancelButton(R.string.cancel, () -> Unit.INSTANCE)
                .show();
    }

    /**
     * The six slot handlers differ only in the key they set for onColorPicked.
     */
    private void onColor1Click(View view) {
        colorKey = "color1";
        showColorPicker();
    }

    private void onColor2Click(View view) {
        colorKey = "color2";
        showColorPicker();
    }

    private void onColor3Click(View view) {
        colorKey = "color3";
        showColorPicker();
    }

    private void onColor4Click(View view) {
        colorKey = "color4";
        showColorPicker();
    }

    private void onColor5Click(View view) {
        colorKey = "color5";
        showColorPicker();
    }

    private void onColor6Click(View view) {
        colorKey = "color6";
        showColorPicker();
    }

    /**
     * Wallpaper path: requestBackgroundSource checks the storage permission before switching the
     * background to type 1.
     */
    private void onWallpaperClick(View view) {
        pickingBackground = true;
        requestBackgroundSource();
    }

    /**
     * Photo path: requestBackgroundSource opens the image picker instead.
     */
    private void onPhotoClick(View view) {
        pickingBackground = false;
        requestBackgroundSource();
    }

    /**
     * Goes through the back dispatcher, so the arrow follows the same save and discard rules as
     * the system back key.
     */
    private void onBackClick(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Closes the crop overlay and keeps the previous background.
     */
    private void onHidePreviewClick(View view) {
        binding.lnCrop.setVisibility(View.GONE);
    }

    /**
     * A null crop leaves the background as it was. Otherwise the crop is saved to the cache, and
     * its path and type 2 are stored and applied; in both cases the overlay closes.
     */
    private void onCropConfirm(View view) {
        Bitmap cropped = binding.imgCrop.getCroppedImage();
        if (cropped != null) {
            PreferenceUtils.putInt("background", 2, this);
            backgroundType = 2;
            String link = saveBitmapToCache(cropped, getApplicationContext());
            PreferenceUtils.putString(this, "background_link", link);
            backgroundLink = link;
            binding.imgBackground.applyBackground(2, backgroundColor, link);
            refreshBackground();
        }
        binding.lnCrop.setVisibility(View.GONE);
    }

    /**
     * Sets the picker target so onColorPicked fills all six slots with the picked color.
     */
    private void onSingleColorClick(View view) {
        colorKey = "single";
        showColorPicker();
    }
}
