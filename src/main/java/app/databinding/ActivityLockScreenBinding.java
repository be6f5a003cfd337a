/*
 * Inflates or wraps the lock-screen layout, a FrameLayout root, and exposes thirteen of its views
 * as fields: background media, the edge-light view, the clock texts, a notification row and the
 * unlock text. Both inflate overloads funnel into bind, which finds every view by id in a fixed
 * order and returns a holder only when all of them exist. A missing view ends the search at once
 * and raises a NullPointerException naming that view's resource, so a returned holder never
 * carries a null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elrelin.edge.lighting.colors.R;
import com.elrelin.edgelightingalert.lighting.views.CustomImage;
import com.elrelin.edgelightingalert.lighting.views.EdgeLightView;

/** Binds the activity_lock_screen layout. */
public final class ActivityLockScreenBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout layoutRoot;
    @NonNull
    public final CustomImage backgroundImage;
    @NonNull
    public final VideoView videoView;
    @NonNull
    public final EdgeLightView lightColorWindow;
    @NonNull
    public final LinearLayout timeLayout;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final LinearLayout notificationLayout;
    @NonNull
    public final ImageView imageNotification;
    @NonNull
    public final LinearLayout notificationContent;
    @NonNull
    public final TextView titleNotification;
    @NonNull
    public final TextView contentNotification;
    @NonNull
    public final TextView unlockText;

    /**
     * Private, so instances come only from bind, after every argument has been checked for null.
     */
    private ActivityLockScreenBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layoutRoot, @NonNull CustomImage backgroundImage, @NonNull VideoView videoView, @NonNull EdgeLightView lightColorWindow, @NonNull LinearLayout timeLayout, @NonNull TextView timeText, @NonNull TextView dateText, @NonNull LinearLayout notificationLayout, @NonNull ImageView imageNotification, @NonNull LinearLayout notificationContent, @NonNull TextView titleNotification, @NonNull TextView contentNotification, @NonNull TextView unlockText) {
        this.rootView = rootView;
        this.layoutRoot = layoutRoot;
        this.backgroundImage = backgroundImage;
        this.videoView = videoView;
        this.lightColorWindow = lightColorWindow;
        this.timeLayout = timeLayout;
        this.timeText = timeText;
        this.dateText = dateText;
        this.notificationLayout = notificationLayout;
        this.imageNotification = imageNotification;
        this.notificationContent = notificationContent;
        this.titleNotification = titleNotification;
        this.contentNotification = contentNotification;
        this.unlockText = unlockText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLockScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root receives no layout params from a container and is
        // attached nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLockScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets its layout params. Attaching is done
        // separately below, so bind always receives the inflated root itself rather than the
        // parent.
        View root = inflater.inflate(R.layout.activity_lock_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLockScreenBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup assigns id before searching and breaks out of this block on null. The code
        // after the block therefore always knows which view was missing.
        missingId: {
            // The order of these lookups decides which id is reported when several views are
            // absent: the first missing one in this sequence wins.
            id = R.id.layoutRoot;
            FrameLayout layoutRoot = ViewBindings.findChildViewById(rootView, id);
            if (layoutRoot == null) {
                break missingId;
            }
            id = R.id.backgroundImage;
            // The result is cast to the declared type on assignment. A view with this id but
            // another class fails with ClassCastException rather than the missing-view error.
            CustomImage backgroundImage = ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage == null) {
                break missingId;
            }
            id = R.id.videoView;
            VideoView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }
            id = R.id.lightColorWindow;
            EdgeLightView lightColorWindow = ViewBindings.findChildViewById(rootView, id);
            if (lightColorWindow == null) {
                break missingId;
            }
            id = R.id.timeLayout;
            LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
            if (timeLayout == null) {
                break missingId;
            }
            id = R.id.timeText;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }
            id = R.id.dateText;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }
            id = R.id.notificationLayout;
            LinearLayout notificationLayout = ViewBindings.findChildViewById(rootView, id);
            if (notificationLayout == null) {
                break missingId;
            }
            id = R.id.imageNotification;
            ImageView imageNotification = ViewBindings.findChildViewById(rootView, id);
            if (imageNotification == null) {
                break missingId;
            }
            id = R.id.notificationContent;
            LinearLayout notificationContent = ViewBindings.findChildViewById(rootView, id);
            if (notificationContent == null) {
                break missingId;
            }
            id = R.id.titleNotification;
            TextView titleNotification = ViewBindings.findChildViewById(rootView, id);
            if (titleNotification == null) {
                break missingId;
            }
            id = R.id.contentNotification;
            TextView contentNotification = ViewBindings.findChildViewById(rootView, id);
            if (contentNotification == null) {
                break missingId;
            }
            id = R.id.unlockText;
            TextView unlockText = ViewBindings.findChildViewById(rootView, id);
            if (unlockText == null) {
                break missingId;
            }
            // Reached only when all thirteen lookups succeeded. The root cast assumes the layout's
            // top element is a FrameLayout.
            return new ActivityLockScreenBinding((FrameLayout) rootView, layoutRoot, backgroundImage, videoView, lightColorWindow, timeLayout, timeText, dateText, notificationLayout, imageNotification, notificationContent, titleNotification, contentNotification, unlockText);
        }
        // getResourceName gives the full name in package:type/entry form, ending for example in
        // id/unlockText, so the message names the view rather than its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
