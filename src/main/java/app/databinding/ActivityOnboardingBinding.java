/*
 * Inflates or wraps the onboarding screen, a LinearLayout root holding a ViewPager2 for the pages,
 * a dots indicator and a next button. bind looks the three up in order and returns the holder only
 * when all of them exist. Otherwise it throws a NullPointerException naming the first missing one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.elrelin.edge.lighting.colors.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

/** Binds the activity_onboarding layout. */
public final class ActivityOnboardingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ViewPager2 screenViewpager;
    @NonNull
    public final DotsIndicator dotsIndicator;
    @NonNull
    public final Button nextButton;

    private ActivityOnboardingBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 screenViewpager, @NonNull DotsIndicator dotsIndicator, @NonNull Button nextButton) {
        this.rootView = rootView;
        this.screenViewpager = screenViewpager;
        this.dotsIndicator = dotsIndicator;
        this.nextButton = nextButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params. Attaching is done separately, so bind
        // always receives the layout's root.
        View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOnboardingBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search and the block is left on the first null. With that order,
        // when both the pager and the button are absent, the pager's id is the one reported.
        missingId: {
            id = R.id.screenViewpager;
            ViewPager2 screenViewpager = ViewBindings.findChildViewById(rootView, id);
            if (screenViewpager == null) {
                break missingId;
            }
            id = R.id.dotsIndicator;
            DotsIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
            if (dotsIndicator == null) {
                break missingId;
            }
            id = R.id.nextButton;
            Button nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the view handed to bind is not a LinearLayout.
            return new ActivityOnboardingBinding((LinearLayout) rootView, screenViewpager, dotsIndicator, nextButton);
        }
        // Converts the numeric id into its package:type/entry resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
