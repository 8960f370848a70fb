package com.syvetec.archana.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * The "Share via" list: each row is its text with its icon on the left. An icon of
 * AlbumListAdapter.STD_CODE marks a row without an icon, such as the closing notice.
 */
public class ArrayAdapterWithIcon extends ArrayAdapter<String> {

    private Integer[] images;

    public ArrayAdapterWithIcon(Activity activity, String[] items, Integer[] images) {
        super(activity, android.R.layout.select_dialog_item, items);
        this.images = images;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        int icon = images[position] == AlbumListAdapter.STD_CODE ? 0 : images[position];
        textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        textView.setCompoundDrawablePadding(
                (int) (12 * getContext().getResources().getDisplayMetrics().density));
        return view;
    }
}
