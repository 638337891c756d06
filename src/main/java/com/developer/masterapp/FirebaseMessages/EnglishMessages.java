/*
 * Reads the messages stored under Messages/English/<category> in the Firebase Realtime Database
 * once and shows them in a RecyclerView through RecyclerViewAdapter. Each child is turned into a
 * map of its seven string fields, and the list is shuffled before display. onViewCreated first
 * shows the progress bar and starts loading an interstitial ad, then calls getMessages. The result
 * arrives later in the listener callbacks. The ad object is handed to the adapter so that message
 * rows can show it when their buttons are tapped.
 */
package com.developer.masterapp.FirebaseMessages;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.developer.masterapp.Message;
import com.developer.masterapp.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class EnglishMessages extends Fragment {

    FirebaseDatabase mDatabase;
    DatabaseReference mDatabaseRef;
    ListView list;
    RecyclerView recyclerView;

    //InterstitialAd
    InterstitialAd mInterstitialAd;

    //Loader
    ProgressBar progressView;

    public EnglishMessages() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.firebase_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mDatabaseRef must be set before getMessages runs, because the query path is built from
        // it.
        mDatabase = FirebaseDatabase.getInstance();
        mDatabaseRef = mDatabase.getReference();

        //Loader shown until messages arrive
        progressView = view.findViewById(R.id.progressView);
        progressView.setVisibility(View.VISIBLE);

        //Interstitial ad
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.ad_interstitial_message));
        // Loading starts now so the ad may be ready by the time a row's copy or share button is
        // tapped. The rows check isLoaded before calling show.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // When the "category" argument is missing, the empty-string default is used.
        String category = getArguments().getString("category", "");
        Context context = view.getContext();
        getMessages(view, category, context);
    }

    void getMessages(final View view, String category, final Context context) {
        // addListenerForSingleValueEvent reads the node once and delivers no later changes. Newly
        // stored messages appear only when the view is created again.
        mDatabaseRef.child("Messages").child("English").child(category).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                ArrayList<HashMap<String, String>> message_list = new ArrayList<HashMap<String, String>>();
                for (DataSnapshot messages : dataSnapshot.getChildren()) {
                    HashMap<String, String> message = new HashMap<>();
                    // getValue returns null for a missing child, so a map can hold null values.
                    // The adapter passes these on to MessageViewHolder.bind unchanged.
                    String messageid = messages.child("messageid").getValue(String.class);
                    String category = messages.child("category").getValue(String.class);
                    String date = messages.child("date").getValue(String.class);
                    String ic_message = messages.child("ic_message").getValue(String.class);
                    String imageurl = messages.child("imageurl").getValue(String.class);
                    String language = messages.child("language").getValue(String.class);
                    String postedby = messages.child("postedby").getValue(String.class);
                    message.put("messageid", messageid);
                    message.put("category", category);
                    message.put("date", date);
                    message.put("ic_message", ic_message);
                    message.put("imageurl", imageurl);
                    message.put("language", language);
                    message.put("postedby", postedby);
                    message_list.add(message);
                }
                // With zero children (the category node absent or empty), no list is set, the
                // progress bar stays visible and a toast is shown instead.
                if (message_list.size() != 0) {
                    // The order is random on each load; for example, messages A, B, C may appear
                    // as C, A, B.
                    Collections.shuffle(message_list);

                    progressView.setVisibility(View.GONE);
                    // Every row bound by this adapter receives the same InterstitialAd instance
                    // created in onViewCreated.
                    RecyclerViewAdapter adapter = new RecyclerViewAdapter(context, message_list, mInterstitialAd);
                    recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
                    LinearLayoutManager mLinearLayoutManager;
                    mLinearLayoutManager = new LinearLayoutManager(getContext());
                    recyclerView.setLayoutManager(mLinearLayoutManager);
                    recyclerView.setAdapter(adapter);
                } else {
                    Message.toast(context, "Empty Result");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Runs when the server cancels or rejects the read. The progress bar stays visible
                // in this case too.
                Message.toast(context, "Check Connectivity");
            }
        });
    }
}
