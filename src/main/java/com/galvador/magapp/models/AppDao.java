/*
 * Declares the database operations on magazines and issues, reached through
 * AppDatabase.get().dao().
 */
package com.galvador.magapp.models;

import java.util.List;

/**
 * Saves, removes and looks up magazines and issues. AppDao_Impl implements it on the app's
 * RoomDatabase; every method blocks until its database work is done.
 */
public interface AppDao {
    void insertMagazine(Magazine magazine);

    void insertAllIssues(List<Issue> issueList);

    void deleteMagazine(Magazine magazine);

    void deleteAllIssues(List<Issue> issueList);

    void updateMagazine(Magazine magazine);

    void updateIssue(Issue issue);

    Magazine findPrimaryMagazine();

    /**
     * AppDaoTest expects newest publication date first and undated issues last, e.g. 11, 13, 10,
     * 12 for dates 3000, 2000, 1000 and none.
     */
    List<Issue> findAllIssues();

    List<Issue> findIssuesInLibrary();

    List<Issue> findIssuesToDownload();

    Issue findIssueById(int id);

    Issue findIssueByDownloadId(long downloadId);

    Magazine findMagazineById(int id);

    /**
     * AppDaoTest expects null when no issue has that id.
     */
    Magazine findMagazineForIssue(int issue_id);

    List<Issue> findIssuesForMagazine(int magazine_id);
}
