/*
 * Shows the children of the database's Videos node as a shuffled list of MyRecyclerAdapter rows,
 * with a banner ad. onCreate wires the RecyclerView and calls getDatasource. Its value listener
 * turns each child into a map, shuffles the list, installs a new adapter and hands the image URLs
 * to a Glide RecyclerViewPreloader. The listener lives from onCreate until onDestroy removes it,
 * and the progress bar hides after the first delivered snapshot.
 */
package com.developer.masterapp.YouTubeAPI;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.FixedPreloadSizeProvider;
import com.developer.masterapp.Message;
import com.developer.masterapp.R;
import com.downloader.PRDownloader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class FirebaseActivity extends AppCompatActivity {

    /**
     * Image URLs in adapter order, refilled on each snapshot; every preload provider is handed
     * this same list object.
     */
    ArrayList preLoadImages;
    ProgressBar progressView;
    ArrayList<HashMap<String, String>> datasource;
    /**
     * Preload size, used both by the size provider and by each preload request.
     */
    private final int imageWidthPixels = 500;
    private final int imageHeightPixels = 500;
    private DatabaseReference mDatabase;
    DatabaseReference videos;
    private RecyclerView recyclerView;
    FirebaseStorage mStorage;
    private LinearLayoutManager linearLayoutManager;
    StorageReference imgrefPath;
    /**
     * Kept so onDestroy can remove the exact listener added in getDatasource.
     */
    ValueEventListener videosListener;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the theme is in place when the layout is inflated.
        setTheme(R.style.Theme_AppCompat_DayNight_DarkActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.masterapp_videos_layout);


        // PRDownloader initializing;
        PRDownloader.initialize(getApplicationContext());

        // Google AdMob...
        AdView adView1 = findViewById(R.id.adView_banner);
        // The banner request starts here, independent of the data load.
        adView1.loadAd(new AdRequest.Builder().build());
        progressView = findViewById(R.id.progressView);

        // RecyclerView setup

        recyclerView = findViewById(R.id.list);

        mStorage = FirebaseStorage.getInstance();
        preLoadImages = new ArrayList();

        videos = FirebaseDatabase.getInstance().getReference().child("Videos");

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Declares that the list's own size doesn't depend on its content, so adapter changes skip
        // a full relayout.
        recyclerView.setHasFixedSize(true);
        // Up to 20 off-screen rows stay bound and reattach without rebinding.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        getDatasource();

    }


    /**
     * The returned value is the field as it stands at call time, since the list is built later in
     * the callback; onCreate ignores it.
     */
    private ArrayList<HashMap<String, String>> getDatasource() {

        // addValueEventListener fires for the first load and again on every change under "Videos",
        // until onDestroy removes it. Each time, the list is rebuilt and reshuffled, a new adapter
        // replaces the old one, and another preloader scroll listener is added.
        videosListener = videos.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // A fresh list on each snapshot; a child missing a field puts null under that key.
                datasource = new ArrayList<>();
                for (DataSnapshot d : dataSnapshot.getChildren()) {
                    HashMap<String, String> map = new HashMap<>();

                    String id = d.child("id").getValue(String.class);
                    String title = d.child("title").getValue(String.class);
                    String description = d.child("description").getValue(String.class);
                    String channelUrl = d.child("channelUrl").getValue(String.class);
                    String imageUrl = d.child("imageurl").getValue(String.class);
                    String videoUrl = d.child("videourl").getValue(String.class);

                    map.put("id", id);
                    map.put("description", description);
                    map.put("title", title);
                    map.put("imageurl", imageUrl);
                    map.put("videourl", videoUrl);
                    map.put("channelUrl", channelUrl);

                    datasource.add(map);

                }

                // The order is random on every delivery, so a change anywhere under Videos
                // reorders the whole list.
                Collections.shuffle(datasource);
                MyRecyclerAdapter adapter = new MyRecyclerAdapter(FirebaseActivity.this, datasource);
                // Runs after the shuffle so that preloader position n matches adapter position n.
                preFetchImages(datasource);
                recyclerView.setAdapter(adapter);
                progressView.setVisibility(View.GONE);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Shows a toast; the list and progress bar stay as they were.
                Message.toast(FirebaseActivity.this, "Check Connectivity");
            }
        });
        return datasource;
    }


    private void preFetchImages(ArrayList<HashMap<String, String>> datasource) {
        // Cleared first so positions restart at 0 for the new order.
        preLoadImages.clear();
        for (int i = 0; i < datasource.size(); i++) {
            preLoadImages.add(datasource.get(i).get("imageurl"));
        }
        recyclerPreloader(preLoadImages);
    }


    /**
     * Maps a list position to the models to preload: a one-element list with the URL, a
     * one-element list holding an empty string for a null entry, or an empty list past the end.
     */
    private class MyPreloadModelProvider implements ListPreloader.PreloadModelProvider {
        ArrayList myUrls;
        ArrayList<String> singleUrl;

        MyPreloadModelProvider(ArrayList myUrls) {
            this.myUrls = myUrls;
        }
        @NonNull
        @Override
        public ArrayList<String> getPreloadItems(int position) {

            if (position < myUrls.size()) {
                if (myUrls.get(position) != null) {
                    String url = myUrls.get(position).toString();
                    singleUrl = new ArrayList<>();
                    singleUrl.add(url);
                    return singleUrl;
                } else {
                    singleUrl = new ArrayList<>();
                    singleUrl.add("");
                    return singleUrl;
                }
            } else {
                myUrls = new ArrayList();
                return myUrls;
            }
        }

        @Nullable
        @Override
        public RequestBuilder<?> getPreloadRequestBuilder(@NonNull Object u) {
            // Loads each model at 500×500, the size FixedPreloadSizeProvider reports, with
            // requests tied to this activity's lifecycle.
            return Glide.with(FirebaseActivity.this)
                    .load(u)
                    .override(imageWidthPixels, imageHeightPixels);
        }
    }

    /**
     * Each call builds a new provider over the given list and adds another scroll listener that
     * preloads up to 20 items ahead in the scroll direction.
     */
    public void recyclerPreloader(ArrayList arrayList) {

        FixedPreloadSizeProvider<String> sizeProvider =
                new FixedPreloadSizeProvider<String>(imageWidthPixels, imageHeightPixels);
        Log.d("FirevaseActivity", "arrayList " + arrayList);
        MyPreloadModelProvider modelProvider =
                new MyPreloadModelProvider(arrayList);
        // isDestroyed needs API 17, so older devices get a toast and no preloader, and a destroyed
        // activity gets neither.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isDestroyed()) {
                RecyclerViewPreloader<String> preloader;
                preloader = new RecyclerViewPreloader<>(
                        Glide.with(this), modelProvider, sizeProvider, 20);
                recyclerView.addOnScrollListener(preloader);
            }
        } else {
            Message.toast(getApplicationContext(), "Service Unavailable");
        }
    }

    @Override
    protected void onStart() {

        super.onStart();

    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops database callbacks from rebuilding the adapter after the activity is gone.
        videos.removeEventListener(videosListener);
    }
}
