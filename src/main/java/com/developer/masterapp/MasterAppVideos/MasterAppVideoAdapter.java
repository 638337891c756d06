/*
 * Fills a list with one row per video map, showing its title, a Glide-loaded thumbnail, and live
 * view and like counts read from the "Video Insights" node of Firebase Realtime Database. getView
 * recycles rows through a holder stored in the row's tag. Each count TextView carries its own tag
 * pairing a database reference with the listener attached to it, so a reused row can detach the
 * old video's listener before attaching the new one. Tapping a thumbnail opens VideoPlay with the
 * row's id, title, description, channel URL and video URL.
 */
package com.developer.masterapp.MasterAppVideos;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.developer.masterapp.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MasterAppVideoAdapter extends BaseAdapter {

    /**
     * Each map is one video keyed by "title", "description", "id", "channelUrl", "videourl" and
     * "picture". The constructor replaces this list with the caller's list, which MasterAppVideos
     * appends to for paging.
     */
    ArrayList<HashMap<String,String>> datasource = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    public static String msg = "";
    String vvtitle;

    DatabaseReference vDatabase;
    public MasterAppVideoAdapter(Context context, ArrayList<HashMap<String,String>> datasource) {
        this.datasource = datasource;
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Count lookups resolve under this node as <id>/views and <id>/likes.
        vDatabase = FirebaseDatabase.getInstance().getReference("Video Insights");
    }


    @Override
    public int getCount() {
        return datasource.size();
    }

    @Override
    public Object getItem(int position) {
        return datasource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MasterAppVideoHolder holder;
        if(convertView == null)
        {
            convertView = layoutInflater.inflate(R.layout.masterapp_video_row,parent,false);
            holder = new MasterAppVideoHolder(convertView);
            // The holder is kept on the row so later binds skip the findViewById lookups.
            convertView.setTag(holder);
        }
        else
        {
            holder = (MasterAppVideoHolder) convertView.getTag();
        }
        HashMap<String,String> videos = datasource.get(position);

        String vtitle = videos.get("title");
        final String vdesc = videos.get("description");
        final String vid = videos.get("id");
        final String channelUrl = videos.get("channelUrl");
        final String videoUrl = videos.get("videourl");


        // Called on every bind, new or recycled, so the count views always follow the video now in
        // the row.
        setViewsValue(vid,holder.txtViews);
        setLikesValue(vid,holder.txtLikes);

        // Appending "" turns a missing title into the text "null" instead of passing null to
        // setText.
        holder.video_title.setText(vtitle+"");



        // Rows with no "picture" entry show the app logo instead. Otherwise a tenth-size thumbnail
        // shows while the full image loads, and the error drawable shows if loading fails.
        if (videos.get("picture") != null) {

            Glide.with(context).
                    load(videos.get("picture")).
                    dontTransform().
                    centerCrop().
                    thumbnail(0.1f).
                    placeholder(R.drawable.loading_gif).
                    error(R.drawable.masterapp_error).
                    into(holder.video_thumbnail);

        }
        else
        {
            Glide.with(context)
                    .load(R.drawable.masterapp_logo)
                    .into(holder.video_thumbnail);
        }


        holder.video_thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, VideoPlay.class);
                i.putExtra("vid", vid);
                // The title is read back from the TextView at click time, so a missing title
                // arrives as "null".
                i.putExtra("vtitle", holder.video_title.getText().toString());
                i.putExtra("vdes", vdesc);
                i.putExtra("channelUrl",channelUrl);
                i.putExtra("videourl",videoUrl);
                context.startActivity(i);
            }
        });


        return convertView;
    }

    public void setViewsValue(String vid,final TextView txtViews)
    {

        // getKey returns the last segment of the child path, so for a key without slashes this
        // equals vid.
        String vvid = vDatabase.child(vid).getKey();

        // A reused row first drops the listener of the video it showed before.
        Pair<DatabaseReference, ValueEventListener> before = (Pair) txtViews.getTag();
        if (before != null) before.first.removeEventListener(before.second);
        DatabaseReference views = vDatabase.child(vvid).child("views");
        // The tag holds the reference and the listener returned by addValueEventListener; the next
        // bind of this TextView removes that listener.
        txtViews.setTag(Pair.create(views, views.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A missing value shows as "0". The listener stays attached until the row is
                // reused, and rewrites the TextView on every change to the count.
                if(dataSnapshot.getValue()!= null) {
                    txtViews.setText(dataSnapshot.getValue() + "");
                }
                else
                {
                    txtViews.setText("0");
                }
            }

            // A cancelled read leaves the last shown count in place.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        })));
    }
    /**
     * Works like setViewsValue, but on the "likes" child and its own TextView tag, so the views
     * and likes listeners are tracked and removed separately.
     */
    public void setLikesValue(String vid,final TextView txtLikes)
    {
        String vvid = vDatabase.child(vid).getKey();

        Pair<DatabaseReference, ValueEventListener> before = (Pair) txtLikes.getTag();
        if (before != null) before.first.removeEventListener(before.second);
        DatabaseReference likes = vDatabase.child(vvid).child("likes");
        txtLikes.setTag(Pair.create(likes, likes.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.getValue()!= null) {

                    txtLikes.setText(dataSnapshot.getValue() + "");
                }
                else
                {
                    // A video with no likes recorded yet shows "0".
                    txtLikes.setText("0");
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        })));
    }
}
