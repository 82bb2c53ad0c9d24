/*
 * Boots the app under Robolectric, waits through Host for the download broadcast for magazine 4,
 * then reads back the stored magazines and issues through Host.onWorker and prints them. It prints
 * the primary magazine plus every magazine that any stored issue points to, each followed by its
 * own issues.
 */
package com.galvador.magapp;

import android.content.Context;
import android.content.Intent;

import com.galvador.magapp.models.AppDao;
import com.galvador.magapp.models.AppDatabase;
import com.galvador.magapp.models.Issue;
import com.galvador.magapp.models.Magazine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The app's start in its host: Robolectric creates MagApplication, whose onCreate sets magazine 4's
 * download going; this waits for the broadcast and prints it with what was stored. Not a test:
 * run it with -Dtest=StartApp and -Dmagapp.api pointing at the publisher (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent broadcast = Host.awaitBroadcast(app, 4);
        // A missing broadcast ends the run with a message rather than a failure, so nothing is
        // read from the database.
        if (broadcast == null) {
            System.out.println("No broadcast for magazine 4");
            return;
        }
        System.out.println(broadcast.getAction() + " " + broadcast.getExtras());
        Host.onWorker(() -> {
            AppDao dao = AppDatabase.get().dao();
            // LinkedHashSet puts the primary magazine first and keeps each id once: primary 4 with
            // issues of magazines 4, 7 and 7 yields 4 then 7.
            Set<Integer> magazines = new LinkedHashSet<>();
            Magazine primary = dao.findPrimaryMagazine();
            if (primary != null) {
                magazines.add(primary.getId());
            }
            for (Issue issue : dao.findAllIssues()) {
                magazines.add(issue.getMagazineId());
            }
            for (int id : magazines) {
                Magazine magazine = dao.findMagazineById(id);
                System.out.println("Magazine " + id + " \"" + magazine.getName() + "\" parent "
                        + magazine.getParentId() + " logo " + magazine.getLogoUrl());
                for (Issue issue : dao.findIssuesForMagazine(id)) {
                    System.out.println("  Issue " + issue.getId() + " \"" + issue.getTitle() + "\" published "
                            + issue.getPublicationDate() + " pdf " + issue.getPdfUrl());
                }
            }
            // The callback passed to Host.onWorker has a return value, and nothing is returned
            // from here.
            return null;
        });
    }
}
