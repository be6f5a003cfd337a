package com.elrelin.edgelightingalert.lighting.ultis;

import com.elrelin.edgelightingalert.lighting.models.ColorSet;

import java.util.ArrayList;
import java.util.List;

/** Colour sets: by battery level while charging, and the preset palettes of the theme editor. */
public final class BatteryColorUtils {
    private BatteryColorUtils() {
    }

    /** Five bands of 20%: red when low, through orange and yellow, to green when full. */
    public static ColorSet getBatteryColorSet(int level) {
        if (level <= 20) {
            return palette("Battery 20", "#FF1744", "#FF5252");
        } else if (level <= 40) {
            return palette("Battery 40", "#FF6D00", "#FFAB40");
        } else if (level <= 60) {
            return palette("Battery 60", "#FFD600", "#FFFF00");
        } else if (level <= 80) {
            return palette("Battery 80", "#76FF03", "#B2FF59");
        }
        return palette("Battery 100", "#00C853", "#69F0AE");
    }

    /** Two-colour palettes. Each call gives a new list, since the editor clears the old one. */
    public static List<ColorSet> getFirstColorSets() {
        List<ColorSet> sets = new ArrayList<>();
        sets.add(palette("Fire", "#FF1744", "#FFD600"));
        sets.add(palette("Ocean", "#00B0FF", "#1A11EB"));
        sets.add(palette("Forest", "#00C853", "#FFEB3B"));
        sets.add(palette("Candy", "#FF4081", "#7C4DFF"));
        sets.add(palette("Ice", "#FFFFFF", "#00E5FF"));
        sets.add(palette("Sunset", "#FF6D00", "#D500F9"));
        return sets;
    }

    /** Three-colour palettes. */
    public static List<ColorSet> getSecondColorSets() {
        List<ColorSet> sets = new ArrayList<>();
        sets.add(palette("Flag", "#FF1744", "#FFFFFF", "#2979FF"));
        sets.add(palette("Tropic", "#00E676", "#FFEA00", "#FF3D00"));
        sets.add(palette("Galaxy", "#651FFF", "#F50057", "#00B0FF"));
        sets.add(palette("Neon", "#76FF03", "#00E5FF", "#FF4081"));
        sets.add(palette("Autumn", "#FF6F00", "#8D6E63", "#FFD54F"));
        sets.add(palette("Mint", "#1DE9B6", "#E0F7FA", "#00BFA5"));
        return sets;
    }

    /** Four-colour palettes. */
    public static List<ColorSet> getThirdColorSets() {
        List<ColorSet> sets = new ArrayList<>();
        sets.add(palette("Party", "#FF1744", "#FFEA00", "#00E676", "#2979FF"));
        sets.add(palette("Aurora", "#00E5FF", "#76FF03", "#D500F9", "#1DE9B6"));
        sets.add(palette("Berry", "#C51162", "#AA00FF", "#FF4081", "#6200EA"));
        sets.add(palette("Lava", "#DD2C00", "#FF6D00", "#FFAB00", "#FFD600"));
        sets.add(palette("Sky", "#40C4FF", "#FFFFFF", "#448AFF", "#B3E5FC"));
        sets.add(palette("Retro", "#FF8A80", "#FFD180", "#A7FFEB", "#82B1FF"));
        return sets;
    }

    /** Six slots, filled by repeating the given colours in order. */
    private static ColorSet palette(String name, String... colors) {
        String[] six = new String[6];
        for (int i = 0; i < 6; i++) {
            six[i] = colors[i % colors.length];
        }
        return new ColorSet(name, six[0], six[1], six[2], six[3], six[4], six[5], false);
    }
}
