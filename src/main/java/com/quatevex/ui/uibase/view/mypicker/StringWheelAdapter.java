/*
 * Adapts a list of strings to a wheel. It passes the wheel_selected_item layout and the
 * wheelcity_country_name view id to the base adapter, and supplies each row's text from the list
 * by index.
 */
package com.quatevex.ui.uibase.view.mypicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quatevex.ui.uibase.R;

import java.util.List;

/**
 * String wheel adapter
 */
public class StringWheelAdapter extends AbstractWheelAdapter {
    // Strings items
    private List<String> items;
    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public StringWheelAdapter(Context context, List<String> items) {
        super(context, R.layout.wheel_selected_item, 0);
        this.items =items;
        setItemResource(R.id.wheelcity_country_name);

    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = super.getItem(index, cachedView, parent);
        return view;
    }

    @Override
    public int getItemsCount() {
        // A null list counts as zero items rather than failing.
        return items==null?0:items.size();
    }
    
    @Override
    protected CharSequence getItemText(int index) {
        return items.get(index);
    }
}
