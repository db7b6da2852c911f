/*
 * Shows the host QuestionsListActivity's current second-level categories in an expandable list.
 * Tapping a question stores its name in selectedQuestion and shows it as the title. It also writes
 * the question id into activity.title, moves the pager to index 2 and asks detailsFragment to
 * load. loadQuestions must be called after onCreateView, because it uses the list view and the
 * activity set there.
 */
package com.evdavel.android.shopping.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.QuestionsListActivity;
import com.evdavel.android.shopping.adapter.ExpandableCategoryAdapter;

@Instrumented
public class SecondCategoryListFragment extends Fragment {

	private QuestionsListActivity activity;
	private ExpandableListView listView;
	private ExpandableCategoryAdapter adapter;
	/**
	 * Name of the last tapped question; null until a child is clicked.
	 */
	public String selectedQuestion;

	/**
	 * 构造器
	 */
	public SecondCategoryListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast assumes the host is QuestionsListActivity.
		activity = (QuestionsListActivity) inflater.getContext();
		View view = inflater.inflate(R.layout.fragment_secondcategorylist, null);
		listView = (ExpandableListView) view.findViewById(R.id.expandableListview);
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			@Instrumented
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				VdsAgent.onChildClick(this, parent, v, groupPosition, childPosition, id);
				// groupPosition and childPosition index the array from getCurrentSecondCategories.
				// That array is also what loadQuestions gave the adapter, so positions match only
				// while the activity returns the array that was loaded.
				selectedQuestion = activity.getCurrentSecondCategories()[groupPosition].getQuesstionList()[childPosition].getQuestionName();
				activity.titleView.setText(selectedQuestion);
				activity.title = activity.getCurrentSecondCategories()[groupPosition].getQuesstionList()[childPosition].getQuestionId();
				// The pager moves first, and the details load runs after activity.title already
				// holds the new question id.
				activity.getViewPager().setCurrentItem(2);
				activity.detailsFragment.loadQuestionData();
				// Returning true marks the child click as handled; the same result is reported to
				// VdsAgent first.
				VdsAgent.handleClickResult(new Boolean(true));
				return true;
			}
		});
		return view;
	}
	
	/**
	 * 填充二级分类问题
	 */
	public void loadQuestions() {
		// A new adapter is built on each call from the activity's current categories, replacing
		// the list's previous one.
		adapter = new ExpandableCategoryAdapter(activity);
		adapter.setData(activity.getCurrentSecondCategories());
		listView.setAdapter(adapter);
	}

	/**
	 * The lifecycle overrides below call super and then report the event to VdsAgent.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		VdsAgent.onFragmentHiddenChanged(this, hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		VdsAgent.onFragmentPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		VdsAgent.onFragmentResume(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
	}

}
