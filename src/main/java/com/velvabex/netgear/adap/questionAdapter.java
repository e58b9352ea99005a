/*
 * Backs an expandable list where each group is a question and each child is one of its options,
 * shown as a radio button when the option type is "10" and as a checkbox otherwise. The question
 * list is shared through Configuration: group rendering saves it after recording expansion, child
 * rendering reloads it before use, and each option listener saves or reloads it around a call to
 * detail_act.onQuestionCheckedChanged. Because the listeners cast the activity to detail_act, the
 * adapter must be built with that activity. Child views are inflated anew on each call rather than
 * recycled.
 */
package com.velvabex.netgear.adap;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvabex.netgear.R;
import com.velvabex.netgear.act.detail_act;
import com.velvabex.netgear.bean.BeanOptions;
import com.velvabex.netgear.bean.BeanQuestion;
import com.velvabex.netgear.utils.Configuration;

import java.util.List;

public class questionAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Replaced by the list read from Configuration in getChildView and in the listeners, so after
	 * the first child render it need not be the list given to the constructor.
	 */
	private List<BeanQuestion> lstQuestions;
	
	private Activity activity;
	/**
	 * Holders are overwritten on every render call and only hold meaning during that call.
	 */
	private GroupViewHolder groupViewHolder;
	private ChildViewHolder childViewHolder;
	
	
	public questionAdapter(Activity act, List<BeanQuestion> list) {
		activity = act;
		lstQuestions = list;
	}

	@Override
	public int getGroupCount() {
		return lstQuestions.size();
	}

	@Override
	public int getChildrenCount(int indexGroup) {	
		int size = lstQuestions.get(indexGroup).getOptions().size();
		// Prints to standard output each time the list asks for a group's size.
		System.out.println("Child for group [" + indexGroup + "] is [" + size + "]");
		
		return size;
	}

	@Override
	public Object getGroup(int indexGroup) {
		return lstQuestions.get(indexGroup);
	}

	@Override
	public Object getChild(int indexGroup, int indexChild) {
		return lstQuestions.get(indexGroup).getOptions().get(indexChild);
	}

	@Override
	public long getGroupId(int indexGroup) {
		return indexGroup;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		BeanOptions option = lstQuestions.get(groupPosition).getOptions().get(childPosition);
		// Ids come from the option's hashCode; since hasStableIds returns false, the list does not
		// rely on them staying the same between changes.
		return option.hashCode();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children cannot be clicked as list rows; changes arrive only through the listeners on
		// the radio buttons and checkboxes.
		return false;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int indexGroup, boolean isExpanded, View view, ViewGroup parentView)  {
		
		// A recycled group view carries its holder in its tag, so the TextView lookup happens only
		// for newly inflated views.
		if (view == null) {			
			LayoutInflater inf = (LayoutInflater)activity.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inf.inflate(R.layout.question, null);
		
			groupViewHolder = new GroupViewHolder();			
			groupViewHolder.mGroupText = (TextView)view.findViewById(R.id.txtQuestion);			
			view.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder)view.getTag();
		}

    	// Both branches set background and text colour because a recycled view may still carry the
    	// other style.
    	if (lstQuestions.get(indexGroup).getAutoselection()){
    		view.setBackgroundResource(R.color.text);
    		TextView txt = (TextView)view.findViewById(R.id.txtQuestion);
    		txt.setTextColor(activity.getResources().getColor(R.color.filterExpandText));
    	}else{
    		view.setBackgroundResource(android.R.color.white);
    		TextView txt = (TextView)view.findViewById(R.id.txtQuestion);
    		txt.setTextColor(activity.getResources().getColor(R.color.filterText));
    	}
		
		// Records expansion on the bean and then stores the whole list, so the reload in
		// getChildView sees the current expansion state.
		lstQuestions.get(indexGroup).setExpandable(isExpanded);
		groupViewHolder.mGroupText.setText(lstQuestions.get(indexGroup).getQuestionText());
		Configuration.setListQuestion(activity.getApplicationContext(), lstQuestions);
		
		return view;
	}

	@Override
	 public View getChildView(final int indexGroup, final int indexChild, boolean isLastChild, View view, ViewGroup parent) {	 
		
  	    // Reloads from Configuration so each child shows what the listeners and detail_act last
  	    // saved.
  	    lstQuestions = Configuration.getListQuestion(activity.getApplicationContext());	  	     
  	    
  	    final BeanQuestion quest = lstQuestions.get(indexGroup);
	    
	    LayoutInflater inf = (LayoutInflater)activity.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    
	    // The literal "10" selects radio buttons; any other option type gets checkboxes.
	    if (quest.getOptionType().equals("10")){	    	
	    	// Each option view is inflated fresh, so it starts unchecked and enabled and only the
	    	// true cases need setting.
	    	view = inf.inflate(R.layout.option_radio, null);
	    	childViewHolder = new ChildViewHolder();
	    	childViewHolder.mChildText = (TextView)view.findViewById(R.id.txtOptionsR);
	    	childViewHolder.mCheckBox = view.findViewById(R.id.rbOptionR);
	    	
	    	
	    	if(quest.getOptions().get(indexChild).getChecked()){	        		
	    		((RadioButton) childViewHolder.mCheckBox).setChecked(true);
	    	} 
	    	
	    	if(quest.getOptions().get(indexChild).getDisabled()){      	
		        ((RadioButton) childViewHolder.mCheckBox).setEnabled(false);
	    	}
	        
	    	// The holder is stored under the layout id as key, leaving the plain tag unused.
	    	view.setTag(R.layout.option_radio, childViewHolder);
	    }else{	    
	    	view = inf.inflate(R.layout.option_check, null);	     
	    
	 	    childViewHolder = new ChildViewHolder();
	 	    childViewHolder.mChildText = (TextView)view.findViewById(R.id.txtOptionsC);
	 	    childViewHolder.mCheckBox = view.findViewById(R.id.rbOptionC);
	 	    
	 	    if(quest.getOptions().get(indexChild).getChecked()){	        		
	    		((CheckBox) childViewHolder.mCheckBox).setChecked(true);
	    	} 
	 	    
	 	    if(quest.getOptions().get(indexChild).getDisabled()){
		        ((CheckBox) childViewHolder.mCheckBox).setEnabled(false);
	 	    }
	 	    
	 	    view.setTag(R.layout.option_check, childViewHolder);
	    }
	  	    
	    view.setBackgroundResource(R.color.bk_title);
	    childViewHolder.mChildText.setText(quest.getOptions().get(indexChild).getOptionValue());
	    
	    if (quest.getOptionType().equals("10")){
	    	//Configure radio button Option
	    	((RadioButton) childViewHolder.mCheckBox).setOnCheckedChangeListener(null);
	    	((RadioButton) childViewHolder.mCheckBox).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	    		// Clears every option of the group and saves that, then leaves the tapped option
	    		// to detail_act, reloads its result and redraws. Example: options A, B, C with B
	    		// checked and C tapped: all three are saved as false, then detail_act gets (group,
	    		// 2, true).
	    		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    			for (int i = 0; i < lstQuestions.get(indexGroup).getOptions().size(); i++){
	    				lstQuestions.get(indexGroup).getOptions().get(i).setChecked(false);    		        	    
	    			}

	    			Configuration.setListQuestion(activity.getApplicationContext(), lstQuestions);
	    			detail_act sct = (detail_act) activity;
	    			sct.onQuestionCheckedChanged(indexGroup, indexChild, isChecked);
	   
	    			lstQuestions = Configuration.getListQuestion(activity.getApplicationContext());
	    			notifyDataSetChanged();
	    		}
	    	});
	    }else{
	    	//Configure checkbox button Option
	    	((CheckBox) childViewHolder.mCheckBox).setOnCheckedChangeListener(null);
	    	((CheckBox) childViewHolder.mCheckBox).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	    		// Unlike the radio case, nothing is changed or saved here first; the new state
	    		// depends entirely on what detail_act stores before the reload.
	    		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    			detail_act sct = (detail_act) activity;
	    			sct.onQuestionCheckedChanged(indexGroup, indexChild, isChecked);   			    	        			
	    			lstQuestions = Configuration.getListQuestion(activity.getApplicationContext());
	    			notifyDataSetChanged();
	    		}
	    	});
	    }
		
		return view;
	}
	
	/**
	 * Holds the question TextView of a group view so getGroupView can find it through the tag.
	 */
	public final class GroupViewHolder {
		TextView mGroupText;
	}

	/**
	 * mCheckBox is typed as View because it holds either a RadioButton or a CheckBox, cast by
	 * option type.
	 */
	public final class ChildViewHolder {
		TextView mChildText;		
		View mCheckBox;		
	}
}
