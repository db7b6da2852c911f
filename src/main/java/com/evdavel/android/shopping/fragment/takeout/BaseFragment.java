/*
 * Gives takeout fragments one setup sequence. onCreateView inflates the layout that a subclass
 * names and keeps the root view, and every onStart then runs the subclass's view lookup, listener
 * wiring and data loading, in that order, before the framework's own start. The remaining
 * overrides pass hidden, pause, resume and visibility-hint events on to VdsAgent after the usual
 * framework call.
 */
package com.evdavel.android.shopping.fragment.takeout;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

@Instrumented
public abstract class BaseFragment extends Fragment {
	protected View rootView;
	Bundle savedState;
	
	
	/**
	 * The view is inflated without attaching it to the container; the framework adds the returned
	 * view itself, and getView() returns it afterwards.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		savedState = savedInstanceState;
		rootView = inflater
				.inflate(getLayoutId(), container,false);
		return rootView;
	}
	
   /**
    * These hooks run on every start, not once, so subclasses repeat their lookups and setup each
    * time the fragment is started again.
    */
   @Override
   public void onStart() {
	   initView();
	   initListener();
	   loadData();
	   super.onStart();
   }
   
   protected abstract void initView();
   protected abstract void initListener();
   protected abstract int getLayoutId();
   protected abstract void loadData();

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
