/*
 * Feeds a grid one swatch per colour set: each cell is a bare view 40 dp high whose background is
 * a left-to-right gradient of the set's six colours, outlined in white when the set is marked
 * selected.
 */
package com.elrelin.edgelightingalert.lighting.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.elrelin.edgelightingalert.lighting.models.ColorSet;

import java.util.List;

/** The theme editor's palette grid: each cell shows a colour set as a gradient, framed when chosen. */
public class ColorSetAdapter extends BaseAdapter {
    private final List<ColorSet> colorSets;

    public ColorSetAdapter(List<ColorSet> colorSets) {
        this.colorSets = colorSets;
    }

    @Override
    public int getCount() {
        return colorSets.size();
    }

    @Override
    public ColorSet getItem(int position) {
        return colorSets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id stays tied to a set only while the list is not
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : new View(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        // With a density of 2.75, 40 dp gives (int) 110.0, so 110 px.
        view.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
        // The editor sizes the grid from an item measured without limits, which reads this height.
        view.setMinimumHeight((int) (40 * density));
        ColorSet set = getItem(position);
        // toArray parses all six colour strings, so one unreadable colour throws here.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, set.toArray());
        drawable.setCornerRadius(8 * density);
        // A new drawable is built on every call, so a recycled view never keeps the outline of the
        // set it showed before.
        if (set.isSelected()) {
            drawable.setStroke((int) (3 * density), Color.WHITE);
        }
        view.setBackground(drawable);
        return view;
    }
}
