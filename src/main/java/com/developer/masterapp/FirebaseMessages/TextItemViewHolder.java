/*
 * Row holder with one TextView, looked up by the list_item id; bind replaces its text.
 */
package com.developer.masterapp.FirebaseMessages;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.developer.masterapp.R;

public class TextItemViewHolder extends RecyclerView.ViewHolder{
    private TextView textView;
    public TextItemViewHolder(View itemView){
        super(itemView);
        textView = (TextView)itemView.findViewById(R.id.list_item);
    }

    public void bind(String text)  {
        textView.setText(text);
    }
}
