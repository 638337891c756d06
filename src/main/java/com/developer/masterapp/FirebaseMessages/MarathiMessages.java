/*
 * Reads the messages under Messages/Marathi/<category> from the Firebase Realtime Database once
 * and presents them in a RecyclerView backed by RecyclerViewAdapter. onViewCreated shows the
 * progress bar, starts loading an interstitial ad, reads the category argument and calls
 * getMessages. In the asynchronous callback each child becomes a map of seven string fields; the
 * maps are shuffled, the progress bar is hidden and the adapter is attached. The ad instance
 * travels with the adapter to every message row.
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

public class MarathiMessages extends Fragment {
    //firebase
    FirebaseDatabase mDatabase;
    DatabaseReference mDatabaseRef;
    ListView list;
    ListView messageList;
    RecyclerView recyclerView;

    //Loader
    ProgressBar progressView;

    //InterstitialAd
    InterstitialAd mInterstitialAd;

    public MarathiMessages() {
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
        mDatabase = FirebaseDatabase.getInstance();
        // The query in getMessages starts from mDatabaseRef, so the reference is assigned first.
        mDatabaseRef = mDatabase.getReference();

        //Loader shown until messages arrive
        progressView = view.findViewById(R.id.progressView);
        progressView.setVisibility(View.VISIBLE);

        //Interstitial ad
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.ad_interstitial_message));
        // The ad starts loading early so it can be ready when a row's copy or share button checks
        // isLoaded.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        // An absent "category" argument gives the empty string.
        String category = getArguments().getString("category", "");
        Context context = view.getContext();
        getMessages(view,category,context);

    }

    void getMessages(final View view, String category, final Context context) {
            // The listener is removed after its first result, so the list reflects the data at the
            // moment of this read only.
            mDatabaseRef.child("Messages").child("Marathi").child(category).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                ArrayList<HashMap<String, String>> message_list = new ArrayList<HashMap<String, String>>();
                for (DataSnapshot messages : dataSnapshot.getChildren()) {
                    HashMap<String, String> message = new HashMap<>();
                    // getValue gives null when the child is missing, so map values may be null
                    // when they reach the adapter.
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
                // An empty snapshot leaves the progress bar showing and only pops an "Empty
                // Result" toast.
                if (message_list.size() != 0) {
                    // The order changes on every load; three messages A, B, C could come out as A,
                    // C, B.
                    Collections.shuffle(message_list);

                    progressView.setVisibility(View.GONE);
                    // One InterstitialAd instance is shared through this adapter by all rows.
                    RecyclerViewAdapter adapter = new RecyclerViewAdapter(context, message_list, mInterstitialAd);
                    recyclerView = view.findViewById(R.id.recycler_view);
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
                // Called when the read is cancelled or denied. The progress bar stays visible here
                // as well.
                Message.toast(context, "Check Connectivity");
            }
        });
    }
}
