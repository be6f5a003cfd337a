/*
 * Reads a saved edge-lighting theme from preferences and pushes it into an EdgeLightPainter, one
 * group of settings per load method. Every key passes through key(), so the same methods serve
 * both the editor's preview and the applied theme. MyWallpaperService calls all six loaders when
 * its engine is created and again on each resume. Colours from either source go through padded(),
 * which appends transparent stops according to the opacity level, so colour and lit share are set
 * together.
 */
package com.elrelin.edgelightingalert.lighting.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.elrelin.edge.lighting.colors.R;
import com.elrelin.edgelightingalert.lighting.edgelight.EdgeLightPainter;
import com.elrelin.edgelightingalert.lighting.models.ColorSet;
import com.elrelin.edgelightingalert.lighting.models.HoleShape;
import com.elrelin.edgelightingalert.lighting.models.Icon;
import com.elrelin.edgelightingalert.lighting.models.IconCategory;
import com.elrelin.edgelightingalert.lighting.models.InfinityShape;
import com.elrelin.edgelightingalert.lighting.ultis.IconUtils;
import com.elrelin.edgelightingalert.lighting.ultis.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads groups of the saved theme keys into a painter: each setter reloads one group (colours,
 * notch, camera hole, infinity dip, border, pattern). The action names which theme is read: the
 * demo action reads the live theme the editor changes, any other the applied (finish_) copy that
 * the live wallpaper shows.
 */
public class EdgeLightListener {
    public static final String ACTION_DEMO = "com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper";
    private final EdgeLightPainter painter;
    private final Context context;

    public EdgeLightListener(EdgeLightPainter painter, Context context, int screenWidth, int screenHeight) {
        this.painter = painter;
        // Only the application context is kept, so the listener never holds on to the activity or
        // service that built it.
        this.context = context.getApplicationContext();
    }

    /** The key of a theme value for the action: the live key, or its applied "finish_" copy. */
    private static String key(String action, String name) {
        if (ACTION_DEMO.equals(action)) {
            return name;
        }
        // For any non-demo action "size" maps to "finish_size"; "hole_y" is the one exception and
        // maps to "finish_holey".
        return name.equals("hole_y") ? "finish_holey" : "finish_" + name;
    }

    /** Lit share of the border: 25% (1) and 50% (2) pad the gradient with transparent stops. */
    private int[] padded(int[] colors) {
        int level = PreferenceUtils.getOpacityLevel(context);
        // The pad is a fixed count, not a ratio: six colours plus 18 transparent stops light 6 of
        // 24 (25%), six plus 6 light 6 of 12 (50%); fewer colours give a smaller lit share. Any
        // other level adds nothing.
        int pad = level == 1 ? 18 : level == 2 ? 6 : 0;
        int[] data = new int[colors.length + pad];
        System.arraycopy(colors, 0, data, 0, colors.length);
        for (int i = colors.length; i < data.length; i++) {
            data[i] = Color.TRANSPARENT;
        }
        return data;
    }

    public void setColorSet(ColorSet colorSet) {
        // Unlike the loaders this ignores the action and takes colours straight from the set,
        // still padded by the current opacity level.
        painter.setColors(padded(colorSet.toArray()));
    }

