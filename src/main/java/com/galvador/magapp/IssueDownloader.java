/*
 * Resolves where issue PDFs are stored: an issues folder inside the app's external files folder,
 * created on each request.
 */
package com.galvador.magapp;

import android.content.Context;

import java.io.File;

/**
 * Where issue PDFs are kept.
 */
public class IssueDownloader {

    /**
     * The app's external files folder; the old layout kept PDFs in its pdf/ folder.
     */
    public static File getExternalFilesDir(Context context) {
        return context.getExternalFilesDir(null);
    }

    /**
     * The folder that holds each issue's PDF as <issue id>.pdf, made if missing.
     */
    public static File getPdfPath() {
        // Reads the application singleton, so this works only after MagApplication.onCreate has
        // set it.
        File dir = new File(getExternalFilesDir(MagApplication.getInstance()), "issues");
        dir.mkdirs();
        return dir;
    }
}
