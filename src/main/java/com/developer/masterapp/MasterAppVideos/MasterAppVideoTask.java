/*
 * Callback from the video retrieval task to its host; onPostExecute receives null data after a
 * failed fetch.
 */
package com.developer.masterapp.MasterAppVideos;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public interface MasterAppVideoTask {
    public void onPreExecute();
    public void onPostExecute(Context context, ArrayList<HashMap<String, String>> data);
}
