/*
 * Binds each video map from FirebaseActivity to a row: the title text, a Glide thumbnail, and live
 * views and likes counters read from Video Insights/<id>. Each counter listener is stored with its
 * reference as a Pair in the TextView's tag and removed before the holder is bound again. Tapping
 * a row starts VideoPlay with the video's id, title, description, channel URL and video URL as
 * extras.
 */
package com.developer.masterapp.YouTubeAPI;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.developer.masterapp.MasterAppVideos.VideoPlay;
import com.developer.masterapp.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MyRecyclerAdapter extends RecyclerView.Adapter<FirebaseVideosHolder> {

    Context context;
    /**
     * Shared with FirebaseActivity, which builds a new adapter for each snapshot rather than
     * changing this list.
     */
    ArrayList<HashMap<String, String>> datasource;

    DatabaseReference vDatabase;

    private int spaceBetweenAds;

    public MyRecyclerAdapter(Context context, ArrayList<HashMap<String, String>> datasource) {
        this.context = context;
        this.datasource = datasource;
        // Root of the per-video counters; each row reads <id>/views and <id>/likes below it.
        vDatabase = FirebaseDatabase.getInstance().getReference("Video Insights");
    }

    @NonNull
    @Override
    public FirebaseVideosHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.masterapp_video_row, parent, false);
            return new FirebaseVideosHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull FirebaseVideosHolder holder, int position) {
        setItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return datasource.size();
    }

    private void setItem(@NonNull FirebaseVideosHolder holder, int position) {

        // Keys match those FirebaseActivity puts in each map, and absent values arrive as null.
        HashMap<String, String> map = datasource.get(position);

        String title = map.get("title");
        String vdesc = map.get("description");
        String vid = map.get("id");
        String channelUrl = map.get("channelUrl");
        String imageUrl = map.get("imageurl");
        String videourl = map.get("videourl");

        holder.video_title.setText(title);

        // Decodes at 800×800, center-cropped, with automatic disk caching, the loading GIF as
        // thumbnail and placeholder, and the error drawable on failure.
        Glide
                .with(context)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .centerCrop()
                .thumbnail(Glide.with(context).load(R.drawable.loading_gif))
                .placeholder(R.drawable.loading_gif)
                .error(R.drawable.masterapp_error)
                .override(800, 800)
                .into(holder.video_thumbnail);

        // Called on every bind so the counters follow the video now in this holder, not the one it
        // showed before.
        setViewsValue(vid, holder.txtViews);
        setLikesValue(vid, holder.txtLikes);

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The title extra is read back from the row's TextView, which setItem filled with
                // the map's title.
                Intent intent = new Intent(context, VideoPlay.class);
                intent.putExtra("vid", vid);
                intent.putExtra("vtitle", holder.video_title.getText().toString());
                intent.putExtra("vdes", vdesc);
                intent.putExtra("channelUrl", channelUrl);
                intent.putExtra("videourl", videourl);

                context.startActivity(intent);
            }
        });
    }

    // Put Views from Views Node to individual video

    public void setViewsValue(String videoId, final TextView txtViews) {
        // getKey() of child(videoId) is videoId itself, so id matches the input. A null id
        // attaches nothing, and the TextView keeps whatever it showed before. Firebase rejects ids
        // containing '.', '#', '$', '[' or ']' with an exception.
        // A rebound holder first drops the listener of the video it showed before.
        Pair<DatabaseReference, ValueEventListener> before = (Pair) txtViews.getTag();
        if (before != null) before.first.removeEventListener(before.second);
        if (videoId != null) {
            final String id = vDatabase.child(videoId).getKey();
            if (id != null) {
                // The listener stays registered until the holder is rebound, and writes to this
                // TextView on every change. A missing node shows "0".
                DatabaseReference views = vDatabase.child(id).child("views");
                txtViews.setTag(Pair.create(views, views.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue() != null) {
                            txtViews.setText(dataSnapshot.getValue().toString());
                        } else {
                            txtViews.setText("0");
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                })));
            }
        }
    }

    // Put Likes from Likes Node to Individual Video

    public void setLikesValue(String videoId, final TextView txtLikes) {
        // Same tag scheme as setViewsValue: at most one likes listener per TextView, removed
        // before the new one is attached; a null id leaves the old text in place.
        Pair<DatabaseReference, ValueEventListener> before = (Pair) txtLikes.getTag();
        if (before != null) before.first.removeEventListener(before.second);
        if (videoId != null) {
            String id = vDatabase.child(videoId).getKey();
            DatabaseReference likes = vDatabase.child(id).child("likes");
            // A missing likes node shows "0", and later changes keep updating this TextView until
            // the holder is rebound.
            txtLikes.setTag(Pair.create(likes, likes.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (dataSnapshot.getValue() != null) {
                        txtLikes.setText(dataSnapshot.getValue().toString());
                    } else {
                        txtLikes.setText("0");
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            })));
        }
    }
}
