/*
 * Lists the host MyCardActivity's sorted cards through a CardListAdapter and wires the title bar.
 * The left button finishes the activity, and the "+" button opens the bind-card page unless the
 * host's type is 5. A row that opens MemberOfInvalidCards appears only when the host's
 * showUsedCards flag is set. The host calls refreshList to push its current list into the adapter.
 */
package com.evdavel.android.shopping.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.BindCardActivity;
import com.evdavel.android.shopping.activity.MyCardActivity;
import com.evdavel.android.shopping.activity.member.MemberOfInvalidCards;
import com.evdavel.android.shopping.adapter.CardListAdapter;

import java.io.Serializable;

@Instrumented
public class MyCardListFragment extends Fragment {
	private MyCardActivity activity;
	private CardListAdapter adapter;
	private ListView cardListView;
	private LinearLayout usedCardLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View view = inflater.inflate(R.layout.my_cardlist_fragment, null);
		((TextView) view.findViewById(R.id.title_text)).setText(R.string.mem_cen_mycard);
		((TextView) view.findViewById(R.id.right_title_text)).setText("+");
		((TextView) view.findViewById(R.id.right_title_text)).setTextSize(30f);
		// The host must be a MyCardActivity, or this cast throws.
		activity = (MyCardActivity) inflater.getContext();
		usedCardLayout = (LinearLayout) view.findViewById(R.id.usedCardLayout);
		cardListView = (ListView) view.findViewById(R.id.card_list);
		if (activity.showUsedCards) {
			usedCardLayout.setVisibility(View.VISIBLE);
		} else {
			usedCardLayout.setVisibility(View.GONE);
		}
		adapter = new CardListAdapter(activity, activity.getSortedCards());
		cardListView.setAdapter(adapter);
		// Type 5 makes the "+" text INVISIBLE, which keeps its space. The click handler below
		// checks the same type, so the button stays inert.
		if (activity.type == 5) {
			((TextView) view.findViewById(R.id.right_title_text)).setVisibility(View.INVISIBLE);
		} else {
			((TextView) view.findViewById(R.id.right_title_text)).setVisibility(View.VISIBLE);
		}
		view.findViewById(R.id.left_title_btn).setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				activity.finish();
			}
		});
		view.findViewById(R.id.right_title_btn).setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (activity != null && activity.type != 5) {
					Intent intent = new Intent();
					intent.setClass(activity, BindCardActivity.class);
					intent.putExtra("cardList", (Serializable) activity.getSortedCards());
					intent.putExtra("phoneNum", activity.sharedPreferences.getString("inhon2phone", null));
					// The bind result returns to the host under request code 5.
					activity.startActivityForResult(intent, 5);
				}
			}
		});

		usedCardLayout.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(activity, MemberOfInvalidCards.class);
				activity.startActivity(intent);
			}
		});

		return view;
	}

	/**
	 * Does nothing before onCreateView, because the adapter and activity are still null.
	 */
	public void refreshList() {
		if (adapter != null && activity != null) {
			adapter.setCards(activity.getSortedCards());
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Each lifecycle override only forwards the event to VdsAgent.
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
