/*
 * Refreshes the local database from the network in the background. One GET returns the category
 * list as JSON, and then one GET per code in EnumURL returns that code's products. Categories are
 * replaced in the DatabaseHelper as soon as they parse. Products from all codes are gathered into
 * one list, their images are saved under the app's files directory, and the list is written in a
 * single replace at the end. rLayout is shown while this runs and a success or connection-failure
 * dialog follows. rLayout and EnumURL must be set before execute().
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpConnectionRefresh extends AsyncTask<Void, Void, Boolean> {

    Context context;
    Activity activity;
    public RelativeLayout rLayout;
    public ArrayList<String> EnumURL;
    DatabaseHelper db;

    /**
     * The cast throws ClassCastException for a non-Activity context; onPostExecute builds its
     * dialogs on this Activity.
     */
    public HttpConnectionRefresh(Context context) {
        this.context = context;
         activity = (Activity) context;

        db= new DatabaseHelper(context);

    }

    /**
     * AsyncTask runs this instead of onPostExecute, so cancelling shows no dialog; the database is
     * emptied and the sync flag left false.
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

        // Success needs both network phases to finish. Gson parse errors are runtime exceptions
        // that the narrower catches in Send_Request do not match, and they land in the catch below
        // too.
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

        }else {

            dialogCustom dialog = new dialogCustom(activity);
            dialog.showCustomDialog(activity.getApplicationContext().getString(R.string.conectionfailTitle), activity.getApplicationContext().getString(R.string.conectionfail), EnumTipo.DIALOGOK);

        }



    }

    public void Send_Request() throws Exception {

        String DataSendingTo = "";

        try {

            // A new DefaultHttpClient is made per request and the response status is not
            // inspected, so whatever body comes back goes to Gson; a body that is not a JSON array
            // fails the parse.
            DataSendingTo = Configuration.fnUrlCategory(context);

            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(DataSendingTo);
            HttpResponse response = httpClient.execute(httpGet);

            try {

                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                Gson gson = new Gson();

                List<BeanCategory> ListCategory = gson.fromJson(reader, new TypeToken<List<BeanCategory>>() {
                }.getType());

                // Categories are cleared only after the parse succeeds, so a failed download or
                // malformed body keeps the stored ones; a later product failure does not undo this
                // replace.
                db.clearCATEGORY();


                db.insertCategorys(ListCategory);
                db.closeDB();

            } catch (ClientProtocolException e1) {
                // These rethrows keep the exception type but drop the cause and stack, and the
                // outer catch wraps them again the same way.
                throw new ClientProtocolException(e1.getMessage());
            } catch (IOException e2) {
                throw new IOException(e2.getMessage());
            }

        } catch (ClientProtocolException e1) {
            throw new ClientProtocolException(e1.getMessage());
        } catch (IOException e2) {
            throw new IOException(e2.getMessage());
        }

        // Set after each code's list is fully processed. Because any failure throws out of the
        // method, it ends true exactly when EnumURL holds at least one code.
        Boolean isEndSync = false;
        // One list collects the products of every code. The stored products are replaced only
        // after every list has been read, so a failure midway keeps them.
        List<BeanItem> ListProducts = new ArrayList<BeanItem>();

        // Each code both picks the endpoint through Configuration.fnUrl and decides the product
        // type below.
        for (final String url : EnumURL) {
            try {
                DataSendingTo = Configuration.fnUrl(context, url);

                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(DataSendingTo);
                HttpResponse response = httpClient.execute(httpGet);

                try {

                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                    Gson gson = new Gson();

                    // An empty body makes Gson return null, and the loop below then throws
                    // NullPointerException, which doInBackground reports as failure.
                    List<BeanItem> ListItems = gson.fromJson(reader, new TypeToken<List<BeanItem>>() {
                    }.getType());

                    BeanItem products;

                    for (final BeanItem par :ListItems)
                    {


                        // A fresh BeanItem is filled field by field, so only the copied fields,
                        // the product type and the local image paths reach the database.
                        products = new BeanItem();

                        products.setDescription(par.getDescription());
                        products.setName(par.getName());
                        products.setProductFamily(par.getProductFamily());
                        products.setProductId(par.getProductId());

                        // The type is the code itself when it equals one of the four Configuration
                        // constants. For example, a code equal to Configuration.STORAGE tags every
                        // product in that list STORAGE; any other code leaves the type unset.
                        if(Configuration.SWITCHES.equals(url)) {
                            products.setProductType(Configuration.SWITCHES);
                        }else if (Configuration.SECURITY.equals(url)) {
                            products.setProductType(Configuration.SECURITY);
                        }else if (Configuration.STORAGE.equals(url)) {
                            products.setProductType(Configuration.STORAGE);
                        }else if (Configuration.WIRELESS.equals(url)) {
                            products.setProductType(Configuration.WIRELESS);
                        }
                        products.setShortDesc(par.getShortDesc());
                        products.setSpecifications(par.getSpecifications());

                        // Images are downloaded before the record is added. A download or path
                        // failure stops the whole refresh before products are replaced, though
                        // files already saved remain.
                        String thumbPath = localFilePath(par.getProductId()+".gif");
                        String imagePath = localFilePath(par.getProductId()+".png");

                        Utilitario.DownloadFromUrl(par.getThumbImageURL(),thumbPath);
                        Utilitario.DownloadFromUrl(par.getImageURL(),imagePath);

                        products.setProductSiteURL(par.getProductSiteURL());
                        products.setThumbImageURL(thumbPath);
                        products.setImageURL(imagePath);
                        products.setPropertyValues(par.getPropertyValues());


                        ListProducts.add(products);


                    }

                    isEndSync = true;

                } catch (ClientProtocolException e1) {
                    throw new ClientProtocolException(e1.getMessage());
                } catch (IOException e2) {
                    throw new IOException(e2.getMessage());
                }

            } catch (ClientProtocolException e1) {
                throw new ClientProtocolException(e1.getMessage());
            } catch (IOException e2) {
                throw new IOException(e2.getMessage());
            }


        }

        // Reached only when every code succeeded; with an empty EnumURL the products table is
        // cleared and an empty list inserted.
        db.clearPRODUCTS();
        db.insertProducts(ListProducts);
        db.closeDB();

        if (isEndSync){
            Configuration.setSyncComplete(context, true);
        }

    }

    /**
     * Same check as in BulkDB: the product id must resolve to a path under filesDir. For example,
     * id ../a yields ../a.gif, which escapes and throws IOException.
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
