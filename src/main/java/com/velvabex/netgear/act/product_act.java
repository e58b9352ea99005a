/*
 * Lists the products of one type in a grid, loading them away from the main thread with an
 * AsyncTaskLoader that uses an empty filter and a fixed Name/DESC sort. The grid starts on an
 * empty adapter, and onLoadFinished replaces it with a new adapter over the loaded list and
 * updates the count. onLoaderReset swaps in an empty adapter again.
 */
package com.velvabex.netgear.act;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Loader;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvabex.netgear.R;
import com.velvabex.netgear.adap.itemAdapter;
import com.velvabex.netgear.bean.BeanItem;
import com.velvabex.netgear.dal.DatabaseHelper;
import com.velvabex.netgear.utils.Configuration;

import java.util.ArrayList;
import java.util.List;

public class product_act extends Activity {
    DatabaseHelper db;
    itemAdapter productAdapter = null;
    //VARIABLES

    TextView txtCount;
    TextView txtTitle;

    String PRODUCTTYPE;
    GridView grid;
    //FRAMELAYOUT
    FrameLayout overlay;
    //IMAGEBUTTON
   ImageButton btnOrder;

    ArrayList<String> filter;
    List<BeanItem> lProducts;

    /**
     * Fixed sort, because this screen has no sort or filter controls that change it.
     */
    final String KEY_COLUMN_SELECTED = "Name";
    final String KEY_TYPE_ORDER_SELECTED = "DESC";

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.items);
        init(savedInstanceState);
    }

    private void init(final Bundle savedInstanceState)
    {
        // Used for the title and for the loader's query.
        PRODUCTTYPE = getIntent().getStringExtra("productType");

        txtCount = (TextView) findViewById(R.id.txtCountItems);
        txtTitle = (TextView) findViewById(R.id.txtTitle);

        btnOrder = (ImageButton) findViewById(R.id.btnOrder);

        grid = (GridView) findViewById(R.id.gridView);

        overlay = (FrameLayout) findViewById(R.id.overlay);



        txtTitle.setText(Configuration.fnTypeProduct(PRODUCTTYPE));

        db = new DatabaseHelper(getApplicationContext());
        // Stays empty and is read by the background query, so the product type is the only thing
        // that narrows the result.
        filter = new ArrayList<String>();

        // Starts empty, so the count shows "0 items found" until the loader delivers.
        lProducts = new ArrayList<BeanItem>();

        Resources res = getResources();
        productAdapter = new itemAdapter(product_act.this, lProducts, res);

        grid.setAdapter(productAdapter);
        grid.setVisibility(View.VISIBLE);

        txtCount.setText(String.valueOf(lProducts.size()) + " items found");

        // Loader id 0 is reused if it already exists. savedInstanceState is passed as args but
        // onCreateLoader ignores it.
        getLoaderManager().initLoader(0, savedInstanceState, new LoaderManager.LoaderCallbacks<List<BeanItem>>() {
            @Override
            public Loader<List<BeanItem>> onCreateLoader(int id, Bundle args) {
                return new AsyncTaskLoader<List<BeanItem>>(product_act.this) {
                    @Override
                    public List<BeanItem> loadInBackground() {
                        // Runs on a worker thread and reads PRODUCTTYPE and filter, which are set
                        // above before the loader starts.
                        return db.getProductsFilters(PRODUCTTYPE, filter, KEY_COLUMN_SELECTED, KEY_TYPE_ORDER_SELECTED);
                    }
                };
            }

            @Override
            public void onLoadFinished(Loader<List<BeanItem>> loader, List<BeanItem> data) {
                Resources res = getResources();
                // A new adapter is built over the delivered list instead of changing the empty
                // one, and notifyDataSetChanged on a fresh adapter has nothing to refresh.
                productAdapter = new itemAdapter(product_act.this, data, res);
                productAdapter.notifyDataSetChanged();
                grid.setAdapter(productAdapter);
                txtCount.setText(String.valueOf(data.size()) + " items found");
            }

            @Override
            public void onLoaderReset(Loader<List<BeanItem>> loader) {
                Resources res = getResources();
                // Drops the old data by giving the grid an empty adapter, but the count text keeps
                // its last value.
                productAdapter = new itemAdapter(product_act.this, new ArrayList<BeanItem>(), res);
                productAdapter.notifyDataSetChanged();
                grid.setAdapter(productAdapter);
            }
        }).forceLoad();
    }
}
