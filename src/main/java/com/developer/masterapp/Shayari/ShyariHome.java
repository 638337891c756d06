/*
 * Shows a menu of shayari category cards and opens ShyariActivity for the card tapped.
 * initilizeViews looks up each of the fourteen CardViews and registers this activity as their
 * click listener, and onClick maps the tapped view's id to a category key sent as the category
 * extra. ShyariActivity appends that key to Shayari/ to pick the database node it loads, so each
 * key decides which list appears.
 */
package com.developer.masterapp.Shayari;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.developer.masterapp.R;

public class ShyariHome extends AppCompatActivity implements View.OnClickListener {

    TextView funny, festival, motivate, love, gn, gm, friends, status;
    ProgressDialog ad_progress;
    CardView rel_shayari, rel_shayari_best, rel_shayari_dard, rel_shayari_funny, rel_shayari_good_morning, rel_shayari_gulzar, rel_shayari_love,
            rel_shayari_mirza, rel_shayari_motivational, rel_shayari_on_life, rel_shayari_rahat, rel_shayari_romantic,
            rel_shayari_sad, rel_shayari_zindagi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shyari_home);

        initilizeViews();
    }

    public void initilizeViews(){
        // The dialog ignores back presses and touches outside it, so once shown it can only be
        // closed from code.
        ad_progress = new ProgressDialog(this);
        ad_progress.setMessage("Please Wait...");
        ad_progress.setCancelable(false);
        ad_progress.setCanceledOnTouchOutside(false);

        // Every card registered here needs a matching case in onClick; a card without one builds
        // an intent on tap but starts nothing.
        rel_shayari_best = (CardView) findViewById(R.id.rel_shayari_best);
        rel_shayari_best.setOnClickListener(this);

        rel_shayari = (CardView) findViewById(R.id.rel_shayari);
        rel_shayari.setOnClickListener(this);

        rel_shayari_dard = (CardView) findViewById(R.id.rel_shayari_dard);
        rel_shayari_dard.setOnClickListener(this);

        rel_shayari_funny = (CardView) findViewById(R.id.rel_shayari_funny);
        rel_shayari_funny.setOnClickListener(this);

        rel_shayari_good_morning = (CardView) findViewById(R.id.rel_shayari_good_morning);
        rel_shayari_good_morning.setOnClickListener(this);

        rel_shayari_gulzar = (CardView) findViewById(R.id.rel_shayari_gulzar);
        rel_shayari_gulzar.setOnClickListener(this);

        rel_shayari_love = (CardView) findViewById(R.id.rel_shayari_love);
        rel_shayari_love.setOnClickListener(this);

        rel_shayari_mirza = (CardView) findViewById(R.id.rel_shayari_mirza);
        rel_shayari_mirza.setOnClickListener(this);

        rel_shayari_motivational = (CardView) findViewById(R.id.rel_shayari_motivational);
        rel_shayari_motivational.setOnClickListener(this);

        rel_shayari_on_life = (CardView) findViewById(R.id.rel_shayari_on_life);
        rel_shayari_on_life.setOnClickListener(this);

        // The field name and the layout id differ here; onClick switches on the layout id
        // rel_shayari_rahat_indori, not the field.
        rel_shayari_rahat = (CardView) findViewById(R.id.rel_shayari_rahat_indori);
        rel_shayari_rahat.setOnClickListener(this);

        rel_shayari_romantic = (CardView) findViewById(R.id.rel_shayari_romantic);
        rel_shayari_romantic.setOnClickListener(this);

        rel_shayari_sad = (CardView) findViewById(R.id.rel_shayari_sad);
        rel_shayari_sad.setOnClickListener(this);

        rel_shayari_zindagi = (CardView) findViewById(R.id.rel_shayari_zindagi);
        rel_shayari_zindagi.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // The intent is built before the switch and started only inside a matching case, so any
        // other id leaves nothing launched.
        int id = v.getId();
        Intent intent = new Intent(ShyariHome.this, ShyariActivity.class);
        // Switching on R.id values compiles because resource ids are constants in an application
        // module; in a library module they are not final and this switch would not compile.
        switch (id) {
            case R.id.rel_shayari:
                intent.putExtra("category","shayari");
                startActivity(intent);
                break;
            case R.id.rel_shayari_best:
                intent.putExtra("category","best");
                startActivity(intent);
                break;
            case R.id.rel_shayari_dard:
                intent.putExtra("category","dard");
                startActivity(intent);
                break;
            case R.id.rel_shayari_funny:
                intent.putExtra("category","funny");
                startActivity(intent);
                break;
            case R.id.rel_shayari_good_morning:
                // For example, tapping the good morning card sends good_morning, so ShyariActivity
                // reads the node Shayari/good_morning.
                intent.putExtra("category","good_morning");
                startActivity(intent);
                break;
            case R.id.rel_shayari_gulzar:
                intent.putExtra("category","gulzar");
                startActivity(intent);
                break;
            case R.id.rel_shayari_love:
                intent.putExtra("category","love");
                startActivity(intent);
                break;
            case R.id.rel_shayari_mirza:
                intent.putExtra("category","mirza");
                startActivity(intent);
                break;
            case R.id.rel_shayari_motivational:
                intent.putExtra("category","motivational");
                startActivity(intent);
                break;
            // Keys do not always match the card suffix: the on life card sends shayari_on_life and
            // the rahat indori card sends rahat.
            case R.id.rel_shayari_on_life:
                intent.putExtra("category","shayari_on_life");
                startActivity(intent);
                break;
            case R.id.rel_shayari_rahat_indori:
                intent.putExtra("category","rahat");
                startActivity(intent);
                break;
            case R.id.rel_shayari_romantic:
                intent.putExtra("category","romantic");
                startActivity(intent);
                break;
            case R.id.rel_shayari_sad:
                intent.putExtra("category","sad");
                startActivity(intent);
                break;
            case R.id.rel_shayari_zindagi:
                intent.putExtra("category","zindagi");
                startActivity(intent);
                break;
        }

    }
}
