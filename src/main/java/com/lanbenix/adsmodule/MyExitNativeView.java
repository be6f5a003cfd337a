/*
 * Shows one native ad that is loaded ahead of time and kept in a single static slot shared by
 * every instance. loadAd2 requests an ad through an AdLoader and, on success, swaps it into that
 * slot, destroying the ad held before. Each instance checks connectivity, inflates its frame and
 * reads optional button and rating styling from XML attributes. It then calls showAd exactly once
 * from the constructor path, which copies the held ad into a freshly inflated NativeAdView or
 * hides the whole view. So loadAd2 must already have delivered an ad before the view is
 * constructed for anything to appear.
 */
package com.lanbenix.adsmodule;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

public class MyExitNativeView extends FrameLayout {

    private static final String TAG = "MyExitNativeView";
    /**
     * Stays null when init returns early for lack of network, and may be null if the layout lacks
     * the container; showAd then leaves visibility as it is.
     */
    private FrameLayout adContainer;
    private Drawable buttonBackground;
    /**
     * Defaults to Color.WHITE, whether read from attributes or left by the code-only constructor;
     * it is always applied to the button.
     */
    private int buttonTextColor = Color.WHITE;
    /**
     * A value of 0 means "no tint": populateNativeAdView applies it only when nonzero, so a fully
     * transparent tint cannot be requested.
     */
    private int starRatingTint;
    private boolean loaded = false;
    /**
     * Static, so every instance shows the same ad object; replaceNativeAd is its only writer.
     */
    private static NativeAd nativeAd;

    public MyExitNativeView(Context context) {
        super(context);
        init(null);
    }

    public MyExitNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MyExitNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // When offline the view hides before inflating anything, and since showAd runs only from
        // init, this instance never shows an ad.
        if (!AdGate.networkCheck.isConnected(getContext())) {
            this.setVisibility(View.GONE);
            return;
        }
        // Inflate the layout
        inflate(getContext(), AdResources.LayoutIds.EXIT_NATIVE_LAYOUT, this);
        adContainer = findViewById(AdResources.ResourceIds.AD_CONTAINER);
        // Styling is read only for views created from XML; the code-only constructor passes null
        // and keeps the field defaults.
        if (attrs != null && getContext() != null) {
            try {
                TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                        AdResources.StyleableIds.EXIT_STYLEABLE);
                buttonBackground = typedArray.getDrawable(AdResources.StyleableIds.EXIT_BUTTON_BACKGROUND);
                buttonTextColor = typedArray.getColor(AdResources.StyleableIds.EXIT_BUTTON_TEXT_COLOR, Color.WHITE);
                starRatingTint = typedArray.getColor(AdResources.StyleableIds.EXIT_STAR_RATING_TINT, 0);
                typedArray.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showAd();
    }

    /**
     * Destroys the held ad before storing the new one, so at most one loaded ad is kept across all
     * instances.
     */
    private static void replaceNativeAd(NativeAd newItem) {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = newItem;
    }

