/*
 * Gives the Robolectric tests ways to wait on the app. onWorker runs a task on a fresh
 * single-thread executor, await polls a condition through it so the condition may use the blocking
 * DAO, and awaitBroadcast idles the main looper until a matching download broadcast comes in.
 */
package com.galvador.magapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The host's part under Robolectric: database work on a worker thread, as the app does it, and the
 * main looper idled until the downloader's broadcasts arrive.
 */
final class Host {

    static <T> T onWorker(Callable<T> work) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            // get rethrows a failure inside the task wrapped in ExecutionException and throws
            // TimeoutException after ten seconds, so a failed assertion in the task fails the
            // test.
            return worker.submit(work).get(10, TimeUnit.SECONDS);
        } finally {
            worker.shutdown();
        }
    }

    /**
     * Checks on a worker until the condition holds, for at most ten seconds.
     */
    static boolean await(Callable<Boolean> condition) throws Exception {
        // 200 tries with 50 ms sleeps make the ten seconds; each try can itself wait up to ten
        // seconds more in onWorker.
        for (int i = 0; i < 200; i++) {
            if (onWorker(condition)) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * The first MAGAZINE_DOWNLOADED or MAGAZINE_DOWNLOAD_FAILED broadcast for magazine mag, or null
     * after twenty seconds.
     */
    static Intent awaitBroadcast(Context context, int mag) throws InterruptedException {
        List<Intent> received = new CopyOnWriteArrayList<>();
        IntentFilter filter = new IntentFilter(context.getPackageName() + ".MAGAZINE_DOWNLOADED");
        filter.addAction(context.getPackageName() + ".MAGAZINE_DOWNLOAD_FAILED");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts for other magazines are ignored; an intent without MAG reads as 0.
                if (intent.getIntExtra("MAG", 0) == mag) {
                    received.add(intent);
                }
            }
        }, filter);
        for (int i = 0; i < 400 && received.isEmpty(); i++) {
            // Robolectric delivers the broadcast only when the main looper is idled, so each pass
            // idles it before sleeping; 400 passes of 50 ms make the twenty seconds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return received.isEmpty() ? null : received.get(0);
    }
}
