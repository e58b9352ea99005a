/*
 * Drives splash_act and main_act against CatalogServer and checks what ends up in Configuration,
 * DatabaseHelper and the files dir. Cases cover a first start online and offline, a later start
 * that skips the download, a reload from the menu, the sync gate on menu tiles, download and store
 * failures, and leaving with back. Each test gets a fresh CatalogRule, so the server is up and
 * AsyncTasks run inline unless a test swaps the executor.
 */
package com.velvabex.netgear.act;

import static com.velvabex.netgear.act.CatalogRule.dialogTitle;
import static com.velvabex.netgear.act.CatalogRule.idle;
import static com.velvabex.netgear.act.CatalogRule.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.velvabex.netgear.R;
import com.velvabex.netgear.bean.BeanItem;
import com.velvabex.netgear.bean.BeanQuestion;
import com.velvabex.netgear.dal.DatabaseHelper;
import com.velvabex.netgear.http.HttpConnectionRefresh;
import com.velvabex.netgear.utils.Configuration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Downloading the catalog from the stand-in and storing it, as the app's screens start it. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    @Rule
    public CatalogRule catalog = new CatalogRule();

    @Test
    public void firstStartOnlineDownloadsAndStoresTheCatalog() throws Exception {
        splash_act splash = Robolectric.buildActivity(splash_act.class).setup().get();
        idle();
        assertTrue(splash.isFinishing());
        // splash_act keeps the downloaded products in Configuration; the sample catalog has 12.
        assertEquals(12, Configuration.getListProducts(catalog.app).size());

        // Starting main_act is what moves that list into the database.
        next(splash, main_act.class);
        idle();
        DatabaseHelper db = new DatabaseHelper(catalog.app);
        assertEquals(12, db.countProductos());
        List<BeanQuestion> questions = db.getQuestions("1001");
        assertEquals(3, questions.size());
        assertEquals("10", questions.get(0).getOptionType());
        assertEquals("Medium", questions.get(0).getOptions().get(1).getOptionValue());
        BeanItem product = db.getProductsOne("F200");
        assertEquals("F50 Office", product.getName());
        assertEquals(2, product.getSpecifications().size());
        assertEquals(4, db.getProductProperty("F200").size());
        // The stored image URL is a local path: the file is saved in the files dir as the product
        // id plus extension, and matches the server's image byte for byte.
        File image = new File(product.getImageURL());
        assertEquals(new File(catalog.app.getFilesDir(), "F200.png"), image);
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/img/1001.png").toPath()), Files.readAllBytes(image.toPath()));
        assertTrue(new File(product.getThumbImageURL()).isFile());
        assertTrue(Configuration.getSyncComplete(catalog.app));
        // A finished store marks the sync complete and reports it in a dialog.
        assertEquals(catalog.app.getString(R.string.databaseUpdatedTitle), dialogTitle());
    }

    @Test
    public void firstStartOfflineShowsReloadThatDownloadsOnceOnline() {
        catalog.online(false);
        splash_act splash = Robolectric.buildActivity(splash_act.class).setup().get();
        // With no network the splash shows the connection-failed dialog and the reload button in
        // place of the progress bar.
        assertEquals(catalog.app.getString(R.string.conectionfailTitle), dialogTitle());
        assertEquals(View.VISIBLE, splash.btnReload.getVisibility());
        assertEquals(View.GONE, splash.pg.getVisibility());

        catalog.online(true);
        // Reload tries again now that the network is back.
        splash.btnReload.performClick();
        idle();
        assertTrue(splash.isFinishing());
        assertEquals(main_act.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartOpensMainAfterItsDelayWithoutDownloading() throws Exception {
        catalog.firstStart();
        // Clearing the saved list and stopping the server show that a later start neither
        // downloads nor needs the server.
        Configuration.setListProducts(catalog.app, null);
        catalog.server.stop();

        splash_act splash = Robolectric.buildActivity(splash_act.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(View.GONE, splash.btnReload.getVisibility());
        // The wait is in real time, not on the looper's clock; the idle() after it runs whatever
        // the delay left queued on the main thread.
        Thread.sleep(3500);
        idle();
        assertEquals(main_act.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // No download task was made on this path, and the saved list stays cleared.
        assertNull(splash.httpCon1);
        assertNull(Configuration.getListProducts(catalog.app));
    }

    @Test
    public void menuReloadReplacesTheCatalogAfterYes() throws Exception {
        main_act main = catalog.firstStart();
        DatabaseHelper db = new DatabaseHelper(catalog.app);
        BeanItem old = db.getProductsOne("S100");
        old.setPropertyValues(db.getProductProperty("S100"));
        old.setProductId("OLD1");
        // A copy of S100 under a new id makes the database differ from the server, so the reload
        // shows in the count.
        db.insertProducts(Arrays.asList(old));
        assertEquals(13, db.countProductos());

        main.reload(null);
        assertEquals(catalog.app.getString(R.string.reloadDatabaseTitle), dialogTitle());
        // Yes calls main_act.onYESClick, which downloads and stores afresh.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(12, db.countProductos());
        // The reload drops products the server no longer lists; an unknown id reads back as a bean
        // whose id is null, not as null.
        assertNull(db.getProductsOne("OLD1").getProductId());
        assertEquals(3, db.getQuestions("1003").size());
        // Thumbnails are saved locally too, keeping the extension of their address, here gif.
        assertEquals(new File(catalog.app.getFilesDir(), "W300.gif").getPath(), db.getProductsOne("W300").getThumbImageURL());
        assertTrue(Configuration.getSyncComplete(catalog.app));
        assertEquals(catalog.app.getString(R.string.databaseUpdatedTitle), dialogTitle());
        // The progress layout is hidden once the store ends.
        assertEquals(View.GONE, main.rLayout.getVisibility());

        catalog.online(false);
        main.reload(null);
        // Reload while offline shows the no-internet dialog instead of the reload question.
        assertEquals(catalog.app.getString(R.string.nointernetTitle), dialogTitle());
    }

    @Test
    public void menuTileOpensItsTypeOnlyAfterACompleteSync() {
        // Built directly, main_act has no completed sync, so a tile only shows the
        // incomplete-database message and starts nothing.
        main_act main = Robolectric.buildActivity(main_act.class).setup().get();
        idle();
        View tile = main.getWindow().getDecorView().findViewWithTag("1002");
        tile.performClick();
        assertEquals(catalog.app.getString(R.string.databaseIncomplete),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(main).getNextStartedActivity());

        Configuration.setSyncComplete(catalog.app, true);
        tile.performClick();
        // Once the sync flag is set, a tile starts the list with its tag as the productType extra.
        assertEquals("1002", shadowOf(main).getNextStartedActivity().getStringExtra("productType"));
    }

    @Test
    public void failedDownloadsShowConnectionFailed() throws Exception {
        main_act main = catalog.firstStart();
        // A saved base URL ending in missing/ makes the server answer 404 to the categories and
        // every type, so each download fails.
        PreferenceManager.getDefaultSharedPreferences(catalog.app).edit()
                .putString(catalog.app.getString(R.string.keypre_url), catalog.server.baseUrl() + "missing/").commit();
        // onYESClick starts the reload directly, without the dialog.
        main.onYESClick();
        idle();
        assertFalse(Configuration.getSyncComplete(catalog.app));
        assertEquals(catalog.app.getString(R.string.conectionfailTitle), dialogTitle());

        // A type's list that fails after another was read keeps the stored products
        PreferenceManager.getDefaultSharedPreferences(catalog.app).edit().clear().commit();
        HttpConnectionRefresh refresh = new HttpConnectionRefresh(main);
        refresh.rLayout = main.rLayout;
        refresh.EnumURL = new ArrayList<>(Arrays.asList("1000", "1004"));
        // The second code fails after the first was read; the count staying at 12 shows the stored
        // products were not replaced.
        refresh.execute();
        idle();
        assertFalse(Configuration.getSyncComplete(catalog.app));
        DatabaseHelper db = new DatabaseHelper(catalog.app);
        assertEquals(12, db.countProductos());

        // A product id that leads out of the files dir stops the store
        List<BeanItem> products = Configuration.getListProducts(catalog.app);
        // An id with .. would put the image outside the files dir; the store stops before writing
        // it, keeps the database and shows the failure dialog.
        products.get(0).setProductId("../escape");
        Configuration.setListProducts(catalog.app, products);
        // A new main_act stores the saved list when it is created.
        Robolectric.buildActivity(main_act.class).setup();
        idle();
        assertFalse(Configuration.getSyncComplete(catalog.app));
        assertFalse(new File(catalog.app.getFilesDir().getParentFile(), "escape.png").exists());
        assertEquals(12, db.countProductos());
        assertEquals(catalog.app.getString(R.string.conectionfailTitle), dialogTitle());

        catalog.server.stop();
        PreferenceManager.getDefaultSharedPreferences(catalog.app).edit().clear().commit();
        // With the server down and no saved URL, a fresh splash stays open, leaves the request
        // flag unset and offers reload.
        splash_act splash = Robolectric.buildActivity(splash_act.class).setup().get();
        idle();
        assertFalse(splash.isFinishing());
        assertFalse(Configuration.getRequestComplete(catalog.app));
        assertEquals(View.VISIBLE, splash.btnReload.getVisibility());
        assertEquals(catalog.app.getString(R.string.conectionfailTitle), dialogTitle());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesAndCancelsTheTask() {
        // A paused executor holds the download, so the task is still pending when back is pressed.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        splash_act splash = Robolectric.buildActivity(splash_act.class).setup().get();
        splash.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        // 2100 ms passes the two-second window, so the next press counts as a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        // Leaving cancels the splash's download task.
        assertTrue(splash.httpCon1.isCancelled());

        Configuration.setSyncComplete(catalog.app, true);
        main_act main = Robolectric.buildActivity(main_act.class).setup().get();
        // Starts a reload that stays pending on the paused executor, so back has a task to cancel.
        main.onYESClick();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(main.httpCon1.isCancelled());
        // Drops the held tasks so none runs after the test.
        background.shutdownNow();
    }
}
