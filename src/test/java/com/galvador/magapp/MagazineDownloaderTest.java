/*
 * Drives MagazineDownloader end to end under Robolectric against a local PublisherServer given a
 * temporary folder, into which download writes <id>.json before each request. setUp points the
 * magapp.api system property at that server and tearDown clears it. Small string builders assemble
 * magazine, issue and PDF JSON. The tests cover what is stored, what a refresh drops, how failures
 * are reported, how imported image addresses and old PDF files are handled, and timestamp parsing.
 */
package com.galvador.magapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.galvador.magapp.models.AppDao;
import com.galvador.magapp.models.AppDatabase;
import com.galvador.magapp.models.Issue;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import publisher.PublisherServer;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MagazineDownloaderTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private AppDao dao;
    private Path folder;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        dao = AppDatabase.get().dao();
        folder = Files.createTempDirectory("magazines");
        // Port 0 lets the system choose a free port, which is read back from the server address.
        server = PublisherServer.start(folder, 0);
        System.setProperty("magapp.api", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/magazines/");
    }

    @After
    public void tearDown() {
        System.clearProperty("magapp.api");
        server.stop(0);
    }

    /**
     * published fills both published_at and updated_at; pdfs is a comma-joined list of pdf strings
     * and may be empty.
     */
    private static String issue(int id, String published, String pdfs) {
        return "{\"id\": " + id + ", \"title\": \"Issue " + id + "\", \"published_at\": \"" + published
                + "\", \"updated_at\": \"" + published + "\", \"image_url\": \"https://img.example/" + id
                + "/cover.png\", \"pdfs\": [" + pdfs + "]}";
    }

    private static String pdf(int id, String name, String updated) {
        return "{\"name\": \"" + name + "\", \"updated_at\": \"" + updated
                + "\", \"payload_url\": \"https://pdf.example/" + id + "/" + name + ".pdf\"}";
    }

    private static String magazine(int id, String issues, String magazines) {
        return "{\"id\": " + id + ", \"name\": \"Magazine " + id + "\", \"updated_at\": \"2024-03-01 10:00:00 +0000\","
                + " \"image_url\": \"https://img.example/" + id + "/logo.png\", \"advert_url\": \"https://img.example/"
                + id + "/advert.png\", \"issues\": [" + issues + "], \"magazines\": [" + magazines + "]}";
    }

    private Intent download(int id, String json) throws Exception {
        // null writes nothing, so the server has no file for that id, which
        // downloadFailuresAreBroadcast relies on.
        if (json != null) {
            Files.writeString(folder.resolve(id + ".json"), json);
        }
        MagazineDownloader.startDownload(app, id);
        return Host.awaitBroadcast(app, id);
    }

    @Test
    public void downloadStoresMagazineIssuesAndSubMagazines() throws Exception {
        String march = "2024-03-01 10:00:00 +0000";
        String april = "2024-04-01 10:00:00 +0000";
        StringBuilder subMagazines = new StringBuilder(magazine(8, issue(81, march, pdf(81, "standard", march)), ""));
        // Thirty empty sub-magazines, ids 100 to 129, follow magazine 8; the check on 129 later
        // confirms the last of them was stored.
        for (int id = 100; id < 130; id++) {
            subMagazines.append(",").append(magazine(id, "", ""));
        }
        // Issue 71 has large and Standard PDFs, 72 has none, 73 only large, and 74 and 75
        // standard; the assertions below expect the standard PDF to be matched regardless of case
        // and issues without one to be skipped.
        Intent done = download(7, magazine(7,
                issue(71, march, pdf(71, "large", march) + "," + pdf(71, "Standard", march)) + ","
                        + issue(72, march, "") + "," + issue(73, march, pdf(73, "large", march)) + ","
                        + issue(74, march, pdf(74, "standard", march)) + "," + issue(75, march, pdf(75, "standard", march)),
                subMagazines.toString()));

        assertEquals(app.getPackageName() + ".MAGAZINE_DOWNLOADED", done.getAction());
        assertEquals("com.galvador.magapp", app.getPackageName());
        Host.onWorker(() -> {
            // Every sub-magazine is stored by the time of the broadcast.
            assertNotNull(dao.findIssueById(81));
            assertNotNull(dao.findMagazineById(129));
            // The stand-in answers with the client's API version 2.0: image URLs stay as given.
            assertEquals("https://img.example/7/logo.png", dao.findMagazineById(7).getLogoUrl());
            assertEquals(7, dao.findMagazineById(8).getParentId());
            assertEquals("https://pdf.example/71/Standard.pdf", dao.findIssueById(71).getPdfUrl());
            assertNotNull(dao.findIssueById(74));
            assertNull(dao.findIssueById(72));
            assertNull(dao.findIssueById(73));

            for (int id : new int[] {71, 75}) {
                Issue issue = dao.findIssueById(id);
                issue.setDownloaded(new Date());
                issue.update();
            }
            return new File(IssueDownloader.getPdfPath(), "71.pdf").createNewFile();
        });

        // Issue 74 has gone from the response, issue 71's standard PDF is newer, and issue 75's
        // has no date.
        done = download(7, magazine(7, issue(71, march, pdf(71, "standard", april)) + ","
                + issue(75, march, "{\"name\": \"standard\", \"payload_url\": \"https://pdf.example/75/standard.pdf\"}"), ""));
        assertEquals(app.getPackageName() + ".MAGAZINE_DOWNLOADED", done.getAction());
        Host.onWorker(() -> {
            // Issue 74, absent from the new response, is expected to be deleted; 75 stays
            // downloaded because its PDF carries no date to compare.
            assertNull(dao.findIssueById(74));
            assertTrue(dao.findIssueById(75).isDownloaded());
            // 71 loses its download and its file because its standard PDF's updated_at moved from
            // march to april, which also puts it first among those to download.
            assertFalse(dao.findIssueById(71).isDownloaded());
            assertEquals(71, dao.findIssuesToDownload().get(0).getId());
            assertFalse(new File(IssueDownloader.getPdfPath(), "71.pdf").exists());
            return null;
        });

        // Images are fetched ahead, and a magazine with no advert is stored all the same.
        List<String> fetched = new CopyOnWriteArrayList<>();
        // This handler answers every image request with 404 but records its path, so the test can
        // see that a fetch was attempted.
        server.createContext("/images/", exchange -> {
            fetched.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        String logo = "http://127.0.0.1:" + server.getAddress().getPort() + "/images/12/logo.png";
        // Magazine 12 has no issues, sub-magazines, advert or update time, and its logo points at
        // this server.
        done = download(12, "{\"id\": 12, \"name\": \"Magazine 12\", \"image_url\": \"" + logo + "\"}");
        assertEquals(app.getPackageName() + ".MAGAZINE_DOWNLOADED", done.getAction());
        // Polled, since the image fetch may finish after the broadcast.
        assertTrue(Host.await(() -> fetched.contains("/images/12/logo.png")));
    }

    @Test
    public void downloadFailuresAreBroadcast() throws Exception {
        // There is no 9.json, so the request is expected to fail, and the failure broadcast
        // carries no JSON_FAIL extra.
        Intent missing = download(9, null);
        assertEquals(app.getPackageName() + ".MAGAZINE_DOWNLOAD_FAILED", missing.getAction());
        assertFalse(missing.hasExtra("JSON_FAIL"));

        // Truncated JSON is expected to set JSON_FAIL true, which tells a parse failure apart from
        // a fetch failure.
        Intent malformed = download(10, "{\"id\": 10, \"name\": ");
        assertEquals(app.getPackageName() + ".MAGAZINE_DOWNLOAD_FAILED", malformed.getAction());
        assertTrue(malformed.getBooleanExtra("JSON_FAIL", false));

        server.stop(0);
        Intent unreachable = download(11, null);
        assertEquals(app.getPackageName() + ".MAGAZINE_DOWNLOAD_FAILED", unreachable.getAction());
    }

    @Test
    public void importRewritesImagesAndMigratesOldPdfs() throws Exception {
        String march = "2024-03-01 10:00:00 +0000";
        String pdfUrl = "https://pdf.example/201/standard.pdf";
        // Builds the old layout's name: the URL-encoded PDF address with every % turned into _,
        // under the pdf folder.
        File old = new File(IssueDownloader.getExternalFilesDir(app),
                "pdf/" + URLEncoder.encode(pdfUrl, "utf-8").replaceAll("%", "_"));
        // The test expects the import to move this file to issues/201.pdf and mark the issue
        // downloaded.
        assertTrue(old.getParentFile().mkdirs() && old.createNewFile());

        Host.onWorker(() -> {
            // loadJson runs in Host.onWorker because it touches the database; the second call's
            // JSON is cut short and is expected to store nothing for magazine 30.
            MagazineDownloader.loadJson(app, magazine(20, issue(201, march, pdf(201, "standard", march)), ""), true);
            MagazineDownloader.loadJson(app, "{\"id\": 30, \"name\": ", false);
            return null;
        });
        // Polled, because the stored rows may appear after loadJson returns.
        assertTrue(Host.await(() -> dao.findIssueById(201) != null));
        Host.onWorker(() -> {
            // At the default density the expected prefix is standard_, inserted before the file
            // name of the logo, advert and cover addresses.
            assertEquals("https://img.example/20/standard_logo.png", dao.findMagazineById(20).getLogoUrl());
            assertEquals("https://img.example/20/standard_advert.png", dao.findMagazineById(20).getAdvertUrl());
            assertEquals("https://img.example/201/standard_cover.png", dao.findIssueById(201).getCoverUrl());
            assertTrue(dao.findIssueById(201).isDownloaded());
            assertNull(dao.findMagazineById(30));
            return null;
        });
        assertFalse(old.exists());
        assertTrue(new File(IssueDownloader.getPdfPath(), "201.pdf").exists());

        // At xhdpi the expected prefix becomes retina_; magazine 22's bare logo.png shows the
        // prefix also applies to a name with no path.
        RuntimeEnvironment.setQualifiers("xhdpi");
        Host.onWorker(() -> {
            MagazineDownloader.loadJson(app, magazine(21, "", ""), false);
            MagazineDownloader.loadJson(app, magazine(22, "", "").replace("https://img.example/22/logo.png", "logo.png"), false);
            return null;
        });
        assertTrue(Host.await(() -> dao.findMagazineById(22) != null));
        assertEquals("https://img.example/21/retina_logo.png", Host.onWorker(() -> dao.findMagazineById(21).getLogoUrl()));
        assertEquals("retina_logo.png", Host.onWorker(() -> dao.findMagazineById(22).getLogoUrl()));
    }

    @Test
    public void timestampsParseOrGiveNull() {
        // The accepted format is year-month-day, 24-hour time and a numeric zone offset; null,
        // empty and a differently written date give null rather than throwing.
        assertEquals(new Date(1709287200000L), MagazineDownloader.timestampFromString("2024-03-01 10:00:00 +0000"));
        assertNull(MagazineDownloader.timestampFromString(null));
        assertNull(MagazineDownloader.timestampFromString(""));
        assertNull(MagazineDownloader.timestampFromString("1 March 2024"));
    }
}
