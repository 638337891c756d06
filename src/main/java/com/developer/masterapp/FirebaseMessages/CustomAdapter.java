/*
 * Shows a list of strings, one per firebase_row_item row. Recycled row views are reused, and each
 * row's TextView is cached in the view's tag, so findViewById runs only when a row is first
 * inflated.
 */
package com.developer.masterapp.FirebaseMessages;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.developer.masterapp.R;

import java.util.ArrayList;

public class CustomAdapter extends ArrayAdapter {

    /**
     * The same list is handed to the ArrayAdapter superclass, so getItem and the superclass item
     * count both read this one list.
     */
    private ArrayList<String> dataSet;
    Context mContext;

    private static class ViewHolder {
        TextView txtName;
    }

    public CustomAdapter(ArrayList data, Context context) {
        super(context, R.layout.firebase_row_item, data);
        this.dataSet = data;
        this.mContext=context;

    }

    @Nullable
    @Override
    public String getItem(int position) {
        // Reads straight from dataSet and throws IndexOutOfBoundsException for a position outside
        // 0..size-1.
        return dataSet.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.firebase_row_item, parent, false);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.name);

            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries the holder that was set when it was inflated, so its
            // cached TextView is used without another lookup.
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.txtName.setText(getItem(position));

        return convertView;
    }
}