    /** Colours color1 to color6. */
    public void loadColors(String action) {
        List<Integer> colors = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            // Missing slots are skipped rather than ending the loop, so color1 and color4 alone
            // still give two colours.
            String hex = PreferenceUtils.getString(key(action, "color" + i), context);
            if (hex != null) {
                try {
                    colors.add(Color.parseColor(hex));
                } catch (IllegalArgumentException ignored) {
                    // An unreadable colour is skipped.
                }
            }
        }
        // With fewer than two readable colours the painter keeps whatever colours it already had.
        if (colors.size() < 2) {
            return;
        }
        int[] array = new int[colors.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = colors.get(i);
        }
        painter.setColors(padded(array));
    }

    /** The notch. */
    public void loadNotch(String action) {
        // Each value comes from its own key; the painter receives the notch switch, then top,
        // bottom, height and the two corner radii.
        painter.setNotch(PreferenceUtils.getBoolean(key(action, "check_notch"), context),
                PreferenceUtils.getInt(key(action, "notch_top"), context), PreferenceUtils.getInt(key(action, "notch_bottom"), context),
                PreferenceUtils.getInt(key(action, "notch_height"), context), PreferenceUtils.getInt(key(action, "notch_radius_top"), context),
                PreferenceUtils.getInt(key(action, "notch_radius_bottom"), context));
    }

    /** The camera hole. */
    public void loadHole(String action) {
        String shape = PreferenceUtils.getString(key(action, "hole_sharp"), context);
        // A missing shape string becomes the NO_SHAPE value, so an unset theme still passes a
        // valid shape name.
        painter.setHoleShape(shape != null ? shape : HoleShape.NO_SHAPE.getValue(),
                PreferenceUtils.getInt(key(action, "hole_x"), context), PreferenceUtils.getInt(key(action, "hole_y"), context),
                PreferenceUtils.getInt(key(action, "hole_radius"), context), PreferenceUtils.getInt(key(action, "hole_radius_y"), context),
                PreferenceUtils.getInt(key(action, "hole_corner"), context));
    }

    /** The infinity (U or V) dip. */
    public void loadInfinity(String action) {
        String shape = PreferenceUtils.getString(key(action, "infinity_sharp"), context);
        painter.setInfinityShape(shape != null ? shape : InfinityShape.NO_INFINITY.getValue(),
                PreferenceUtils.getInt(key(action, "infinity_width"), context), PreferenceUtils.getInt(key(action, "infinity_height"), context),
                PreferenceUtils.getInt(key(action, "infinity_radius"), context), PreferenceUtils.getInt(key(action, "infinity_radius_b"), context));
    }

    /** The border: size, speed, corner radii and gradient direction. */
    public void loadBorder(String action) {
        painter.setStrokeWidth(PreferenceUtils.getInt(key(action, "size"), context));
        painter.setSpeed(PreferenceUtils.getInt(key(action, "speed"), context));
        // The "top" and "bottom" keys hold the corner radii that EdgeThemeConfig saves, passed
        // here as the painter's insets.
        painter.setInsets(PreferenceUtils.getInt(key(action, "top"), context), PreferenceUtils.getInt(key(action, "bottom"), context));
        // The gradient mode is read without key(), so the demo and the applied theme share one
        // setting.
        painter.setAnimationMode(PreferenceUtils.getGradient(context));
    }

    /** The pattern along the border: a line, an icon ("Category-icon") or text ("text-Name"). */
    public void loadShape(String action) {
        String shape = PreferenceUtils.getString(key(action, "shape"), context);
        if (shape == null || shape.isEmpty() || shape.equals("line")) {
            painter.setPattern("line", null);
            return;
        }
        // The test is contains, not a prefix check, and it runs before the icon lookup, so any key
        // with "text" anywhere in it is drawn as text.
        if (shape.contains("text")) {
            int font = PreferenceUtils.getIntSetting(key(action, "font_res_id"), context);
            // A stored font of -1 means none was chosen, and Roboto is used.
            Bitmap bitmap = IconUtils.INSTANCE.createTextBitmap(context, shape, font == -1 ? R.font.roboto : font);
            painter.setPattern(shape, bitmap);
            return;
        }
        Icon icon = findIcon(shape);
        // A key naming no known category and icon falls back to a plain line instead of leaving
        // the old pattern in place.
        if (icon == null) {
            painter.setPattern("line", null);
            return;
        }
        painter.setPattern(shape, IconUtils.INSTANCE.toBitmap(IconUtils.INSTANCE.getIconDrawable(context, icon)));
    }

    private Icon findIcon(String key) {
        String[] parts = IconUtils.INSTANCE.parseTypeParts(key);
        if (parts.length < 2) {
            return null;
        }
        for (IconCategory category : IconUtils.INSTANCE.loadCategories(context)) {
            // Categories and icons are scanned in load order and the first name match wins, so
            // duplicate names resolve to the earliest.
            if (parts[0].equals(category.getName())) {
                for (Icon icon : category.getIcons()) {
                    if (parts[1].equals(icon.getName())) {
                        return icon;
                    }
                }
            }
        }
        return null;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A bitmap-backed drawable hands back its own bitmap, not a copy, so drawing on the result
        // changes the drawable too.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1 and createBitmap rejects sizes below 1, so
        // both sides are clamped to at least one pixel.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
