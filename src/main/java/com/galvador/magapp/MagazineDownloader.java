/*
 * Fetches a magazine's JSON from a server, or takes JSON from the caller, and mirrors it into the
 * app database as magazines, their sub-magazines and their issues. startDownload runs the HTTP
 * request on a short-lived thread. The response body then passes through the main looper to one
 * shared database thread, where parseJson walks the tree recursively, prefetches images into
 * Picasso and queues inserts, updates and deletes. Issues the server no longer lists lose their
 * PDFs and rows, and a stored PDF is dropped when the server's copy is newer. Listeners learn the
 * outcome through package-prefixed MAGAZINE_DOWNLOADED or MAGAZINE_DOWNLOAD_FAILED broadcasts that
 * carry the magazine id as MAG.
 */
package com.galvador.magapp;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.galvador.magapp.models.AppDao;
import com.galvador.magapp.models.AppDatabase;
import com.galvador.magapp.models.Issue;
import com.galvador.magapp.models.Magazine;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance serves one download or one loadJson call; run() is the download's Runnable body,
 * and parseJson reads the instance fields context, apiVersion and magazineId.
 */
public class MagazineDownloader implements Runnable {

    // Database writes, and the parsing of downloads, run in order on this one thread, so a
    // magazine's broadcast comes after the writes of its sub-magazines.
    private static final ScheduledExecutorService dbExecutor = Executors.newSingleThreadScheduledExecutor();

    /**
     * Needed for display density, file paths and broadcasts; parseJson sends its success broadcast
     * only when it is non-null.
     */
    private Context context;
    /**
     * Version the server reported in its M-API-VERSION response header. It stays 0 when the header
     * is absent or for loadJson, and any value below 2 makes parseJson rewrite image paths for the
     * screen density.
     */
    private float apiVersion = 0;
    /**
     * Id requested through startDownload and sent as the MAG extra of every broadcast; it stays 0
     * for loadJson, which suppresses the success broadcast.
     */
    private int magazineId;
    private String sourceUrl;

    public static void startDownload(Context context) {
        // Uses magazine id 4 when the caller gives none.
        startDownload(context, 4);
    }

    public static void startDownload(Context context, int magId) {
        // Only positive ids go on to a download.
        if (magId <= 0) {
            Log.e("MagazineDownloader", "Invalid magazine provided");
            System.exit(1);
        }

        // The request URL is the base followed directly by the id, so with the default base id 7
        // becomes the last path segment.
        MagazineDownloader downloader = new MagazineDownloader();
        downloader.context = context;
        downloader.magazineId = magId;

        Log.i("Download", "startDownload: " + context.toString());

        // The system property magapp.api points the download at another server.
        downloader.sourceUrl = System.getProperty("magapp.api", "https://mags.publisher.example/api/magazines/") + magId;
        // A fresh single-thread executor for each call; shutdown right after execute lets the one
        // queued task finish and then ends the thread, so no pool is kept.
        ExecutorService executor = Executors.newSingleThreadExecutor();

        executor.execute(downloader);
        executor.shutdown();
    }

    /**
     * Parses on the caller's thread, so parseJson's synchronous DAO lookups run there. apiVersion
     * stays 0, so image paths are rewritten, and magazineId stays 0, so no MAGAZINE_DOWNLOADED
     * broadcast is sent. Missing required keys surface as JSONException and are only logged, like
     * malformed text.
     */
    public static void loadJson(Context context, String jsonString, boolean migrate) {
        try {
            JSONObject json = new JSONObject(jsonString);
            MagazineDownloader downloader = new MagazineDownloader();
            downloader.context = context;
            downloader.parseJson(json, null, migrate);
        } catch(JSONException e) {
            Log.e("MagazineDownloader", "Malformed JSON", e);
        }
    }

