/*
 * Backs a list with one row per BeanItemDetails, filling the row's key and description views from
 * getOptionkey and getPropertyDesc. Count and items are read from the list reference given at
 * construction, and each getView inflates a new row.
 */
package com.velvabex.netgear.adap;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvabex.netgear.R;
import com.velvabex.netgear.bean.BeanItemDetails;

import java.util.List;

/**
 * One row per product specification: its key and its description.
 */
public class specificationAdapter extends BaseAdapter {

    private List<BeanItemDetails> lstSpecifications;
    private LayoutInflater inflater = null;

    public specificationAdapter(Activity activity, List<BeanItemDetails> lstSpecifications) {
        // Only the inflater is taken from the activity; the activity itself is not kept.
        this.lstSpecifications = lstSpecifications;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return lstSpecifications.size();
    }

    @Override
    public Object getItem(int i) {
        return lstSpecifications.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewgroup) {
        View view = inflater.inflate(R.layout.specification, null);

        ((TextView) view.findViewById(R.id.txtOptionkey)).setText(lstSpecifications.get(i).getOptionkey());
        ((TextView) view.findViewById(R.id.txtPropertyDesc)).setText(lstSpecifications.get(i).getPropertyDesc());

        return view;
    }
}
