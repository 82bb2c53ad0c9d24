/*
 * Sets up process-wide state at start. onCreate builds the Room database and a Picasso instance
 * once, exposes them through static getters, and then starts a refresh of the default magazine.
 */
package com.galvador.magapp;

import android.app.Application;

import androidx.room.Room;

import com.galvador.magapp.models.AppDatabase;
import com.squareup.picasso.Picasso;

/**
 * The app: builds the database and Picasso, then refreshes the default magazine.
 */
public class MagApplication extends Application {

    private static MagApplication instance;
    private static Picasso picasso;
    private AppDatabase database;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, since AppDatabase.get and IssueDownloader.getPdfPath read it through
        // getInstance.
        instance = this;
        database = Room.databaseBuilder(this, AppDatabase.class, "magapp.db").build();
        picasso = new Picasso.Builder(this).build();

        MagazineDownloader.startDownload(this);
    }

    public static MagApplication getInstance() {
        return instance;
    }

    public AppDatabase getDatabase() {
        return database;
    }

    public static Picasso getPicasso() {
        return picasso;
    }
}
