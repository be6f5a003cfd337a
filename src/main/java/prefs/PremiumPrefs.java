package prefs;

import android.content.Context;

/**
 * The one stored premium flag: App and the billing screens write it, every premium check reads
 * it.
 */
public final class PremiumPrefs {
    private static final String PREFS_NAME = "premium_prefs";
    private static final String KEY_PREMIUM = "is_premium";

    private PremiumPrefs() {
    }

    public static boolean isPremium(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_PREMIUM, false);
    }

    public static void setPremium(Context context, boolean premium) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_PREMIUM, premium).apply();
    }
}
