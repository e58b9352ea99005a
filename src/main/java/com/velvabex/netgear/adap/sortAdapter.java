/*
 * A list adapter that shows sort choices as rows and, when a row is tapped, records that choice
 * and asks the host activity to reorder its products. getCount uses the lstSort field, but getView
 * and the click handler both read the list from Configuration, so the stored list decides the
 * labels and the highlight. A tap clears every flag, sets the tapped one, saves the list back, and
 * then passes a field and direction pair to detail_act. The activity given to the constructor must
 * be a detail_act.
 */
package com.velvabex.netgear.adap;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvabex.netgear.R;
import com.velvabex.netgear.act.detail_act;
import com.velvabex.netgear.bean.BeanItem;
import com.velvabex.netgear.bean.BeanSort;
import com.velvabex.netgear.utils.Configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class sortAdapter extends BaseAdapter {

    itemAdapter productAdapter;
    List<BeanItem> lProducts;
    /**
     * Only the size of this list is used. Rows come from the list Configuration returns, which
     * needs at least as many entries, or get(i) throws IndexOutOfBoundsException.
     */
    private List<BeanSort> lstSort;


    private Activity activity;
    /**
     * Each adapter keeps its own inflater, taken from the activity that it serves.
     */
    private LayoutInflater inflater = null;

    /**
     * These strings are the field and direction arguments for orderBySelected, and the tapped
     * position picks one pair.
     */
    private final String KEY_PRODUCTFAMILY = "productFamily";
    private final String KEY_NAME = "Name";
    private final String KEY_ASC = "ASC";
    private final String KEY_DESC = "DESC";





    public sortAdapter(Activity activity, List<BeanSort> lstSort,List<BeanItem> lProducts,itemAdapter productAdapter) {
        this.activity = activity;
        this.lstSort = lstSort;
        this.lProducts=lProducts;
        this.productAdapter=productAdapter;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return lstSort.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself as a boxed Integer, not the BeanSort at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewgroup) {

        // The list is read again on each call, so a selection saved by a click shows once the rows
        // are redrawn.
        List<BeanSort> lst = Configuration.getListSort(activity.getApplicationContext());


        // A new row is inflated on every call, so the layout always matches the current flag.
        View view =null;

        // The selected sort option uses a highlighted layout
        if(lst.get(i).getSelectedUser())
            view = inflater.inflate(R.layout.simple_item, null);
        else
            view = inflater.inflate(R.layout.simple, null);
        TextView txtviewchar = (TextView) view.findViewById(R.id.txtsimpleitem);

        txtviewchar.setText(lst.get(i).getSort());
        // The listener holds this row's position, which later picks the sort pair.
        view.setOnClickListener(new OnItemClickListener(i));


        return view;
   }

    private class OnItemClickListener  implements View.OnClickListener {
        private int mPosition;

        OnItemClickListener(int position){
            mPosition = position;
        }

        @Override
        public void onClick(View view) {


            // The list is read, changed and written back as a whole, so the stored copy keeps
            // exactly one selected entry.
            List<BeanSort> lst = Configuration.getListSort(activity.getApplicationContext());

            for (int i = 0; i < lst.size(); i++) {

                lst.get(i).setSelectedUser(false);
            }

            lst.get(mPosition).setSelectedUser(true);
            notifyDataSetChanged();
            // The list is saved so that later reads, including getView, see the new selection.
            Configuration.setListSort(activity.getApplicationContext(),lst);

            // This cast throws ClassCastException if the activity is not a detail_act.
            detail_act sct = (detail_act) activity;

            // The pairs are 0 family ASC, 1 family DESC, 2 Name ASC, 3 Name DESC. For example,
            // tapping position 2 calls orderBySelected("Name", "ASC", 2). Any other position saves
            // the selection but sorts nothing.
            if (mPosition == 3) {

                sct.orderBySelected(KEY_NAME,KEY_DESC,mPosition);
            }else if(mPosition == 2){

                sct.orderBySelected(KEY_NAME,KEY_ASC,mPosition);

            }else if(mPosition == 1){
                sct.orderBySelected(KEY_PRODUCTFAMILY,KEY_DESC,mPosition);

            }else if(mPosition == 0){

                sct.orderBySelected(KEY_PRODUCTFAMILY,KEY_ASC,mPosition);
            }
        }


    }


    public static class ViewHolder {

        public  TextView  text;
        public LinearLayout llayout;

    }

    /**
     * Sorts the given list in place by name, ignoring case. A null name throws
     * NullPointerException.
     */
    private void sortByName(ArrayList<BeanItem> productList) {
        Collections.sort(productList,
                new Comparator<BeanItem>() {
                    @Override
                    public int compare(BeanItem item1, BeanItem item2) {
                        return item1.getName().compareToIgnoreCase(item2.getName()); // Ascending
                    }

                }
        );
    }

    /**
     * reverseOrder flips the case-insensitive comparison. For example, "Alpha" and "beta" sort
     * ascending as Alpha, beta and here as beta, Alpha.
     */
    private void reverseByName(ArrayList<BeanItem> productList){
        Collections.sort(productList, Collections.reverseOrder(new Comparator<BeanItem>() {
            @Override
            public int compare(BeanItem itemName1, BeanItem itemName2) {
                return itemName1.getName().compareToIgnoreCase(itemName2.getName());
            }
        }));
    }


    /**
     * Same as sortByName, but it compares productFamily, and a null family throws.
     */
    private void sortByProductFamily(ArrayList<BeanItem> productList) {
        Collections.sort(productList,
                new Comparator<BeanItem>() {
                    @Override
                    public int compare(BeanItem item1, BeanItem item2) {
                        return item1.getProductFamily().compareToIgnoreCase(item2.getProductFamily()); // Ascending
                    }

                }
        );
    }

    /**
     * This is the descending form of sortByProductFamily, built with reverseOrder.
     */
    private void reverseByProductFamily(ArrayList<BeanItem> productList){
        Collections.sort(productList, Collections.reverseOrder(new Comparator<BeanItem>() {
            @Override
            public int compare(BeanItem itemName1, BeanItem itemName2) {
                return itemName1.getProductFamily().compareToIgnoreCase(itemName2.getProductFamily());
            }
        }));
    }

}
