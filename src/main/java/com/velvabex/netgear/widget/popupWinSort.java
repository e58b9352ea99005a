/*
 * Builds a focusable popup that lists four fixed sort options and marks the one at posSelected as
 * selected. The option list is saved to Configuration and given to sortAdapter, together with the
 * product list and item adapter passed to the constructor. Each call rebuilds the options, so only
 * the given position carries the selected flag.
 */
package com.velvabex.netgear.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velvabex.netgear.R;
import com.velvabex.netgear.adap.itemAdapter;
import com.velvabex.netgear.adap.sortAdapter;
import com.velvabex.netgear.bean.BeanItem;
import com.velvabex.netgear.bean.BeanSort;
import com.velvabex.netgear.utils.Configuration;

import java.util.ArrayList;
import java.util.List;

public class popupWinSort {
	 Activity act; 
	 List<BeanItem> lProducts;
	itemAdapter productAdapter; 
	View selectedListItem;
	
	private final String KEY_PRODUCTFAMILY ="productFamily"; 
	private final String KEY_NAME ="Name";
	
	private final String KEY_ASC ="ASC";
	private final String KEY_DESC ="DESC";
	
	/**
	 * Holds the product list and its adapter only to pass them to sortAdapter when the popup is
	 * built.
	 */
	public popupWinSort(Activity act, List<BeanItem> lProducts, itemAdapter productAdapter){
		this.lProducts  = lProducts; 
		this.act = act; 
		this.productAdapter = productAdapter ;
	
	}
	/**
	 * 
	 *  affiche un popup avec une listview pour trie des éléments
	 */
	
	public PopupWindow sort(int posSelected){
		ArrayList<BeanSort> sortList = new ArrayList<BeanSort>();
		
		BeanSort be = new BeanSort(); 
		be.setSort("A - Z (Product Family)");
		sortList.add(be); 
		BeanSort be1 = new BeanSort(); 
		be1.setSort("Z - A (Product Family)");
		sortList.add(be1); 
		BeanSort be2 = new BeanSort(); 
		be2.setSort("A - Z (Product Name)");
		sortList.add(be2); 
		BeanSort be3 = new BeanSort(); 
		be3.setSort("Z - A (Product Name)");
		sortList.add(be3); 
		sortList.get(posSelected).setSelectedUser(true);
		// Saves the freshly built list, so the stored selection always matches posSelected.
		Configuration.setListSort(act.getApplicationContext(), sortList);
		sortAdapter sAdapter = new sortAdapter(act,sortList,lProducts, productAdapter); 
		
		LayoutInflater layoutInflater 
        = (LayoutInflater)act.getSystemService(act.LAYOUT_INFLATER_SERVICE);  
        View vi = layoutInflater.inflate(R.layout.sort, null,false);
        
        
        ListView listViewSort = (ListView) vi.findViewById(R.id.lsSort);
      
		 // Single choice mode lets the list keep one checked row at a time.
		 listViewSort.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		 listViewSort.setAdapter(sAdapter);
		 
		 PopupWindow popupWindow = new PopupWindow(act.getApplicationContext());
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setFocusable(true);
			float dps = 200f;
			// The 200 dp width is converted to pixels; at density 3.0 this gives 600 px.
			float pxs = dps * act.getResources().getDisplayMetrics().density;
	        popupWindow.setWidth((int)pxs);
	    	popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	    	popupWindow.setContentView(vi);
			return popupWindow;
		 
		
				
	
	
}
}
