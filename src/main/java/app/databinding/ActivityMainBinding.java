/*
 * Inflates or wraps the main screen, whose root is a DrawerLayout holding the toolbar, content
 * frame, bottom navigation, navigation rail, pro button and drawer. bind finds the required views
 * in order and throws a NullPointerException naming the first one absent. The banner and
 * mainLayout are looked up without a check and stay null when the inflated layout lacks them. The
 * drawer's own views are bound by DrawerViewBinding, whose holder nests inside this one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.edge.lighting.colors.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigationrail.NavigationRailView;
import com.lanbenix.adsmodule.MyBannerView;

/** Binds the activity_main layout; the banner and the sliding main layout are optional. */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;
    /**
     * Null when the inflated layout has no banner view, so callers must check before use.
     */
    @Nullable
    public final MyBannerView banner;
    @NonNull
    public final BottomNavigationView bottomNavigationView;
    @NonNull
    public final TextView btnPro;
    @NonNull
    public final FrameLayout contentMain;
    /**
     * A nested holder: the drawer's views are reached through it rather than as fields here.
     */
    @NonNull
    public final DrawerViewBinding drawerContent;
    /**
     * The same object as the root, because the constructor assigns rootView to it instead of
     * looking it up.
     */
    @NonNull
    public final DrawerLayout drawerLayout;
    /**
     * Null when the inflated layout has no mainLayout view.
     */
    @Nullable
    public final LinearLayout mainLayout;
    @NonNull
    public final NavigationRailView navigationRail;
    @NonNull
    public final Toolbar toolbar;

    private ActivityMainBinding(@NonNull DrawerLayout rootView, @Nullable MyBannerView banner,
            @NonNull BottomNavigationView bottomNavigationView, @NonNull TextView btnPro,
            @NonNull FrameLayout contentMain, @NonNull DrawerViewBinding drawerContent,
            @Nullable LinearLayout mainLayout, @NonNull NavigationRailView navigationRail,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.banner = banner;
        this.bottomNavigationView = bottomNavigationView;
        this.btnPro = btnPro;
        this.contentMain = contentMain;
        this.drawerContent = drawerContent;
        // Filled from the root rather than from a lookup, which is why the constructor takes no
        // drawerLayout argument.
        this.drawerLayout = rootView;
        this.mainLayout = mainLayout;
        this.navigationRail = navigationRail;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes the parent for layout params only. The manual addView below keeps bind working on
        // the inflated root, since attaching through the inflater would return the parent.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The banner lookup sets no id and has no null check, so a missing banner never
            // triggers the error below.
            MyBannerView banner = ViewBindings.findChildViewById(rootView, R.id.banner);
            id = R.id.bottomNavigationView;
            BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigationView == null) {
                break missingId;
            }
            id = R.id.btnPro;
            TextView btnPro = ViewBindings.findChildViewById(rootView, id);
            if (btnPro == null) {
                break missingId;
            }
            id = R.id.contentMain;
            FrameLayout contentMain = ViewBindings.findChildViewById(rootView, id);
            if (contentMain == null) {
                break missingId;
            }
            id = R.id.drawerContent;
            View drawerContent = ViewBindings.findChildViewById(rootView, id);
            if (drawerContent == null) {
                break missingId;
            }
            // Wraps the drawer subtree in its own holder before the remaining lookups. That holder
            // is discarded if a later required view turns out to be missing.
            DrawerViewBinding binding_drawerContent = DrawerViewBinding.bind(drawerContent);
            // Optional like the banner: id is not updated here, and a null result does not end the
            // block.
            LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, R.id.mainLayout);
            id = R.id.navigationRail;
            NavigationRailView navigationRail = ViewBindings.findChildViewById(rootView, id);
            if (navigationRail == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            return new ActivityMainBinding((DrawerLayout) rootView, banner, bottomNavigationView, btnPro,
                    contentMain, binding_drawerContent, mainLayout, navigationRail, toolbar);
        }
        // id still holds the last required id assigned before the break, so the message names the
        // view that was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
