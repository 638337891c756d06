/*
 * Callback pair that a background fetch uses to hand parsed rows to its caller.
 */
package com.developer.masterapp.NewMessage;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public interface MediatorTask {
    void onPreExecute();
    void onPostExecute(Context context, ArrayList<HashMap<String, String>> result);
}
