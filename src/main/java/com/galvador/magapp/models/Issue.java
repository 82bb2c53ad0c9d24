/*
 * Holds one issue row and a few actions on it. update writes the whole object back through the
 * DAO, and deletePdf removes the file named after its id in the issues folder. Equality and
 * hashing use id only, so two copies read at different times match in sets and lists. The
 * downloaded field is never null, because setDownloaded maps null to the epoch and isDownloaded
 * compares against it.
 */
package com.galvador.magapp.models;

import com.galvador.magapp.IssueDownloader;

import java.io.File;
import java.util.Date;

/**
 * One issue of a magazine. downloaded holds when its PDF was stored; the epoch (0) means not
 * downloaded, which is what findIssuesToDownload matches.
 */
public class Issue {
    private int id;
    private int magazineId;
    private String title;
    private String blurb;
    private String coverUrl;
    private Date publicationDate;
    private Date lastUpdated;
    private String pdfUrl;
    private Date pdfDate;
    /**
     * Starts at the epoch, so a new Issue counts as not downloaded until setDownloaded gives it a
     * later time.
     */
    Date downloaded = new Date(0);
    private long downloadId;
    private Date downloadStarted;
    private int lastReadPage;

    public boolean isDownloaded() {
        // Strictly greater than 0, so both the epoch and any pre-epoch time read as not
        // downloaded.
        return downloaded.getTime() > 0;
    }

    /**
     * Removes this issue's stored PDF, if any.
     */
    public void deletePdf() {
        // The result of delete is ignored, so a missing file and a failed delete look the same;
        // getPdfPath creates the folder if it is absent.
        new File(IssueDownloader.getPdfPath(), id + ".pdf").delete();
    }

    public void update() {
        // Blocks on the database; MagApplication builds Room without allowing main-thread queries,
        // so call this off the main thread, as the tests do through Host.onWorker.
        AppDatabase.get().dao().updateIssue(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Issue && ((Issue) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMagazineId() {
        return magazineId;
    }

    public void setMagazineId(int magazineId) {
        this.magazineId = magazineId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBlurb() {
        return blurb;
    }

    public void setBlurb(String blurb) {
        this.blurb = blurb;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public Date getPublicationDate() {
        return publicationDate;
    }

    public void setPublicationDate(Date publicationDate) {
        this.publicationDate = publicationDate;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public Date getPdfDate() {
        return pdfDate;
    }

    public void setPdfDate(Date pdfDate) {
        this.pdfDate = pdfDate;
    }

    /**
     * null marks the issue as not downloaded.
     */
    public void setDownloaded(Date downloaded) {
        this.downloaded = downloaded != null ? downloaded : new Date(0);
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public Date getDownloadStarted() {
        return downloadStarted;
    }

    public void setDownloadStarted(Date downloadStarted) {
        this.downloadStarted = downloadStarted;
    }

    public int getLastReadPage() {
        return lastReadPage;
    }

    public void setLastReadPage(int lastReadPage) {
        this.lastReadPage = lastReadPage;
    }
}
