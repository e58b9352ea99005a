/*
 * Opens splash_act with no network, expecting the reload button and a dialog, then main_act with
 * the sync flag set, expecting the progress layout hidden and a tile tagged
 * Configuration.WIRELESS. No CatalogRule is used here, so no server runs.
 */
package com.velvabex.netgear.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.velvabex.netgear.R;
import com.velvabex.netgear.utils.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher and the main menu open with their layouts. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void splashAndMainOpen() {
        Context app = RuntimeEnvironment.getApplication();
        // Null active network info makes the splash report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        splash_act splash = Robolectric.buildActivity(splash_act.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btnReload).getVisibility());
        assertNotNull(ShadowDialog.getLatestDialog());

        // The flag lets main_act open as it does after a completed sync.
        Configuration.setSyncComplete(app, true);
        main_act main = Robolectric.buildActivity(main_act.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.relativelayout_progress).getVisibility());
        assertNotNull(main.getWindow().getDecorView().findViewWithTag(Configuration.WIRELESS));
    }
}
