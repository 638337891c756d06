/*
 * Holds the views of one video row: title, description and thumbnail are looked up inside the
 * rowback layout, and the views and likes counters anywhere in the row.
 */
package com.developer.masterapp.YouTubeAPI;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.developer.masterapp.R;

public class FirebaseVideosHolder extends RecyclerView.ViewHolder{

    TextView video_title;
    TextView video_desc;
    public LinearLayout root;
    ImageView video_thumbnail;
    TextView txtViews;
    TextView txtLikes;

    public FirebaseVideosHolder(@NonNull View itemView) {
        super(itemView);

        // root is also the click target that MyRecyclerAdapter uses to open the video.
        root = itemView.findViewById(R.id.rowback);
        video_title = root.findViewById(R.id.video_title);
        video_desc = root.findViewById(R.id.video_desc);
        video_thumbnail = root.findViewById(R.id.video_thumbnail);
        txtViews = itemView.findViewById(R.id.txtViews);
        txtLikes = itemView.findViewById(R.id.txtLikes);

    }
}
