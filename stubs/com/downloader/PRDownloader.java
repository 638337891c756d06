/*
 * Stand-in for the PRDownloader library, which no registry here serves. The app only
 * initializes it, so it keeps the application context and nothing more.
 */
package com.downloader;

import android.content.Context;

public class PRDownloader {

    private static Context context;

    public static void initialize(Context context) {
        PRDownloader.context = context.getApplicationContext();
    }
}
