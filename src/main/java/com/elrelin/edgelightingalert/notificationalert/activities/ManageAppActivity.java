/*
 * Lets the user choose launcher apps for a saved list, stored as Gson JSON under "apps_list" in
 * the "data1" preferences. onCreate opens the preferences and editor, binds the adapter to
 * appsToShow and starts LoadAppsTask. That task first drops saved apps that are missing or
 * disabled, then passes each launchable app to the UI thread, where it is marked selected if saved
 * and placed among the selected rows at the top. Tapping a row toggles it, rewrites the saved
 * list, commits it and sends a local "update_app_list" broadcast. The search box filters the
 * adapter and hides the back label while it has focus.
 */
package com.elrelin.edgelightingalert.notificationalert.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.SystemBarStyle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbenix.adsmodule.AdManager;
import com.elrelin.edge.lighting.colors.R;
import com.elrelin.edgelightingalert.lighting.ext.ContextKt;
import com.elrelin.edgelightingalert.lighting.ultis.WindowUtils;
import com.elrelin.edgelightingalert.notificationalert.adapter.AppListAdapter;
import com.elrelin.edgelightingalert.notificationalert.datamodel.ApplicationInfo;
import com.elrelin.edgelightingalert.notificationalert.datamodel.ApplicationInfoToShow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ManageAppActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, View.OnFocusChangeListener {
    /**
     * Static so the static getPrefs can return it; it stays null until onCreate assigns it, so
     * LoadAppsTask must not start before that.
     */
    private static SharedPreferences sharedPrefs;
    private AppListAdapter appAdapter;
    /**
     * The saved apps: LoadAppsTask replaces it with the parsed JSON, and each tap rebuilds it from
     * the selected rows. Its size is what countText shows.
     */
    private ArrayList<ApplicationInfo> selectedApps = new ArrayList<>();
    /**
     * The adapter holds this same list, so it is changed in place and never reassigned, and each
     * change is followed by notifyDataSetChanged.
     */
    private final ArrayList<ApplicationInfoToShow> appsToShow = new ArrayList<>();
    /** Set once LoadAppsTask has listed every app. */
    private boolean appsLoaded;
    private TextView countText;
    private SharedPreferences.Editor prefsEditor;
    SearchView searchView;
    TextView backLabel;
    private boolean isRtl() {
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    final View.OnClickListener backClickListener = v -> onBackClicked(v);

    /**
     * Sends the lnBack tap through the back dispatcher, so it takes the same ad-then-finish path
     * as the system back gesture.
     */
    private void onBackClicked(View view) {
        if (view.getId() == R.id.lnBack) {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    /**
     * Matches by package name rather than by row. Every row sharing the tapped row's package flips
     * to the opposite of the tapped row's state, since one package can have several launcher
     * activities.
     */
    private void onItemClicked(AdapterView<?> adapterView, View view, int position, long id) {
        if (appAdapter.getItem(position).isSelected()) {
            for (ApplicationInfoToShow item : appsToShow) {
                if (item.getPackageName().equals(appAdapter.getItem(position).getPackageName())) {
                    item.setSelected(false);
                }
            }
        } else {
            for (ApplicationInfoToShow item : appsToShow) {
                if (item.getPackageName().equals(appAdapter.getItem(position).getPackageName())) {
                    item.setSelected(true);
                }
            }
        }
        appAdapter.notifyDataSetChanged();
        // The saved list is rebuilt from the selected rows, so it mirrors them. While rows are
        // still loading, saved apps not listed yet stay in it.
        if (appsLoaded) selectedApps.clear();
        else for (ApplicationInfoToShow item : appsToShow) selectedApps.remove(item.toApplicationInfo());
        for (ApplicationInfoToShow item : appsToShow) {
            if (item.isSelected()) {
                selectedApps.add(item.toApplicationInfo());
            }
        }
        updateCount();
        // An empty selection is stored as null rather than an empty JSON array. This matches the
        // load path, which skips parsing when the key is null. commit writes synchronously, so the
        // value is stored before the broadcast goes out.
        if (selectedApps.isEmpty()) {
            prefsEditor.putString("apps_list", null);
            prefsEditor.commit();
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_app_list"));
        } else {
            prefsEditor.putString("apps_list", new Gson().toJson(selectedApps));
            prefsEditor.commit();
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_app_list"));
        }
    }

    private void setWindowBackground() {
        getWindow().getDecorView().setBackground(new ColorDrawable(ContextCompat.getColor(this, R.color.color_new_background)));
    }

    /**
     * doInBackground runs off the UI thread and hands each app to onProgressUpdate on the UI
     * thread, one at a time. onPostExecute then does the final ordering.
     */
    private class LoadAppsTask extends AsyncTask<Void, ApplicationInfoToShow, Void> {
        @Override
        public Void doInBackground(Void... params) {
            SharedPreferences prefs = getPrefs();
            ApplicationInfoToShow appItem;
            String appListString = prefs.getString("apps_list", null);
            TelecomManager telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
            String defaultDialerPackage = telecomManager.getDefaultDialerPackage();
            String appPackageName = getPackageName();
            // Falls back to "" so that a missing default SMS app excludes nothing. If the dialer
            // package is null, equals never matches it.
            String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(getApplicationContext()) != null ? Telephony.Sms.getDefaultSmsPackage(getApplicationContext()) : "";
            if (appListString != null) {
                Type type = new TypeToken<ArrayList<ApplicationInfo>>() {
                }.getType();
                // Replaces the field with a fresh list parsed from the stored JSON.
                selectedApps = new Gson().fromJson(appListString, type);
                // Loops over a copy because removing from selectedApps while iterating it would
                // throw ConcurrentModificationException.
                ArrayList<ApplicationInfo> clone = new ArrayList<>();
                clone.addAll(selectedApps);
                // Drop saved apps that are no longer installed or enabled
                for (ApplicationInfo applicationInfo : clone) {
                    if (!isAppEnabled(applicationInfo.getPackageName())) {
                        selectedApps.remove(applicationInfo);
                    }
                }
                // Writes the pruned list back, storing null when nothing is left, the same rule
                // onItemClicked follows.
                if (selectedApps.isEmpty()) {
                    prefsEditor.putString("apps_list", null);
                    prefsEditor.commit();
                } else {
                    prefsEditor.putString("apps_list", new Gson().toJson(selectedApps));
                    prefsEditor.commit();
                }
            }
            PackageManager appsPackageManager = getApplicationContext().getPackageManager();
            Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
            launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            appsToShow.clear();
            // Lists every activity shown in the launcher. This app, the default SMS app and the
            // default dialer get no rows.
            ArrayList<ResolveInfo> infoList = (ArrayList<ResolveInfo>) getApplicationContext().getPackageManager().queryIntentActivities(launcherIntent, 0);
            for (ResolveInfo resolveInfo : infoList) {
                if (!resolveInfo.activityInfo.packageName.equals(appPackageName) && !resolveInfo.activityInfo.packageName.equals(defaultSmsPackage) && !resolveInfo.activityInfo.packageName.equals(defaultDialerPackage)) {
                    appItem = new ApplicationInfoToShow();
                    appItem.setName(resolveInfo.loadLabel(appsPackageManager).toString());
                    Drawable icon;
                    // If an icon fails to load, the system default activity icon is used, so one
                    // broken package does not stop the listing.
                    try {
                        icon = resolveInfo.loadIcon(appsPackageManager);
                    } catch (RuntimeException e) {
                        icon = appsPackageManager.getDefaultActivityIcon();
                    }
                    appItem.setIcon(icon);
                    appItem.setPackageName(resolveInfo.activityInfo.packageName);
                    publishProgress(appItem);
                }
            }
            return null;
        }

        @Override
        public void onProgressUpdate(ApplicationInfoToShow... result) {
            super.onProgressUpdate(result);
            ApplicationInfoToShow appItem = result[0];
            updateCount();
            // Example: with rows [A selected, B selected, C], a newly arriving selected D goes in
            // at index 2, giving [A, B, D, C]. If every row is selected, D goes at the end; into
            // an empty list it goes at index 0. Unselected apps are appended. The sort below is
            // stable, so it only moves selected rows ahead and keeps arrival order within each
            // group. Matching uses contains, so it depends on ApplicationInfo equality.
            if (selectedApps.contains(appItem.toApplicationInfo())) {
                appItem.setSelected(true);
                if (!appsToShow.isEmpty()) {
                    ArrayList<ApplicationInfoToShow> clone = new ArrayList<>(
                            appsToShow);
                    // Insert the selected app before the first unselected entry
                    int i = 0;
                    for (i = 0; i < clone.size(); i++) {
                        if (!clone.get(i).isSelected()) {
                            appsToShow.add(i, appItem);
                            break;
                        }
                    }
                    if (i == clone.size()) {
                        appsToShow.add(appItem);
                    }
                } else {
                    appsToShow.add(0, appItem);
                }
            } else {
                appsToShow.add(appItem);
            }
            Comparator<ApplicationInfoToShow> comparator = (lhs, rhs) -> Boolean.compare(rhs.isSelected(), lhs.isSelected());
            Collections.sort(appsToShow, comparator);
            appAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            ArrayList<ApplicationInfoToShow> lowPriorityItems = new ArrayList<>(), highPriorityItems = new ArrayList<>();
            for (ApplicationInfoToShow info : appsToShow) {
                if (!info.isSelected()) {
                    lowPriorityItems.add(info);
                } else {
                    highPriorityItems.add(info);
                }
            }
            Collections.sort(lowPriorityItems);
            appsToShow.clear();
            appsToShow.addAll(highPriorityItems);
            appsToShow.addAll(lowPriorityItems);
            appAdapter.notifyDataSetChanged();
            appsLoaded = true;
        }
    }

    private static SharedPreferences getPrefs() {
        return sharedPrefs;
    }

    /**
     * Returns false when the package is not installed (NameNotFoundException), and otherwise the
     * package's enabled flag.
     */
    public boolean isAppEnabled(String packageName) {
        try {
            android.content.pm.ApplicationInfo appInfo = getPackageManager().getApplicationInfo(packageName
                    , PackageManager.GET_META_DATA);
            return appInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean onQueryTextChange(String query) {
        appAdapter.getFilter().filter(query);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_app);
        // Back shows an interstitial through AdManager, and the activity finishes only inside the
        // callback passed to it.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                AdManager.getInstance().showInterstitialAd(ManageAppActivity.this, () -> finish());
            }
        });
        setWindowBackground();
        EdgeToEdge.enable(this, SystemBarStyle.dark(Color.TRANSPARENT),
                SystemBarStyle.dark(WindowUtils.INSTANCE.getScrimColor()));
        ContextKt.bindWindowInsets(this, findViewById(R.id.manage_app_title_container));
        ContextKt.applyInsets(findViewById(R.id.manage_app_list_view), false, true, false, false, false);
        // The preferences and editor must exist before LoadAppsTask starts, because its background
        // work reads through getPrefs and writes through prefsEditor.
        sharedPrefs = getSharedPreferences("data1", MODE_PRIVATE);
        prefsEditor = sharedPrefs.edit();
        findViewById(R.id.lnBack).setOnClickListener(backClickListener);
        countText = findViewById(R.id.tvCount);
        backLabel = findViewById(R.id.txtBack);
        ListView appsListView = findViewById(R.id.manage_app_list_view);
        searchView = findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(this);
        searchView.setOnQueryTextFocusChangeListener(this);
        // In right-to-left layouts the search view is forced to left-to-right.
        if (isRtl()) {
            searchView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        final EditText searchInput = searchView.findViewById(com.google.android.material.R.id.search_src_text);
        searchInput.setTextColor(getResources().getColor(R.color.white));
        searchInput.setHintTextColor(getResources().getColor(R.color.white));
        // The adapter wraps appsToShow itself. It is created before the task starts because
        // onProgressUpdate calls notifyDataSetChanged on it.
        appAdapter = new AppListAdapter(this, 0, appsToShow);
        appsListView.setAdapter(appAdapter);
        new LoadAppsTask().execute();
        appsListView.setOnItemClickListener((adapterView, view, position, id) -> onItemClicked(adapterView, view, position, id));
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Hides the back label while the search box has focus and shows it again when focus
        // leaves.
        if (hasFocus) {
            backLabel.setVisibility(View.GONE);
        } else {
            backLabel.setVisibility(View.VISIBLE);
        }
    }

    public void updateCount() {

        // Skips the update when countText is not yet bound or selectedApps is null.
        if (countText != null && selectedApps != null) {
            countText.setText(String.valueOf(selectedApps.size()));
        }
    }
}
