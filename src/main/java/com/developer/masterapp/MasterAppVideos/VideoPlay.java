package com.developer.masterapp.MasterAppVideos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.VideoView;

import com.developer.masterapp.R;

/**
 * Plays one video. Both video lists open it with the extras vid, vtitle, vdes, channelUrl and
 * videourl; without a videourl only the title and description show.
 */
public class VideoPlay extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play);

        Intent intent = getIntent();
        ((TextView) findViewById(R.id.video_title)).setText(intent.getStringExtra("vtitle"));
        ((TextView) findViewById(R.id.video_desc)).setText(intent.getStringExtra("vdes"));

        String videoUrl = intent.getStringExtra("videourl");
        if (videoUrl != null) {
            VideoView videoView = (VideoView) findViewById(R.id.video_view);
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.start();
        }
    }
}
