/*
 * Wraps each test: before starts CatalogServer on the address params.properties names and makes
 * AsyncTasks run their work inline, and after stops the server. Static helpers flush the main
 * looper, read the newest alert dialog's title, list a grid's product names and bring up the
 * activity another one started. firstStart chains these to go from splash_act to a main_act that
 * has stored the catalog.
 */
package com.velvabex.netgear.act;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.velvabex.netgear.R;

import catalogstub.CatalogServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** Starts the catalog stand-in for a test, runs AsyncTasks where they are started, and drives the app. */
public class CatalogRule extends ExternalResource {

    CatalogServer server;
    final Context app = RuntimeEnvironment.getApplication();

    @Override
    protected void before() throws Throwable {
        server = CatalogServer.start();
        // With this executor a task's background work runs on the calling thread without a worker;
        // idle() then runs what it posts back to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Override
    protected void after() {
        server.stop();
    }

    void online(boolean connected) {
        // Null active network info makes the app see no connection; connected Wi-Fi info gives it
        // back.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String dialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert dialog has been shown yet in this test.
        return dialog == null ? null : shadowOf(dialog).getTitle().toString();
    }

    /** The product names that a grid shows, in order. */
    static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.txtItem)).getText().toString());
        }
        return names;
    }

    /** The activity that the given one started last, created and resumed. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so the same start is not handed
        // out twice.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A user's first start: splash_act downloads the catalog and main_act stores it. */
    main_act firstStart() {
        splash_act splash = Robolectric.buildActivity(splash_act.class).setup().get();
        // Lets the download's posted steps finish so splash_act starts main_act.
        idle();
        main_act main = next(splash, main_act.class);
        // Lets main_act's store finish before a test reads the database.
        idle();
        return main;
    }
}
