/*
 * Maps Magazine and Issue objects to and from the magazine and issue SQLite tables through Room's
 * connection API. The constructor builds six adapters, one insert, delete and update statement per
 * table, each with its own bind code. Each write method hands one adapter to
 * DBUtil.performBlocking inside a writable transaction. Each read method prepares its own SELECT,
 * looks its columns up by name, steps through the rows and copies every column into a new entity,
 * turning SQL NULL into Java null and Long timestamps into dates through AppDatabase.Converters.
 * Bind order in each adapter must match its SQL column list, while readers depend only on column
 * names.
 */
package com.galvador.magapp.models;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements AppDao with blocking calls only: each method waits on the calling thread until its
 * database work finishes and returns the result directly, so callers must keep these calls off any
 * thread that must not block.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDao_Impl implements AppDao {
  // Database handle passed to every DBUtil.performBlocking call below; it supplies the connection
  // that the adapters and the prepared statements run on, so this class holds no connection of its
  // own between calls.
  private final RoomDatabase db;

  // Insert adapters for the two tables. Because their SQL uses OR ABORT, inserting an entity whose
  // id already exists raises an error instead of replacing or skipping the stored row.
  private final EntityInsertAdapter<Magazine> __insertAdapterOfMagazine;

  private final EntityInsertAdapter<Issue> __insertAdapterOfIssue;

  // Delete adapters bind only the primary key, so every other field of the passed entity is
  // ignored. An entity whose id matches no row deletes nothing and raises no error.
  private final EntityDeleteOrUpdateAdapter<Magazine> __deleteAdapterOfMagazine;

  private final EntityDeleteOrUpdateAdapter<Issue> __deleteAdapterOfIssue;

  // Update adapters rewrite every column of the row matched by the entity's id, including the id
  // column itself, which is bound twice to the same value.
  private final EntityDeleteOrUpdateAdapter<Magazine> __updateAdapterOfMagazine;

  private final EntityDeleteOrUpdateAdapter<Issue> __updateAdapterOfIssue;

  // The adapters hold only SQL text and bind order, not a connection. Each DAO call passes in
  // the connection it was given, so the adapters can be shared across calls.
  public AppDao_Impl(@NonNull final RoomDatabase db) {
    this.db = db;
    // The nine placeholders are filled by bind in exactly the order of the column list: id,
    // parent_id, the six text columns, then last_updated. Adding a column means extending both the
    // list and the bind indexes together.
    this.__insertAdapterOfMagazine = new EntityInsertAdapter<Magazine>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a conflicting row, such as one with an existing id, stop this statement
        // with an error that propagates to the calling DAO method.
        return "INSERT OR ABORT INTO `magazine` (`id`,`parent_id`,`name`,`blurb`,`logo`,`latest_news_url`,`advert`,`advert_url`,`last_updated`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Magazine entity) {
        // Placeholders are numbered from 1. The id and parent id come from primitive ints and are
        // always bound as integers, so a zero is stored as 0, never as NULL.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getParentId());
        // Each text field follows the same pattern: a null getter result stores SQL NULL, any
        // other value is stored as text. The null check is needed because bindText does not take
        // null.
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getName());
        }
        if (entity.getBlurb() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getBlurb());
        }
        // Column and getter names differ here: the logo column stores getLogoUrl and
        // latest_news_url stores getLatestNewsLink; the readers map them back the same way.
        if (entity.getLogoUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getLogoUrl());
        }
        if (entity.getLatestNewsLink() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getLatestNewsLink());
        }
        // The advert column holds getAdvertUrl while advert_url holds getAdvertLink. Swapping
        // these two binds would silently exchange the values on every write, with no error from
        // SQLite.
        if (entity.getAdvertUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getAdvertUrl());
        }
        if (entity.getAdvertLink() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getAdvertLink());
        }
        // The last-updated date becomes a boxed Long through the shared converter. A null result
        // is bound as NULL, because passing it straight to bindLong would unbox it and throw a
        // NullPointerException.
        final Long _tmp = AppDatabase.Converters.dateToTimestamp(entity.getLastUpdated());
        if (_tmp == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp);
        }
      }
    };
    // Thirteen placeholders in column order. Five of them are dates converted to Long timestamps:
    // publication_date, last_updated, pdf_date, downloaded and download_started; id, magazine_id,
    // download_id and last_read_page are primitives bound directly.
    this.__insertAdapterOfIssue = new EntityInsertAdapter<Issue>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `issue` (`id`,`magazine_id`,`title`,`blurb`,`cover`,`publication_date`,`last_updated`,`pdf`,`pdf_date`,`downloaded`,`download_id`,`download_started`,`last_read_page`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Issue entity) {
        // magazine_id ties the issue to a magazine row; findMagazineForIssue joins on it and
        // findIssuesForMagazine filters by it, so it must hold a magazine id for those lookups to
        // find anything.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getMagazineId());
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getTitle());
        }
        if (entity.getBlurb() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getBlurb());
        }
        // cover stores getCoverUrl and, further down, pdf stores getPdfUrl; the readers use the
        // same pairs.
        if (entity.getCoverUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getCoverUrl());
        }
        // Each date is converted into its own temporary and checked for null separately, so a
        // missing publication date does not affect the other date columns.
        final Long _tmp = AppDatabase.Converters.dateToTimestamp(entity.getPublicationDate());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp);
        }
        final Long _tmp_1 = AppDatabase.Converters.dateToTimestamp(entity.getLastUpdated());
        if (_tmp_1 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_1);
        }
        if (entity.getPdfUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getPdfUrl());
        }
        final Long _tmp_2 = AppDatabase.Converters.dateToTimestamp(entity.getPdfDate());
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_2);
        }
        // downloaded is read as a field rather than through a getter, so Issue must keep that
        // field visible to this package. Its stored timestamp is what findIssuesInLibrary and
        // findIssuesToDownload compare against zero.
        final Long _tmp_3 = AppDatabase.Converters.dateToTimestamp(entity.downloaded);
        if (_tmp_3 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_3);
        }
        // download_id is a long bound without narrowing; findIssueByDownloadId later matches on
        // this exact value.
        statement.bindLong(11, entity.getDownloadId());
        final Long _tmp_4 = AppDatabase.Converters.dateToTimestamp(entity.getDownloadStarted());
        if (_tmp_4 == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmp_4);
        }
        // last_read_page comes from a primitive int, so rows written by this adapter never hold
        // NULL in it.
        statement.bindLong(13, entity.getLastReadPage());
      }
    };
    // Deletes one magazine row by primary key. handle reports the number of rows removed, which
    // deleteMagazine discards, so a delete that matched nothing is indistinguishable from one that
    // did.
    this.__deleteAdapterOfMagazine = new EntityDeleteOrUpdateAdapter<Magazine>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `magazine` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Magazine entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    // Deletes one issue by id; deleteAllIssues runs it once per element of its list.
    this.__deleteAdapterOfIssue = new EntityDeleteOrUpdateAdapter<Issue>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `issue` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Issue entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    // Rewrites all nine magazine columns of the row whose id equals placeholder 10.
    this.__updateAdapterOfMagazine = new EntityDeleteOrUpdateAdapter<Magazine>() {
      @Override
      @NonNull
      protected String createQuery() {
        // With UPDATE OR ABORT, new values that break a constraint fail the statement with an
        // error; an id with no row changes zero rows and raises nothing.
        return "UPDATE OR ABORT `magazine` SET `id` = ?,`parent_id` = ?,`name` = ?,`blurb` = ?,`logo` = ?,`latest_news_url` = ?,`advert` = ?,`advert_url` = ?,`last_updated` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Magazine entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getParentId());
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getName());
        }
        if (entity.getBlurb() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getBlurb());
        }
        if (entity.getLogoUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getLogoUrl());
        }
        if (entity.getLatestNewsLink() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getLatestNewsLink());
        }
        if (entity.getAdvertUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getAdvertUrl());
        }
        if (entity.getAdvertLink() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getAdvertLink());
        }
        final Long _tmp = AppDatabase.Converters.dateToTimestamp(entity.getLastUpdated());
        if (_tmp == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp);
        }
        // Placeholder 10 feeds the WHERE clause and uses the same getId as placeholder 1. If the
        // entity's id were changed in memory, the WHERE would look for the new id and leave the
        // old row untouched, so this adapter cannot renumber a row.
        statement.bindLong(10, entity.getId());
      }
    };
    // Same bind order as the issue insert adapter, plus a fourteenth placeholder for the WHERE id.
    this.__updateAdapterOfIssue = new EntityDeleteOrUpdateAdapter<Issue>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `issue` SET `id` = ?,`magazine_id` = ?,`title` = ?,`blurb` = ?,`cover` = ?,`publication_date` = ?,`last_updated` = ?,`pdf` = ?,`pdf_date` = ?,`downloaded` = ?,`download_id` = ?,`download_started` = ?,`last_read_page` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Issue entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getMagazineId());
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getTitle());
        }
        if (entity.getBlurb() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getBlurb());
        }
        if (entity.getCoverUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getCoverUrl());
        }
        final Long _tmp = AppDatabase.Converters.dateToTimestamp(entity.getPublicationDate());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp);
        }
        final Long _tmp_1 = AppDatabase.Converters.dateToTimestamp(entity.getLastUpdated());
        if (_tmp_1 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_1);
        }
        if (entity.getPdfUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getPdfUrl());
        }
        final Long _tmp_2 = AppDatabase.Converters.dateToTimestamp(entity.getPdfDate());
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_2);
        }
        final Long _tmp_3 = AppDatabase.Converters.dateToTimestamp(entity.downloaded);
        if (_tmp_3 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_3);
        }
        statement.bindLong(11, entity.getDownloadId());
        final Long _tmp_4 = AppDatabase.Converters.dateToTimestamp(entity.getDownloadStarted());
        if (_tmp_4 == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmp_4);
        }
        statement.bindLong(13, entity.getLastReadPage());
        // Placeholder 14 selects the row to rewrite; an Issue whose id is not in the table updates
        // nothing and raises no error.
        statement.bindLong(14, entity.getId());
      }
    };
  }

  @Override
  public void insertMagazine(final Magazine magazine) {
    // The flags ask for a writable connection and a transaction. The lambda returns null only
    // because the method has no result. An exception from the insert, such as an id conflict,
    // reaches the caller and the transaction does not commit.
    DBUtil.performBlocking(this.db, false, true, (_connection) -> {
      __insertAdapterOfMagazine.insert(_connection, magazine);
      return null;
    });
  }

  @Override
  public void insertAllIssues(final List<Issue> issueList) {
    // The whole list is inserted inside one transaction, one statement execution per element in
    // list order. If any element conflicts under OR ABORT, the exception ends the transaction, so
    // earlier elements from the same call are not kept either. An empty list inserts nothing.
    DBUtil.performBlocking(this.db, false, true, (_connection) -> {
      __insertAdapterOfIssue.insert(_connection, issueList);
      return null;
    });
  }

  @Override
  public void deleteMagazine(final Magazine magazine) {
    // Only the id of the passed Magazine matters; its other fields may be stale or empty without
    // changing what is deleted.
    DBUtil.performBlocking(this.db, false, true, (_connection) -> {
      __deleteAdapterOfMagazine.handle(_connection, magazine);
      return null;
    });
  }

  @Override
  public void deleteAllIssues(final List<Issue> issueList) {
    DBUtil.performBlocking(this.db, false, true, (_connection) -> {
      // handleMultiple runs the delete once per element inside the single transaction opened here,
      // so the removals commit together; elements whose id has no row are skipped without error.
      __deleteAdapterOfIssue.handleMultiple(_connection, issueList);
      return null;
    });
  }

  @Override
  public void updateMagazine(final Magazine magazine) {
    // Overwrites every column of the stored magazine with the object's current values, nulls
    // included, so a partly filled Magazine clears each field it leaves null.
    DBUtil.performBlocking(this.db, false, true, (_connection) -> {
      __updateAdapterOfMagazine.handle(_connection, magazine);
      return null;
    });
  }

  @Override
  public void updateIssue(final Issue issue) {
    // All thirteen columns are written, so an Issue changed in one field, such as its last read
    // page, must still carry its other values or those columns are overwritten with whatever the
    // object holds.
    DBUtil.performBlocking(this.db, false, true, (_connection) -> {
      __updateAdapterOfIssue.handle(_connection, issue);
      return null;
    });
  }

  @Override
  public Magazine findPrimaryMagazine() {
    // A parent_id of 0 marks the row this query treats as primary. With no ORDER BY, LIMIT 1
    // leaves it to SQLite which row returns when several have parent id 0.
    final String _sql = "SELECT * FROM magazine WHERE parent_id = 0 LIMIT 1";
    // The flags mark the work as a read and turn the transaction off, so this query takes a
    // read-only connection and sees whatever is committed at that moment.
    return DBUtil.performBlocking(this.db, true, false, (_connection) -> {
      // The prepared statement belongs to this call alone and is closed in the finally block
      // below, whether mapping succeeds or a lookup throws.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Positions are resolved by name once, before stepping. getColumnIndexOrThrow throws if a
        // needed column is missing from the result, rather than letting the mapping read a wrong
        // position.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfParentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parent_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfBlurb = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "blurb");
        // As in the insert adapter, logo feeds setLogoUrl, advert feeds setAdvertUrl and
        // advert_url feeds setAdvertLink.
        final int _columnIndexOfLogoUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "logo");
        final int _columnIndexOfLatestNewsLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latest_news_url");
        final int _columnIndexOfAdvertUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "advert");
        final int _columnIndexOfAdvertLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "advert_url");
        final int _columnIndexOfLastUpdated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_updated");
        final Magazine _result;
        // step returns false when no row matches, which gives a null result; callers must expect
        // null, for example on a database with no primary magazine stored yet.
        if (_stmt.step()) {
          _result = new Magazine();
          final int _tmpId;
          // SQLite integers are 64-bit and the cast keeps only the low 32 bits: a stored
          // 4294967301 (2^32 plus 5) would read back as 5. Values written from the int fields of
          // this class always fit.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _result.setId(_tmpId);
          final int _tmpParentId;
          _tmpParentId = (int) (_stmt.getLong(_columnIndexOfParentId));
          _result.setParentId(_tmpParentId);
          final String _tmpName;
          // isNull is checked before getText so a NULL column reaches the entity as Java null.
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _result.setName(_tmpName);
          final String _tmpBlurb;
          if (_stmt.isNull(_columnIndexOfBlurb)) {
            _tmpBlurb = null;
          } else {
            _tmpBlurb = _stmt.getText(_columnIndexOfBlurb);
          }
          _result.setBlurb(_tmpBlurb);
          final String _tmpLogoUrl;
          if (_stmt.isNull(_columnIndexOfLogoUrl)) {
            _tmpLogoUrl = null;
          } else {
            _tmpLogoUrl = _stmt.getText(_columnIndexOfLogoUrl);
          }
          _result.setLogoUrl(_tmpLogoUrl);
          final String _tmpLatestNewsLink;
          if (_stmt.isNull(_columnIndexOfLatestNewsLink)) {
            _tmpLatestNewsLink = null;
          } else {
            _tmpLatestNewsLink = _stmt.getText(_columnIndexOfLatestNewsLink);
          }
          _result.setLatestNewsLink(_tmpLatestNewsLink);
          final String _tmpAdvertUrl;
          if (_stmt.isNull(_columnIndexOfAdvertUrl)) {
            _tmpAdvertUrl = null;
          } else {
            _tmpAdvertUrl = _stmt.getText(_columnIndexOfAdvertUrl);
          }
          _result.setAdvertUrl(_tmpAdvertUrl);
          final String _tmpAdvertLink;
          if (_stmt.isNull(_columnIndexOfAdvertLink)) {
            _tmpAdvertLink = null;
          } else {
            _tmpAdvertLink = _stmt.getText(_columnIndexOfAdvertLink);
          }
          _result.setAdvertLink(_tmpAdvertLink);
          final Long _tmp;
          // The timestamp stays boxed so NULL can be represented, and fromTimestamp turns it back
          // into the date type the entity holds.
          if (_stmt.isNull(_columnIndexOfLastUpdated)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfLastUpdated);
          }
          _result.setLastUpdated(AppDatabase.Converters.fromTimestamp(_tmp));
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Closing here releases the statement even when a setter or converter throws; the
        // exception still reaches the caller through performBlocking.
        _stmt.close();
      }
    });
  }

  @Override
  public List<Issue> findAllIssues() {
    // Every issue of every magazine, newest publication date first. SQLite sorts NULL below any
    // value, so in this descending order issues with no publication date come last.
    final String _sql = "SELECT * FROM issue ORDER BY publication_date DESC";
    return DBUtil.performBlocking(this.db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfMagazineId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "magazine_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfBlurb = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "blurb");
        final int _columnIndexOfCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover");
        final int _columnIndexOfPublicationDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publication_date");
        final int _columnIndexOfLastUpdated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_updated");
        final int _columnIndexOfPdfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pdf");
        final int _columnIndexOfPdfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pdf_date");
        final int _columnIndexOfDownloaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloaded");
        final int _columnIndexOfDownloadId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_id");
        final int _columnIndexOfDownloadStarted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_started");
        final int _columnIndexOfLastReadPage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_read_page");
        // An ArrayList is always returned: empty when the table has no rows, never null.
        final List<Issue> _result = new ArrayList<Issue>();
        // Each step advances one row; the loop ends once step returns false after the last row.
        while (_stmt.step()) {
          final Issue _item;
          _item = new Issue();
          final int _tmpId;
          // Narrowed to int like the magazine ids; the bound value was an int, so it fits.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setId(_tmpId);
          final int _tmpMagazineId;
          _tmpMagazineId = (int) (_stmt.getLong(_columnIndexOfMagazineId));
          _item.setMagazineId(_tmpMagazineId);
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          _item.setTitle(_tmpTitle);
          final String _tmpBlurb;
          if (_stmt.isNull(_columnIndexOfBlurb)) {
            _tmpBlurb = null;
          } else {
            _tmpBlurb = _stmt.getText(_columnIndexOfBlurb);
          }
          _item.setBlurb(_tmpBlurb);
          final String _tmpCoverUrl;
          if (_stmt.isNull(_columnIndexOfCoverUrl)) {
            _tmpCoverUrl = null;
          } else {
            _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl);
          }
          _item.setCoverUrl(_tmpCoverUrl);
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfPublicationDate)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfPublicationDate);
          }
          _item.setPublicationDate(AppDatabase.Converters.fromTimestamp(_tmp));
          final Long _tmp_1;
          if (_stmt.isNull(_columnIndexOfLastUpdated)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfLastUpdated);
          }
          _item.setLastUpdated(AppDatabase.Converters.fromTimestamp(_tmp_1));
          final String _tmpPdfUrl;
          if (_stmt.isNull(_columnIndexOfPdfUrl)) {
            _tmpPdfUrl = null;
          } else {
            _tmpPdfUrl = _stmt.getText(_columnIndexOfPdfUrl);
          }
          _item.setPdfUrl(_tmpPdfUrl);
          final Long _tmp_2;
          if (_stmt.isNull(_columnIndexOfPdfDate)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfPdfDate);
          }
          _item.setPdfDate(AppDatabase.Converters.fromTimestamp(_tmp_2));
          final Long _tmp_3;
          if (_stmt.isNull(_columnIndexOfDownloaded)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfDownloaded);
          }
          _item.setDownloaded(AppDatabase.Converters.fromTimestamp(_tmp_3));
          final long _tmpDownloadId;
          // download_id is read as a full long with no cast, matching the long bound on write;
          // among the integer columns here only the dates and this one keep 64 bits.
          _tmpDownloadId = _stmt.getLong(_columnIndexOfDownloadId);
          _item.setDownloadId(_tmpDownloadId);
          final Long _tmp_4;
          if (_stmt.isNull(_columnIndexOfDownloadStarted)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfDownloadStarted);
          }
          _item.setDownloadStarted(AppDatabase.Converters.fromTimestamp(_tmp_4));
          final int _tmpLastReadPage;
          // last_read_page is narrowed back to int, the type it was written from.
          _tmpLastReadPage = (int) (_stmt.getLong(_columnIndexOfLastReadPage));
          _item.setLastReadPage(_tmpLastReadPage);
          // Items are appended in the order SQLite returns them, so the list keeps the ORDER BY
          // sequence.
          _result.add(_item);
        }
        return _result;
      } finally {
        // Releases the statement even if mapping a row throws midway through the loop.
        _stmt.close();
      }
    });
  }

  @Override
  public List<Issue> findIssuesInLibrary() {
    // Issues whose downloaded timestamp is greater than zero. A NULL downloaded compares as
    // unknown, so such rows are excluded here and also from findIssuesToDownload, which tests for
    // exactly zero.
    final String _sql = "SELECT * FROM issue WHERE downloaded > 0 ORDER BY publication_date DESC";
    return DBUtil.performBlocking(this.db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The column mapping from here on is the same as in findAllIssues; only the WHERE clause
        // differs, so a new or renamed column needs matching changes in each read method.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfMagazineId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "magazine_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfBlurb = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "blurb");
        final int _columnIndexOfCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover");
        final int _columnIndexOfPublicationDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publication_date");
        final int _columnIndexOfLastUpdated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_updated");
        final int _columnIndexOfPdfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pdf");
        final int _columnIndexOfPdfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pdf_date");
        final int _columnIndexOfDownloaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloaded");
        final int _columnIndexOfDownloadId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_id");
        final int _columnIndexOfDownloadStarted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_started");
        final int _columnIndexOfLastReadPage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_read_page");
        // Empty list, not null, when no issue has a positive downloaded timestamp.
        final List<Issue> _result = new ArrayList<Issue>();
        while (_stmt.step()) {
          final Issue _item;
          _item = new Issue();
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setId(_tmpId);
          final int _tmpMagazineId;
          _tmpMagazineId = (int) (_stmt.getLong(_columnIndexOfMagazineId));
          _item.setMagazineId(_tmpMagazineId);
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          _item.setTitle(_tmpTitle);
          final String _tmpBlurb;
          if (_stmt.isNull(_columnIndexOfBlurb)) {
            _tmpBlurb = null;
          } else {
            _tmpBlurb = _stmt.getText(_columnIndexOfBlurb);
          }
          _item.setBlurb(_tmpBlurb);
          final String _tmpCoverUrl;
          if (_stmt.isNull(_columnIndexOfCoverUrl)) {
            _tmpCoverUrl = null;
          } else {
            _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl);
          }
          _item.setCoverUrl(_tmpCoverUrl);
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfPublicationDate)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfPublicationDate);
          }
          _item.setPublicationDate(AppDatabase.Converters.fromTimestamp(_tmp));
          final Long _tmp_1;
          if (_stmt.isNull(_columnIndexOfLastUpdated)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfLastUpdated);
          }
          _item.setLastUpdated(AppDatabase.Converters.fromTimestamp(_tmp_1));
          final String _tmpPdfUrl;
          if (_stmt.isNull(_columnIndexOfPdfUrl)) {
            _tmpPdfUrl = null;
          } else {
            _tmpPdfUrl = _stmt.getText(_columnIndexOfPdfUrl);
          }
          _item.setPdfUrl(_tmpPdfUrl);
          final Long _tmp_2;
          if (_stmt.isNull(_columnIndexOfPdfDate)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfPdfDate);
          }
          _item.setPdfDate(AppDatabase.Converters.fromTimestamp(_tmp_2));
          final Long _tmp_3;
          if (_stmt.isNull(_columnIndexOfDownloaded)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfDownloaded);
          }
          // Every row in this result has a positive timestamp, so the converter is never handed
          // null for this column here.
          _item.setDownloaded(AppDatabase.Converters.fromTimestamp(_tmp_3));
          final long _tmpDownloadId;
          _tmpDownloadId = _stmt.getLong(_columnIndexOfDownloadId);
          _item.setDownloadId(_tmpDownloadId);
          final Long _tmp_4;
          if (_stmt.isNull(_columnIndexOfDownloadStarted)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfDownloadStarted);
          }
          _item.setDownloadStarted(AppDatabase.Converters.fromTimestamp(_tmp_4));
          final int _tmpLastReadPage;
          _tmpLastReadPage = (int) (_stmt.getLong(_columnIndexOfLastReadPage));
          _item.setLastReadPage(_tmpLastReadPage);
          _result.add(_item);
        }
        // Issues come back newest first, as in findAllIssues.
        return _result;
      } finally {
        // Same close-in-finally rule as the other reads.
        _stmt.close();
      }
    });
  }

  @Override
  public List<Issue> findIssuesToDownload() {
    // Only rows whose downloaded timestamp is exactly 0. An issue written with a null downloaded
    // date has NULL in the column and matches neither this query nor findIssuesInLibrary.
    final String _sql = "SELECT * FROM issue WHERE downloaded = 0 ORDER BY publication_date DESC";
    return DBUtil.performBlocking(this.db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Mapping identical to findAllIssues; only the filter differs.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfMagazineId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "magazine_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfBlurb = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "blurb");
        final int _columnIndexOfCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover");
        final int _columnIndexOfPublicationDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publication_date");
        final int _columnIndexOfLastUpdated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_updated");
        final int _columnIndexOfPdfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pdf");
        final int _columnIndexOfPdfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pdf_date");
        final int _columnIndexOfDownloaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloaded");
        final int _columnIndexOfDownloadId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_id");
        final int _columnIndexOfDownloadStarted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_started");
        final int _columnIndexOfLastReadPage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_read_page");
        // Empty when every issue has a downloaded timestamp other than 0 or NULL.
        final List<Issue> _result = new ArrayList<Issue>();
        while (_stmt.step()) {
          final Issue _item;
          _item = new Issue();
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setId(_tmpId);
          final int _tmpMagazineId;
          _tmpMagazineId = (int) (_stmt.getLong(_columnIndexOfMagazineId));
          _item.setMagazineId(_tmpMagazineId);
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          _item.setTitle(_tmpTitle);
          final String _tmpBlurb;
          if (_stmt.isNull(_columnIndexOfBlurb)) {
            _tmpBlurb = null;
          } else {
            _tmpBlurb = _stmt.getText(_columnIndexOfBlurb);
          }
          _item.setBlurb(_tmpBlurb);
          final String _tmpCoverUrl;
          if (_stmt.isNull(_columnIndexOfCoverUrl)) {
            _tmpCoverUrl = null;
          } else {
            _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl);
          }
          _item.setCoverUrl(_tmpCoverUrl);
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfPublicationDate)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfPublicationDate);
          }
          _item.setPublicationDate(AppDatabase.Converters.fromTimestamp(_tmp));
          final Long _tmp_1;
          if (_stmt.isNull(_columnIndexOfLastUpdated)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfLastUpdated);
          }
          _item.setLastUpdated(AppDatabase.Converters.fromTimestamp(_tmp_1));
          final String _tmpPdfUrl;
          if (_stmt.isNull(_columnIndexOfPdfUrl)) {
            _tmpPdfUrl = null;
          } else {
            _tmpPdfUrl = _stmt.getText(_columnIndexOfPdfUrl);
          }
          _item.setPdfUrl(_tmpPdfUrl);
          final Long _tmp_2;
          if (_stmt.isNull(_columnIndexOfPdfDate)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfPdfDate);
          }
          _item.setPdfDate(AppDatabase.Converters.fromTimestamp(_tmp_2));
          final Long _tmp_3;
          if (_stmt.isNull(_columnIndexOfDownloaded)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfDownloaded);
          }
          // Each row here holds 0 in downloaded, so the entity receives the converter's result for
          // timestamp 0, not null.
          _item.setDownloaded(AppDatabase.Converters.fromTimestamp(_tmp_3));
          final long _tmpDownloadId;
          _tmpDownloadId = _stmt.getLong(_columnIndexOfDownloadId);
          _item.setDownloadId(_tmpDownloadId);
          final Long _tmp_4;
          if (_stmt.isNull(_columnIndexOfDownloadStarted)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfDownloadStarted);
          }
          _item.setDownloadStarted(AppDatabase.Converters.fromTimestamp(_tmp_4));
          final int _tmpLastReadPage;
          _tmpLastReadPage = (int) (_stmt.getLong(_columnIndexOfLastReadPage));
          _item.setLastReadPage(_tmpLastReadPage);
          _result.add(_item);
        }
        // Ordered newest publication first, like the other issue lists.
        return _result;
      } finally {
        // Statement closed whether or not the mapping completed.
        _stmt.close();
      }
    });
  }

  @Override
  public Issue findIssueById(final int id) {
    // Lookup by id; LIMIT 1 stops after the first match and a missing id yields null.
    final String _sql = "SELECT * FROM issue WHERE id = ? LIMIT 1";
    return DBUtil.performBlocking(this.db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Placeholders start at 1; the int id widens to long for binding with no change in value.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfMagazineId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "magazine_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfBlurb = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "blurb");
        final int _columnIndexOfCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover");
        final int _columnIndexOfPublicationDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publication_date");
        final int _columnIndexOfLastUpdated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_updated");
        final int _columnIndexOfPdfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pdf");
        final int _columnIndexOfPdfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pdf_date");
        final int _columnIndexOfDownloaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloaded");
        final int _columnIndexOfDownloadId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_id");
        final int _columnIndexOfDownloadStarted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_started");
        final int _columnIndexOfLastReadPage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_read_page");
        final Issue _result;
        // Only one step is taken, so at most one row is mapped.
        if (_stmt.step()) {
          _result = new Issue();
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _result.setId(_tmpId);
          final int _tmpMagazineId;
          _tmpMagazineId = (int) (_stmt.getLong(_columnIndexOfMagazineId));
          _result.setMagazineId(_tmpMagazineId);
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          _result.setTitle(_tmpTitle);
          final String _tmpBlurb;
          if (_stmt.isNull(_columnIndexOfBlurb)) {
            _tmpBlurb = null;
          } else {
            _tmpBlurb = _stmt.getText(_columnIndexOfBlurb);
          }
          _result.setBlurb(_tmpBlurb);
          final String _tmpCoverUrl;
          if (_stmt.isNull(_columnIndexOfCoverUrl)) {
            _tmpCoverUrl = null;
          } else {
            _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl);
          }
          _result.setCoverUrl(_tmpCoverUrl);
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfPublicationDate)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfPublicationDate);
          }
          _result.setPublicationDate(AppDatabase.Converters.fromTimestamp(_tmp));
          final Long _tmp_1;
          if (_stmt.isNull(_columnIndexOfLastUpdated)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfLastUpdated);
          }
          _result.setLastUpdated(AppDatabase.Converters.fromTimestamp(_tmp_1));
          final String _tmpPdfUrl;
          if (_stmt.isNull(_columnIndexOfPdfUrl)) {
            _tmpPdfUrl = null;
          } else {
            _tmpPdfUrl = _stmt.getText(_columnIndexOfPdfUrl);
          }
          _result.setPdfUrl(_tmpPdfUrl);
          final Long _tmp_2;
          if (_stmt.isNull(_columnIndexOfPdfDate)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfPdfDate);
          }
          _result.setPdfDate(AppDatabase.Converters.fromTimestamp(_tmp_2));
          final Long _tmp_3;
          if (_stmt.isNull(_columnIndexOfDownloaded)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfDownloaded);
          }
          _result.setDownloaded(AppDatabase.Converters.fromTimestamp(_tmp_3));
          final long _tmpDownloadId;
          _tmpDownloadId = _stmt.getLong(_columnIndexOfDownloadId);
          _result.setDownloadId(_tmpDownloadId);
          final Long _tmp_4;
          if (_stmt.isNull(_columnIndexOfDownloadStarted)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfDownloadStarted);
          }
          _result.setDownloadStarted(AppDatabase.Converters.fromTimestamp(_tmp_4));
          final int _tmpLastReadPage;
          _tmpLastReadPage = (int) (_stmt.getLong(_columnIndexOfLastReadPage));
          _result.setLastReadPage(_tmpLastReadPage);
        } else {
          // null tells the caller that no issue has this id.
          _result = null;
        }
        return _result;
      } finally {
        // Closed on every path, including when no row matched.
        _stmt.close();
      }
    });
  }

  @Override
  public Issue findIssueByDownloadId(final long downloadId) {
    // Issue lookup by stored download id. If several issues share one download id, LIMIT 1 with no
    // ORDER BY leaves the choice to SQLite; no match gives null.
    final String _sql = "SELECT * FROM issue WHERE download_id = ? LIMIT 1";
    return DBUtil.performBlocking(this.db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Bound as a full long, so download ids beyond int range still match exactly.
        _stmt.bindLong(_argIndex, downloadId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfMagazineId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "magazine_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfBlurb = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "blurb");
        final int _columnIndexOfCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover");
        final int _columnIndexOfPublicationDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publication_date");
        final int _columnIndexOfLastUpdated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_updated");
        final int _columnIndexOfPdfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pdf");
        final int _columnIndexOfPdfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pdf_date");
        final int _columnIndexOfDownloaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloaded");
        final int _columnIndexOfDownloadId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_id");
        final int _columnIndexOfDownloadStarted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_started");
        final int _columnIndexOfLastReadPage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_read_page");
        final Issue _result;
        // A single step reads the first matching row only.
        if (_stmt.step()) {
          _result = new Issue();
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _result.setId(_tmpId);
          final int _tmpMagazineId;
          _tmpMagazineId = (int) (_stmt.getLong(_columnIndexOfMagazineId));
          _result.setMagazineId(_tmpMagazineId);
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          _result.setTitle(_tmpTitle);
          final String _tmpBlurb;
          if (_stmt.isNull(_columnIndexOfBlurb)) {
            _tmpBlurb = null;
          } else {
            _tmpBlurb = _stmt.getText(_columnIndexOfBlurb);
          }
          _result.setBlurb(_tmpBlurb);
          final String _tmpCoverUrl;
          if (_stmt.isNull(_columnIndexOfCoverUrl)) {
            _tmpCoverUrl = null;
          } else {
            _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl);
          }
          _result.setCoverUrl(_tmpCoverUrl);
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfPublicationDate)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfPublicationDate);
          }
          _result.setPublicationDate(AppDatabase.Converters.fromTimestamp(_tmp));
          final Long _tmp_1;
          if (_stmt.isNull(_columnIndexOfLastUpdated)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfLastUpdated);
          }
          _result.setLastUpdated(AppDatabase.Converters.fromTimestamp(_tmp_1));
          final String _tmpPdfUrl;
          if (_stmt.isNull(_columnIndexOfPdfUrl)) {
            _tmpPdfUrl = null;
          } else {
            _tmpPdfUrl = _stmt.getText(_columnIndexOfPdfUrl);
          }
          _result.setPdfUrl(_tmpPdfUrl);
          final Long _tmp_2;
          if (_stmt.isNull(_columnIndexOfPdfDate)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfPdfDate);
          }
          _result.setPdfDate(AppDatabase.Converters.fromTimestamp(_tmp_2));
          final Long _tmp_3;
          if (_stmt.isNull(_columnIndexOfDownloaded)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfDownloaded);
          }
          _result.setDownloaded(AppDatabase.Converters.fromTimestamp(_tmp_3));
          final long _tmpDownloadId;
          _tmpDownloadId = _stmt.getLong(_columnIndexOfDownloadId);
          _result.setDownloadId(_tmpDownloadId);
          final Long _tmp_4;
          if (_stmt.isNull(_columnIndexOfDownloadStarted)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfDownloadStarted);
          }
          _result.setDownloadStarted(AppDatabase.Converters.fromTimestamp(_tmp_4));
          final int _tmpLastReadPage;
          _tmpLastReadPage = (int) (_stmt.getLong(_columnIndexOfLastReadPage));
          _result.setLastReadPage(_tmpLastReadPage);
        } else {
          // null means no issue carries this download id.
          _result = null;
        }
        return _result;
      } finally {
        // Statement released on every path.
        _stmt.close();
      }
    });
  }

  @Override
  public Magazine findMagazineById(final int id) {
    // The table-qualified magazine.id means the same as id here, since only the magazine table is
    // in the FROM clause.
    final String _sql = "SELECT * FROM magazine WHERE magazine.id = ? LIMIT 1";
    return DBUtil.performBlocking(this.db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The int id widens to long for binding; placeholder numbering starts at 1.
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfParentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parent_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfBlurb = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "blurb");
        final int _columnIndexOfLogoUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "logo");
        final int _columnIndexOfLatestNewsLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latest_news_url");
        final int _columnIndexOfAdvertUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "advert");
        final int _columnIndexOfAdvertLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "advert_url");
        final int _columnIndexOfLastUpdated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_updated");
        final Magazine _result;
        // null is returned when no magazine has the given id.
        if (_stmt.step()) {
          _result = new Magazine();
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _result.setId(_tmpId);
          final int _tmpParentId;
          _tmpParentId = (int) (_stmt.getLong(_columnIndexOfParentId));
          _result.setParentId(_tmpParentId);
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _result.setName(_tmpName);
          final String _tmpBlurb;
          if (_stmt.isNull(_columnIndexOfBlurb)) {
            _tmpBlurb = null;
          } else {
            _tmpBlurb = _stmt.getText(_columnIndexOfBlurb);
          }
          _result.setBlurb(_tmpBlurb);
          final String _tmpLogoUrl;
          if (_stmt.isNull(_columnIndexOfLogoUrl)) {
            _tmpLogoUrl = null;
          } else {
            _tmpLogoUrl = _stmt.getText(_columnIndexOfLogoUrl);
          }
          _result.setLogoUrl(_tmpLogoUrl);
          final String _tmpLatestNewsLink;
          if (_stmt.isNull(_columnIndexOfLatestNewsLink)) {
            _tmpLatestNewsLink = null;
          } else {
            _tmpLatestNewsLink = _stmt.getText(_columnIndexOfLatestNewsLink);
          }
          _result.setLatestNewsLink(_tmpLatestNewsLink);
          final String _tmpAdvertUrl;
          if (_stmt.isNull(_columnIndexOfAdvertUrl)) {
            _tmpAdvertUrl = null;
          } else {
            _tmpAdvertUrl = _stmt.getText(_columnIndexOfAdvertUrl);
          }
          _result.setAdvertUrl(_tmpAdvertUrl);
          final String _tmpAdvertLink;
          if (_stmt.isNull(_columnIndexOfAdvertLink)) {
            _tmpAdvertLink = null;
          } else {
            _tmpAdvertLink = _stmt.getText(_columnIndexOfAdvertLink);
          }
          _result.setAdvertLink(_tmpAdvertLink);
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfLastUpdated)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfLastUpdated);
          }
          _result.setLastUpdated(AppDatabase.Converters.fromTimestamp(_tmp));
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Closed whether or not a row was found.
        _stmt.close();
      }
    });
  }

  @Override
  public Magazine findMagazineForIssue(final int issue_id) {
    // Joins each issue to its magazine through magazine_id and keeps the row for the given issue
    // id. An issue whose magazine_id matches no magazine produces no joined row, so the result is
    // null.
    final String _sql = "SELECT * FROM magazine JOIN issue ON magazine.id = issue.magazine_id WHERE issue.id = ? LIMIT 1";
    return DBUtil.performBlocking(this.db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // issue_id filters on the issue side of the join, not on magazine.id.
        _stmt.bindLong(_argIndex, issue_id);
        // The joined row holds both tables' columns, and id, blurb and last_updated exist in both;
        // the positions resolved here decide which table's copy each field of the returned
        // Magazine reads.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfParentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parent_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfBlurb = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "blurb");
        final int _columnIndexOfLogoUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "logo");
        final int _columnIndexOfLatestNewsLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latest_news_url");
        final int _columnIndexOfAdvertUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "advert");
        final int _columnIndexOfAdvertLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "advert_url");
        final int _columnIndexOfLastUpdated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_updated");
        final Magazine _result;
        if (_stmt.step()) {
          _result = new Magazine();
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _result.setId(_tmpId);
          final int _tmpParentId;
          _tmpParentId = (int) (_stmt.getLong(_columnIndexOfParentId));
          _result.setParentId(_tmpParentId);
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _result.setName(_tmpName);
          final String _tmpBlurb;
          if (_stmt.isNull(_columnIndexOfBlurb)) {
            _tmpBlurb = null;
          } else {
            _tmpBlurb = _stmt.getText(_columnIndexOfBlurb);
          }
          _result.setBlurb(_tmpBlurb);
          final String _tmpLogoUrl;
          if (_stmt.isNull(_columnIndexOfLogoUrl)) {
            _tmpLogoUrl = null;
          } else {
            _tmpLogoUrl = _stmt.getText(_columnIndexOfLogoUrl);
          }
          _result.setLogoUrl(_tmpLogoUrl);
          final String _tmpLatestNewsLink;
          if (_stmt.isNull(_columnIndexOfLatestNewsLink)) {
            _tmpLatestNewsLink = null;
          } else {
            _tmpLatestNewsLink = _stmt.getText(_columnIndexOfLatestNewsLink);
          }
          _result.setLatestNewsLink(_tmpLatestNewsLink);
          final String _tmpAdvertUrl;
          if (_stmt.isNull(_columnIndexOfAdvertUrl)) {
            _tmpAdvertUrl = null;
          } else {
            _tmpAdvertUrl = _stmt.getText(_columnIndexOfAdvertUrl);
          }
          _result.setAdvertUrl(_tmpAdvertUrl);
          final String _tmpAdvertLink;
          if (_stmt.isNull(_columnIndexOfAdvertLink)) {
            _tmpAdvertLink = null;
          } else {
            _tmpAdvertLink = _stmt.getText(_columnIndexOfAdvertLink);
          }
          _result.setAdvertLink(_tmpAdvertLink);
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfLastUpdated)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfLastUpdated);
          }
          _result.setLastUpdated(AppDatabase.Converters.fromTimestamp(_tmp));
        } else {
          // Also null when the issue id itself does not exist.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<Issue> findIssuesForMagazine(final int magazine_id) {
    // Issues of one magazine, newest first; an unknown magazine id gives an empty list, not null.
    final String _sql = "SELECT * FROM issue WHERE magazine_id = ? ORDER BY publication_date DESC";
    return DBUtil.performBlocking(this.db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Placeholder 1 takes the magazine id, widened from int.
        _stmt.bindLong(_argIndex, magazine_id);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfMagazineId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "magazine_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfBlurb = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "blurb");
        final int _columnIndexOfCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover");
        final int _columnIndexOfPublicationDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publication_date");
        final int _columnIndexOfLastUpdated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_updated");
        final int _columnIndexOfPdfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pdf");
        final int _columnIndexOfPdfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pdf_date");
        final int _columnIndexOfDownloaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloaded");
        final int _columnIndexOfDownloadId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_id");
        final int _columnIndexOfDownloadStarted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_started");
        final int _columnIndexOfLastReadPage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_read_page");
        // Filled in ORDER BY sequence, one Issue per matching row.
        final List<Issue> _result = new ArrayList<Issue>();
        while (_stmt.step()) {
          final Issue _item;
          _item = new Issue();
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setId(_tmpId);
          final int _tmpMagazineId;
          _tmpMagazineId = (int) (_stmt.getLong(_columnIndexOfMagazineId));
          _item.setMagazineId(_tmpMagazineId);
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          _item.setTitle(_tmpTitle);
          final String _tmpBlurb;
          if (_stmt.isNull(_columnIndexOfBlurb)) {
            _tmpBlurb = null;
          } else {
            _tmpBlurb = _stmt.getText(_columnIndexOfBlurb);
          }
          _item.setBlurb(_tmpBlurb);
          final String _tmpCoverUrl;
          if (_stmt.isNull(_columnIndexOfCoverUrl)) {
            _tmpCoverUrl = null;
          } else {
            _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl);
          }
          _item.setCoverUrl(_tmpCoverUrl);
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfPublicationDate)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfPublicationDate);
          }
          _item.setPublicationDate(AppDatabase.Converters.fromTimestamp(_tmp));
          final Long _tmp_1;
          if (_stmt.isNull(_columnIndexOfLastUpdated)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfLastUpdated);
          }
          _item.setLastUpdated(AppDatabase.Converters.fromTimestamp(_tmp_1));
          final String _tmpPdfUrl;
          if (_stmt.isNull(_columnIndexOfPdfUrl)) {
            _tmpPdfUrl = null;
          } else {
            _tmpPdfUrl = _stmt.getText(_columnIndexOfPdfUrl);
          }
          _item.setPdfUrl(_tmpPdfUrl);
          final Long _tmp_2;
          if (_stmt.isNull(_columnIndexOfPdfDate)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfPdfDate);
          }
          _item.setPdfDate(AppDatabase.Converters.fromTimestamp(_tmp_2));
          final Long _tmp_3;
          if (_stmt.isNull(_columnIndexOfDownloaded)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfDownloaded);
          }
          _item.setDownloaded(AppDatabase.Converters.fromTimestamp(_tmp_3));
          final long _tmpDownloadId;
          _tmpDownloadId = _stmt.getLong(_columnIndexOfDownloadId);
          _item.setDownloadId(_tmpDownloadId);
          final Long _tmp_4;
          if (_stmt.isNull(_columnIndexOfDownloadStarted)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfDownloadStarted);
          }
          _item.setDownloadStarted(AppDatabase.Converters.fromTimestamp(_tmp_4));
          final int _tmpLastReadPage;
          _tmpLastReadPage = (int) (_stmt.getLong(_columnIndexOfLastReadPage));
          _item.setLastReadPage(_tmpLastReadPage);
          // Appended after all fields are set, so the list never holds a partly mapped item.
          _result.add(_item);
        }
        return _result;
      } finally {
        // Statement closed even if the loop throws.
        _stmt.close();
      }
    });
  }

  // Returns an empty list: no converter class is handed in at construction, and the date
  // conversions above call AppDatabase.Converters statically instead.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
