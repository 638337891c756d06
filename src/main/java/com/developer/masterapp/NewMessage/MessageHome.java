/*
 * Category menu screen with eight cards, each opening Messages with a fixed string in the
 * "category" extra. initilizeViews looks up every layout, card and label in activity_message_home.
 * It makes this activity the click listener for all eight cards and gives the eight labels one
 * font loaded from assets. A non-cancellable "Please Wait..." progress dialog is also prepared
 * there.
 */
package com.developer.masterapp.NewMessage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.developer.masterapp.R;

public class MessageHome extends AppCompatActivity implements View.OnClickListener {

    //RelativeLayout
    RelativeLayout rel_gm,rel_gn,rel_friendship,rel_love,rel_motivate,rel_whatsapp,rel_festival,rel_funny;

    //CardView
    CardView view_gm,view_gn,view_friendship,view_love,view_motivation,view_whatsapp,view_festival,view_funny;

    //Text
    TextView gm,gn,friends,love,funny,motivate,status,festival;

    /**
     * Built as non-cancellable, so once shown it cannot be dismissed by the back key or a touch
     * outside it.
     */
    ProgressDialog ad_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_home);
        // Must follow setContentView, otherwise findViewById returns null and the listener and
        // typeface calls throw.
        initilizeViews();
    }

    public void initilizeViews() {

        ad_progress = new ProgressDialog(this);
        ad_progress.setMessage("Please Wait...");
        ad_progress.setCancelable(false);
        ad_progress.setCanceledOnTouchOutside(false);

        // The RelativeLayout fields are only looked up here; clicks go through the CardViews
        // below.
        rel_gm = (RelativeLayout)findViewById(R.id.rel_gm);
        rel_gn = (RelativeLayout)findViewById(R.id.rel_gn);
        rel_friendship = (RelativeLayout)findViewById(R.id.rel_friendship);
        rel_love = (RelativeLayout)findViewById(R.id.rel_love);
        rel_motivate = (RelativeLayout)findViewById(R.id.rel_motivate);
        rel_whatsapp = (RelativeLayout)findViewById(R.id.rel_whatsapp);
        rel_festival = (RelativeLayout)findViewById(R.id.rel_festival);
        rel_funny = (RelativeLayout)findViewById(R.id.rel_funny);

        view_gm = (CardView) findViewById(R.id.view_gm);
        // Each card sends its clicks to onClick in this activity, where the card id, not the
        // label, decides the category.
        view_gm.setOnClickListener(this);
        view_gn = (CardView) findViewById(R.id.view_gn);
        view_gn.setOnClickListener(this);
        view_friendship = (CardView)findViewById(R.id.view_friendship);
        view_friendship.setOnClickListener(this);
        view_love = (CardView) findViewById(R.id.view_love);
        view_love.setOnClickListener(this);
        view_funny = (CardView) findViewById(R.id.view_funny);
        view_funny.setOnClickListener(this);
        view_motivation = (CardView) findViewById(R.id.view_motivate);
        view_motivation.setOnClickListener(this);
        view_whatsapp = (CardView) findViewById(R.id.view_whatsapp);
        view_whatsapp.setOnClickListener(this);
        view_festival = (CardView) findViewById(R.id.view_festival);
        view_festival.setOnClickListener(this);

        gm = (TextView)findViewById(R.id.txtGm);
        gn = (TextView)findViewById(R.id.txtGn);
        friends = (TextView)findViewById(R.id.txtfrnds);
        love = (TextView)findViewById(R.id.txtLove);
        funny = (TextView)findViewById(R.id.txtFunny);
        motivate = (TextView)findViewById(R.id.txtMotivate);
        status = (TextView)findViewById(R.id.txtWhatsApp);
        festival = (TextView)findViewById(R.id.txtFestivsal);

        // Loads Chunkfive.otf from the assets folder; if that file is missing, createFromAsset
        // throws and the screen fails to open.
        Typeface typeface = Typeface.createFromAsset(getAssets(),"Chunkfive.otf");
        gm.setTypeface(typeface);
        gn.setTypeface(typeface);
        friends.setTypeface(typeface);
        love.setTypeface(typeface);
        funny.setTypeface(typeface);
        motivate.setTypeface(typeface);
        status.setTypeface(typeface);
        festival.setTypeface(typeface);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // One intent is built up front and started only in a matching case; a click from any other
        // view falls through the switch and starts nothing.
        Intent in = new Intent(MessageHome.this,Messages.class);
        switch (id){
            case R.id.view_gm:
                // These strings must match the switch cases in Messages exactly, including spaces
                // and lower case, or that screen gets no colour or title. For example "love" gives
                // Love Messages in loveColor.
                in.putExtra("category","good morning");
                startActivity(in);
                break;
            case R.id.view_gn:
                in.putExtra("category","good night");
                startActivity(in);
                break;
            case R.id.view_friendship:
                in.putExtra("category","friendship");
                startActivity(in);
                break;
            case R.id.view_love:
                in.putExtra("category","love");
                startActivity(in);
                break;
            case R.id.view_motivate:
                in.putExtra("category","motivational sms");
                startActivity(in);
                break;
            case R.id.view_funny:
                in.putExtra("category","funny jokes");
                startActivity(in);
                break;
            case R.id.view_festival:
                in.putExtra("category","day special");
                startActivity(in);
                break;
            case R.id.view_whatsapp:
                in.putExtra("category","whatsapp special");
                startActivity(in);
                break;
        }
    }
}
