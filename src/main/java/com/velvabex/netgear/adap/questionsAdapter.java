/*
 * Backs an expandable list of questions, each group a question and each child an option, drawn as
 * radio buttons for option type "10" and checkboxes otherwise. Rendering reads the beans straight
 * from the current list without touching Configuration. An option listener changes its captured
 * beans itself, saves the whole list to Configuration, tells detail_act through
 * onQuestionCheckedChanged, then reloads the stored list and redraws. The activity passed in must
 * be a detail_act, since the listeners cast it.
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

public class questionsAdapter extends BaseExpandableListAdapter {

	/**
	 * Replaced by the list reloaded from Configuration after every option change; beans captured
	 * by existing listeners belong to the list in use when their view was built.
	 */
	private List<BeanQuestion> lstQuestions;

	private Activity activity;
	/**
	 * Holders are overwritten on each render call and only matter during that call.
	 */
	private GroupViewHolder groupViewHolder;
	private ChildViewHolder childViewHolder;

	public questionsAdapter(Activity act, List<BeanQuestion> list) {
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
		// Ids come from the option's hashCode; with hasStableIds false the list does not count on
		// them staying fixed.
		return option.hashCode();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not clickable; option changes arrive only through the button listeners.
		return false;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int indexGroup, boolean isExpanded, View view,
			ViewGroup parentView) {
		BeanQuestion loBean = (BeanQuestion) getGroup(indexGroup);
		// Recycled group views bring their holder in the tag, so lookups happen only on inflation.
		if (view == null) {
			LayoutInflater inf = (LayoutInflater) activity.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inf.inflate(R.layout.question, null);

			groupViewHolder = new GroupViewHolder();
			groupViewHolder.mGroupText = (TextView) view.findViewById(R.id.txtQuestion);
			
			view.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) view.getTag();
		}

		// Both branches set colours because a recycled view may still show the other style.
		if (loBean.getAutoselection()) {
			view.setBackgroundResource(R.color.text);
			TextView txt = (TextView) view.findViewById(R.id.txtQuestion);
			txt.setTextColor(activity.getResources().getColor(R.color.filterExpandText));
		} else {
			view.setBackgroundResource(android.R.color.white);
			TextView txt = (TextView) view.findViewById(R.id.txtQuestion);
			txt.setTextColor(activity.getResources().getColor(R.color.filterText));
		}

		// The bean keeps the shown expansion, so the list that option changes save keeps it too.
		loBean.setExpandable(isExpanded);
		groupViewHolder.mGroupText.setText(loBean.getQuestionText());
		return view;
	}

	@Override
	public View getChildView(final int indexGroup, final int indexChild, boolean isLastChild,
			View view, ViewGroup parent) {
		final BeanQuestion question = (BeanQuestion) getGroup(indexGroup);
		// Both beans are captured as final so the listeners below update these exact objects.
		final BeanOptions option = (BeanOptions) getChild(indexGroup, indexChild);

		LayoutInflater inf = (LayoutInflater) activity.getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		// The literal "10" means a single choice shown with radio buttons; every other type uses
		// checkboxes.
		if (question.getOptionType().equals("10")) {
			// Views are inflated fresh each time, so they start unchecked and enabled and only the
			// true flags are applied.
			view = inf.inflate(R.layout.option_radio, null);
			childViewHolder = new ChildViewHolder();
			childViewHolder.mChildText = (TextView) view.findViewById(R.id.txtOptionsR);
			childViewHolder.mCheckBox = view.findViewById(R.id.rbOptionR);

			if (option.getChecked()) {
				((RadioButton) childViewHolder.mCheckBox).setChecked(true);
			}

			if (option.getDisabled()) {
				((RadioButton) childViewHolder.mCheckBox).setEnabled(false);
			}

			view.setTag(R.layout.option_radio, childViewHolder);
		} else {
			view = inf.inflate(R.layout.option_check, null);

			childViewHolder = new ChildViewHolder();
			childViewHolder.mChildText = (TextView) view.findViewById(R.id.txtOptionsC);
			childViewHolder.mCheckBox = view.findViewById(R.id.rbOptionC);

			if (option.getChecked()) {
				((CheckBox) childViewHolder.mCheckBox).setChecked(true);
			}

			if (option.getDisabled()) {
				((CheckBox) childViewHolder.mCheckBox).setEnabled(false);
			}

			view.setTag(R.layout.option_check, childViewHolder);
		}

		view.setBackgroundResource(R.color.bk_title);
		childViewHolder.mChildText.setText(option.getOptionValue());

		if (question.getOptionType().equals("10")) {
			// Configure radio button Option
			((RadioButton) childViewHolder.mCheckBox).setOnCheckedChangeListener(null);
			((RadioButton) childViewHolder.mCheckBox)
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// Clears checked and selectedUser on every option before setting the
							// tapped one, so the listener leaves at most one option marked.
							// Example: A checked, C tapped: A, B and C are cleared, then C alone
							// becomes true; if isChecked is false, all stay false.
							for (int i = 0; i < question.getOptions().size(); i++) {
								question.getOptions().get(i).setChecked(false);
								question.getOptions().get(i).setSelectedUser(false);
							}

							option.setChecked(isChecked);
							option.setSelectedUser(isChecked);

							// Saving first means the stored list already holds the change when
							// detail_act is told about it.
							Configuration.setListQuestion(activity.getApplicationContext(),
									lstQuestions);
							detail_act sct = (detail_act) activity;
							sct.onQuestionCheckedChanged(indexGroup, indexChild, isChecked);
							// The reload picks up anything detail_act stored, and
							// notifyDataSetChanged redraws from that list.
							lstQuestions = Configuration.getListQuestion(activity
									.getApplicationContext());
							notifyDataSetChanged();
						}
					});
		} else {
			// Configure checkbox button Option
			((CheckBox) childViewHolder.mCheckBox).setOnCheckedChangeListener(null);
			((CheckBox) childViewHolder.mCheckBox)
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// Only the tapped option changes, so several options of one question
							// can stay checked at once.
							option.setChecked(isChecked);
							option.setSelectedUser(isChecked);

							Configuration.setListQuestion(activity.getApplicationContext(),
									lstQuestions);
							detail_act sct = (detail_act) activity;
							sct.onQuestionCheckedChanged(indexGroup, indexChild, isChecked);
							lstQuestions = Configuration.getListQuestion(activity
									.getApplicationContext());
							notifyDataSetChanged();
						}
					});
		}

		return view;
	}

	/**
	 * Holds the question TextView of a group view for reuse through the tag.
	 */
	public final class GroupViewHolder {
		TextView mGroupText;
	}

	/**
	 * mCheckBox is a View so it can hold either a RadioButton or a CheckBox, cast by option type.
	 */
	public final class ChildViewHolder {
		TextView mChildText;
		View mCheckBox;
	}
}
