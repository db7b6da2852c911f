/*
 * Shows the details of one member level. It reads the level id and name from the launching intent
 * and a "Y"/other flag from stored preferences, builds the views, then fetches the level's rights
 * on a worker thread. The worker stores the result in the shared vipRight field and posts a code
 * to the handler. On the main thread the handler hides the loading dialog and then fills the image
 * and description (0), shows an error dialog whose confirm closes the screen (1), or toasts a
 * network failure (2). The upgrade button opens a popup at the bottom of the main view.
 */
package com.evdavel.android.shopping.activity.memlevel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.model.LevelVipRight;
import com.evdavel.android.shopping.bussiness.MemberStringCodeBussiness;
import com.evdavel.android.shopping.bussiness.bussinessImpl.MemberStringCodeBussinessImpl;
import com.evdavel.android.shopping.utils.DialogUtils;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.evdavel.android.shopping.utils.ImgParaCusByWinUtil;
import com.evdavel.android.shopping.view.YListView;
import com.evdavel.android.util.ActionPopupWindow;
import com.evdavel.android.util.PreferenceHelper;

/**
 *
 * @ClassName: MemberLevelDetailActivity
 * @Description: 会员等级详情
 */
public class MemberLevelDetailActivity extends BaseActivity implements View.OnClickListener, YListView.OnXListViewListener {

	private LinearLayout leftTitleButton;
	private TextView titleText;
	private ImageView topImage;
	private TextView levelContentText;
	private Button updateButton;// 立即升级按钮

	private String levelId = "";
	private String levelName = "";
	private MemberStringCodeBussiness vipRightRepository;
	private LevelVipRight vipRight;
	private Boolean isZunxiangMember = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_vip_detail_layout_heard);
		// initPageData must run before initViews because the title is set from levelName, and
		// loadData runs last because the handler writes into topImage and levelContentText.
		initPageData();
		initViews();
		loadData();
	}

	/**
	 * Created during construction on the main thread, so it handles messages there, and the worker
	 * thread reaches the views only by posting codes to it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					if (MemberLevelDetailActivity.this != null
							&& !MemberLevelDetailActivity.this.isFinishing()) {
						removeDialog(DIALOG_LOADING);
					}
					vipRight.getImage();
					ImgParaCusByWinUtil.viewOfHeiAndWidthMethods(MemberLevelDetailActivity.this, topImage,
							1, Float.valueOf("1.7"), Float.valueOf("1"));
					// Loads the image from the right_img URL into topImage after the line above
					// has sized the view.
					ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(MemberLevelDetailActivity.this, topImage,
							vipRight.getRight_img());
					levelContentText.setText(vipRight.getDesc());
					break;
				// Reached both for a null result and for any exception thrown while fetching.
				case 1:
					if (MemberLevelDetailActivity.this != null
							&& !MemberLevelDetailActivity.this.isFinishing()) {
						removeDialog(DIALOG_LOADING);
					}
					showMessageDialog(getResources().getString(R.string.reminder),
							"该特权对应的特权内容不存在,请检查参数!");
					break;
				// Sent only when there is no network, before any loading dialog is shown, so
				// nothing needs removing here.
				case 2:
					Toast.makeText(MemberLevelDetailActivity.this, "网络连接失败，请检查网络！", Toast.LENGTH_SHORT)
							.show();
					break;
			}
		}
	};

	private void initPageData() {
		vipRightRepository = MemberStringCodeBussinessImpl.getIntancer();
		levelId = getIntent().getStringExtra("level_id");
		levelName = getIntent().getStringExtra("level_name");
		// Only the exact value "Y" sets the flag to true; null, empty or any other string leaves
		// it false.
		String zunxiangMemberStr = PreferenceHelper.getInstance(this).getString("zunxiangMemberStr");
		if (zunxiangMemberStr == null || "".equals(zunxiangMemberStr)
				|| !("Y".equals(zunxiangMemberStr)))
			isZunxiangMember = false;
		else
			isZunxiangMember = true;
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_text);
		leftTitleButton = (LinearLayout) findViewById(R.id.left_title_btn);
		titleText.setText(levelName);
		titleText.setVisibility(View.VISIBLE);
		topImage = (ImageView) findViewById(R.id.img_top);
		levelContentText = (TextView) findViewById(R.id.level_content_tx);
		updateButton = (Button) findViewById(R.id.btn_update);
		leftTitleButton.setOnClickListener(this);
		updateButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_title_btn:
				finish();
				break;
			case R.id.btn_update://立即升级
				ActionPopupWindow actionPopupWindow;
				actionPopupWindow = new ActionPopupWindow(MemberLevelDetailActivity.this, "", "",
						new ActionPopupWindow.PopupActionListener() {

							@Override
							public void onAction(int type) {
							}
						});
				// Anchors the popup to the view with id main, centred at its bottom with zero
				// offsets.
				View parentView = findViewById(R.id.main);
				actionPopupWindow.showAtLocation(parentView,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
		}
	}

	private void loadData() {
		// A network state of 0 counts as no connection; then no thread is started and code 2 is
		// posted directly.
		if (NetworkDetector.getNetworkState(this) != 0) {
			showDialog(DIALOG_LOADING);
			Thread levelDetailThread = new Thread() {
				@Override
				public void run() {
					super.run();
					try {
						// vipRight is written on this thread and read in the handler only after a
						// message is posted, so the handler sees the fetched value.
						vipRight = vipRightRepository.getMemberLevelDetailToHttps(
								MemberLevelDetailActivity.this, levelId);
						if (vipRight != null)
							handler.sendEmptyMessage(0);
						else
							handler.sendEmptyMessage(1);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1);
					}

				}
			};
			levelDetailThread.start();
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * The list refresh and load-more callbacks take no action on this screen.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	public void onRefreshFinish() {
	}

	/**
	 * Confirm closes the activity so the user leaves a level whose content could not be loaded;
	 * cancel only dismisses the dialog.
	 */
	public void showMessageDialog(String title, String message) {
		DialogUtils.createTwoButton(this, title, message, "",
				"", true, true, new DialogUtils.TwoButtonDialogListenner() {

					@Override
					public void onConfirm() {
						finish();
					}

					@Override
					public void onCancel() {
					}
				});
	}

}
