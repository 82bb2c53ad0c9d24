/*
 * Exercises AppDao against the database the test application builds, running every query inside
 * Host.onWorker because the DAO blocks. Helpers build fully populated Magazine and Issue objects
 * so each column can be read back and compared. The three tests cover the write, update and delete
 * round trip, list ordering and filtering by download state, and the single-row lookups, including
 * null for ids that match nothing.
 */
package com.galvador.magapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvador.magapp.models.AppDao;
import com.galvador.magapp.models.AppDatabase;
import com.galvador.magapp.models.Issue;
import com.galvador.magapp.models.Magazine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AppDaoTest {

    private AppDao dao;

    @Before
    public void setUp() {
        // AppDatabase.get reads MagApplication's instance, so this relies on the test application
        // being MagApplication with onCreate already run.
        dao = AppDatabase.get().dao();
    }

    private static Magazine magazine(int id, int parentId, String name) {
        Magazine magazine = new Magazine();
        magazine.setId(id);
        magazine.setParentId(parentId);
        magazine.setName(name);
        magazine.setBlurb(name + " blurb");
        magazine.setLogoUrl("https://img.example/" + id + "/logo.png");
        magazine.setLatestNewsLink("https://news.example/" + id);
        magazine.setAdvertUrl("https://img.example/" + id + "/advert.png");
        magazine.setAdvertLink("https://ads.example/" + id);
        // Adding the id keeps each magazine's time distinct, e.g. magazine 2 gets 1700000000002,
        // which looksUpMagazinesAndIssues checks.
        magazine.setLastUpdated(new Date(1700000000000L + id));
        return magazine;
    }

    /**
     * A null published or downloaded gives a null date; setDownloaded then turns the null
     * downloaded into the epoch, so the issue starts as not downloaded.
     */
    private static Issue issue(int id, int magazineId, Long published, Long downloaded) {
        Issue issue = new Issue();
        issue.setId(id);
        issue.setMagazineId(magazineId);
        issue.setTitle("Issue " + id);
        issue.setBlurb("Issue " + id + " blurb");
        issue.setPublicationDate(published == null ? null : new Date(published));
        issue.setPdfUrl("https://pdf.example/" + id + ".pdf");
        issue.setPdfDate(new Date(1600000000000L));
        issue.setDownloaded(downloaded == null ? null : new Date(downloaded));
        return issue;
    }

    private static List<Integer> ids(List<Issue> issues) {
        return issues.stream().map(Issue::getId).collect(Collectors.toList());
    }

    @Test
    public void savesUpdatesAndRemovesMagazinesAndIssues() throws Exception {
        Host.onWorker(() -> {
            Magazine saved = magazine(1, 0, "Harbour");
            dao.insertMagazine(saved);
            Magazine read = dao.findMagazineById(1);
            assertEquals("Harbour blurb", read.getBlurb());
            assertEquals("https://img.example/1/logo.png", read.getLogoUrl());
            assertEquals("https://news.example/1", read.getLatestNewsLink());
            assertEquals("https://img.example/1/advert.png", read.getAdvertUrl());
            assertEquals("https://ads.example/1", read.getAdvertLink());
            assertEquals(saved.getLastUpdated(), read.getLastUpdated());

            saved.setName("Harbour Weekly");
            // Clearing the date checks that an update writes null through the converter rather
            // than keeping the old value.
            saved.setLastUpdated(null);
            dao.updateMagazine(saved);
            read = dao.findMagazineById(1);
            assertEquals("Harbour Weekly", read.getName());
            assertNull(read.getLastUpdated());

            dao.insertAllIssues(Arrays.asList(issue(10, 1, 1000L, null), issue(11, 1, 2000L, null)));
            Issue issue = dao.findIssueById(10);
            assertEquals(new Date(1000L), issue.getPublicationDate());
            assertEquals(new Date(1600000000000L), issue.getPdfDate());
            assertFalse(issue.isDownloaded());
            issue.setDownloaded(new Date(5000L));
            issue.setDownloadId(77);
            issue.setLastReadPage(12);
            // update reaches the database through AppDatabase.get rather than the local dao field;
            // both lead to the same DAO instance.
            issue.update();
            issue = dao.findIssueById(10);
            assertTrue(issue.isDownloaded());
            assertEquals(77, issue.getDownloadId());
            assertEquals(12, issue.getLastReadPage());

            File pdf = new File(IssueDownloader.getPdfPath(), "10.pdf");
            // createNewFile is asserted true, so the file must not exist beforehand; deletePdf is
            // then checked to remove it from the issues folder.
            assertTrue(pdf.createNewFile());
            issue.deletePdf();
            assertFalse(pdf.exists());

            // Issue 11 is read back for the delete list, since Room deletes rows by primary key.
            dao.deleteAllIssues(Arrays.asList(issue, dao.findIssueById(11)));
            assertNull(dao.findIssueById(10));
            assertNull(dao.findIssueById(11));
            dao.deleteMagazine(saved);
            assertNull(dao.findMagazineById(1));
            return null;
        });
    }

    @Test
    public void listsIssuesNewestPublicationFirst() throws Exception {
        Host.onWorker(() -> {
            dao.insertMagazine(magazine(1, 0, "Harbour"));
            dao.insertMagazine(magazine(2, 1, "Harbour Kids"));
            dao.insertAllIssues(Arrays.asList(issue(10, 1, 1000L, 9000L), issue(11, 1, 3000L, null),
                    issue(12, 2, null, null), issue(13, 2, 2000L, null)));

            // Only issue 10 has a downloaded time after the epoch, so it alone is in the library.
            assertEquals(Arrays.asList(10), ids(dao.findIssuesInLibrary()));
            // Issues not yet downloaded sort by date, newest first: 11 at 3000, then 13 at 2000,
            // then 12 with no date last.
            assertEquals(Arrays.asList(11, 13, 12), ids(dao.findIssuesToDownload()));
            assertEquals(Arrays.asList(11, 13, 10, 12), ids(dao.findAllIssues()));
            // Issues of sub-magazine 2 are left out for magazine 1; a magazine with no issues
            // gives an empty list, not null.
            assertEquals(Arrays.asList(11, 10), ids(dao.findIssuesForMagazine(1)));
            assertEquals(Arrays.asList(), ids(dao.findIssuesForMagazine(3)));

            // An issue whose PDF is dropped is one to download again.
            Issue issue = dao.findIssueById(10);
            issue.setDownloaded(null);
            issue.update();
            assertEquals(Arrays.asList(), ids(dao.findIssuesInLibrary()));
            // Issue 10 now sorts between 13 and 12 among those to download, by its date of 1000.
            assertEquals(Arrays.asList(11, 13, 10, 12), ids(dao.findIssuesToDownload()));
            return null;
        });
    }

    @Test
    public void looksUpMagazinesAndIssues() throws Exception {
        Host.onWorker(() -> {
            // The sub-magazine is inserted before its parent, so findPrimaryMagazine must pick the
            // row with parentId 0, not the first one inserted.
            dao.insertMagazine(magazine(2, 1, "Harbour Kids"));
            dao.insertMagazine(magazine(1, 0, "Harbour"));
            Issue issue = issue(20, 2, 1000L, null);
            issue.setDownloadId(555);
            dao.insertAllIssues(Arrays.asList(issue));

            Magazine magazine = dao.findMagazineForIssue(20);
            assertEquals(2, magazine.getId());
            assertEquals(1, magazine.getParentId());
            assertEquals("Harbour Kids blurb", magazine.getBlurb());
            // magazine(2, ...) set 1700000000000 plus id 2.
            assertEquals(new Date(1700000000002L), magazine.getLastUpdated());
            assertEquals(20, dao.findIssueByDownloadId(555).getId());
            assertEquals(1, dao.findPrimaryMagazine().getId());
            assertEquals("Issue 20", dao.findIssueById(20).getTitle());
            assertEquals("Harbour Kids", dao.findMagazineById(2).getName());

            // Each lookup gives null rather than throwing when nothing matches id 99.
            assertNull(dao.findMagazineForIssue(99));
            assertNull(dao.findIssueByDownloadId(99));
            assertNull(dao.findIssueById(99));
            assertNull(dao.findMagazineById(99));
            return null;
        });
    }
}
