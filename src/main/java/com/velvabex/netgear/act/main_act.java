/*
 * Home screen. On start it runs the bulk database load unless Configuration reports that sync is
 * complete, and it hands the progress layout to that task. Menu tiles open a product list for the
 * type stored in the tile's tag, but only while no progress layout is shown and sync is complete.
 * Reload checks connectivity and then shows either a yes/no confirmation or a no-internet message.
 * onYESClick starts the refresh task with the four category URLs. Back must be pressed twice
 * within 2 seconds to exit.
 */
package com.velvabex.netgear.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velvabex.netgear.R;
import com.velvabex.netgear.http.BulkDB;
import com.velvabex.netgear.http.HttpConnectionRefresh;
import com.velvabex.netgear.utils.Configuration;
import com.velvabex.netgear.utils.Utilitario;
import com.velvabex.netgear.widget.dialogCustom;

import java.util.ArrayList;

public class main_act extends Activity {
    RelativeLayout rLayout;
    BulkDB bulkDB;
    HttpConnectionRefresh httpCon1;
    Boolean doubleBackToExitPressedOnce = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // The progress layout is shared with the load and refresh tasks, and menuClick reads its
        // visibility to block navigation while it is shown.
        rLayout = (RelativeLayout)findViewById(R.id.relativelayout_progress);

        if(!Configuration.getSyncComplete(getApplicationContext()))
        {
            bulkDB = new BulkDB(this);
            bulkDB.rLayout = rLayout;
            bulkDB.execute();
        }
    }

    public void reload(View v)
    {
        if(Utilitario.fnValidarConectividad(this))
        {
            dialogCustom dialog = new dialogCustom(this);
            dialog.showCustomDialog(getApplicationContext().getString(R.string.reloadDatabaseTitle), getApplicationContext().getString(R.string.reloadDatabase), dialogCustom.EnumTipo.DIALOGYESNO);
        }
        else
        {
            dialogCustom dialog = new dialogCustom(this);
            dialog.showCustomDialog(getApplicationContext().getString(R.string.nointernetTitle), getApplicationContext().getString(R.string.nointernet), dialogCustom.EnumTipo.DIALOGOK);
        }
    }

    public void menuClick(View v)
    {
        // Taps are ignored while the progress layout is visible, which is any state other than
        // GONE.
        if (rLayout.getVisibility() == View.GONE) {
            if (Configuration.getSyncComplete(getApplicationContext()))
            {
                // Each tile must be a LinearLayout with a tag set, because the tag's text becomes
                // the productType extra.
                LinearLayout l = (LinearLayout)v;

                Intent intent = new Intent(main_act.this, detail_act.class);
                intent.putExtra("productType", l.getTag().toString());

                startActivity(intent);
            }
            else
            {
                dialogCustom dialog = new dialogCustom(this);
                dialog.showCustomDialog(getApplicationContext().getString(R.string.reloadDatabaseTitle), getApplicationContext().getString(R.string.databaseIncomplete), dialogCustom.EnumTipo.DIALOGOK);
            }
        }
    }

    public void onYESClick()
    {
        httpCon1 = new HttpConnectionRefresh(this);
        httpCon1.rLayout = rLayout;
        // One URL per product category, in this order: switches, security, storage and wireless.
        ArrayList<String> urls = new ArrayList<>();
        urls.add(Configuration.SWITCHES);
        urls.add(Configuration.SECURITY);
        urls.add(Configuration.STORAGE);
        urls.add(Configuration.WIRELESS);
        httpCon1.EnumURL = urls;
        httpCon1.execute();
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            if (httpCon1 != null) {
                // true lets the running refresh task be interrupted as well as cancelled.
                httpCon1.cancel(true);
            }

            finish();

            super.onBackPressed();
            return;
        }

        // The first press only arms the exit. The Runnable below disarms it after 2000 ms, so two
        // presses 3 seconds apart both show the toast.
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
}
