/*
 * Runs as an AsyncTask whose three callbacks share the fields set in the constructor. onPreExecute
 * shows the dialog on the main thread. doInBackground writes the bitmap as a JPEG at quality 90
 * into the app's external Pictures folder and turns that file into a FileProvider content Uri.
 * onPostExecute dismisses the dialog and then either toasts or starts the send. Any exception in
 * the background step is logged and becomes a null Uri, and a null Uri is the only case that
 * toasts.
 */
package com.developer.masterapp.Shayari;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.developer.masterapp.Message;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shares one shayari: saves its image to external storage off the main thread, then starts
 * ACTION_SEND with the image as a stream and the message as text.
 */
public class ShareImageAsync extends AsyncTask<Void, Void, Uri> {

    Bitmap bitmap;
    Context context;
    String message;
    ProgressDialog progressDialog;

    public ShareImageAsync(Bitmap bitmap, Context context, String message, ProgressDialog progressDialog) {
        this.bitmap = bitmap;
        this.context = context;
        this.message = message;
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected Uri doInBackground(Void... voids) {
        // getExternalFilesDir returns null when shared storage is unavailable; folder.mkdirs()
        // then throws inside the try, and the catch turns that into a null Uri.
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The millisecond timestamp gives each share its own file name, so an earlier image is not
        // overwritten.
        File image = new File(folder, "shayari-" + System.currentTimeMillis() + ".jpg");
        try {
            folder.mkdirs();
            FileOutputStream out = new FileOutputStream(image);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // A content Uri, so the receiving app may read the file.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", image);
        } catch (Exception e) {
            // The exception goes only to the log; the user sees the generic toast once
            // onPostExecute gets the null.
            Message.message(e + "");
            return null;
        }
    }

    @Override
    protected void onPostExecute(Uri uri) {
        progressDialog.dismiss();
        if (uri == null) {
            Message.toast(context, "Error Sharing Message");
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, message);
        // The grant travels with the intent to whichever app handles the send; EXTRA_STREAM alone
        // gives that app no read access to the provider.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(share);
    }
}
