/*
 * Downloads a JSON body from a URL on a background thread and parses it with RetriveJson into a
 * list of video maps, either as a single video or as a list. On the main thread it passes the
 * result to the MasterAppVideoTask given to the constructor, or passes nulls if any exception
 * occurred.
 */
package com.developer.masterapp.MasterAppVideos;

import android.content.Context;
import android.os.AsyncTask;

import com.developer.masterapp.Messaging.RetriveJson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class MasterAppVideosRetriveTask extends AsyncTask<Void,Void, ArrayList<HashMap<String, String>>> {

    String messageurl;
    Context context;
    char firstChar = 'h';
    MasterAppVideoTask mediatorTask;

    boolean isError = false;

    ArrayList<HashMap<String, String>> result = new ArrayList<>();
    MasterAppVideosRetriveTask(String url, Context context, MasterAppVideoTask mediatorTask)
    {
        // A leading 'v' marks a single-video request and is stripped from the URL
        firstChar = url.charAt(0);
        if(firstChar == 'v')
        {
            url = url.substring(1);
        }
        this.messageurl = url;
        this.context = context;
        this.mediatorTask = mediatorTask;
    }

    @Override
    protected ArrayList<HashMap<String, String>> doInBackground(Void... voids) {
        if(!isCancelled()) {
            try {
                URL url = new URL(messageurl);

                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                // Only the connection attempt is limited to 20 seconds; no read timeout is set
                // here.
                con.setConnectTimeout(20000);

                InputStream stream = con.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

                StringBuffer buffer = new StringBuffer();
                String line = "";

                while ((line = reader.readLine()) != null) {
                    // Lines are concatenated with their line breaks dropped.
                    buffer.append(line);

                }
                reader.close();
                con.disconnect();

                if (stream != null) {
                    if(firstChar == 'v') {
                        result = new RetriveJson().parseSingleVideoJson(buffer.toString());
                    }
                    else
                    {
                        result = new RetriveJson().parseVideoJson(buffer.toString());
                    }
                }
            } catch (Exception e) {
                // The flag, not the returned list, tells onPostExecute that the fetch failed.
                isError = true;
            }
            return result;
        }
        else {
            // When the task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so
            // this null does not reach the callback.
            return null;
        }
    }

    @Override
    protected void onPostExecute( ArrayList<HashMap<String, String>> result)
    {
        super.onPostExecute(result);

        if(mediatorTask != null)
        {
            if(isError)
            {
                // A null context and a null list signal the failure to the host.
                mediatorTask.onPostExecute(null,null);
            }
            else {
                mediatorTask.onPostExecute(context,result);
            }
        }
    }
}
