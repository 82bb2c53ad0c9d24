/*
 * Gives callers the app's single Room database and its DAO, plus the null-preserving Date
 * converters its columns use.
 */
package com.galvador.magapp.models;

import androidx.room.RoomDatabase;

import com.galvador.magapp.MagApplication;

import java.util.Date;

/**
 * The app's Room database of magazines and issues; AppDatabase_Impl implements it.
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract AppDao dao();

    /**
     * The database that MagApplication built at start.
     */
    public static AppDatabase get() {
        // Before MagApplication.onCreate has run, getInstance returns null and this throws
        // NullPointerException.
        return MagApplication.getInstance().getDatabase();
    }

    /**
     * Dates are stored as milliseconds since the epoch.
     */
    public static class Converters {
        public static Long dateToTimestamp(Date date) {
            // Null passes through in both directions, so a nullable Date field stays null rather
            // than becoming the epoch.
            return date == null ? null : date.getTime();
        }

        public static Date fromTimestamp(Long value) {
            return value == null ? null : new Date(value);
        }
    }
}
