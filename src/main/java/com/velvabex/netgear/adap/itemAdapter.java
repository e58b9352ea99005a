/*
 * Backs a grid with one cell per BeanItem in the list it was given, reading the count and items
 * straight from that list reference. Each cell shows the image decoded from the path in
 * getThumbImageURL and the product's name. A click listener keeps the cell's position and passes
 * it to the host activity's onItemClick.
 */
package com.velvabex.netgear.adap;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvabex.netgear.R;
import com.velvabex.netgear.act.detail_act;
import com.velvabex.netgear.bean.BeanItem;

import java.util.List;

/**
 * One grid cell per product: its thumbnail, read from the local file that the catalog load saved,
 * and its name. A tap asks the hosting detail_act to open the product.
 */
public class itemAdapter extends BaseAdapter {

    private Activity activity;
    private List<BeanItem> lProducts;
    private LayoutInflater inflater = null;

    public itemAdapter(Activity activity, List<BeanItem> lProducts, Resources res) {
        // The activity is kept because every click listener casts it to detail_act; it also
        // supplies the layout inflater.
        this.activity = activity;
        this.lProducts = lProducts;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return lProducts.size();
    }

    @Override
    public Object getItem(int i) {
        return lProducts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it follows the list order rather than the product.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewgroup) {
        View view = inflater.inflate(R.layout.item, null);

        ImageView imgItem = (ImageView) view.findViewById(R.id.imgItem);
        TextView txtItem = (TextView) view.findViewById(R.id.txtItem);

        // decodeFile reads a local file path, not a web address; if the file is missing or can't
        // be decoded it returns null and the image view shows nothing.
        imgItem.setImageBitmap(BitmapFactory.decodeFile(lProducts.get(i).getThumbImageURL()));
        txtItem.setText(lProducts.get(i).getName());
        // The listener captures the position at bind time, and each call builds a new view, so the
        // stored position matches this cell.
        view.setOnClickListener(new OnItemClickListener(i));

        return view;
    }

    private class OnItemClickListener implements View.OnClickListener {
        private int mPosition;

        OnItemClickListener(int position){
            mPosition = position;
        }

        @Override
        public void onClick(View view) {
            // Throws ClassCastException if the adapter was built with any activity other than
            // detail_act; the position indexes the same list this adapter shows.
            detail_act sct = (detail_act) activity;
            sct.onItemClick(mPosition);
        }
    }
}
