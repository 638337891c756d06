/*
 * Plain value holder for a title, description and image path; the three-argument constructor takes
 * title first, and the empty one leaves all three null.
 */
package com.developer.masterapp.YouTubeAPI;

public class Model {

    public String mDesc, mTitle, mImgPath;

    public Model() {
    }

    public Model(String mTitle,  String mDesc, String mImgPath) {
        this.mTitle = mTitle;
        this.mDesc = mDesc;
        this.mImgPath = mImgPath;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmDesc() {
        return mDesc;
    }

    public String getmImgpath() {
        return mImgPath;
    }

}