    /**
     * Parses with the pattern y-M-d H:m:s Z in the device locale, where Z takes a numeric zone
     * offset such as +0000. Null, empty or unparseable input gives null, which callers store as an
     * unknown date.
     */
    public static Date timestampFromString(String date) {
        if (date == null || date.isEmpty()) {
            return null;
        }

        // SimpleDateFormat is not thread-safe, so each call builds its own rather than sharing
        // one.
        DateFormat sdf = new SimpleDateFormat("y-M-d H:m:s Z", Locale.getDefault());
        try {
            return sdf.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Inserts a density prefix before the last path segment. For a/b/c.png the scan stops at index
     * 3, so density 2.0 gives a/b/retina_c.png and 1.5 gives a/b/standard_c.png. With no slash, i
     * ends at -1 and the prefix goes at the start.
     */
    private String rewrittenImage(String filename) {
        if (filename == null) {
            return null;
        }

        int i = filename.length() - 1;

        while (i >= 0 && filename.charAt(i) != '/') {
            --i;
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Densities below 1.8 get the standard prefix; 1.8 itself gets retina.
        if (metrics.density < 1.8) {
            // Standard size
            return filename.substring(0, i + 1) + "standard_" + filename.substring(i + 1);
        } else {
            // Retina size
            return filename.substring(0, i + 1) + "retina_" + filename.substring(i + 1);
        }
    }

    /**
     * Sub-magazines go through this form, so migration applies only to issues of the magazine
     * passed to loadJson.
     */
    private Magazine parseJson(JSONObject json, final Magazine parent) throws JSONException {
        return parseJson(json, parent, false);
    }

    /**
     * Builds or refreshes a Magazine from one JSON node, looking up the id first so a known id
     * updates the stored row instead of inserting. Missing required keys throw JSONException: id,
     * name and image_url here; id, title, published_at and updated_at per issue; name for each
     * pdf; and payload_url for the standard pdf. Optional keys fall back to empty values.
     */
    private Magazine parseJson(JSONObject json, final Magazine parent, boolean migrate) throws JSONException {
        AppDao dao = AppDatabase.get().dao();
        Magazine magazine;

        Magazine exist = dao.findMagazineById(json.getInt("id"));
        if (exist != null) {
            magazine = exist;
        } else {
            magazine = new Magazine();
        }

        magazine.setId(json.getInt("id"));
        // A top-level magazine keeps whatever parent id it already had, since the id is set only
        // when a parent is passed.
        if (parent != null) {
            magazine.setParentId(parent.getId());
        }
        magazine.setName(json.getString("name"));
        magazine.setBlurb(json.optString("blurb"));
        magazine.setLatestNewsLink(json.optString("latest_news_url"));
        magazine.setAdvertLink(json.optString("advert_click_url"));
        // optString returns an empty string for a missing key, which timestampFromString turns
        // into null.
        magazine.setLastUpdated(timestampFromString(json.optString("updated_at")));

        // From API version 2 the server sends finished image URLs, so they are stored unchanged.
        if (apiVersion >= 2) {
            magazine.setLogoUrl(json.getString("image_url"));
            magazine.setAdvertUrl(json.optString("advert_url"));
        } else {
            magazine.setLogoUrl(rewrittenImage(json.getString("image_url")));
            // The null default keeps a missing advert null, so rewrittenImage returns null instead
            // of a bare prefix.
            magazine.setAdvertUrl(rewrittenImage(json.optString("advert_url", null)));
        }

        // Images are fetched into Picasso's cache ahead of use. Picasso refuses an empty path.
        if (!TextUtils.isEmpty(magazine.getLogoUrl())) {
            MagApplication.getPicasso().load(magazine.getLogoUrl()).fetch();
        }
        if (!TextUtils.isEmpty(magazine.getAdvertUrl())) {
            MagApplication.getPicasso().load(magazine.getAdvertUrl()).fetch();
        }

        // Stored issues are loaded only for an existing magazine; a new magazine has none that
        // could go stale.
        List<Issue> oldIssues = null;
        if (exist != null) {
            oldIssues = dao.findIssuesForMagazine(magazine.getId());
        }

        List<Issue> currentIssues = new ArrayList<>();
        List<Issue> newIssues = new ArrayList<>();

        if (json.has("issues") && json.getJSONArray("issues").length() > 0) {
            JSONArray issues = json.getJSONArray("issues");
            for (int i = 0; i < issues.length(); ++i) {
                JSONObject jsonIssue = (JSONObject) issues.get(i);

                // Don't add issues without PDFs
                if (!jsonIssue.has("pdfs") || jsonIssue.getJSONArray("pdfs").length() == 0) {
                    continue;
                }

                Issue issue;

                // The lookup is by issue id alone, so an issue listed under a different magazine
                // is updated and reassigned through setMagazineId.
                Issue existingIssue = dao.findIssueById(jsonIssue.getInt("id"));
                if (existingIssue != null) {
                    issue = existingIssue;
                } else {
                    issue = new Issue();
                }

                issue.setId(jsonIssue.getInt("id"));
                issue.setMagazineId(magazine.getId());
                issue.setTitle(jsonIssue.getString("title"));
                issue.setBlurb(jsonIssue.optString("blurb"));

                // An unparseable published_at still yields a null date rather than an exception.
                Date pubDate = timestampFromString(jsonIssue.getString("published_at"));
                issue.setPublicationDate(pubDate);

                Date updateDate = timestampFromString(jsonIssue.getString("updated_at"));
                issue.setLastUpdated(updateDate);

                if (apiVersion >= 2.f) {
                    issue.setCoverUrl(jsonIssue.optString("image_url"));
                } else {
                    issue.setCoverUrl(rewrittenImage(jsonIssue.optString("image_url")));
                }

                // Extract the PDF "standard" link
                JSONArray pdfs = jsonIssue.getJSONArray("pdfs");
                // Only the first entry named standard, compared case-insensitively, is used; the
                // break ends the scan.
                for (int j = 0; j < pdfs.length(); ++j) {
                    JSONObject pdf = pdfs.getJSONObject(j);

                    if (pdf.getString("name").equalsIgnoreCase("standard")) {
                        Date downloadDate = timestampFromString(pdf.optString("updated_at"));

                        // A stored PDF is dropped only when the server's standard PDF is newer
                        // than the one on disk; with either date unknown it stays. This check must
                        // run before setPdfDate, because it compares against the previous date.
                        if (existingIssue != null && issue.isDownloaded() && downloadDate != null &&
                                issue.getPdfDate() != null && issue.getPdfDate().before(downloadDate)) {

                            issue.deletePdf();
                            issue.setDownloaded(null);
                        }

                        // Stored even when null, so a later run sees an unknown date and keeps the
                        // file.
                        issue.setPdfDate(downloadDate);
                        issue.setPdfUrl(pdf.getString("payload_url"));

                        if (migrate) {
                            try {
                                // Rebuilds the older storage name: the URL is encoded as UTF-8 and
                                // each % becomes _, so a/b c.pdf becomes a_2Fb+c.pdf under the pdf
                                // folder. The file is then renamed to the issue id plus .pdf under
                                // getPdfPath().
                                String oldFilePath = IssueDownloader.getExternalFilesDir(context) +
                                        "/pdf/" + URLEncoder.encode(issue.getPdfUrl(), "utf-8");

                                oldFilePath = oldFilePath.replaceAll("%", "_");

                                File oldFile = new File(oldFilePath);
                                if (oldFile.exists()) {
                                    File newFile = new File(IssueDownloader.getPdfPath() + "/" + issue.getId() + ".pdf");

                                    oldFile.renameTo(newFile);

                                    // Success is judged by whether the new file exists; the issue
                                    // then counts as downloaded as of its PDF date.
                                    if (newFile.exists()) {
                                        issue.setDownloaded(issue.getPdfDate());
                                    }
                                }
                            } catch (UnsupportedEncodingException e) {
                                Log.e("MagazineApp", "Failed to encode PDF url for migration", e);
                            }
                        }
                        break;
                    }
                }

                // An issue that ends up with no PDF URL is neither saved nor counted as current,
                // so a stored copy of it is treated as stale below.
                if (issue.getPdfUrl() != null) {
                    currentIssues.add(issue);
                    if (existingIssue != null) {
                        // Existing issues are written right away on the current thread, while new
                        // ones wait for the queued insertAllIssues.
                        issue.update();
                    } else {
                        newIssues.add(issue);
                    }
                }

                // Covers are prefetched whether or not the issue was kept.
                if (!TextUtils.isEmpty(issue.getCoverUrl())) {
                    MagApplication.getPicasso().load(issue.getCoverUrl()).fetch();
                }
            }
        }

        // An old issue missing from currentIssues, compared through List.contains and so Issue's
        // equals, loses its PDF now and its row in the queued task.
        List<Issue> staleIssues = new ArrayList<>();
        if (oldIssues != null) {
            for (Issue issue : oldIssues) {
                if (!currentIssues.contains(issue)) {
                    issue.deletePdf();
                    staleIssues.add(issue);
                }
            }
        }

        // Database writes for this magazine are queued on dbExecutor. Sub-magazines below are parsed
        // afterwards, each queuing its own writes behind these.
        dbExecutor.execute(() -> {
            // When the parse itself runs on dbExecutor, as it does from run(), this task cannot
            // start until the whole parse returns, so it sees the finished lists.
            if (exist != null) {
                Log.d("DB", "Updated mag " + magazine.getId());
                dao.updateMagazine(magazine);
            } else {
                Log.d("DB", "Inserted mag " + magazine.getId());
                dao.insertMagazine(magazine);
            }

            Log.d("DB", "Added issues (" + newIssues.size() + ")");
            Log.d("DB", "Deleted issues (" + staleIssues.size() + ")");
            // Inserts run before deletes within the same task.
            dao.insertAllIssues(newIssues);
            dao.deleteAllIssues(staleIssues);
        });

        // Each sub-magazine is parsed with this magazine as its parent, to any depth, and queues
        // its writes after its parent's.
        if (json.has("magazines") && json.getJSONArray("magazines").length() > 0) {
            JSONArray subMagazines = json.getJSONArray("magazines");

            for (int i = 0; i < subMagazines.length(); ++i) {
                JSONObject jsonMag = (JSONObject)subMagazines.get(i);
                // A JSONException here escapes after the parent's writes were queued, so those
                // writes still run, but the success broadcast below is never queued.
                parseJson(jsonMag, magazine);
            }
        }

        // Only the top-level call started through startDownload broadcasts, once the writes queued
        // above are done. loadJson leaves magazineId at 0, and recursive calls have a parent.
        if (context != null && parent == null && magazineId > 0) {
            // Queued last, this broadcast runs after every write task queued during the parse.
            dbExecutor.execute(() -> {
                Intent notifyDownload = new Intent(context.getPackageName() + ".MAGAZINE_DOWNLOADED");
                notifyDownload.putExtra("MAG", magazineId);
                context.sendBroadcast(notifyDownload);
            });
        }

        return magazine;
    }

    /**
     * Fetches the JSON over HTTP on the executor thread, then hands the body to the main looper
     * and from there to dbExecutor for parsing. Each handled failure sends
     * MAGAZINE_DOWNLOAD_FAILED with the MAG extra.
     */
    @Override
    public void run() {
        // Setup
        final Handler handler = new Handler(Looper.getMainLooper());
        // Filled completely before the post below, so the posted lambdas read the whole body.
        final StringBuilder sb = new StringBuilder();

        Log.d("MagazineDownloader", "URL: " + sourceUrl);
        try {
            // Create the URL connection
            URL url = new URL(sourceUrl);
            URLConnection connection = url.openConnection();

            // Define headers
            connection.setRequestProperty("M-API-VERSION", "2.0");
            connection.setRequestProperty("M-DEVICE", "android");
            connection.setRequestProperty("M-DEVICE-OS", Build.VERSION.INCREMENTAL);
            connection.setRequestProperty("M-DEVICE-SCALE",
                    String.format(Locale.US, "%.1f", context.getResources().getDisplayMetrics().density));

            // Setup connection for get
            HttpURLConnection httpURLConnection = (HttpURLConnection)connection;
            // A connection attempt that exceeds 10 seconds fails with an IOException and takes the
            // failure path below.
            httpURLConnection.setConnectTimeout(10000);

            // Reading a header opens the connection and sends the request with the headers above,
            // so apiVersion is known before the body is parsed.
            if (connection.getHeaderField("M-API-VERSION") != null) {
                apiVersion = Float.parseFloat(connection.getHeaderField("M-API-VERSION"));
            }

            // Read in the response
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = httpURLConnection.getInputStream();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                    String line = reader.readLine();
                    while (line != null) {
                        sb.append(line);
                        line = reader.readLine();
                    }
                }
            }
            httpURLConnection.disconnect();

            handler.post(() -> {

                // An empty body covers both non-200 responses and empty 200 responses. Unlike the
                // parse failure below, this broadcast carries no JSON_FAIL extra.
                if (sb.toString().isEmpty()) {
                    Intent notifyDownload = new Intent(context.getPackageName() + ".MAGAZINE_DOWNLOAD_FAILED");
                    notifyDownload.putExtra("MAG", magazineId);
                    context.sendBroadcast(notifyDownload);
                } else {
                    Log.d("MagazineDownloader", "JSON: " + sb);
                    // parseJson queries the database synchronously, so it runs on the database
                    // thread rather than the main looper.
                    dbExecutor.execute(() -> {
                        try {
                            JSONObject json = new JSONObject(sb.toString());
                            parseJson(json, null);

                            Log.d("MagazineDownloader", "parse complete");
                        } catch (JSONException e) {
                            Log.d("MagazineDownloader",  "Failed to load json");

                            Intent notifyDownload = new Intent(context.getPackageName() + ".MAGAZINE_DOWNLOAD_FAILED");
                            // JSON_FAIL lets listeners tell an unreadable body from a failed
                            // fetch.
                            notifyDownload.putExtra("JSON_FAIL", true);
                            notifyDownload.putExtra("MAG", magazineId);
                            context.sendBroadcast(notifyDownload);
                        }
                    });
                }
            });
        } catch (MalformedURLException e) {
            Log.e("MagazineDownloader", "Malformed url", e);
            broadcastFailure();
        } catch (UnknownHostException e) {
            Log.e("MagazineDownloader", "Unknown host", e);
            broadcastFailure();
        } catch(IOException e) {
            Log.e("MagazineDownloader", "IO Exception", e);
            broadcastFailure();
        } catch (Exception e) {
            // Any other exception, runtime ones included, is rethrown wrapped and sends no
            // broadcast.
            throw new RuntimeException(e);
        }
    }

    /**
     * Tells listeners that the magazine could not be fetched at all.
     */
    private void broadcastFailure() {
        // Carries only the MAG extra, the same shape as the empty-body failure in run().
        Intent notifyDownload = new Intent(context.getPackageName() + ".MAGAZINE_DOWNLOAD_FAILED");
        notifyDownload.putExtra("MAG", magazineId);
        context.sendBroadcast(notifyDownload);
    }
}
