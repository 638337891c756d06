/*
 * Connects the list of message maps built by the language fragments to a RecyclerView. Each row
 * inflates message_custom_row into a MessageViewHolder. Binding passes that row's map fields, plus
 * the one shared InterstitialAd, to MessageViewHolder.bind.
 */
package com.developer.masterapp.FirebaseMessages;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.developer.masterapp.R;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerViewAdapter extends RecyclerView.Adapter<MessageViewHolder> {
    /**
     * The fragment's list is stored by reference, so its shuffled order is the display order.
     */
    private final ArrayList<HashMap<String, String>> datasource;
    private final Context context;
    private final InterstitialAd mInterstitialAd;
    String[] items;

    public RecyclerViewAdapter(Context context, ArrayList<HashMap<String, String>> datasource, InterstitialAd mInterstitialAd) {
        this.datasource = datasource;
        this.context = context;
        this.mInterstitialAd = mInterstitialAd;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View customlayout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_custom_row, parent, false);

        // Return a new holder instance
        return new MessageViewHolder(customlayout);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // bind takes the values in the order message, category, date, author, id, image URL. A key
        // missing from a map arrives as null.
        holder.bind(mInterstitialAd, datasource.get(position).get("ic_message"), datasource.get(position).get("category"), datasource.get(position).get("date"), datasource.get(position).get("postedby"), datasource.get(position).get("messageid"), datasource.get(position).get("imageurl"));
    }


    @Override
    public int getItemCount() {
        // An empty list gives zero rows, though the fragments attach the adapter only when the
        // list has entries.
        return datasource.size();
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, e.g. the third row has id 2.
        return position;
    }
}
