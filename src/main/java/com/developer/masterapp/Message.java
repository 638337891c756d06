package com.developer.masterapp;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Small helpers to tell something: to the log where no context is at hand, or in a short toast.
 */
public class Message {

    public static void message(String message) {
        Log.d("Message", message);
    }

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
