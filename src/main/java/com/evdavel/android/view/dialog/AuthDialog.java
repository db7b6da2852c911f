/*
 * Shows a non-cancelable dialog that explains which runtime permissions the app is about to
 * request, then hands the chosen permission names to an AuthClickListener. createAuth stores the
 * type and the activity in static fields and builds the Dialog. initView then inflates the layout,
 * wires both buttons to onClick, and calls setAuthData to fill the RecyclerView rows for that
 * type. On next, setSelectAuth maps the same type to Manifest permission strings; on reject the
 * listener gets an empty array. Both buttons dismiss the dialog before the listener runs.
 */
package com.evdavel.android.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavel.android.R;
import com.evdavel.android.model.DialogAuthBean;
import com.evdavel.android.utils.ViewUtils;
import com.solrito.commons.commonutils.StringUtils;

import java.util.ArrayList;

public class AuthDialog implements View.OnClickListener {
	/**
	 * Static, so every instance shares it: the type from the most recent createAuth call is the
	 * one setAuthData and setSelectAuth read, including on clicks in a dialog created earlier.
	 */
	private static int mType = DialogAuthBean.AUTH_ALL; // 默认全部
	/**
	 * Set and cleared by createAuth around the build; setAuthData is its only reader.
	 */
	private static Activity mActivity;
	private Dialog mDialog;
	private View mView;
	private TextView txtViewReject, txtViewNext, tvContentDesc;
	private AuthClickListener mListener;
	/**
	 * Permission names gathered by setSelectAuth before they are passed to the listener as an
	 * array.
	 */
	private ArrayList<String> selectPers = new ArrayList<>();
	private ArrayList<DialogAuthBean> list = new ArrayList<>();
	private RecyclerView recyclerView;

	/**
	 * For a null or finishing activity this returns null and leaves mDialog null; createAuth
	 * ignores the returned value and relies on mDialog instead.
	 */
	private AuthDialog createTranslucentDialog(Activity mActivity) {
		if (null == mActivity || mActivity.isFinishing()) {
			return null;
		}
		mDialog = new Dialog(mActivity, R.style.dialogTranslucentStyle);
		initView(mActivity);
		return this;
	}

	public AuthDialog setAuthDialogClick(AuthClickListener listener) {
		mListener = listener;
		return this;
	}

	private void initView(Activity mActivity) {
		mView = View.inflate(mActivity,
				R.layout.dialog_auth_request, null);
		txtViewReject = mView.findViewById(R.id.dialog_reject);
		txtViewNext = mView.findViewById(R.id.dialog_next);
		recyclerView = mView.findViewById(R.id.recyclerView);
		tvContentDesc = mView.findViewById(R.id.tv_content_desc);
		mDialog.setContentView(mView);
		ViewUtils.setViewClickListener(txtViewReject, this);
		ViewUtils.setViewClickListener(txtViewNext, this);
		setAuthData();
	}

/**
 *@Description: 设置不同权限的布局内容
 */
	private void setAuthData() {
		// Only AUTH_STORAGE, AUTH_CAMERA and AUTH_CAMERA_STORAGE set this. For the other types the
		// check at the end leaves tv_content_desc with the layout's own text.
		String tvContent = "";
		if (list == null) {
			list = new ArrayList<>();
		}
		// 全部权限
		if (mType == DialogAuthBean.AUTH_ALL) {
			// AUTH_ALL shows two rows, device then storage, and sets no explanation text;
			// setSelectAuth pairs it with three permissions.
			DialogAuthBean deviceBean = new DialogAuthBean(
					DialogAuthBean.AUTH_DEVICE, R.drawable.auth_device,
					"设备信息", "为了保障您的账户登录安全，示例App需要申请您的设备信息授权");
			list.add(deviceBean);

			DialogAuthBean storageBean = new DialogAuthBean(
					DialogAuthBean.AUTH_STORAGE, R.drawable.auth_storage,
					"文件存储", "访问照片，媒体内容及文件");
			list.add(storageBean);

		} else {
			// An mType that matches none of these branches adds no row, so the list and the
			// RecyclerView stay empty.
			if (mType == DialogAuthBean.AUTH_LOCATION) {
				DialogAuthBean locationBean = new DialogAuthBean(
						DialogAuthBean.AUTH_LOCATION, R.drawable.auth_location,
						"定位信息", "提供位于附近的服务");
				list.add(locationBean);
			} else if (mType == DialogAuthBean.AUTH_STORAGE) {
				// 存储权限
				DialogAuthBean storageBean = new DialogAuthBean(
						DialogAuthBean.AUTH_STORAGE, R.drawable.auth_storage,
						"文件存储", "访问照片，媒体内容及文件");
				list.add(storageBean);

				tvContent = "文件存储权限申请，用于上传本地文件目录中的视频、图片信息";
			} else if (mType == DialogAuthBean.AUTH_CAMERA) {
				//调用摄像头
				DialogAuthBean cameraBean = new DialogAuthBean(
						DialogAuthBean.AUTH_CAMERA, R.drawable.auth_camera,
						"拍照权限", "用以扫一扫，拍摄和录制视频");
				list.add(cameraBean);

				tvContent = "照相机权限申请，用于扫描会员码、串码、条形码、视频拍摄反馈、图片拍摄反馈功能";
			} else if (mType == DialogAuthBean.AUTH_CAMERA_STORAGE){
				//调用摄像头
				DialogAuthBean cameraBean = new DialogAuthBean(
						DialogAuthBean.AUTH_CAMERA, R.drawable.auth_camera,
						"拍照权限", "用以扫一扫，拍摄和录制视频");
				// 存储权限
				DialogAuthBean storageBean = new DialogAuthBean(
						DialogAuthBean.AUTH_STORAGE, R.drawable.auth_storage,
						"文件存储", "访问照片，媒体内容及文件");
				list.add(cameraBean);
				list.add(storageBean);
				tvContent = "照相机权限申请，用于扫描会员码、串码、条形码、视频拍摄反馈、图片拍摄反馈功能" + "\n\n" + "文件存储权限申请，用于上传本地文件目录中的视频、图片信息";
			} else if (mType == DialogAuthBean.AUTH_CALL_PHONE){
				DialogAuthBean callPhoneBean = new DialogAuthBean(
						DialogAuthBean.AUTH_CALL_PHONE, R.drawable.auth_callphone,
						"拨打电话", "用于拨打客服电话和管理通话功能");
				list.add(callPhoneBean);
			} else if (mType == DialogAuthBean.AUTH_DEVICE){
				DialogAuthBean deviceBean = new DialogAuthBean(
						DialogAuthBean.AUTH_DEVICE, R.drawable.auth_device,
						"设备信息", "为了保障您的账户登录安全，示例App需要申请您的设备信息授权");
				list.add(deviceBean);
			}
		}
		// mActivity here is the static field, because this method has no activity parameter.
		recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
		DialogAuthRequestAdapter adapter = new DialogAuthRequestAdapter(list, mType);
		recyclerView.setAdapter(adapter);
		if (StringUtils.isNotEmpty(tvContent)) {
			tvContentDesc.setText(tvContent);
		}
	}

