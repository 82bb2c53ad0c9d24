/*
 * Supplies Room's plumbing for AppDatabase: an open delegate that creates or drops the magazine
 * and issue tables, an invalidation tracker over those two tables, and a lazily built, shared
 * AppDao_Impl. Room calls createAllTables on a new file and onOpen on each open, and onOpen has to
 * start the invalidation tracker so that observers see changes. The table names here must match
 * those given to the tracker and to performClear.
 */
package com.galvador.magapp.models;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements AppDatabase on Room: creates the magazine and issue tables with the columns that
 * AppDao_Impl binds and reads, and hands out one AppDao_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile so the unsynchronized first check in dao sees a fully built instance.
  private volatile AppDao _appDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Room keeps the identity hash in room_master_table and refuses a database made with another.
    return new RoomOpenDelegate(1, "magapp-1", "magapp-1") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Column names and types must stay in step with what AppDao_Impl binds and reads; dates
        // are INTEGER milliseconds through Converters, and last_updated may be NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `magazine` (`id` INTEGER NOT NULL, `parent_id` INTEGER NOT NULL, `name` TEXT, `blurb` TEXT, `logo` TEXT, `latest_news_url` TEXT, `advert` TEXT, `advert_url` TEXT, `last_updated` INTEGER, PRIMARY KEY(`id`))");
        // download_id and last_read_page are NOT NULL, matching the primitive long and int fields
        // in Issue, while the date columns accept NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `issue` (`id` INTEGER NOT NULL, `magazine_id` INTEGER NOT NULL, `title` TEXT, `blurb` TEXT, `cover` TEXT, `publication_date` INTEGER, `last_updated` INTEGER, `pdf` TEXT, `pdf_date` INTEGER, `downloaded` INTEGER, `download_id` INTEGER NOT NULL, `download_started` INTEGER, `last_read_page` INTEGER NOT NULL, PRIMARY KEY(`id`))");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `magazine`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `issue`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection connection) {
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "magazine", "issue");
  }

  @Override
  public void clearAllTables() {
    super.performClear(false, "magazine", "issue");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AppDao.class, AppDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public AppDao dao() {
    // Double-checked locking: the fast path skips the lock once _appDao is set, and the second
    // check inside the lock stops two racing threads from building two instances.
    if (_appDao != null) {
      return _appDao;
    } else {
      synchronized(this) {
        if(_appDao == null) {
          _appDao = new AppDao_Impl(this);
        }
        return _appDao;
      }
    }
  }
}
