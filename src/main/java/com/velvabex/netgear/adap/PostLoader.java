/*
 * Supplies the question list to a loader-managed screen off the main thread, returning whatever
 * Configuration holds for the context kept at construction.
 */
package com.velvabex.netgear.adap;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.velvabex.netgear.bean.BeanQuestion;
import com.velvabex.netgear.dal.DatabaseHelper;
import com.velvabex.netgear.utils.Configuration;

import java.util.ArrayList;
import java.util.List;

public class PostLoader extends AsyncTaskLoader<List<BeanQuestion>> {

    //Atributes
    DatabaseHelper db;
    Context ctx;
    
	final String KEY_COLUMN_SELECTED = "Name";
	final String KEY_TYPE_ORDER_SELECTED = "DESC";
    
    List<String> filter = new ArrayList<String>();

    public PostLoader(Context context) {
        super(context);
        db = new DatabaseHelper(context);
        ctx = context;
    }

    @Override
    public List<BeanQuestion> loadInBackground() {       
        // The list reaches the loader callbacks as Configuration returns it; no filter or sort is
        // applied here.
        List<BeanQuestion> lstQuestions = Configuration.getListQuestion(ctx);
        return lstQuestions;
    }
}
