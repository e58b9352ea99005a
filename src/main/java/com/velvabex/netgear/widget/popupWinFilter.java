/*
 * Builds a focusable popup with an expandable list of filter questions. The questions are read
 * from Configuration, and each group whose question is flagged expandable is expanded. Tapping a
 * group flips that question's stored expandable flag in Configuration, so the expanded state
 * carries over to the next popup. The clear button reloads the default questions for productType
 * from the database, saves them to Configuration and binds a new adapter. The see and clear
 * buttons both cast the activity to detail_act to call back into it, so the constructor must
 * receive that activity type.
 */
package com.velvabex.netgear.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvabex.netgear.R;
import com.velvabex.netgear.act.detail_act;
import com.velvabex.netgear.adap.questionsAdapter;
import com.velvabex.netgear.bean.BeanItem;
import com.velvabex.netgear.bean.BeanQuestion;
import com.velvabex.netgear.dal.DatabaseHelper;
import com.velvabex.netgear.utils.Configuration;

import java.util.ArrayList;
import java.util.List;

public class popupWinFilter {
	ExpandableListView listViewFilters ; 
	questionsAdapter questionAdapter = null; 
	Activity act; 
	String productType; 
	List<BeanQuestion> lQuestion; 
	DatabaseHelper db ;
	List<BeanItem>lProduct;
	
	/**
	 * Keeps the activity and product type for later use by the clear button, and opens the
	 * database helper on the application context; lQuestion starts empty and is replaced each time
	 * filter() runs.
	 */
	public popupWinFilter(Activity act, String productType){
		// on initialise les propriétés. 
		this.act = act; 
		this.productType= productType;
		// on initialise notre liste de questions.
		lQuestion =  new ArrayList<BeanQuestion>();
		db  =new DatabaseHelper(act.getApplicationContext());
	}
	
	/**
	 * 
	 *  On affiche un popup window avec la liste des questions filter. avec toboutton event
	 */
	
	public PopupWindow filter(){
		LayoutInflater layoutInflater 
        = (LayoutInflater)act.getSystemService(act.LAYOUT_INFLATER_SERVICE);  
        final View vi = layoutInflater.inflate(R.layout.filter, null,false);
        // les questions enregistrées dans la configuration.
        lQuestion = Configuration.getListQuestion(act.getApplicationContext());
        listViewFilters = (ExpandableListView) vi.findViewById(R.id.lsFilter);
        listViewFilters.isHardwareAccelerated();
        // on a branché notre adaptateur de questions.
         questionAdapter = new questionsAdapter(act, lQuestion);
         listViewFilters.setIndicatorBounds(listViewFilters.getWidth() - 50, 40);
		 listViewFilters.setAdapter(questionAdapter); 	 
		 listViewFilters.getHeaderViewsCount();
		 // expanded
		 final int numberOfHeaders = listViewFilters.getExpandableListAdapter().getGroupCount();
		 Log.d("-Test Exapansion-", "Number of Groups are:"+numberOfHeaders);
		 for (int i = 0 ; i < numberOfHeaders;i++){
				if (lQuestion.get(i).getExpandable()) {
					listViewFilters.expandGroup(i); 
				}
			 }
		 TextView btnsee =  (TextView) vi.findViewById(R.id.txtSee); 
		 btnsee.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					detail_act sct = (detail_act) act;
					sct.seeResult();
				}
			 });
		 TextView btnclear =  (TextView) vi.findViewById(R.id.txtClear); 
		 btnclear.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							//remet les questions démarrages, pour le rafrechir
							 lQuestion  = db.getQuestions(productType);
							 Configuration.setListQuestion(act.getApplicationContext(), lQuestion);
							 //puis on rebranche l'adapteur avec les nouvelles questions
							 
							 questionAdapter = new questionsAdapter(act,lQuestion);
							 listViewFilters.setIndicatorBounds(0, 0); 
							 listViewFilters.setAdapter(questionAdapter);
							 listViewFilters.getHeaderViewsCount();
							 detail_act sct = (detail_act) act;
							 sct.onClearFilters();
						}
					 });
		 
		 listViewFilters.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener(){
			 // on sauvegarde dans la configuration si on étend ou ferme les groups.  
			 
	        		
	        		@Override
	        		public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {
	        			// Reads the list stored in Configuration, inverts only the clicked
	        			// question's flag and writes the list back; returning false keeps the list
	        			// view's own expand and collapse, so the stored flag follows the visible
	        			// state.
	        			List<BeanQuestion> lq = Configuration.getListQuestion(act.getApplicationContext());
	        			// on inverse le comportement. de la question. 
	        			lq.get(groupPosition).setExpandable(!lq.get(groupPosition).getExpandable());
	        			Configuration.setListQuestion(act.getApplicationContext(), lq);
	        			
	        			return false;
	        		}
	
	        	});
		PopupWindow popupWindow = new PopupWindow(act.getApplicationContext());
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// Focusable so the popup receives touch and key input while shown.
		popupWindow.setFocusable(true);
		float dps = 300f;
		// The 300 dp width is converted to pixels and truncated by the int cast; at density 2.0
		// this gives 600 px.
		float pxs = dps * act.getResources().getDisplayMetrics().density;
        popupWindow.setWidth((int)pxs);
    	popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    	popupWindow.setContentView(vi);
		return popupWindow;
	}
	/**
	 * Adds 0.5 before the cast to round to the nearest pixel, e.g. 7 dp at density 1.5 gives 10.5
	 * + 0.5 = 11 px.
	 */
	public int GetPixelFromDips(float dips) {
	    // Get the screen's density scale
	    final float scale = act.getResources().getDisplayMetrics().density;
	    // Convert the dps to pixels, based on density scale
	    return (int) (dips * scale + 0.5f);
	}
}
