/*
 * Runs a background sync that fills the local database from category and product lists read
 * through Configuration, not fetched here over the network. It also saves each product's two
 * images into the app's files directory. onPreExecute clears the sync flag and shows rLayout, and
 * doInBackground runs Send_Request and records whether it succeeded. onPostExecute then hides
 * rLayout and shows either an updated dialog or a connection-failure dialog. rLayout must be
 * assigned before execute(), and the context must be an Activity.
 */
package com.velvabex.netgear.http;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.velvabex.netgear.R;
import com.velvabex.netgear.bean.BeanCategory;
import com.velvabex.netgear.bean.BeanItem;
import com.velvabex.netgear.dal.DatabaseHelper;
import com.velvabex.netgear.utils.Configuration;
import com.velvabex.netgear.utils.Utilitario;
import com.velvabex.netgear.widget.dialogCustom;
import com.velvabex.netgear.widget.dialogCustom.EnumTipo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BulkDB extends AsyncTask<Void, Void, Boolean> {

    Context context;
    Activity activity;
    public RelativeLayout rLayout;
    public ArrayList<String> EnumURL;
    DatabaseHelper db;



    /**
     * The cast throws ClassCastException unless the context is an Activity; the dialogs in
     * onPostExecute are built on it.
     */
    public BulkDB(Context context) {
        this.context = context;
         activity = (Activity) context;

        db= new DatabaseHelper(context);

    }

    /**
     * AsyncTask calls this instead of onPostExecute, so a cancelled sync shows no dialog; clearDB
     * empties the database rather than only the two tables Send_Request replaces.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();

        db.clearDB();
        db.closeDB();

        Configuration.setSyncComplete(context, false);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Configuration.setSyncComplete(context, false);
        rLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        // Any exception from Send_Request, rethrown or not, is caught below, so the task ends with
        // false and the sync flag false instead of failing on the worker thread.
        Boolean ActionComplted = false;

        try {

            Send_Request();

            Configuration.setSyncComplete(context, true);
            ActionComplted = true;
        } catch (Exception ex) {
            ex.printStackTrace();

            Configuration.setSyncComplete(context, false);
            ActionComplted = false;
        }
        return ActionComplted;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        rLayout.setVisibility(View.GONE);

        if (result) {
            dialogCustom dialog = new dialogCustom(activity);

            dialog.showCustomDialog(activity.getApplicationContext().getString(R.string.databaseUpdatedTitle), activity.getApplicationContext().getString(R.string.databaseUpdated), EnumTipo.DIALOGOK);
        }
        else {
            dialogCustom dialog = new dialogCustom(activity);

            dialog.showCustomDialog(activity.getApplicationContext().getString(R.string.conectionfailTitle), activity.getApplicationContext().getString(R.string.conectionfail), EnumTipo.DIALOGOK);
        }

    }

    public void Send_Request() throws Exception {

        // Categories are replaced first. Products are replaced only once every image has been
        // fetched, so a failure below keeps the stored ones.
        db.clearCATEGORY();

        try {

            // The returned value is not used; the categories come from the list Configuration
            // already holds.
            Configuration.fnUrlCategory(context);

            List<BeanCategory> ListCategory = Configuration.getListCategory(context);

            db.insertCategorys(ListCategory);
            db.closeDB();

        } catch (Exception e) {
            // Only the message is kept and the original type and stack are dropped, but
            // doInBackground treats every exception the same way.
            throw new Exception(e.getMessage());
        }

        try {

            List<BeanItem> ListProducts = new ArrayList<BeanItem>();

            List<BeanItem> ListTMP = Configuration.getListProducts(context);

            // Download each product's images and point the records at the local copies
            for (BeanItem par :ListTMP)
            {


                // Product ids name the files: id 42 gives 42.gif for the thumbnail and 42.png for
                // the full image, so a repeated id overwrites the earlier pair.
                String thumbPath = localFilePath(par.getProductId()+".gif");
                String imagePath = localFilePath(par.getProductId()+".png");

                // If either download throws, the loop stops and files already saved for earlier
                // products stay on disk.
                Utilitario.DownloadFromUrl(par.getThumbImageURL(),thumbPath);
                Utilitario.DownloadFromUrl(par.getImageURL(),imagePath);

                par.setThumbImageURL(thumbPath);
                par.setImageURL(imagePath);

                ListProducts.add(par);



            }

            db.clearPRODUCTS();
            db.insertProducts(ListProducts);
            db.closeDB();

        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    /**
     * Builds filesDir/fileName after checking that the canonical path stays under filesDir. A name
     * such as ../x.gif resolves outside it and throws IOException, which aborts the whole product
     * step. The returned string is the absolute form, not the canonical one.
     */
    private String localFilePath(String fileName) throws IOException {
        File base = context.getFilesDir();
        File target = new File(base, fileName);
        if (!target.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        return base.getAbsolutePath()+"/"+fileName;
    }
}
