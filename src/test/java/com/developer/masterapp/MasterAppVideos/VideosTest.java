/*
 * Drives the video screens under Robolectric: the Firebase-backed list with live per-row view and
 * like counts, the server-backed list read from a local HttpServer whose address is passed in a
 * system property, the player, the single-video fetch task, the image lookup in a storage folder,
 * and the JSON parsing. Before each test the database root is emptied, and after each test both
 * system properties are cleared. Many steps idle the main looper after a database write, so queued
 * listener callbacks run before the next assertion.
 */
package com.developer.masterapp.MasterAppVideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.developer.masterapp.Messaging.RetriveJson;
import com.developer.masterapp.R;
import com.developer.masterapp.TestSupport;
import com.developer.masterapp.YouTubeAPI.FirebaseActivity;
import com.google.firebase.database.FirebaseDatabase;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    /**
     * Two entries: the first has every field, while the second has only vid and vname, so it
     * exercises the "NA" defaults.
     */
    static final String LIST = "[{\"vid\":\"1\",\"vname\":\"Dawn\",\"vdescription\":\"d1\",\"vlink\":\"p1\",\"vurl\":\"c1\"},"
            + "{\"vid\":\"2\",\"vname\":\"Dusk\"}]";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void emptyDatabase() {
        // Writing null at the root removes every node, so data from an earlier test never shows up
        // in a list.
        FirebaseDatabase.getInstance().getReference().setValue(null);
    }

    @After
    public void clearSettings() {
        // System properties are process-wide; without clearing them, a later test would reach a
        // stopped server or a deleted folder.
        System.clearProperty("masterapp.videos.url");
        System.clearProperty("firebase.storage.dir");
    }

    static MasterAppVideos openServerList(String url) {
        // The property is set before the activity is built, so the screen sees the URL from its
        // first fetch.
        System.setProperty("masterapp.videos.url", url);
        return Robolectric.buildActivity(MasterAppVideos.class).setup().get();
    }

    @Test
    public void firebaseListShowsLiveInsightsAndOpensThePlayer() throws Exception {
        Map<String, Object> video = new HashMap<>();
        video.put("id", "a");
        video.put("title", "Sunrise");
        video.put("description", "Over the hills");
        video.put("channelUrl", "https://channel.example/a");
        video.put("videourl", "https://video.example/a.mp4");
        // The video node and its counts live under separate roots that share the key "a"; likes
        // are left unset, so the row starts at "0".
        FirebaseDatabase.getInstance().getReference("Videos/a").setValue(video);
        FirebaseDatabase.getInstance().getReference("Video Insights/a/views").setValue(12);

        FirebaseActivity activity = Robolectric.buildActivity(FirebaseActivity.class).setup().get();
        // This idle lets the initial Videos data reach the adapter before the list is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.list);
        // Laying out the list makes getChildAt(0) return a bound row instead of null.
        TestSupport.layOut(list);
        View row = list.getChildAt(0);
        // A second idle delivers the row's own insight read, which fills in the 12 views.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sunrise", ((TextView) row.findViewById(R.id.video_title)).getText().toString());
        assertEquals("12", ((TextView) row.findViewById(R.id.txtViews)).getText().toString());
        assertEquals("0", ((TextView) row.findViewById(R.id.txtLikes)).getText().toString());
        // Writing likes after the row is bound shows that the row listens for changes rather than
        // reading once: the text goes from "0" to "3".
        FirebaseDatabase.getInstance().getReference("Video Insights/a/likes").setValue(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", ((TextView) row.findViewById(R.id.txtLikes)).getText().toString());

        // The click hands the player every field of the Videos node, renamed as id to vid, title
        // to vtitle and description to vdes, with channelUrl and videourl keeping their names.
        row.findViewById(R.id.rowback).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlay.class.getName(), play.getComponent().getClassName());
        assertEquals("a", play.getStringExtra("vid"));
        assertEquals("Sunrise", play.getStringExtra("vtitle"));
        assertEquals("Over the hills", play.getStringExtra("vdes"));
        assertEquals("https://channel.example/a", play.getStringExtra("channelUrl"));
        assertEquals("https://video.example/a.mp4", play.getStringExtra("videourl"));
    }

    @Test
    public void reboundFirebaseRowFollowsOnlyItsVideoAndTheListStopsWithTheScreen() throws Exception {
        // Two videos with 12 and 7 views, so a row showing the wrong video's count is easy to
        // spot.
        for (String id : new String[]{"a", "b"}) {
            Map<String, Object> video = new HashMap<>();
            video.put("id", id);
            video.put("title", id);
            FirebaseDatabase.getInstance().getReference("Videos/" + id).setValue(video);
            FirebaseDatabase.getInstance().getReference("Video Insights/" + id + "/views").setValue(id.equals("a") ? 12 : 7);
        }
        ActivityController<FirebaseActivity> screen = Robolectric.buildActivity(FirebaseActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.get().findViewById(R.id.list);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        // One holder is bound to position 0 and then to position 1; the order of the children is
        // not fixed, so the test records which title came first.
        adapter.onBindViewHolder(holder, 0);
        shadowOf(Looper.getMainLooper()).idle();
        String first = ((TextView) holder.itemView.findViewById(R.id.video_title)).getText().toString();
        adapter.onBindViewHolder(holder, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // After the rebind the holder must ignore its first video: if the first was "a", writing
        // 99 there leaves the holder at b's 7, otherwise at a's 12.
        FirebaseDatabase.getInstance().getReference("Video Insights/" + first + "/views").setValue(99);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first.equals("a") ? "7" : "12", ((TextView) holder.itemView.findViewById(R.id.txtViews)).getText().toString());

        // The write after destroy adds a third video; the list must keep the same adapter
        // instance.
        screen.destroy();
        FirebaseDatabase.getInstance().getReference("Videos/c/id").setValue("c");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(adapter, list.getAdapter());
    }

    @Test
    public void playerShowsTheVideoAndPlaysIt() {
        // Only the title, description and videourl extras are given; the player needs neither vid
        // nor channelUrl.
        Intent intent = new Intent().putExtra("vtitle", "Sunrise").putExtra("vdes", "Over the hills")
                .putExtra("videourl", "https://video.example/a.mp4");
        VideoPlay player = Robolectric.buildActivity(VideoPlay.class, intent).setup().get();
        assertEquals("Sunrise", ((TextView) player.findViewById(R.id.video_title)).getText().toString());
        assertEquals("Over the hills", ((TextView) player.findViewById(R.id.video_desc)).getText().toString());
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals("https://video.example/a.mp4", video.getVideoURIString());
        // START is the recorded state after setVideoURI is followed by start().
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void serverListShowsAndGrowsAtTheEndOfTheList() throws Exception {
        HttpServer server = TestSupport.serving(LIST);
        try {
            // The list URL is the server address plus a path, passed in through the property.
            MasterAppVideos activity = openServerList(TestSupport.address(server) + "phpfiles/dashboard-select.php");
            ListView list = activity.findViewById(R.id.video_list);
            // The fetch runs off the main thread, so the test polls until the adapter appears.
            TestSupport.until(() -> list.getAdapter() != null);
            // The progress view is hidden only on success; the failure test expects it still
            // visible.
            assertEquals(View.GONE, activity.findViewById(R.id.progressView).getVisibility());
            assertEquals(2, list.getAdapter().getCount());
            // A null convertView makes the adapter inflate a new row.
            View row = list.getAdapter().getView(0, null, new FrameLayout(activity));
            assertEquals("Dawn", ((TextView) row.findViewById(R.id.video_title)).getText().toString());
            // Clicking the thumbnail sends the server fields as extras: vid, vname as vtitle,
            // vdescription as vdes and vurl as channelUrl.
            row.findViewById(R.id.video_thumbnail).performClick();
            Intent play = shadowOf(activity).getNextStartedActivity();
            assertEquals(VideoPlay.class.getName(), play.getComponent().getClassName());
            assertEquals("1", play.getStringExtra("vid"));
            assertEquals("Dawn", play.getStringExtra("vtitle"));
            assertEquals("d1", play.getStringExtra("vdes"));
            assertEquals("c1", play.getStringExtra("channelUrl"));
            // A reused row shows only its new video's count.
            list.getAdapter().getView(1, row, new FrameLayout(activity));
            // The row was rebound to video 2, which has no insights, so writing 9 views for video
            // 1 must leave it at "0".
            FirebaseDatabase.getInstance().getReference("Video Insights/1/views").setValue(9);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("0", ((TextView) row.findViewById(R.id.txtViews)).getText().toString());

            // AbsListView keeps its scroll listener in a private field with no getter, so
            // reflection reads it and the test calls the callbacks directly.
            Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
            field.setAccessible(true);
            AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) field.get(list);
            MasterAppVideoAdapter adapter = activity.adapter;
            // Not at the end: nothing more is fetched.
            MasterAppVideosRetriveTask first = activity.retriveTask;
            // The arguments are first visible 0, visible count 1 and total 2; 0 + 1 < 2, so the
            // last row is not on screen and an idle state starts no new task.
            scroll.onScroll(list, 0, 1, 2);
            scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            assertSame(first, activity.retriveTask);
            // At the end and idle: the next page is appended to the same adapter.
            scroll.onScroll(list, 0, 2, 2);
            // Now first visible 0 plus visible count 2 equals total 2, and going idle fetches the
            // same two entries again.
            scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // The count grows from 2 to 4 because the second page is appended, and the adapter
            // instance stays the same.
            TestSupport.until(() -> list.getAdapter().getCount() == 4);
            assertSame(adapter, list.getAdapter());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failedServerFetchShowsNothing() throws Exception {
        HttpServer server = TestSupport.serving(LIST);
        // The address is read and then the server is stopped, so the fetch fails to connect.
        String gone = TestSupport.address(server);
        server.stop(0);
        MasterAppVideos activity = openServerList(gone);
        // No adapter is ever set on failure, so the test waits for the task status instead.
        TestSupport.until(() -> activity.retriveTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertNull(((ListView) activity.findViewById(R.id.video_list)).getAdapter());
        // The progress view stays visible after a failed fetch.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressView).getVisibility());
    }

    @Test
    public void singleVideoFetchGivesItsUrlOrNullsOnFailure() throws Exception {
        Context context = Robolectric.buildActivity(VideoPlay.class).setup().get();
        final ArrayList<Object[]> received = new ArrayList<>();
        // Each callback records its context and data, so one call per fetch can be checked by the
        // list's size.
        MasterAppVideoTask callback = new MasterAppVideoTask() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(Context context, ArrayList<HashMap<String, String>> data) {
                received.add(new Object[]{context, data});
            }
        };
        HttpServer server = TestSupport.serving("{\"source\":\"https://video.example/one.mp4\"}");
        // The second server answers JSON without a "source" key, which must count as a failure.
        HttpServer broken = TestSupport.serving("{\"nosource\":1}");
        try {
            new MasterAppVideosRetriveTask("v" + TestSupport.address(server), context, callback).execute();
            TestSupport.until(() -> received.size() == 1);
            ArrayList<?> data = (ArrayList<?>) received.get(0)[1];
            assertSame(context, received.get(0)[0]);
            // The "source" value comes back as the first row's videourl, along with the same
            // context the task was given.
            assertEquals("https://video.example/one.mp4", ((Map<?, ?>) data.get(0)).get("videourl"));

            new MasterAppVideosRetriveTask("v" + TestSupport.address(broken), context, callback).execute();
            TestSupport.until(() -> received.size() == 2);
            // On failure the callback still runs, but with both the context and the data null.
            assertNull(received.get(1)[0]);
            assertNull(received.get(1)[1]);
        } finally {
            server.stop(0);
            broken.stop(0);
        }
    }

    @Test
    public void imageUrlIsWrittenOnlyForAStoredImage() throws Exception {
        File storage = folder.newFolder("storage");
        // The storage layout is Images/<id>.jpg under the folder named by firebase.storage.dir.
        assertTrue(new File(storage, "Images").mkdirs());
        File image = new File(storage, "Images/5.jpg");
        assertTrue(image.createNewFile());
        System.setProperty("firebase.storage.dir", storage.getPath());
        // The server returns an empty list, so only the setImageUrl calls write to the database.
        MasterAppVideos activity = openServerList(TestSupport.address(TestSupport.serving("[]")));
        activity.setImageUrl("5");
        activity.setImageUrl("6");
        shadowOf(Looper.getMainLooper()).idle();
        // Id 5 has a file, so its file Uri is stored at Vids/5/imageurl; id 6 has none, so no
        // Vids/6 node is created at all.
        assertEquals(Uri.fromFile(image).toString(), TestSupport.stored("Vids/5/imageurl"));
        assertNull(TestSupport.stored("Vids/6"));
    }

    @Test
    public void parseVideoJsonRenamesDefaultsAndAccumulates() throws Exception {
        RetriveJson json = new RetriveJson();
        // Server keys are renamed: vid to id, vname to title, vdescription to description, vlink
        // to picture and vurl to channelUrl; a missing key becomes "NA".
        ArrayList<HashMap<String, String>> rows = json.parseVideoJson(LIST);
        assertEquals("1", rows.get(0).get("id"));
        assertEquals("Dawn", rows.get(0).get("title"));
        assertEquals("d1", rows.get(0).get("description"));
        assertEquals("p1", rows.get(0).get("picture"));
        assertEquals("c1", rows.get(0).get("channelUrl"));
        assertEquals("NA", rows.get(1).get("description"));
        assertEquals("NA", rows.get(1).get("picture"));
        assertEquals("NA", rows.get(1).get("channelUrl"));
        // The same instance keeps adding to one list: a second parse of two rows gives 4, one
        // single-video parse gives 5, and malformed text adds nothing, so it stays at 5.
        assertEquals(4, json.parseVideoJson(LIST).size());
        assertEquals(5, json.parseSingleVideoJson("{\"source\":\"s\"}").size());
        assertEquals(5, json.parseVideoJson("not json").size());
    }
}
