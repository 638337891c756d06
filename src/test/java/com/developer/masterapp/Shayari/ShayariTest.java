/*
 * Covers the shayari screens: ShyariHome's category cards, ShyariActivity listing
 * Shayari/<category> from Firebase, the like and share counters written back to each row's node,
 * sharing through ShareImageAsync, and looking up images in a storage folder. Before each test the
 * database is emptied and one love shayari with 4 likes and 2 shares is stored. Its image is a
 * small PNG in a temporary file, referenced by a file Uri so it loads without a network.
 */
package com.developer.masterapp.Shayari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.developer.masterapp.R;
import com.developer.masterapp.TestSupport;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShayariTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * This holds the file Uri of the temporary PNG, which is stored as the row's imageurl.
     */
    String imageUrl;

    @Before
    public void oneShayariInLove() throws Exception {
        FirebaseDatabase.getInstance().getReference().setValue(null);
        File image = folder.newFile("shayari.png");
        // An 8 by 8 solid image is enough; it only has to decode so the row can show a drawable.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        imageUrl = Uri.fromFile(image).toString();
        Map<String, Object> row = new HashMap<>();
        row.put("id", "1");
        row.put("message", "Zindagi ek safar hai.");
        row.put("imageurl", imageUrl);
        row.put("likes", 4);
        row.put("shares", 2);
        FirebaseDatabase.getInstance().getReference("Shayari/love/1").setValue(row);
    }

    ShyariActivity openLove() throws Exception {
        ShyariActivity activity = Robolectric.buildActivity(ShyariActivity.class,
                new Intent().putExtra("category", "love")).setup().get();
        // Idling lets the category's database read fill the list before any row is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static ShyariHolder firstRow(ShyariActivity activity) {
        RecyclerView list = activity.findViewById(R.id.list);
        // Laying out the list makes its first child exist; which shayari lands there depends on
        // the list order.
        TestSupport.layOut(list);
        return (ShyariHolder) list.getChildViewHolder(list.getChildAt(0));
    }

    @Test
    public void homeCardsAreNamedAndOpenTheirCategory() {
        ShyariHome home = Robolectric.buildActivity(ShyariHome.class).setup().get();
        // Fourteen cards are matched to categories by index; several ids differ from their
        // category, such as rel_shayari_rahat_indori to "rahat" and rel_shayari_on_life to
        // "shayari_on_life".
        int[] cards = {R.id.rel_shayari, R.id.rel_shayari_best, R.id.rel_shayari_dard, R.id.rel_shayari_funny,
                R.id.rel_shayari_good_morning, R.id.rel_shayari_gulzar, R.id.rel_shayari_love, R.id.rel_shayari_mirza,
                R.id.rel_shayari_motivational, R.id.rel_shayari_on_life, R.id.rel_shayari_rahat_indori,
                R.id.rel_shayari_romantic, R.id.rel_shayari_sad, R.id.rel_shayari_zindagi};
        String[] categories = {"shayari", "best", "dard", "funny", "good_morning", "gulzar", "love", "mirza",
                "motivational", "shayari_on_life", "rahat", "romantic", "sad", "zindagi"};
        for (int i = 0; i < cards.length; i++) {
            CardView card = home.findViewById(cards[i]);
            // Each card's label is its first child, cast to TextView.
            assertTrue(((TextView) card.getChildAt(0)).getText().length() > 0);
            card.performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(ShyariActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(categories[i], started.getStringExtra("category"));
        }
    }

    @Test
    public void categoryListsItsShayariAndCopies() throws Exception {
        ShyariActivity activity = openLove();
        // The progress view is hidden once the data has arrived.
        assertEquals(View.GONE, activity.findViewById(R.id.progressView).getVisibility());
        ShyariHolder row = firstRow(activity);
        assertEquals("Zindagi ek safar hai.", row.txtMessage.getText().toString());
        assertEquals("4", row.txtlikes.getText().toString());
        assertEquals("2", row.txtShares.getText().toString());
        TestSupport.until(() -> row.shyariImage.getDrawable() != null);

        row.shyari_copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is a header, a blank line and the message with its final "." replaced by
        // a space; the share text at the end of the next test keeps the ".".
        assertEquals("  $ poetryhub.example $ \n\n Zindagi ek safar hai ",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Message Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeButtonCountsUpAndDown() throws Exception {
        ShyariActivity activity = openLove();
        ShyariHolder row = firstRow(activity);
        row.likeShyari.performClick();
        // The like button toggles: the first click takes 4 to 5 and the second takes it back to 4,
        // both shown in the row and stored.
        TestSupport.until(() -> "5".equals(row.txtlikes.getText().toString()));
        // Firebase hands integers back as Long, hence 5L.
        assertEquals(5L, TestSupport.stored("Shayari/love/1/likes"));
        row.likeShyari.performClick();
        TestSupport.until(() -> "4".equals(row.txtlikes.getText().toString()));
        assertEquals(4L, TestSupport.stored("Shayari/love/1/likes"));
    }

    @Test
    public void shareSavesTheImageAndSendsItWithTheText() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted storage plus the write permission let the share reach the background save
        // instead of the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShyariActivity activity = openLove();
        ShyariHolder row = firstRow(activity);
        row.shyari_share.performClick();
        // Saving runs on a background thread, so the test polls for the started activity.
        TestSupport.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The dialog exists and has been dismissed, which happens before the send starts.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("  $ poetryhub.example $ \n\n Zindagi ek safar hai.", share.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content resolver can open the stream Uri, which shows the JPEG was written and
        // exposed through the provider.
        assertNotNull(activity.getContentResolver().openInputStream(stream));
        // A successful share raises the share count from 2 to 3.
        TestSupport.until(() -> "3".equals(row.txtShares.getText().toString()));
        assertEquals(3L, TestSupport.stored("Shayari/love/1/shares"));
    }

    @Test
    public void shareWithoutPermissionToastsAndAsksForIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShyariActivity activity = openLove();
        firstRow(activity).shyari_share.performClick();
        TestSupport.until(() -> "Error Sharing Message".equals(ShadowToast.getTextOfLatestToast()));
        // Without the permission, the row asks for it with request code 2, toasts, and leaves the
        // stored shares at 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(2L, TestSupport.stored("Shayari/love/1/shares"));
    }

    @Test
    public void countersWithoutANodeShowZeroAndStartAtOne() throws Exception {
        Map<String, Object> bare = new HashMap<>();
        bare.put("id", "9");
        bare.put("message", "Bina ginti.");
        // This row has no likes or shares nodes.
        FirebaseDatabase.getInstance().getReference("Shayari/love/9").setValue(bare);
        ShyariActivity activity = openLove();
        RecyclerView list = activity.findViewById(R.id.list);
        ShyariRecyclerAdapter adapter = (ShyariRecyclerAdapter) list.getAdapter();
        TestSupport.layOut(list);
        // The list order is not fixed, so the position is picked by looking for id "9" in the
        // datasource.
        ShyariHolder row = (ShyariHolder) list.findViewHolderForAdapterPosition("9".equals(adapter.datasource.get(0).get("id")) ? 0 : 1);
        assertEquals("Bina ginti.", row.txtMessage.getText().toString());
        assertEquals("0", row.txtlikes.getText().toString());
        assertEquals("0", row.txtShares.getText().toString());
        adapter.shyariLikeDislike("9", 0, row);
        adapter.shyariShare("9", row);
        shadowOf(Looper.getMainLooper()).idle();
        // Counters start from a missing node and reach 1 after one update each.
        assertEquals(1L, TestSupport.stored("Shayari/love/9/likes"));
        assertEquals(1L, TestSupport.stored("Shayari/love/9/shares"));
    }

    @Test
    public void reboundRowFollowsOnlyItsNewShayari() throws Exception {
        Map<String, Object> other = new HashMap<>();
        other.put("id", "2");
        other.put("message", "Dil ki baat.");
        other.put("likes", 8);
        other.put("shares", 6);
        FirebaseDatabase.getInstance().getReference("Shayari/love/2").setValue(other);
        ShyariActivity activity = openLove();
        ShyariRecyclerAdapter adapter = (ShyariRecyclerAdapter) ((RecyclerView) activity.findViewById(R.id.list)).getAdapter();
        ShyariHolder row = firstRow(activity);
        String before = adapter.datasource.get(0).get("id");
        // The row's first shayari has its counters changed before the rebind, so its listeners are
        // already active.
        adapter.shyariLikeDislike(before, 1, row);
        adapter.shyariShare(before, row);
        shadowOf(Looper.getMainLooper()).idle();

        // Rebinding moves the holder to position 1; the later writes of 50 and 60 to the earlier
        // shayari must not reach it.
        adapter.onBindViewHolder(row, 1);
        FirebaseDatabase.getInstance().getReference("Shayari/love/" + before + "/likes").setValue(50);
        FirebaseDatabase.getInstance().getReference("Shayari/love/" + before + "/shares").setValue(60);
        shadowOf(Looper.getMainLooper()).idle();
        // The holder must show the values held for position 1 in the datasource.
        assertEquals(adapter.datasource.get(1).get("likes"), row.txtlikes.getText().toString());
        assertEquals(adapter.datasource.get(1).get("shares"), row.txtShares.getText().toString());
    }

    @Test
    public void imageUrlFromStorageAddsTheRow() throws Exception {
        File storage = folder.newFolder("storage");
        System.setProperty("firebase.storage.dir", storage.getPath());
        // The file is laid out as Shyaries/<category>/<category>-<id>.jpg under the folder named
        // by firebase.storage.dir.
        assertTrue(new File(storage, "Shyaries/love").mkdirs());
        assertTrue(new File(storage, "Shyaries/love/love-7.jpg").createNewFile());
        ShyariActivity activity = openLove();
        HashMap<String, String> found = new HashMap<>();
        activity.getImageUrl("7", found);
        // Id 8 has no file, so its map is never added.
        activity.getImageUrl("8", new HashMap<>());
        shadowOf(Looper.getMainLooper()).idle();
        // One row comes from the setup data and one from id 7, which makes two.
        assertEquals(2, activity.datasource.size());
        assertTrue(activity.datasource.contains(found));
        // The found map gets the file's Uri as its imageurl and is the same map object that was
        // added.
        assertEquals(Uri.fromFile(new File(storage, "Shyaries/love/love-7.jpg")).toString(), found.get("imageurl"));
        System.clearProperty("firebase.storage.dir");
    }
}
