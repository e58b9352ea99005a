/*
 * Runs the startup download in the background. It fetches the category list and then each code's
 * product list from the network, and keeps them in Configuration instead of the database. No
 * images are downloaded here. onPreExecute swaps the refresh button for the progress bar. On
 * success onPostExecute opens main_act and finishes this Activity; on failure it restores the
 * button and shows a connection-failure dialog. pBar, btnRefresh and EnumURL must be set before
 * execute().
 */
package com.velvabex.netgear.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.velvabex.netgear.R;
import com.velvabex.netgear.act.main_act;
import com.velvabex.netgear.bean.BeanCategory;
import com.velvabex.netgear.bean.BeanItem;
import com.velvabex.netgear.dal.DatabaseHelper;
import com.velvabex.netgear.utils.Configuration;
import com.velvabex.netgear.widget.dialogCustom;
import com.velvabex.netgear.widget.dialogCustom.EnumTipo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpConnectionSplash extends AsyncTask<Void, Void, Boolean> {

    Context context;
    Activity activity;
    public ProgressBar pBar;
    public Button btnRefresh;
    public ArrayList<String> EnumURL;
    DatabaseHelper db;

    /**
     * The cast throws ClassCastException unless an Activity is passed; onPostExecute starts
     * main_act from it and finishes it.
     */
    public HttpConnectionSplash(Context context) {
        this.context = context;
         activity = (Activity) context;

        db= new DatabaseHelper(context);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pBar.setVisibility(View.VISIBLE);
        btnRefresh.setVisibility(View.GONE);
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        // This task records the request flag, not the sync flag used by the database tasks; any
        // exception, Gson parse errors included, leaves it false.
        Boolean ActionComplted = false;

        try {

            Send_Request();

            Configuration.setRequestComplete(context, true);
            ActionComplted = true;
        } catch (Exception ex) {
            ex.printStackTrace();

            Configuration.setRequestComplete(context, false);
            ActionComplted = false;
        }
        return ActionComplted;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);


        // On success main_act replaces the splash; finish() takes this Activity off the back
        // stack, so Back does not return to it.
        if (result) {
            final Intent myIntent = new Intent(activity.getApplicationContext(), main_act.class);
            activity.startActivity(myIntent);
            activity.finish();
        }
        else {

            // The bar and button are swapped back only on failure, since on success this Activity
            // is finishing.
            pBar.setVisibility(View.GONE);
            btnRefresh.setVisibility(View.VISIBLE);

            dialogCustom dialog = new dialogCustom(activity);
            dialog.showCustomDialog(activity.getApplicationContext().getString(R.string.conectionfailTitle), activity.getApplicationContext().getString(R.string.conectionfail), EnumTipo.DIALOGOK);
        }

    }

    /**
     * Unlike the database tasks, cancelling touches only the request flag; anything Send_Request
     * already stored in Configuration is left as it is.
     */
    @Override
    protected void onCancelled() {
        Configuration.setRequestComplete(context, false);
        super.onCancelled();
    }

    public void Send_Request() throws Exception {

        String DataSendingTo = "";

        try {

            DataSendingTo = Configuration.fnUrlCategory(context);

            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(DataSendingTo);
            HttpResponse response = httpClient.execute(httpGet);

            try {

                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                Gson gson = new Gson();

                List<BeanCategory> ListCategory = gson.fromJson(reader, new TypeToken<List<BeanCategory>>() {
                }.getType());


                // Categories are saved as soon as they parse, so a later product failure leaves
                // the new categories stored while no products are saved.
                Configuration.setListCategory(context, ListCategory);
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

        // True once any code's list has been copied. Because failures throw, it is true exactly
        // when EnumURL is non-empty, so an empty EnumURL saves no products yet doInBackground
        // still reports success.
        Boolean isEndSync = false;

        List<BeanItem> ListProducts = new ArrayList<BeanItem>();

        for (String url : EnumURL) {
            try {
                // The same code selects both the endpoint and, below, the product type.
                DataSendingTo = Configuration.fnUrl(context, url);

                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(DataSendingTo);
                HttpResponse response = httpClient.execute(httpGet);


                try {

                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                    Gson gson = new Gson();

                    List<BeanItem> ListItems = gson.fromJson(reader, new TypeToken<List<BeanItem>>() {
                    }.getType());


                    BeanItem products;

                    for (BeanItem par :ListItems)
                    {


                        // Copying into a new BeanItem keeps only the listed fields; unlike
                        // HttpConnectionRefresh, the image fields keep the remote URLs, since
                        // nothing is downloaded here.
                        products = new BeanItem();

                        products.setDescription(par.getDescription());
                        products.setName(par.getName());
                        products.setProductFamily(par.getProductFamily());
                        products.setProductId(par.getProductId());

                        // For example, a code equal to Configuration.WIRELESS tags its products
                        // WIRELESS, and a code matching none of the four constants leaves the type
                        // unset.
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
                        products.setProductSiteURL(par.getProductSiteURL());
                        products.setThumbImageURL(par.getThumbImageURL());
                        products.setImageURL(par.getImageURL());
                        products.setPropertyValues(par.getPropertyValues());


                        ListProducts.add(products);


                    }

                    isEndSync=true;


                } catch (ClientProtocolException e1) {
                    // The rethrow keeps the type but only the message; the outer catch wraps it
                    // once more before doInBackground catches it.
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

        // Products are stored in one call after every code succeeded, so a failure partway saves
        // none of them.
        if (isEndSync){
            Configuration.setListProducts(context, ListProducts);
            Configuration.setRequestComplete(context, true);
        }



    }
}
