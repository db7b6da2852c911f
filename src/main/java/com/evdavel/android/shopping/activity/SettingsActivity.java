/*
 * Shows the "more" settings screen. onCreate inflates the layout, wires each row to this
 * activity's onClick and prepares a share board. onClick then routes each row id to another
 * screen, the share board, an update check or the login flow. A preference flag controls a red dot
 * on the security row, and the dot stays until a logged-in user opens security settings, which
 * stores the flag. Sharing goes through Umeng: the board's click callback builds and sends the
 * share, shareListener reports the result as a toast, and onActivityResult passes results on to
 * UMShareAPI.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.setting.SafeSettingsActivity;
import com.evdavel.android.util.PreferenceHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 更多设置页
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout leftTitleButton, aboutUsLayout, connectUsLayout,
			announceLayout, versionUpdateLayout,safeLayout,versionShareLayout;
	private TextView titleText, rightTitleText,pointText;
	private ShareAction shareAction;
	UMShareListener shareListener;
	private final SHARE_MEDIA[] shareMediaList=new SHARE_MEDIA[]{
			SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE
	};
	private PreferenceHelper preferences = null;
	private String safeFirstFlag="";//未进入过安全设置时显示小红点
	private int lastAction = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_fragment);
		initViews();
		setListeners();
		initPageData();
	}

	private void initViews() {
		leftTitleButton = (LinearLayout) findViewById(R.id.left_title_btn);
		titleText = (TextView) findViewById(R.id.title_text);
		rightTitleText = (TextView) findViewById(R.id.right_title_text);
		titleText.setText(getString(R.string.more));
		preferences = PreferenceHelper.getInstance(this);
		safeFirstFlag = preferences.getString("moreIsFirstToSafe");
		aboutUsLayout = (LinearLayout) findViewById(R.id.about_us);
		connectUsLayout = (LinearLayout) findViewById(R.id.connect_us);
		announceLayout = (LinearLayout) findViewById(R.id.new_annoucement);
		versionUpdateLayout = (LinearLayout) findViewById(R.id.version_update);
		safeLayout=(LinearLayout) findViewById(R.id.safeLayout);
		versionShareLayout=(LinearLayout) findViewById(R.id.version_share);
		pointText=(TextView) findViewById(R.id.pointTx);
		// The dot stays visible until the safeLayout click handler writes a value for this key, so
		// it shows on every visit before a logged-in user opens security settings.
		if("".equals(safeFirstFlag)){
			pointText.setVisibility(View.VISIBLE);
		}else{
			pointText.setVisibility(View.GONE);
		}

		connectUsLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
		announceLayout.setOnClickListener(this);
		versionUpdateLayout.setOnClickListener(this);
		safeLayout.setOnClickListener(this);
		versionShareLayout.setOnClickListener(this);
		// The board is only built here; it is opened in onClick for version_share with the layout
		// config set there, and the display list fixes which four platforms appear on it.
		shareAction=new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE).setShareboardclickCallback(new ShareBoardlistener() {
			@Override
			public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
				// Each board tap builds a fresh share for the chosen platform, with the launcher
				// icon as both image and thumbnail.
				UMImage image = new UMImage(SettingsActivity.this,R.drawable.ic_launcher);//资源文件
				UMImage thumb =  new UMImage(SettingsActivity.this, R.drawable.ic_launcher);
				image.setThumb(thumb);
				// shareListener is read when the tap happens, not when the board is built, so it
				// is already assigned by the code below.
				new ShareAction(SettingsActivity.this).withText("下载APP使用电子卡，出门不用再带卡，开启手机里的星选生活吧！")
						.withMedia(image).withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.evdavel.android")
						.withTitle("星选APP").setPlatform(share_media).setCallback(shareListener).share();
			}
		});

		// Reports the outcome of each share as a short toast naming the platform.
		shareListener = new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {

				Toast.makeText(SettingsActivity.this, platform + " 分享成功!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				Toast.makeText(SettingsActivity.this, platform + " 分享失败!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(SettingsActivity.this, platform + " 取消分享!", Toast.LENGTH_SHORT).show();
			}
		};

	}

	private void setListeners() {
		leftTitleButton.setOnClickListener(this);
	}

	private void initPageData() {

	}

	@Override
	public void onRefreshData() {

	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// Reports the click to the analytics agent before handling it.
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.left_title_btn:
			finish();
			break;
		case R.id.about_us:
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.new_annoucement:
			Intent annouceIntent = new Intent();
			annouceIntent.setClass(this, AnnounceActivity.class);
			startActivity(annouceIntent);
			break;
		case R.id.connect_us:
			Intent contactUsIntent = new Intent(this, ContactActivity.class);
			startActivity(contactUsIntent);
			break;
			// The board config is rebuilt on each tap: bottom position, circular item backgrounds,
			// no indicator.
			case R.id.version_share://版本分享
				ShareBoardConfig config=new ShareBoardConfig();
				config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
				config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
				config.setIndicatorVisibility(false);
				shareAction.open(config);
				break;
		case R.id.version_update:
			// The update check runs through the PageFrameActivity instance held in its static
			// field; with no network only a toast is shown.
			if (UtilMethod.isNetConnect(this)) {
				PageFrameActivity.instance.checkAppVersion(1);
			} else {
				Toast.makeText(this, getString(R.string.net_errors_message), Toast.LENGTH_SHORT).show();
			}
			break;
			case R.id.safeLayout:
				// Only a logged-in user reaches security settings, and this is the only place the
				// red-dot flag is stored, so a user who isn't logged in keeps seeing the dot.
				if(UtilMethod.isLogin(this)){
					pointText.setVisibility(View.GONE);
					preferences.putString("moreIsFirstToSafe", "moreIsFirstToSafe");
					Intent safeIntent=new Intent(this, SafeSettingsActivity.class);
					safeIntent.putExtra("isVisiableLayout",true);
					startActivity(safeIntent);
				}else{
					UtilMethod.gotoLogin(this,0);
				}
				break;
		default:
			lastAction = 5;
			break;
		}

	}

	/**
	 * 把回调结果交给友盟分享处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every result on to the share SDK so it can finish shares started from this
		// screen.
		UMShareAPI.get(SettingsActivity.this).onActivityResult(requestCode, resultCode, data);
	}
}
