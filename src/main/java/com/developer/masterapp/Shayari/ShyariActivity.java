/*
 * Loads one shayari category from Firebase Realtime Database and lists it in a shuffled
 * RecyclerView under a banner ad, with an interstitial ad passed to the adapter. onCreate reads
 * the category extra, builds the database reference and wires the views, then calls getDatasource,
 * whose one-shot listener turns each child into a string map in the shared datasource list. After
 * each row it reshuffles the list, calls preFetchImages to copy image URLs into preLoadImages for
 * Glide's scroll preloader, and installs a new ShyariRecyclerAdapter. getImageUrl adds a row the
 * same way after resolving its image URL from Firebase Storage.
 */
package com.developer.masterapp.Shayari;

import android.content.Intent;
import android.net.Uri;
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
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnSuccessListener;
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
import java.util.Objects;

public class ShyariActivity extends AppCompatActivity{

    /**
     * Shown rows, each a map with keys id, message, likes, shares and imageurl; null until the
     * first load finishes, then a new list on every load.
     */
    ArrayList<HashMap<String, String>> datasource;
    DatabaseReference shyariDB;
    private DatabaseReference mDatabase;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The same list object goes to each MyPreloadModelProvider, so refilling it in preFetchImages
     * changes what an existing provider reads.
     */
    ArrayList preLoadImages;
    private final int imageWidthPixels = 500;
    private final int imageHeightPixels = 500;
    FirebaseStorage mStorage;
    StorageReference imgrefPath;
    /**
     * Read from the intent; it names both the database node and the storage folder, and if the
     * extra is missing it is null and both paths contain the text null.
     */
    String category;
    ProgressBar progressView;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shyari_layout);

        Intent intent = getIntent();
        category = intent.getStringExtra("category");
        shyariDB = FirebaseDatabase.getInstance().getReference("Shayari/"+category);

        PRDownloader.initialize(getApplicationContext());

        AdView adViewBanner = (AdView) findViewById(R.id.adView_banner);
        AdRequest adRequest_banner = new AdRequest.Builder().build();
        adViewBanner.loadAd(adRequest_banner);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(this.getString(R.string.ad_interstitial_shayari));

        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        progressView = (ProgressBar) findViewById(R.id.progressView);

        recyclerView = (RecyclerView) findViewById(R.id.list);
        mStorage = FirebaseStorage.getInstance();

        preLoadImages = new ArrayList();
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The load is asynchronous and the list fills later in the listener, so the return value
        // is ignored here.
        getDatasource();
    }
    private class MyPreloadModelProvider implements ListPreloader.PreloadModelProvider {

    ArrayList<String> singleUrl;
    ArrayList myUrls;

    MyPreloadModelProvider(ArrayList myUrls) {
        this.myUrls = myUrls;
    }

    @NonNull
    @Override
    public ArrayList<String> getPreloadItems(int position) {
        // A position inside the list yields a one-element list, with a null URL turned into an
        // empty string; with three URLs, position 1 yields a list holding the second URL.
        if (position < myUrls.size()) {
            String url = (myUrls.get(position)!=null)? myUrls.get(position).toString(): "";
            singleUrl = new ArrayList<>();
            singleUrl.add(url);
            return singleUrl;
        } else {
            // At or past the end, myUrls is swapped for a new empty list and returned, so
            // afterwards every position lands here and later refills of preLoadImages are no
            // longer seen by this provider.
            this.myUrls = new ArrayList();
            return this.myUrls;
        }
    }

    @Nullable
    @Override
    public RequestBuilder<?> getPreloadRequestBuilder(@NonNull Object item) {
        return Glide.with(ShyariActivity.this).load(item).override(imageWidthPixels, imageHeightPixels);
    }
}

    /**
     * The method returns before the listener runs, so it hands back whatever datasource held at
     * call time, which is null on the call from onCreate.
     */
    private ArrayList<HashMap<String, String>> getDatasource() {

        shyariDB.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                datasource = new ArrayList<HashMap<String, String>>();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    HashMap<String, String> map = new HashMap<String, String>();

                    // A missing child reads as null and is stored in the map as a null value.
                    String id = snapshot.child("id").getValue(String.class);
                    String imageurl = snapshot.child("imageurl").getValue(String.class);
                    String message = snapshot.child("message").getValue(String.class);
                    // Likes and shares are stored as numbers and kept in the map as decimal
                    // strings; a row without one shows 0.
                    String likes = Objects.toString(snapshot.child("likes").getValue(Long.class), "0");
                    String shares = Objects.toString(snapshot.child("shares").getValue(Long.class), "0");

                    map.put("id", id);
                    map.put("message", message);
                    map.put("likes", likes);
                    map.put("shares", shares);
                    map.put("imageurl", imageurl);
                    datasource.add(map);
                    // This runs inside the loop: after each child the whole list is reshuffled,
                    // preloading is redone and the adapter is replaced; with no children nothing
                    // here runs and the progress bar stays visible.
                    Collections.shuffle(datasource);
                    preFetchImages(datasource);
                    ShyariRecyclerAdapter mAdapter = new ShyariRecyclerAdapter(ShyariActivity.this, datasource, mInterstitialAd, shyariDB);
                    recyclerView.setAdapter(mAdapter);
                    progressView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Only a toast is shown: the progress bar stays up and no adapter is set.
                Message.toast(ShyariActivity.this, "Check Connectivity");
            }
        });
        return datasource;
    }

    /**
     * Refills preLoadImages with the URLs of the given list, in its order, then attaches a
     * preloader over it.
     */
    private void preFetchImages(ArrayList<HashMap<String, String>> datasource) {
        // Clearing keeps the same list object that existing providers already hold.
        preLoadImages.clear();

        for (int j = 0; j < datasource.size(); j++) {
            preLoadImages.add(datasource.get(j).get("imageurl"));
        }
        recyclerPreloader(preLoadImages);
    }

    /**
     * Attaches a Glide preloader that fetches up to 20 items ahead of scrolling, at 500 by 500 to
     * match the request override; each call adds another scroll listener beside any added earlier.
     */
    public void recyclerPreloader(ArrayList arrayList){

        FixedPreloadSizeProvider fixedPreloadSizeProvider = new FixedPreloadSizeProvider(imageWidthPixels, imageHeightPixels);
        Log.d("FirevaseActivity","arrayList "+arrayList);
        MyPreloadModelProvider preloadModelProvider = new MyPreloadModelProvider(arrayList);
        // isDestroyed() needs API 17 or later, and Glide refuses to start loads for a destroyed
        // activity. Below API 17 no preloader is attached and a toast is shown instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!this.isDestroyed()) {
                RecyclerViewPreloader<String> preloader = new RecyclerViewPreloader(Glide.with(ShyariActivity.this), preloadModelProvider, fixedPreloadSizeProvider, 20 /*maxPreload*/);
                recyclerView.addOnScrollListener(preloader);
            }
        }
        else{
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

    /**
     * Resolves the Storage download URL for Shyaries/<category>/<category>-<id>.jpg, so category
     * love and id 7 give Shyaries/love/love-7.jpg; with only a success listener, a failed lookup
     * adds no row.
     */
    public void getImageUrl(String id, HashMap<String, String> map){
        StorageReference imgrefPath = mStorage.getReference("Shyaries/"+category+"/"+category+"-"+id+".jpg");

        imgrefPath.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri) {
                map.put("imageurl", String.valueOf(uri));
                // datasource must already exist, meaning a database load has finished; otherwise
                // this add throws NullPointerException.
                datasource.add(map);
                Collections.shuffle(datasource);
                preFetchImages(datasource);

                ShyariRecyclerAdapter mAdapter = new ShyariRecyclerAdapter(ShyariActivity.this, datasource, mInterstitialAd, shyariDB);
                recyclerView.setAdapter(mAdapter);
                progressView.setVisibility(View.GONE);
            }
        });
    }
}
