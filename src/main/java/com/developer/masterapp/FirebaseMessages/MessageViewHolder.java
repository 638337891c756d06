/*
 * Holds the views of one message_custom_row item and fills them in bind. The stored text is
 * URL-decoded twice, its last character is swapped for a space, and category, date, author and id
 * go into their text views while Glide loads the author image. bind also attaches listeners to the
 * copy, share and single-package share buttons. Each listener builds the same prefixed text from
 * the displayed message, records it in GlobalVariables.COPY_MESSAGE, and shows the shared
 * interstitial ad if it has loaded, or requests a new one otherwise. The msg field is the scratch
 * buffer all three listeners write to.
 */
package com.developer.masterapp.FirebaseMessages;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.developer.masterapp.Message;
import com.developer.masterapp.Messaging.GlobalVariables;
import com.developer.masterapp.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MessageViewHolder extends RecyclerView.ViewHolder {
    public EmojiconTextView messageTextView;
    public TextView category;
    public TextView postedby;
    public TextView date;
    public TextView postedby_text;
    public TextView message_id;
    public ImageView user_image;

    public RelativeLayout opt_copy;
    public RelativeLayout opt_share;
    public RelativeLayout opt_whatsapp;
    /**
     * Shared by this holder's three click listeners. Each tap reassigns it from the current text
     * before use, so a value left over from an earlier tap is never reused.
     */
    String msg="";

    public MessageViewHolder(@NonNull View itemView) {
        super(itemView);
        messageTextView =  itemView.findViewById(R.id.message);
        category = itemView.findViewById(R.id.message_category);
        postedby = itemView.findViewById(R.id.message_postedby);
        date = itemView.findViewById(R.id.message_date);
        user_image = itemView.findViewById(R.id.user_image);
        postedby_text = itemView.findViewById(R.id.message_postedby_text);
        opt_copy = itemView.findViewById(R.id.opt_copy);
        opt_share = itemView.findViewById(R.id.opt_share);
        opt_whatsapp = itemView.findViewById(R.id.opt_whatsApp);
        message_id = itemView.findViewById(R.id.message_id);
    }

    /**
     * Runs on every bind, including when RecyclerView reuses this holder for another position.
     * setOnClickListener replaces the earlier listeners, and the listeners read messageTextView at
     * click time, so they act on the latest bound text.
     */
    public void bind(final InterstitialAd mInterstitialAd, String ic_message, String Category, String Date, String Postedby, String MesgId, String ImageUrl) {
        String message = ic_message;
        // Stored messages are URL-encoded twice
        try {
            // Each decode removes one layer: "%2520" becomes "%20" and then " ". URLDecoder also
            // turns '+' into a space and throws IllegalArgumentException on a malformed escape
            // such as "%zz".
            message = URLDecoder.decode(message, "UTF-8");
            message = URLDecoder.decode(message, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this path is not reached in
            // practice.
            e.printStackTrace();
        }
        // Guards substring() on an empty message.
        if(message.length() != 0){
            // Drops the final character and appends a space, keeping the length: "Hello!" becomes
            // "Hello ".
            message= message.substring(0, message.length() - 1) + ' ';
        }
        messageTextView.setText("" + message);
        // String concatenation turns a null Category into the text "#null"; the other fields
        // likewise show "null".
        category.setText("#" + Category);
        date.setText("" + Date);
        postedby.setText("" + Postedby);
        postedby_text.setText("" + Postedby);
        message_id.setText("Id: " + MesgId);
        // With a URL, Glide shows the account drawable while loading and again if loading fails.
        // Without a URL, that drawable is loaded directly.
        if(ImageUrl!=null){
            Glide.with(messageTextView.getContext()).load(ImageUrl)
                    .placeholder(R.drawable.account)
                    .error(R.drawable.account)
                    .into(user_image);
        }else{
            Glide.with(messageTextView.getContext()).load(R.drawable.account)
                    .into(user_image);
        }

         opt_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the text as displayed, already decoded and ending in a space, rather than
                // the raw ic_message.
                msg = messageTextView.getText().toString();
                msg = "  $ MasterApp $ \nmessages.example \n\n " + msg;
                msg= msg.replace(msg.charAt(msg.length() - 1),' ');
                // The same string is also placed on the clipboard below.
                GlobalVariables.COPY_MESSAGE = msg;
                ClipboardManager clipboard = (ClipboardManager) message_id.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("masterapp ic_message", msg);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(message_id.getContext(), "Message Copied", Toast.LENGTH_SHORT).show();
                // The ad is shown only once it has finished loading. Otherwise a new request
                // starts so that a later tap can show it, and this tap shows no ad.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }
        });
        //Facility to share msgs
         opt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msg = messageTextView.getText().toString();
                msg = "  $ MasterApp $ \nmessages.example \n\n " + msg;
                msg= msg.replace(msg.charAt(msg.length() - 1),' ');
                GlobalVariables.COPY_MESSAGE = msg;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, GlobalVariables.COPY_MESSAGE);
                sendIntent.setType("text/plain");
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
                // ACTION_SEND lets the system choose a receiving app. The cast on the next line
                // requires the item view's context to be an Activity.
                message_id.getContext().startActivity(sendIntent);
                ((Activity) message_id.getContext()).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

         //Whatsapp share msg
         opt_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msg = messageTextView.getText().toString();
                msg = "  $ MasterApp $ \nmessages.example \n\n " + msg;
                msg= msg.replace(msg.charAt(msg.length() - 1),' ');
                GlobalVariables.COPY_MESSAGE = msg;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, GlobalVariables.COPY_MESSAGE);
                sendIntent.setType("text/plain");
                // Limits the intent to one package, so only that app can receive it.
                sendIntent.setPackage("com.whatsapp");
                try {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                    message_id.getContext().startActivity(sendIntent);
                    ((Activity) message_id.getContext()).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } catch (Exception E) {
                    // Any exception from the ad or launch steps, such as ActivityNotFoundException
                    // when the package is not installed, ends in this toast.
                    Message.toast(message_id.getContext(), "Share Failed");
                }
            }
        });
    }
}
