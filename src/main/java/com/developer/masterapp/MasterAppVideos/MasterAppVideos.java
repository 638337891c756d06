/*
 * Shows a list of videos fetched as JSON from a URL, and loads more when the user stops scrolling
 * at the bottom of the list. Each fetch runs in a MasterAppVideosRetriveTask that calls back into
 * this activity through onPostExecute. The first result creates the adapter, and results after a
 * load-more request are appended to it. On creation the activity also sets up Firebase database
 * and storage references and the PRDownloader library.
 */
package com.developer.masterapp.MasterAppVideos;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.developer.masterapp.R;
import com.downloader.PRDownloader;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.HashMap;

public class MasterAppVideos extends AppCompatActivity implements MasterAppVideoTask{

    /**
     * FVI, VIC and TIC hold the first visible item, the visible item count and the total item
     * count from the latest onScroll call, for use in the end-of-list check.
     */
    int FVI;
    int TIC;
    int VIC;
    ListView messageList;
    MasterAppVideoTask mediatorTask;
    MasterAppVideosRetriveTask retriveTask;
    MasterAppVideoAdapter adapter;
    ProgressBar progressView;

    DatabaseReference vDatabase;

    ArrayList<HashMap<String, String>> results;

    FirebaseStorage mStorage;

    StorageReference mStorageRef;

    String category;

    String message_url;
    /**
     * Set by the first load-more request and never reset, so every later result is appended.
     */
    Boolean newDataRequest = false;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppCompat_DayNight_DarkActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.masterapp_videos_layout);

        vDatabase = FirebaseDatabase.getInstance().getReference("Vids");



        mStorageRef = FirebaseStorage.getInstance().getReference();
        mStorage = FirebaseStorage.getInstance();

        PRDownloader.initialize(getApplicationContext());

        LinearLayout layout = (LinearLayout) findViewById(R.id.message_view);

        // The "masterapp.videos.url" system property overrides the default endpoint. The same URL
        // serves both the first page and each load-more request.
        message_url = System.getProperty("masterapp.videos.url", "https://www.videos.example/phpfiles/dashboard-select.php");

        Window window = getWindow();

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        window.setStatusBarColor(ContextCompat.getColor(MasterAppVideos.this, R.color.black));

        progressView = (ProgressBar)findViewById(R.id.progressView);
        messageList = (ListView) findViewById(R.id.video_list);

        // Must be set before startTask, which hands it to the task as the callback target.
        mediatorTask = this;

        startTask(message_url);

        messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Scrolling stopped at the end of the list: load more
                if(FVI + VIC == TIC && scrollState == SCROLL_STATE_IDLE){

                    newDataRequest = true;
                    startTask(message_url);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                FVI = firstVisibleItem;
                VIC = visibleItemCount;
                TIC = totalItemCount;
            }
        });

    }
    public void startTask(String url)
    {
        retriveTask = new MasterAppVideosRetriveTask(url,this,mediatorTask);
        retriveTask.execute();
    }

    @Override
    public void onPostExecute(Context context, ArrayList<HashMap<String, String>> data) {

        // A failed fetch arrives as null and is ignored, which leaves the progress bar visible.
        // The version check matches setVideoData's KitKat requirement.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && data != null)
        setVideoData(data);

    }

    public void addNewData(ArrayList<HashMap<String, String>> data, MasterAppVideoAdapter adapter) {
        // Appends to the list the adapter reads from, then notifies the adapter so the ListView
        // redraws with the new rows.
        adapter.datasource.addAll(data);
        adapter.notifyDataSetChanged();
    }

    public void getVideos()
    {


        vDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void setVideoData(ArrayList<HashMap<String, String>> data)
    {
        for(int i=0;i<data.size();i++) {
            Log.d("MYTAG",data.get(i).get("videourl"));
        }
        // The first result, or any result that arrives before an adapter exists, builds a new
        // adapter on this list.
        if (newDataRequest && adapter != null) {
            addNewData(data, adapter);
        } else {
            adapter = new MasterAppVideoAdapter(this, data);
            messageList.setAdapter(adapter);
        }
        // Hidden after the first successful result; this activity never shows it again.
        progressView.setVisibility(View.GONE);
    }

    public void setImageUrl(final String vid)
    {
        // Looks up Images/<vid>.jpg in Firebase Storage and, on success, stores its download URL
        // under Vids/<vid>/imageurl. Nothing is written if the lookup fails.
        StorageReference reference = mStorage.getReference("Images/"+vid+".jpg");
        reference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri) {
                vDatabase.child(vid).child("imageurl").setValue(uri.toString());
            }
        });

    }

    @Override
    public void onPreExecute() {

    }
}