    public static void loadAd2(Context context) {
        AdLoader.Builder builder = new AdLoader.Builder(context, AdHelper.getAdUnitId(context, AdHelper.AdPlacement.NATIVE_EXIT));
        // Each successful load replaces the shared ad; views already constructed are not
        // refreshed, because showAd runs only from init.
        builder.forNativeAd(MyExitNativeView::replaceNativeAd);
        // Video assets start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        // Failures are ignored, so the static slot keeps whatever it held before, possibly null.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Registers each asset view with the NativeAdView and fills it from the ad. Registration and
     * the headline each sit in their own try, so a missing or mistyped view there is logged and
     * the remaining assets are still filled.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView nativeAdView) {
        MediaView mediaView = nativeAdView.findViewById(AdResources.ResourceIds.MEDIA_VIEW);
        try {
            nativeAdView.setMediaView(mediaView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            nativeAdView.setHeadlineView(nativeAdView.findViewById(AdResources.ResourceIds.HEADLINE));
            nativeAdView.setBodyView(nativeAdView.findViewById(AdResources.ResourceIds.BODY));
            nativeAdView.setCallToActionView(nativeAdView.findViewById(AdResources.ResourceIds.CALL_TO_ACTION));
            nativeAdView.setIconView(nativeAdView.findViewById(AdResources.ResourceIds.ICON));
            nativeAdView.setPriceView(nativeAdView.findViewById(AdResources.ResourceIds.PRICE));
            nativeAdView.setStarRatingView(nativeAdView.findViewById(AdResources.ResourceIds.STAR_RATING));
            nativeAdView.setStoreView(nativeAdView.findViewById(AdResources.ResourceIds.STORE));
            nativeAdView.setAdvertiserView(nativeAdView.findViewById(AdResources.ResourceIds.ADVERTISER));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null checks on each registered view let a layout omit any optional asset. Text assets
        // the ad lacks turn INVISIBLE and keep their space, while a missing icon turns GONE and
        // collapses.
        if (nativeAdView.getBodyView() != null) {
            if (nativeAd.getBody() == null) {
                nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                nativeAdView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
            }
        }

        if (nativeAdView.getCallToActionView() != null) {
            if (nativeAd.getCallToAction() == null) {
                nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
                AppCompatButton btnCallToAction = (AppCompatButton) nativeAdView.getCallToActionView();
                btnCallToAction.setText(nativeAd.getCallToAction());

                // Without a configured drawable the layout's own button background stays; the text
                // color is always set.
                if (buttonBackground != null) {
                    btnCallToAction.setBackground(buttonBackground);
                }
                btnCallToAction.setTextColor(buttonTextColor);
            }
        }

        if (nativeAdView.getIconView() != null) {
            if (nativeAd.getIcon() == null) {
                nativeAdView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                nativeAdView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        if (nativeAdView.getPriceView() != null) {
            if (nativeAd.getPrice() == null) {
                nativeAdView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                nativeAdView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) nativeAdView.getPriceView()).setText(nativeAd.getPrice());
            }
        }

        if (nativeAdView.getStoreView() != null) {
            if (nativeAd.getStore() == null) {
                nativeAdView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                nativeAdView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) nativeAdView.getStoreView()).setText(nativeAd.getStore());
            }
        }

        if (nativeAdView.getStarRatingView() != null) {
            if (nativeAd.getStarRating() == null) {
                nativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) nativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                // Both the progress and secondary progress layers get the same tint.
                if (starRatingTint != 0) {
                    ((RatingBar) nativeAdView.getStarRatingView()).setProgressTintList(ColorStateList.valueOf(starRatingTint));
                    ((RatingBar) nativeAdView.getStarRatingView()).setSecondaryProgressTintList(ColorStateList.valueOf(starRatingTint));
                }
                nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
            }
        }

        if (nativeAdView.getAdvertiserView() != null) {
            if (nativeAd.getAdvertiser() == null) {
                nativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) nativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
        }
        // Called last, so the ad is bound to a view whose assets are already registered and
        // filled.
        nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Shows the shared ad if one exists; with no ad, a null inflation result or an exception while
     * populating, the whole view is hidden.
     */
    private void showAd() {
        if (nativeAd != null) {
            if (adContainer != null) {
                // attachToRoot is false so the view is added only after it is populated inside the
                // try below.
                NativeAdView adView = (NativeAdView) LayoutInflater.from(getContext()).inflate(AdResources.LayoutIds.NATIVE_AD_LAYOUT, adContainer, false);
                if (adView != null) {
                    // Clearing first keeps at most one ad view in the container.
                    adContainer.removeAllViews();
                    try {
                        populateNativeAdView(nativeAd, adView);
                        adContainer.addView(adView);
                    } catch (Exception e) {
                        e.printStackTrace();
                        setVisibility(GONE);
                    }
                } else {
                    setVisibility(GONE);
                }
            }
        } else {
            setVisibility(GONE);
        }
    }
}
