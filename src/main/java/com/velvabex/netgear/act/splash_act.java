/*
 * Shows a splash screen and decides at creation whether the locally stored product data can be
 * used or must be downloaded again. When the database counts at least one product and
 * Configuration reports a completed sync, a Timer opens main_act after the splash delay. Otherwise
 * a connected device starts HttpConnectionSplash on four endpoint lists, and an offline one gets
 * an error dialog and the reload button, whose itemClick repeats the same check. Exit takes two
 * back presses within two seconds and cancels both the pending timer and any running download.
 */
package com.velvabex.netgear.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.velvabex.netgear.R;
import com.velvabex.netgear.dal.DatabaseHelper;
import com.velvabex.netgear.http.HttpConnectionSplash;
import com.velvabex.netgear.utils.Configuration;
import com.velvabex.netgear.utils.Utilitario;
import com.velvabex.netgear.widget.dialogCustom;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class splash_act extends Activity {
	
	/**
	 * Milliseconds to wait before opening main_act when the stored data is usable; 3000 gives a
	 * three second splash.
	 */
	private static final long SPLASH_SCREEN_DELAY = 3000;

    /**
     * Kept as a field so itemClick and onBackPressed can cancel the jump that onCreate schedules.
     */
    Timer timer = new Timer();
    Button btnReload;
    DatabaseHelper db;
    ProgressBar pg;
    /**
     * Null until loadData runs, which is why onBackPressed checks it before cancelling.
     */
    HttpConnectionSplash httpCon1;
	/**
	 * Set by the first back press and reset two seconds later, so only a second press inside that
	 * window exits.
	 */
	Boolean doubleBackToExitPressedOnce = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        pg = (ProgressBar)findViewById(R.id.pbSplash);
        btnReload = (Button)findViewById(R.id.btnReload);
        db = new DatabaseHelper(getApplicationContext());
        // Stays 0 when counting fails, which sends the flow to the download branch as if the table
        // were empty.
        int items = 0;
        
        try {
			items = db.countProductos();
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        // Both checks are needed: rows alone may come from a load that stopped halfway.
        Boolean isSyncComplete = Configuration.getSyncComplete(getApplicationContext());
               
        //Comprobamos que la tabla tenga datos y que la carga haya sido correcta
        if (items>0 && isSyncComplete) {
        	pg.setVisibility(View.GONE);
            btnReload.setVisibility(View.GONE);
                                    	
    		// The task closes the splash after starting main_act, so back from the main screen
    		// does not return here.
    		TimerTask task = new TimerTask() {
    			@Override
    			public void run() {
    				Intent mainIntent = new Intent().setClass(splash_act.this, main_act.class);
    				startActivity(mainIntent);
    				finish();
    			}
    		};

    		timer.schedule(task, SPLASH_SCREEN_DELAY);
        } else {
        	// No usable data: download if connected, else show the dialog and leave only the
        	// reload button so the user can retry.
        	if (Utilitario.fnValidarConectividad(splash_act.this)){
        		loadData();
        	} else {
        		dialogCustom dialog = new dialogCustom(splash_act.this);
        		dialog.showCustomDialog(
        		getApplicationContext().getString(R.string.conectionfailTitle), 
        		getApplicationContext().getString(R.string.conectionfail),
        		dialogCustom.EnumTipo.DIALOGOK);
        		
        		pg.setVisibility(View.GONE);
	            btnReload.setVisibility(View.VISIBLE);
        	}        		
        }
    }
    
    private void openActivity(){
    	Intent intent = new Intent(getApplicationContext(), main_act.class);
		startActivity(intent);
		finish();
    }
    
    /**
     * Swaps the reload button for the progress bar and hands both views to the task so it can
     * reach them during the download.
     */
    private void loadData() {
    	pg.setVisibility(View.VISIBLE);
        btnReload.setVisibility(View.GONE);
                 	          
        httpCon1 = new HttpConnectionSplash(splash_act.this);
        httpCon1.pBar = pg;
        httpCon1.btnRefresh = btnReload;
        
		// Four endpoint constants in a fixed order, passed through EnumURL before execute starts
		// the task.
		ArrayList<String> url = new ArrayList<String>();
		url.add(Configuration.SWITCHES);
		url.add(Configuration.SECURITY);
		url.add(Configuration.STORAGE);
		url.add(Configuration.WIRELESS);
		
        httpCon1.EnumURL = url;
        httpCon1.execute();
	}
    
    /**
     * Cancels the timer first so a scheduled jump to main_act cannot fire while a reload is
     * running.
     */
    public void itemClick(View v){
    	timer.cancel();
    	if (Utilitario.fnValidarConectividad(splash_act.this)){
    		loadData();
    	}else{
    		dialogCustom dialog = new dialogCustom(splash_act.this);
    		dialog.showCustomDialog(
    		getApplicationContext().getString(R.string.conectionfailTitle), 
    		getApplicationContext().getString(R.string.conectionfail),
    		dialogCustom.EnumTipo.DIALOGOK);
    		
    		pg.setVisibility(View.GONE);
            btnReload.setVisibility(View.VISIBLE);
    	}
    }
    
	@Override
    public void onBackPressed(){
        // Second press inside the 2 s window cancels the pending jump to main_act and any running
        // download, and then exits.
        if (doubleBackToExitPressedOnce){
        	timer.cancel();
        	// The download task exists only if loadData has run at least once.
        	if (httpCon1 != null){
            	httpCon1.cancel(true);	
        	}
        	
        	finish();
            super.onBackPressed();
        } else {
        	// A first press arms the flag, and the 2000 ms Handler post clears it, so a press
        	// after two seconds counts as a first press again.
        	doubleBackToExitPressedOnce = true;
	        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
	        new Handler().postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	doubleBackToExitPressedOnce=false;
	            }
	        }, 2000);
        }
    }
}
