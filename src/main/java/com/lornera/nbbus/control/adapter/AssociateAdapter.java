package com.lornera.nbbus.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.nbbus.R;
import com.lornera.nbbus.common.Utility;

import java.util.List;

/**
 * Keyword rows (history, suggestions, aliases): one text per row. Row taps are left to the
 * ListView's item click listener.
 */
public class AssociateAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public AssociateAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.associate_list_item, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.associate_list_item_tv);
        tv.setText(list.get(position));
        return convertView;
    }

    /**
     * Hands the old list to Utility.freeList and shows the new one, which must not be null.
     */
    public void refreshList(List<String> newList) {
        Utility.freeList(list);
        list = newList;
        notifyDataSetInvalidated();
    }
}
