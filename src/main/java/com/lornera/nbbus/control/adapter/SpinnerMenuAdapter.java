/*
 * Each row of the drop-down menu inflates spinner_menu_item, or reuses the recycled view, and
 * shows the string at its position in select_item_tv.
 */
package com.lornera.nbbus.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.nbbus.R;

/**
 * Rows of a drop-down menu, one per string. A null array shows no rows.
 */
public class SpinnerMenuAdapter extends BaseAdapter {
    private Context context;
    private String[] items;

    public SpinnerMenuAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Only the count checks for null. getItem and getView index the array directly and rely on
        // the list asking for no rows when it is null.
        return items == null ? 0 : items.length;
    }

    @Override
    public String getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.spinner_menu_item, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.select_item_tv);
        tv.setText(items[position]);
        return convertView;
    }
}
