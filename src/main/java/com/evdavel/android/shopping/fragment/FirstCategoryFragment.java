/*
 * Shows the first-level categories of the hosting QuestionsListActivity as a list and hands a
 * tapped category to the second page. A row tap stores the chosen index on the activity, has the
 * activity's secondFragment load questions, updates the title and moves the pager to page 1.
 * bindCategoryAdapter relies on listView, so it works only after onCreateView has run. The
 * lifecycle overrides pass each event on to VdsAgent after the normal Fragment handling.
 */
package com.evdavel.android.shopping.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.QuestionsListActivity;
import com.evdavel.android.shopping.adapter.FirstCategoryAdapter;

@Instrumented
public class FirstCategoryFragment extends Fragment {

    private QuestionsListActivity activity;

    private ListView listView;

    private FirstCategoryAdapter adapter;

    public String firstCategoryName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater's context must be a QuestionsListActivity, or this cast throws
        // ClassCastException.
        activity = (QuestionsListActivity) inflater.getContext();
        View view = inflater.inflate(R.layout.fragment_firstcategory, null);
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                VdsAgent.onItemClick(this, arg0, arg1, position, arg3);
                // The index is stored on the activity before secondFragment.loadQuestions is
                // called, and the pager switches only after the title is set.
                activity.categoryIndex = position;
                activity.secondFragment.loadQuestions();
                // position indexes the same getFirstCategories() array that bindCategoryAdapter
                // gives the adapter, so row 2 maps to element 2.
                firstCategoryName = activity.getFirstCategories()[position].getFirstCategorName();
                activity.titleView.setText(activity.getFirstCategories()[position].getFirstCategorName());
                // Page index 1 is the pager's second page.
                activity.getViewPager().setCurrentItem(1);
            }
        });
        return view;
    }

    /**
     * 绑定和更新列表
     */
    public void bindCategoryAdapter() {
        // Each call builds a new adapter, replacing the previous one instead of refreshing it;
        // listView is null before onCreateView, which would throw here.
        adapter = new FirstCategoryAdapter(activity);
        adapter.setCategories(activity.getFirstCategories());
        listView.setAdapter(adapter);
    }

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
