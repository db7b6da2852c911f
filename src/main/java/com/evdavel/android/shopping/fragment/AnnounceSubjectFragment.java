/*
 * Lists announcements for the current user, and shows a placeholder image and message when there
 * is nothing to show. onCreateView takes the host AnnounceActivity from the inflater context and
 * binds the views. It then either starts loadSubjects or, with no network, shows the network-error
 * placeholder. loadSubjects shows a loading dialog and sends the token-keyed list request from a
 * worker thread; its listeners either fill subjects and call updateList or show the empty
 * placeholder. The item-selection callbacks only forward to VdsAgent.
 */
package com.evdavel.android.shopping.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.activity.AnnounceActivity;
import com.evdavel.android.shopping.adapter.SubjectListAdapter;
import com.evdavel.android.shopping.data.request.RequestDispatcher;
import com.evdavel.android.shopping.model.AnnouncementBean;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Instrumented
public class AnnounceSubjectFragment extends Fragment implements AdapterView.OnItemSelectedListener{
    
	private  AnnounceActivity activity; 
	private LinearLayout nullMsgLayout;
	private ListView listView;
	private TextView messageText;
	
	/**
	 * Replaced as a whole by each successful response; the null check there keeps it non-null,
	 * which updateList relies on when it calls size().
	 */
	private List<AnnouncementBean> subjects=new ArrayList<AnnouncementBean>();
	private SubjectListAdapter adapter;
	private ImageView imageView;
    
    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
            Bundle savedInstanceState) { 
        
        // The cast requires the fragment to be hosted by an AnnounceActivity; any other host fails
        // here with ClassCastException.
        activity=(AnnounceActivity)inflater.getContext();
        View view = inflater.inflate(R.layout.announce_subject, null);

        listView = (ListView) view.findViewById(R.id.list_subject);
        nullMsgLayout = (LinearLayout) view.findViewById(R.id.null_msg_layout);
        imageView = (ImageView) view.findViewById(R.id.img_view);
        messageText = (TextView) view.findViewById(R.id.txt_view);
        
        // Without a connection no request is made, and the placeholder uses the network-error icon
        // and text rather than the no-data ones.
        if(UtilMethod.isNetConnect(activity)){
       	  loadSubjects();
         }else{
       	  nullMsgLayout.setVisibility(View.VISIBLE);
       	  listView.setVisibility(View.GONE);
       	  imageView.setImageResource(R.drawable.icon_net_error);
       	  messageText.setText(getString(R.string.error_net_connect));
         }

	    return view;
    }
    
    
    
    public void updateList(){
       // A new SubjectListAdapter is built and set on every call that has data, rather than the
       // existing one being updated.
       if(subjects.size()>0){//有数据
            nullMsgLayout.setVisibility(View.GONE);
      	  listView.setVisibility(View.VISIBLE);
      	  if(subjects!=null&&subjects.size()>0){
      		adapter=new SubjectListAdapter(activity);
  	    	adapter.setMessageList(subjects);
  	    	listView.setAdapter(adapter);
      	  }
       }else{//没有数据
      	  nullMsgLayout.setVisibility(View.VISIBLE);
      	  listView.setVisibility(View.GONE);
      	  imageView.setImageResource(R.drawable.no_datas_img);
      	  messageText.setText(activity.getResources().getString(R.string.dear_no_datas));
       }
    }
    
   
    public void loadSubjects() {
	   	// The dialog shown here is removed in both listeners; the thread only builds and
	   	// dispatches the request, so this method returns at once.
	   	activity.showDialog(AbActivity.DIALOG_LOADING);
		final Thread thread=new Thread(new Runnable() {
			
			@Override
			public void run() {
				HashMap<String,String> paramMap=new HashMap<String,String>();
				// The list is requested with the saved token only; no paging or filter parameters
				// are sent.
				paramMap.put("token", UtilMethod.getSPToken(activity));
				ApiRequest request=new ApiRequest(activity, ApiConstants.ANNOUNCEMENT_LIST, paramMap
			    		, new ApiRequest.SuccessListener() {
		                    @Override
		                    public void onSuccess(String responseBody, String respCode, String respMsg) {
		                    	activity.removeDialog(AbActivity.DIALOG_LOADING);
		                  	  if (respCode.equals("10000")) {
		                  		// The body is parsed as a JSON array of AnnouncementBean; Gson
		                  		// gives null for an empty body, which becomes an empty list so
		                  		// updateList shows the no-data placeholder instead of failing on
		                  		// size().
		                  		subjects=new Gson().fromJson(responseBody, new TypeToken<List<AnnouncementBean>>(){}.getType());
		                  		if(subjects==null){
		                  			subjects=new ArrayList<AnnouncementBean>();
		                  		}
		                  		updateList();
		                	  }else{
		                		  // Any code other than "10000" shows respMsg in a tip dialog and
		                		  // also swaps the list for the no-data placeholder, but leaves
		                		  // subjects as they were.
		                		  activity.showTipDialog(activity.getResources().getString(R.string.reminder),respMsg);
		                		  nullMsgLayout.setVisibility(View.VISIBLE);
		                      	  listView.setVisibility(View.GONE);
		                      	  imageView.setImageResource(R.drawable.no_datas_img);
		                      	  messageText.setText(activity.getResources().getString(R.string.dear_no_datas));
		                	  }

		                    }

		                }, new ApiRequest.ErrorListener() {

		                    @Override
		                    public void onError(RequestError requestError) {
		                  	  activity.removeDialog(AbActivity.DIALOG_LOADING);
		                  	  // A request failure uses the no-data image and text, not the
		                  	  // network-error ones from onCreateView.
		                  	  nullMsgLayout.setVisibility(View.VISIBLE);
		                      listView.setVisibility(View.GONE);
		                      imageView.setImageResource(R.drawable.no_datas_img);
		                      messageText.setText(activity.getResources().getString(R.string.dear_no_datas));
		                    }
		                },true);
				RequestDispatcher.dispatch(activity, request);
				
			}
		});
		thread.start();
		
	}
    
    /* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	


	@Override
	@Instrumented
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Selection events are only reported to VdsAgent; onNothingSelected does nothing.
		VdsAgent.onItemSelected(this, parent, view, position, id);
	}


	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
    /**
     * These lifecycle overrides call super first, then report the event to VdsAgent.
     */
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
