/*
 * Shows one category's messages in tabbed pages and themes the screen for that category. The
 * category comes from the "category" intent extra, falls back to "friendship", and is passed to
 * ViewPagerAdapter, whose pages are bound to the TabLayout. The same string picks a colour for the
 * status bar, pager, tabs and toolbar, and picks the toolbar title. The toolbar then becomes the
 * action bar with an up button. A banner ad and an interstitial ad are requested on creation.
 */
package com.developer.masterapp.NewMessage;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.developer.masterapp.FirebaseMessages.ViewPagerAdapter;
import com.developer.masterapp.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class Messages extends AppCompatActivity {

    FirebaseDatabase mDatabase;
    DatabaseReference mDatabaseRef;

    String category;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.firebase_activity_main);

        // Gets the default Firebase Realtime Database instance and a reference to its root.
        mDatabase = FirebaseDatabase.getInstance();
        mDatabaseRef = mDatabase.getReference();

        // The interstitial starts loading with the ad unit from ad_interstitial_message; loading
        // alone does not display it.
        mInterstitialAd = new InterstitialAd(Messages.this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_interstitial_message));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        // The banner comes from firebase_activity_main, so that layout must contain adView_banner.
        AdView adView = (AdView) findViewById(R.id.adView_banner);
        adView.loadAd(new AdRequest.Builder().build());

        LinearLayout message_view = (LinearLayout) findViewById(R.id.message_view);


        // Null when the starting intent lacks the extra. The default below covers that case, which
        // matters because switching on a null string throws NullPointerException.
        category = getIntent().getStringExtra("category");

        TabLayout tabLayout;
        ViewPager viewPager;
        if(category==null){
            category = "friendship";
        }

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(),category);
        // Keeps up to three pages on each side of the current one alive, so nearby tabs are not
        // rebuilt when the user swipes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);


        Window window = this.getWindow();
        // Clearing the translucent flag and enabling system bar background drawing lets
        // setStatusBarColor below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // setStatusBarColor exists only from Lollipop (API 21). On older devices this whole block
        // is skipped, and the screen keeps its default colours and title.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            // An unmatched category leaves colours and title unchanged. For example "friendship"
            // tints all four parts with friendshipColor and sets the title Friendship Messages.
            switch (category) {
                case "friendship":
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.friendshipColor));
                    viewPager.setBackgroundColor(getResources().getColor(R.color.friendshipColor));
                    tabLayout.setBackgroundColor(getResources().getColor(R.color.friendshipColor));
                    toolbar.setTitle("Friendship Messages");
                    toolbar.setBackgroundColor(getResources().getColor(R.color.friendshipColor));
                    break;

                case "good morning":
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.gmColor));
                    viewPager.setBackgroundColor(getResources().getColor(R.color.gmColor));
                    tabLayout.setBackgroundColor(getResources().getColor(R.color.gmColor));
                    toolbar.setTitle("Good Morning Messages");
                    toolbar.setBackgroundColor(getResources().getColor(R.color.gmColor));
                    break;

                case "good night":
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.gnColor));
                    viewPager.setBackgroundColor(getResources().getColor(R.color.gnColor));
                    tabLayout.setBackgroundColor(getResources().getColor(R.color.gnColor));
                    toolbar.setTitle("Good Night Messages");
                    toolbar.setBackgroundColor(getResources().getColor(R.color.gnColor));
                    break;

                case "love":
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.loveColor));
                    viewPager.setBackgroundColor(getResources().getColor(R.color.loveColor));
                    tabLayout.setBackgroundColor(getResources().getColor(R.color.loveColor));
                    toolbar.setTitle("Love Messages");
                    toolbar.setBackgroundColor(getResources().getColor(R.color.loveColor));
                    break;

                case "funny jokes":
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.funnyColor));
                    viewPager.setBackgroundColor(getResources().getColor(R.color.funnyColor));
                    tabLayout.setBackgroundColor(getResources().getColor(R.color.funnyColor));
                    toolbar.setTitle("Funny Messages");
                    toolbar.setBackgroundColor(getResources().getColor(R.color.funnyColor));
                    break;

                case "whatsapp special":
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.whatsAppColor));
                    viewPager.setBackgroundColor(getResources().getColor(R.color.whatsAppColor));
                    tabLayout.setBackgroundColor(getResources().getColor(R.color.whatsAppColor));
                    toolbar.setTitle("Status Messages");
                    toolbar.setBackgroundColor(getResources().getColor(R.color.whatsAppColor));
                    break;

                case "motivational sms":
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.motivationalColor));
                    viewPager.setBackgroundColor(getResources().getColor(R.color.motivationalColor));
                    tabLayout.setBackgroundColor(getResources().getColor(R.color.motivationalColor));
                    toolbar.setTitle("Motivational Messages");
                    toolbar.setBackgroundColor(getResources().getColor(R.color.motivationalColor));
                    break;

                // The title need not echo the category: "day special" is shown as Festival
                // Messages, and "whatsapp special" above as Status Messages.
                case "day special":
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.daySpecialColor));
                    viewPager.setBackgroundColor(getResources().getColor(R.color.daySpecialColor));
                    tabLayout.setBackgroundColor(getResources().getColor(R.color.daySpecialColor));
                    toolbar.setTitle("Festival Messages");
                    toolbar.setBackgroundColor(getResources().getColor(R.color.daySpecialColor));
                    break;

            }
        }
        // getSupportActionBar returns this toolbar only after this call, which the up-button line
        // relies on.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
