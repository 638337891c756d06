/*
 * Turns server JSON text into lists of string maps, one map per post or video, with any absent
 * field set to "NA". All three parse methods share the instance fields result and hash. Every call
 * appends to the same result list and returns it, so only a fresh instance starts empty.
 */
package com.developer.masterapp.Messaging;

import com.developer.masterapp.Message;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetriveJson {

    String messageid;
    String date;
    String postedby;
    String actual_message;
    String imageurl;
    String category;
    String language;

    String videoid;
    String videotitle;
    String videodesc;
    String videopicture;
    String channelUrl;

    /**
     * Shared by every parse call on this instance and never cleared, so two calls return one list
     * holding both sets of rows.
     */
    ArrayList<HashMap<String,String>> result = new ArrayList<>();
    HashMap<String,String> hash = null;

    public ArrayList<HashMap<String,String>> parseJson(String unparesedJsonString) {

        try{
            // Expected shape is {"posts":[{"post":{...}}, ...]}. A missing "posts" or "post" key
            // throws and ends the loop, keeping the rows already added.
            JSONObject reader = new JSONObject(unparesedJsonString);
            JSONArray elemArray = reader.getJSONArray("posts");

            for(int i=0;i<elemArray.length();i++){
                hash =  new HashMap<String, String>();

                JSONObject child = elemArray.getJSONObject(i);
                JSONObject elem = child.getJSONObject("post");

                messageid = elem.optString("id", "NA");
                date = elem.optString("date", "NA");
                postedby = elem.optString("postedby", "NA");
                actual_message = elem.optString("message", "NA");
                category = elem.optString("category", "NA");
                imageurl = elem.optString("userpic", "NA");
                language = elem.optString("language", "NA");

                hash.put("messageid",messageid);
                hash.put("date",date);
                hash.put("postedby",postedby);
                // The message text is stored under "ic_message", not "message", so readers of
                // these maps must use that key.
                hash.put("ic_message",actual_message);
                hash.put("category",category);
                hash.put("imageurl",imageurl);
                hash.put("language",language);

                if(hash!=null && !hash.isEmpty()){
                    result.add(hash);
                }
            }
        }catch(Exception e){
            // Any parse error is passed to Message.message and swallowed, so the caller gets
            // whatever rows were parsed before the failure.
            Message.message(e+"");
        }
        return result;
    }

    public ArrayList<HashMap<String,String>> parseVideoJson(String unparesedJsonString) {

        try{
            // Here the whole response is a bare array of video objects. The keys vid, vname,
            // vdescription, vlink and vurl become id, title, description, picture and channelUrl.
            JSONArray elemArray = new JSONArray(unparesedJsonString);

            for(int i=0;i<elemArray.length();i++){
                hash =  new HashMap<String, String>();

                JSONObject elem = elemArray.getJSONObject(i);

                videoid = elem.optString("vid", "NA");
                videodesc = elem.optString("vdescription", "NA");
                videotitle = elem.optString("vname", "NA");
                videopicture = elem.optString("vlink", "NA");
                channelUrl = elem.optString("vurl", "NA");


                hash.put("id", videoid);
                hash.put("description", videodesc);
                hash.put("title", videotitle);
                hash.put("picture", videopicture);
                hash.put("channelUrl", channelUrl);

                if(hash!=null && !hash.isEmpty()){
                    result.add(hash);
                }
            }
        }catch(Exception e){
            Message.message(e+"");
        }
        return result;
    }

    /**
     * Unlike the other two parsers, bad JSON or a missing "source" throws JSONException to the
     * caller instead of being swallowed.
     */
    public ArrayList<HashMap<String,String>> parseSingleVideoJson(String unparesedJsonString) throws JSONException {
        hash = new HashMap<>();

        JSONObject reader = new JSONObject(unparesedJsonString);

        String vidUrl = reader.getString("source");

        hash.put("videourl", vidUrl);

        if(hash!=null && !hash.isEmpty()){
            result.add(hash);
        }

        return result;
    }
}