	/**
	 * @param type 不同权限类型，根据不同的type设置不同的布局数据
	 */
	public static AuthDialog createAuth(Activity mActivity, int type) {
		// Must be set before createTranslucentDialog, since setAuthData reads the activity through
		// this static field. It is cleared right after, so the field refers to the activity only
		// during construction.
		AuthDialog.mActivity = mActivity;
		mType = type;
		AuthDialog authDialog = new AuthDialog();
		authDialog.createTranslucentDialog(mActivity);
		AuthDialog.mActivity = null;
		// Not cancelable, so back or outside taps never close it; the user must press reject or
		// next. A null or finishing activity gets no dialog, and show then does nothing.
		if (authDialog.getDialog() != null) {
			authDialog.getDialog().setCancelable(false);
		}
		return authDialog;
	}

	public Dialog getDialog() {
		return mDialog;
	}

	@Override
	public void onClick(View view) {
		// Each button dismisses first, so the dialog is already closing when the listener is
		// called. Reject calls onSure with no arguments, which Java passes as a zero-length array.
		switch (view.getId()) {
			case R.id.dialog_next:
				dismiss();
				setSelectAuth();
				break;
			case R.id.dialog_reject:
				dismiss();
				onSure();
				break;
		}
	}

	/**
	 * @Description: 设置申请的权限
	 */
	private void setSelectAuth() {
		// Example: AUTH_CAMERA_STORAGE yields three names in order: CAMERA, READ_EXTERNAL_STORAGE,
		// WRITE_EXTERNAL_STORAGE. A type that matches no branch yields an empty array, the same as
		// reject.
		if (mType == DialogAuthBean.AUTH_ALL) {
			selectPers.add(Manifest.permission.READ_PHONE_STATE);
			selectPers.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			selectPers.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		} else if (mType == DialogAuthBean.AUTH_LOCATION) {
			selectPers.add(Manifest.permission.ACCESS_FINE_LOCATION);
			selectPers.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		} else if (mType == DialogAuthBean.AUTH_STORAGE){
			selectPers.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			selectPers.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		} else if (mType == DialogAuthBean.AUTH_CAMERA) {
			selectPers.add(Manifest.permission.CAMERA);
		} else if (mType == DialogAuthBean.AUTH_DEVICE) {
			selectPers.add(Manifest.permission.READ_PHONE_STATE);
		} else if (mType == DialogAuthBean.AUTH_CAMERA_STORAGE) { //需要申请多个权限
			selectPers.add(Manifest.permission.CAMERA);
			selectPers.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			selectPers.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		} else if (mType == DialogAuthBean.AUTH_CALL_PHONE) {
			selectPers.add(Manifest.permission.CALL_PHONE);
		}
		onSure(selectPers.toArray(new String[selectPers.size()]));
	}

	/**
	 * With no listener set, both buttons only close the dialog.
	 */
	private void onSure(String... permissions) {
		if (mListener == null) {
			return;
		}
		mListener.onNextAction(permissions);
	}

	public void dismiss() {
		if (mDialog == null) {
			return;
		}
		mDialog.dismiss();
	}

	public void show() {
		if (mDialog == null) {
			return;
		}
		// Skips a second show on a dialog that is already on screen.
		if (mDialog.isShowing()) {
			return;
		}
		mDialog.show();
	}

	public View getView() {
		return mView;
	}

}
