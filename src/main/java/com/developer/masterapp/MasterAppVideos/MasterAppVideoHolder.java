/*
 * Caches the child views of one video row, looked up once when the row is inflated, so the adapter
 * can rebind recycled rows without searching the layout again. The fields are package-private and
 * read directly by MasterAppVideoAdapter.
 */
package com.developer.masterapp.MasterAppVideos;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.developer.masterapp.R;

public class MasterAppVideoHolder {

    TextView video_title;
    ImageView video_thumbnail;
    TextView txtViews;
    TextView txtLikes;
    TextView video_desc;
    public MasterAppVideoHolder(View convertView) {

        video_desc = (TextView) convertView.findViewById(R.id.video_desc);
        txtViews = (TextView) convertView.findViewById(R.id.txtViews);
        txtLikes = (TextView) convertView.findViewById(R.id.txtLikes);
        video_title = (TextView) convertView.findViewById(R.id.video_title);
        video_thumbnail = (ImageView) convertView.findViewById(R.id.video_thumbnail);
    }
}
