/*
 * Tests the message feature: MessageHome's category cards, the Messages screen with three language
 * tabs fed from Firebase, the row actions in RecyclerViewAdapter, the fetch task against a local
 * HttpServer, the simple string list adapters, RetriveJson.parseJson, and MessageViewHolder.bind.
 * Stored message text is URL-encoded twice and shown after two decodes, with its last character
 * replaced by a space. Each test starts from an emptied database. Ad loads are counted through a
 * subclass of InterstitialAd.
 */
package com.developer.masterapp.NewMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.developer.masterapp.FirebaseMessages.CustomAdapter;
import com.developer.masterapp.FirebaseMessages.EnglishMessages;
import com.developer.masterapp.FirebaseMessages.MessageViewHolder;
import com.developer.masterapp.FirebaseMessages.RecyclerViewAdapter;
import com.developer.masterapp.FirebaseMessages.TextItemViewHolder;
import com.developer.masterapp.Messaging.RetriveJson;
import com.developer.masterapp.R;
import com.developer.masterapp.TestSupport;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.FirebaseDatabase;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void emptyDatabase() {
        FirebaseDatabase.getInstance().getReference().setValue(null);
    }

    static String twiceEncoded(String text) throws Exception {
        // This matches the two decodes done when a row is bound: "100%" becomes "100%25" and then
        // "100%2525".
        return URLEncoder.encode(URLEncoder.encode(text, "UTF-8"), "UTF-8");
    }

    static Messages openMessages(String category) {
        Intent intent = new Intent();
        // A null category leaves out the extra entirely, which lets a test reach the screen's
        // fallback title.
        if (category != null) {
            intent.putExtra("category", category);
        }
        Messages messages = Robolectric.buildActivity(Messages.class, intent).setup().get();
        // Idling lets the tab fragments and their database reads settle before the caller inspects
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return messages;
    }

    static View tabView(Messages messages, Class<? extends Fragment> tab) {
        // The tab is found by fragment class; a missing tab throws AssertionError and fails with
        // the class name.
        for (Fragment fragment : messages.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /** Counts the interstitial's load requests; it never loads, like the stand-in. */
    static class CountingAd extends InterstitialAd {
        /**
         * This goes up by one per loadAd call and never calls super; the row-action test reads it
         * after each click.
         */
        int loads;

        CountingAd(Context context) {
            super(context);
        }

        @Override
        public void loadAd(AdRequest adRequest) {
            loads++;
        }
    }

    @Test
    public void homeCardsAreNamedInChunkfiveAndOpenTheirCategory() {
        MessageHome home = Robolectric.buildActivity(MessageHome.class).setup().get();
        // Each pair holds a clickable card and its label; index i of this array matches index i of
        // the categories below.
        int[][] cards = {{R.id.view_gm, R.id.txtGm}, {R.id.view_gn, R.id.txtGn},
                {R.id.view_friendship, R.id.txtfrnds}, {R.id.view_love, R.id.txtLove},
                {R.id.view_motivate, R.id.txtMotivate}, {R.id.view_funny, R.id.txtFunny},
                {R.id.view_festival, R.id.txtFestivsal}, {R.id.view_whatsapp, R.id.txtWhatsApp}};
        String[] categories = {"good morning", "good night", "friendship", "love",
                "motivational sms", "funny jokes", "day special", "whatsapp special"};
        for (int i = 0; i < cards.length; i++) {
            TextView name = home.findViewById(cards[i][1]);
            assertTrue(name.getText().length() > 0);
            // Comparing with the gm label's typeface checks that every label uses the same font.
            assertSame(home.gm.getTypeface(), name.getTypeface());
            home.findViewById(cards[i][0]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(Messages.class.getName(), started.getComponent().getClassName());
            assertEquals(categories[i], started.getStringExtra("category"));
        }
        assertNotNull(home.gm.getTypeface());
    }

    @Test
    public void messagesScreenTitlesTabsAndGoesUpHome() {
        // The "love" category yields the title "Love Messages", and the tab order is Hindi,
        // English, Marathi.
        Messages love = openMessages("love");
        Toolbar toolbar = love.findViewById(R.id.toolbar);
        assertEquals("Love Messages", toolbar.getTitle().toString());
        TabLayout tabs = love.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Hindi", tabs.getTabAt(0).getText().toString());
        assertEquals("English", tabs.getTabAt(1).getText().toString());
        assertEquals("Marathi", tabs.getTabAt(2).getText().toString());

        // With no category extra, the title falls back to "Friendship Messages".
        Messages fallback = openMessages(null);
        assertEquals("Friendship Messages", ((Toolbar) fallback.findViewById(R.id.toolbar)).getTitle().toString());
        // The up arrow shows and leads to MessageHome (Robolectric does not carry out navigateUpTo).
        assertNotNull(toolbar.getNavigationIcon());
        // The test checks the parent intent rather than pressing the arrow.
        Intent up = love.getSupportParentActivityIntent();
        assertEquals(MessageHome.class.getName(), up.getComponent().getClassName());
    }

    @Test
    public void eachTabListsItsLanguageRowsOnce() throws Exception {
        Map<String, Object> row = new HashMap<>();
        row.put("messageid", "42");
        row.put("category", "love");
        row.put("date", "2026-12-01");
        row.put("postedby", "Asha");
        // The row sits under Messages/English/love/42, and its text is stored twice-encoded, as
        // the bind step expects.
        row.put("ic_message", twiceEncoded("Tum ho 100% mere!7"));
        FirebaseDatabase.getInstance().getReference("Messages/English/love/42").setValue(row);

        Messages messages = openMessages("love");
        View english = tabView(messages, EnglishMessages.class);
        // Loading is asynchronous, so the test polls until the tab hides its progress view.
        TestSupport.until(() -> english.findViewById(R.id.progressView).getVisibility() == View.GONE);
        RecyclerView list = english.findViewById(R.id.recycler_view);
        // Exactly one row, so the English tab does not add the same database row twice.
        assertEquals(1, list.getAdapter().getItemCount());
        TestSupport.layOut(list);
        View shown = list.getChildAt(0);
        // "Tum ho 100% mere!7" survives both decodes and only its final "7" becomes a space.
        assertEquals("Tum ho 100% mere! ", ((TextView) shown.findViewById(R.id.message)).getText().toString());
        // The category gets a "#" prefix and the id an "Id: " prefix, and the poster's name fills
        // two separate views.
        assertEquals("#love", ((TextView) shown.findViewById(R.id.message_category)).getText().toString());
        assertEquals("2026-12-01", ((TextView) shown.findViewById(R.id.message_date)).getText().toString());
        assertEquals("Asha", ((TextView) shown.findViewById(R.id.message_postedby)).getText().toString());
        assertEquals("Asha", ((TextView) shown.findViewById(R.id.message_postedby_text)).getText().toString());
        assertEquals("Id: 42", ((TextView) shown.findViewById(R.id.message_id)).getText().toString());
        ImageView author = shown.findViewById(R.id.user_image);
        // The author picture loads later, so the test polls for a drawable.
        TestSupport.until(() -> author.getDrawable() != null);

        // The Hindi tab of the same category has no rows: a toast, and the loader stays.
        View hindi = tabView(messages, com.developer.masterapp.FirebaseMessages.HindiMessages.class);
        // Messages/Hindi/love was never written, so that tab keeps its progress view and shows the
        // "Empty Result" toast.
        assertEquals(View.VISIBLE, hindi.findViewById(R.id.progressView).getVisibility());
        assertEquals("Empty Result", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowActionsCopyShareAndSendToWhatsApp() throws Exception {
        MessageHome host = Robolectric.buildActivity(MessageHome.class).setup().get();
        HashMap<String, String> row = new HashMap<>();
        row.put("ic_message", twiceEncoded("Good night friends.1"));
        // One twice-encoded row in a mutable list, bound straight through the adapter with no
        // RecyclerView.
        ArrayList<HashMap<String, String>> rows = new ArrayList<>(Arrays.asList(row));
        CountingAd ad = new CountingAd(host);
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(host, rows, ad);
        MessageViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(holder, 0);
        // The expected text is a fixed header, a line break, a blank line and the decoded message
        // with its final "1" turned into a space.
        String expected = "  $ MasterApp $ \nmessages.example \n\n Good night friends. ";

        holder.opt_copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(expected, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Message Copied", ShadowToast.getTextOfLatestToast());
        // Copying fills the clipboard, toasts and requests one ad.
        assertEquals(1, ad.loads);

        holder.opt_share.performClick();
        Intent share = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(expected, share.getStringExtra(Intent.EXTRA_TEXT));
        // A plain text/plain ACTION_SEND with no package lets the system offer every target.
        assertNull(share.getPackage());

        holder.opt_whatsapp.performClick();
        Intent whatsApp = shadowOf(host).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(expected, whatsApp.getStringExtra(Intent.EXTRA_TEXT));
        // Share and the package-targeted send each request another ad, bringing the count from 1
        // to 3.
        assertEquals(3, ad.loads);

        // Without WhatsApp installed the send cannot start.
        shadowOf(host.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric refuses intents that no installed activity
        // resolves, so the package-targeted send fails and the row toasts "Share Failed".
        holder.opt_whatsapp.performClick();
        assertEquals("Share Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void retriveTaskHandsParsedRowsOnOrToastsOnFailure() throws Exception {
        // The posts[].post shape maps id to messageid and message to ic_message.
        HttpServer server = TestSupport.serving("{\"posts\":[{\"post\":{\"id\":\"7\",\"message\":\"hi\"}}]}");
        String base = TestSupport.address(server);
        final ArrayList<ArrayList<HashMap<String, String>>> received = new ArrayList<>();
        MediatorTask callback = new MediatorTask() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(Context context, ArrayList<HashMap<String, String>> result) {
                received.add(result);
            }
        };
        Context context = Robolectric.buildActivity(MessageHome.class).setup().get();
        try {
            new NewRetriveTask(base + "posts", context, callback).execute();
            TestSupport.until(() -> received.size() == 1);
            assertEquals("7", received.get(0).get(0).get("messageid"));
            assertEquals("hi", received.get(0).get(0).get("ic_message"));
        } finally {
            // The server is stopped in finally, so the second fetch to the same URL cannot
            // connect.
            server.stop(0);
        }
        new NewRetriveTask(base + "posts", context, callback).execute();
        TestSupport.until(() -> "Check Connectivity".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the task only toasts; the callback is not called again, so received stays at
        // 1.
        assertEquals(1, received.size());
    }

    @Test
    public void stringListsShowInRows() {
        Context context = Robolectric.buildActivity(MessageHome.class).setup().get();
        CustomAdapter adapter = new CustomAdapter(new ArrayList<>(Arrays.asList("one", "two")), context);
        // A null convertView inflates a row for "two".
        View second = adapter.getView(1, null, new FrameLayout(context));
        assertEquals("two", ((TextView) second.findViewById(R.id.name)).getText().toString());
        // Passing that row back as convertView returns the same view, now bound to "one".
        assertSame(second, adapter.getView(0, second, new FrameLayout(context)));
        assertEquals("one", ((TextView) second.findViewById(R.id.name)).getText().toString());

        TextView item = new TextView(context);
        // The holder looks up R.id.list_item in the row it is given, so a FrameLayout with just
        // that child is enough.
        item.setId(R.id.list_item);
        FrameLayout row = new FrameLayout(context);
        row.addView(item);
        new TextItemViewHolder(row).bind("text");
        assertEquals("text", item.getText().toString());
    }

    @Test
    public void parseJsonDefaultsKeysAndKeepsRowsBeforeAMalformedEntry() {
        RetriveJson json = new RetriveJson();
        // The first entry is whole, the second has no "post" key, and the third is valid but comes
        // after it.
        ArrayList<HashMap<String, String>> rows = json.parseJson(
                "{\"posts\":[{\"post\":{\"id\":\"1\",\"message\":\"m\",\"userpic\":\"u\"}},{\"nopost\":{}},{\"post\":{\"id\":\"3\"}}]}");
        // Parsing stops at the malformed second entry, so only one row remains and the valid third
        // row is dropped.
        assertEquals(1, rows.size());
        HashMap<String, String> row = rows.get(0);
        // message is renamed to ic_message and userpic to imageurl; keys absent from the post
        // default to "NA".
        assertEquals("m", row.get("ic_message"));
        assertNull(row.get("message"));
        assertEquals("u", row.get("imageurl"));
        assertEquals("NA", row.get("date"));
        assertEquals("NA", row.get("postedby"));
        assertEquals("NA", row.get("category"));
        assertEquals("NA", row.get("language"));
        // A fresh instance parsing text that is not JSON gives an empty list instead of throwing.
        assertEquals(0, new RetriveJson().parseJson("not json").size());
    }

    @Test
    public void bindDecodesTwiceAndBlanksOnlyTheLastCharacter() throws Exception {
        Context context = Robolectric.buildActivity(MessageHome.class).setup().get();
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(context, new ArrayList<>(), new CountingAd(context));
        ViewGroup parent = new FrameLayout(context);
        MessageViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        // "%2521" decodes to "%21" and then to "!", giving "5!x5", and the final "5" becomes a
        // space.
        holder.bind(new CountingAd(context), "5%2521x5", "c", "d", "p", "1", null);
        assertEquals("5!x ", holder.messageTextView.getText().toString());
        // An empty message stays empty, since there is no last character to replace.
        holder.bind(new CountingAd(context), "", "c", "d", "p", "1", null);
        assertEquals("", holder.messageTextView.getText().toString());
    }
}
