// Stand-in for the app maker's unpublished ads library: the ids of its own ad layouts and
// attributes. The library's ad layouts are not rebuilt: the ad views never inflate them (see
// AdGate), so the ids are empty.
package com.lanbenix.adsmodule;

public final class AdResources {
    private AdResources() {
    }

    public static final class LayoutIds {
        public static final int NATIVE_LAYOUT = 0, NATIVE_AD_LAYOUT = 0, EXIT_NATIVE_LAYOUT = 0, SMALL_LAYOUT = 0, SMALL_AD_LAYOUT = 0;
    }

    public static final class ResourceIds {
        public static final int AD_CONTAINER = 0, CARD_VIEW = 0, MEDIA_VIEW = 0, HEADLINE = 0, BODY = 0, CALL_TO_ACTION = 0,
                ICON = 0, PRICE = 0, STAR_RATING = 0, STORE = 0, ADVERTISER = 0, SMALL_HEADLINE = 0, SMALL_SECONDARY_TEXT = 0,
                SMALL_STAR_RATING = 0, SMALL_CALL_TO_ACTION = 0, SMALL_ICON = 0, SMALL_LAYOUT_CONTAINER = 0;
    }

    public static final class StyleableIds {
        public static final int[] NATIVE_STYLEABLE = {}, EXIT_STYLEABLE = {}, SMALL_STYLEABLE = {};
        public static final int NATIVE_BUTTON_BACKGROUND = 0, NATIVE_BUTTON_TEXT_COLOR = 1, NATIVE_STAR_RATING_TINT = 2,
                NATIVE_PENDING_SHOW = 3, NATIVE_CARD_ELEVATION = 4, NATIVE_CARD_RADIUS = 5, NATIVE_CARD_BACKGROUND = 6;
        public static final int EXIT_BUTTON_BACKGROUND = 0, EXIT_BUTTON_TEXT_COLOR = 1, EXIT_STAR_RATING_TINT = 2;
        public static final int SMALL_BUTTON_BACKGROUND = 0, SMALL_BUTTON_TEXT_COLOR = 1, SMALL_STAR_RATING_TINT = 2, SMALL_PENDING_SHOW = 3;
    }
}
