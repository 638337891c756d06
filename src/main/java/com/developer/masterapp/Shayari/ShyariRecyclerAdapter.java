/*
 * Binds each shayari map (id, message, image URL, shares, likes) to a row. Glide draws the image,
 * and buttons copy the text, share the image with the text, or toggle a like. A like or share tap
 * reads the counter under shayariDB/<id> once and writes it back changed by one. When a value
 * already existed, it then attaches a lasting listener through setLikeValue or setShareValue. Each
 * lasting listener is kept with its reference as a Pair in the counter TextView's tag, and both
 * setItem and the setters remove the previous one before binding anew.
 */
package com.developer.masterapp.Shayari;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.developer.masterapp.Messaging.GlobalVariables;
import com.developer.masterapp.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ShyariRecyclerAdapter extends RecyclerView.Adapter<ShyariHolder> {

    /**
     * Used for Glide loads and cast to Activity by the permission checks, so it has to be an
     * Activity.
     */
    Context context;
    ArrayList<HashMap<String, String>> datasource;
    DatabaseReference shayariDB;
    /**
     * Shared by all holders: each onCreateViewHolder replaces it, so a share hands ShareImageAsync
     * the dialog made for the most recently created row.
     */
    ProgressDialog progressDialog;
    /**
     * Holds only the row most recently inflated, since each onCreateViewHolder overwrites it.
     */
    View view;
    /**
     * Supplied by the caller; the copy button shows it when it is loaded and otherwise asks it to
     * load.
     */
    InterstitialAd mInterstitialAd;
    private int spaceBetweenAds;

    public ShyariRecyclerAdapter(Context context, ArrayList<HashMap<String, String>> datasource,
                                 InterstitialAd mInterstitialAd,
                                 DatabaseReference shayariDB) {
        this.context = context;
        this.datasource = datasource;
        this.shayariDB = shayariDB;
        this.mInterstitialAd = mInterstitialAd;
    }

    @NonNull
    @Override
    public ShyariHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shyari_custom_row, parent, false);
        // The dialog is built from the row's context and only passed to ShareImageAsync later; it
        // isn't shown here.
        progressDialog = new ProgressDialog(view.getContext());
        progressDialog.setMessage("Hold a Sec..");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return new ShyariHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ShyariHolder holder, int position) {
        setItem(holder, position);

    }


    @Override
    public int getItemCount() {
        // One row per map; the list is read live, so a caller that changes it has to notify the
        // adapter.
        return datasource.size();
    }


    /**
     * Reads the five keys from the map at position; a missing key gives null, which setText shows
     * as empty and which string concatenation in the copy and share handlers turns into the text
     * null.
     */
    private void setItem(@NonNull ShyariHolder holder, int position) {

            HashMap<String, String> map = datasource.get(position);

            String id = map.get("id");
            String message = map.get("message");
            String imageurl = map.get("imageurl");
            String shares = map.get("shares");
            String likes = map.get("likes");

            // Decodes at most 1750×1200 and center-crops into the row image. The loading GIF
            // serves as thumbnail and placeholder until the URL loads, and the error drawable
            // shows if it fails; a new load into the same ImageView cancels the earlier one.
            Glide
                    .with(context)
                    .load(imageurl)
                    .apply(new RequestOptions().override(1750, 1200))
                    .centerCrop()
                    .thumbnail(Glide.with(context).load(R.drawable.loading_gif))
                    .placeholder(R.drawable.loading_gif)
                    .error(R.drawable.masterapp_error)
                    .into(holder.shyariImage);

            // A rebound holder drops the live counters of the shayari it showed before.
            Pair<DatabaseReference, ValueEventListener> before = (Pair) holder.txtlikes.getTag();
            if (before != null) before.first.removeEventListener(before.second);
            before = (Pair) holder.txtShares.getTag();
            if (before != null) before.first.removeEventListener(before.second);
            // Texts start from the values in the map; only a later like or share tap replaces them
            // with live counter values.
            holder.txtMessage.setText(message);
            holder.txtlikes.setText(likes);
            holder.txtShares.setText(shares);

            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            holder.shyari_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The copied text is the message after a fixed header, also stored in the
                    // static COPY_MESSAGE field. Example: the message "Dil" ends the string in
                    // 'l', lastIndexOf finds that last 'l', and the copy is the header followed by
                    // "Di ".
                    String mmessage = "  $ poetryhub.example $ \n\n " + message;
                    char a = mmessage.charAt(mmessage.length() - 1);
                    // Only the final character becomes a space; the same character elsewhere stays.
                    GlobalVariables.COPY_MESSAGE = mmessage.substring(0, mmessage.lastIndexOf(a)) + ' ';
                    ClipboardManager myClipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData myClip;
                    String text = GlobalVariables.COPY_MESSAGE;
                    myClip = ClipData.newPlainText("masterapp ic_message", text);
                    myClipboard.setPrimaryClip(myClip);
                    Toast.makeText(view.getContext(), "Message Copied", Toast.LENGTH_SHORT).show();

                    // A tap either shows an interstitial that has finished loading or starts
                    // loading one, so an ad appears on a later tap once loading is done.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                }
            });

            holder.shyari_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The image is fetched again as a Bitmap with submit(), which has no view
                    // target, so only the listener acts on the result.
                    Glide.with(view.getContext())
                            .asBitmap()
                            .load(imageurl)
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    // On failure nothing is shared and no message appears;
                                    // returning false leaves Glide's normal failure handling in
                                    // place.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    // submit() calls back on a Glide worker thread; the toast, the dialog and the
                                    // share task need the main thread.
                                    view.post(new Runnable() { @Override public void run() {
                                    String shareMessage = "  $ poetryhub.example $ \n\n " + message;

                                    // Both checks must pass. On API 23+ without
                                    // WRITE_EXTERNAL_STORAGE, the check also asks the user for it
                                    // and this tap shows the error toast; a later tap can succeed
                                    // once the permission is granted.
                                    if (isExternalStorageWritable() && isWriteStoragePermissionGranted()) {
                                        ShareImageAsync shareImageAsync = new ShareImageAsync(resource, view.getContext(), shareMessage, progressDialog);
                                        shareImageAsync.execute();
                                        // The share counter is bumped right after the share task
                                        // starts, without waiting for it to finish.
                                        shyariShare(id, holder);
                                    } else {
                                        Toast.makeText(view.getContext(), "Error Sharing Message", Toast.LENGTH_SHORT).show();
                                    }
                                    }});

                                    return false;
                                }
                            }).submit();
                }

            });
            // The like button reports both directions: status 1 adds one to the stored count and
            // status 0 subtracts one.
            holder.likeShyari.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    shyariLikeDislike(id, 1, holder);
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    shyariLikeDislike(id, 0, holder);
                }
            });
        }




    /**
     * Reads likes once, then writes the changed value. Example: stored 5 with status 1 writes 6,
     * and with status 0 writes 4. A missing node is written as 1 and gets no lasting listener. A
     * stored value that doesn't parse as an int makes parseInt throw NumberFormatException.
     */
    public void shyariLikeDislike(final String shayariId, final int status, final ShyariHolder holder) {
        shayariDB.child(shayariId).child("likes").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() == null) {
                    shayariDB.child(shayariId).child("likes").setValue(1);
                } else {
                    int mLikes = Integer.parseInt(dataSnapshot.getValue().toString());
                    if (status == 1) {
                        shayariDB.child(shayariId).child("likes").setValue(mLikes + 1);
                    } else {
                        shayariDB.child(shayariId).child("likes").setValue(mLikes - 1);
                    }
                    // Reached only when a value existed; it replaces any earlier likes listener on
                    // this holder.
                    setLikeValue(shayariId, holder);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * addValueEventListener stays registered until the next toggle or rebind, so this holder's
     * likes text follows every change of the node meanwhile. A missing node shows "0".
     */
    public void setLikeValue(String shayariId, final ShyariHolder holder) {
        // Appying value in TextView Shayari Likes
        Pair<DatabaseReference, ValueEventListener> before = (Pair) holder.txtlikes.getTag();
        // Removing the old listener first keeps at most one likes listener per holder.
        if (before != null) before.first.removeEventListener(before.second);
        DatabaseReference likes = shayariDB.child(shayariId).child("likes");
        // The tag stores the reference together with the listener returned by
        // addValueEventListener, because removeEventListener needs both.
        holder.txtlikes.setTag(Pair.create(likes, likes.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) {
                    holder.txtlikes.setText(dataSnapshot.getValue().toString());
                } else {
                    holder.txtlikes.setText("0");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        })));
    }


    // _____________________________________________________TO UPDATE SHARES COUNTER FOR A SINGLE SHAYARI________________

    public void shyariShare(final String shayariId, final ShyariHolder holder) {
        // Same read-then-write as likes, but only upward: stored 7 becomes 8, and a missing node
        // is written as 1 without attaching a lasting listener.
        shayariDB.child(shayariId).child("shares").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() == null) {
                    shayariDB.child(shayariId).child("shares").setValue(1);
                } else {
                    int mShares = Integer.parseInt(dataSnapshot.getValue().toString());
                    shayariDB.child(shayariId).child("shares").setValue(mShares + 1);
                    setShareValue(shayariId, holder);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    // __________________________Set Value of Shares of Shayari to TextView_________________

    public void setShareValue(String shayariId, final ShyariHolder holder) {
        // Appying value in TextView Shayari Shares
        Pair<DatabaseReference, ValueEventListener> before = (Pair) holder.txtShares.getTag();
        // As in setLikeValue, at most one shares listener lives on each holder, and this tag Pair
        // is what setItem removes on rebind.
        if (before != null) before.first.removeEventListener(before.second);
        DatabaseReference shares = shayariDB.child(shayariId).child("shares");
        holder.txtShares.setTag(Pair.create(shares, shares.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) {
                    holder.txtShares.setText(dataSnapshot.getValue().toString());
                } else {
                    holder.txtShares.setText("0");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        })));
    }



    /**
     * True only for MEDIA_MOUNTED, the state with read and write access.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Accepts a read-only mount as well as a writable one.
     */
    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }


    /**
     * Same shape as the write check, but for READ_EXTERNAL_STORAGE with request code 3; the user's
     * answer arrives in the Activity's onRequestPermissionsResult, not here.
     */
    public boolean isReadStoragePermissionGranted() {
        // The cast runs before the SDK check, so a non-Activity context throws ClassCastException
        // on every version.
        Activity activity = (Activity) context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("PERMISSION", "Permission is granted1");
                return true;
            } else {

                Log.v("PERMISSION", "Permission is revoked1");
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("PERMISSION", "Permission is granted1");
            return true;
        }
    }

    /**
     * Below API 23 it returns true at once. From 23 on it returns true when the permission is
     * granted; otherwise it starts a request with code 2 and returns false, since the user's
     * answer comes later.
     */
    public  boolean isWriteStoragePermissionGranted() {
        Activity activity = (Activity) context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("PERMISSION", "Permission is granted2");
                return true;
            } else {

                Log.v("PERMISSION", "Permission is revoked2");
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("PERMISSION", "Permission is granted2");
            return true;
        }
    }

}
