/*
 * Downloads a message feed from a URL on a background thread and parses it with
 * RetriveJson.parseJson. On the main thread it then either hands the rows to a MediatorTask or
 * shows a connectivity toast if the download failed.
 */
package com.developer.masterapp.NewMessage;

import android.content.Context;
import android.os.AsyncTask;

import com.developer.masterapp.Message;
import com.developer.masterapp.Messaging.RetriveJson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class NewRetriveTask extends AsyncTask<Void,Void,ArrayList<HashMap<String,String>>> {

    String messageurl;
    Context context;
    /**
     * Set in doInBackground and read in onPostExecute. parseJson catches its own errors, so only
     * connection and read failures set this.
     */
    boolean isError = false;

    MediatorTask mediatorTask;

    ArrayList<HashMap<String, String>> result = new ArrayList<>();

    NewRetriveTask(String messageUrl, Context context, MediatorTask medTask){
        this.messageurl = messageUrl;
        this.context = context;
        this.mediatorTask = medTask;
    }

    @Override
    protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
        try{
            URL url = new URL(messageurl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect phase is limited to 15 seconds; no read timeout is set here.
            conn.setConnectTimeout(15000);
            InputStream in = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuffer buffer = new StringBuffer();
            String line = "";
            // Lines are joined without their newline characters, which JSON parsing does not need.
            while((line=reader.readLine())!=null){
                buffer.append(line);
            }
            reader.close();
            conn.disconnect();
            if(in!=null){
                RetriveJson r = new RetriveJson();
                result = r.parseJson(buffer.toString());
            }

        }catch (Exception e){
            // On failure, result keeps its last value, which is an empty list unless parsing
            // already ran.
            isError = true;
        }
        return result;
    }

    @Override
    protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
        super.onPostExecute(result);
        // With no callback set, the outcome is dropped, errors included.
        if(mediatorTask!=null){
            if(isError) {
                Message.toast(context,"Check Connectivity");
            }
            else {
                mediatorTask.onPostExecute(context,result);
            }
        }
    }
}
