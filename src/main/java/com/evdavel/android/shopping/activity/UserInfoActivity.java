/*
 * Shows the member's profile and sends each row to its own screen: membership cards, followed
 * stores, personal details, password management and the shipping address page. Profile values come
 * from intent extras, and the head-image URL comes from shared preferences. Changing the head
 * image runs in stages: a bottom sheet starts a camera or local-picture activity, the image
 * returns through onImageSelected and is shown at once, then it is encoded and uploaded, and a
 * success code makes the returned URL replace the stored one. Registration with PasswordManager
 * and ImageSelectionHelper during setup is undone in onDestroy.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bottomsheet.BottomSheetDialogBuilder;
import com.bottomsheet.BottomSheetMenuDialog;
import com.bottomsheet.listener.OnMenuItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.lwy.callback.MemberChecker;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.shopping.activity.setpw.MangerPwActivity;
import com.evdavel.android.shopping.activity.setpw.PasswordListener;
import com.evdavel.android.shopping.activity.setpw.PasswordManager;
import com.evdavel.android.common.ShoppingActivity;
import com.evdavel.android.shopping.activity.takephoto.PictureCutCameraActivity;
import com.evdavel.android.shopping.activity.takephoto.PictureCutLoaclActivity;
import com.evdavel.android.shopping.image.ImageSelectionHelper;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.model.UploadHeadImage;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the click listener for every row, as a PasswordListener and as an
 * ImageSelectionListener for picked head images.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener,
        PasswordListener ,ImageSelectionHelper.ImageSelectionListener {

    private LinearLayout backButton;
    private TextView titleView;
    private ImageView headImage;
    private TextView nameView, phoneView, cardNoView, focusView;
    private LinearLayout headLayout, cardLayout, focusLayout
            , personalLayout, modifyPwdLayout, addressLayout;

    private String userName = "", userPhone = "";
    /**
     * Both default to 0 when the intent lacks the extra, and both are shown as plain numbers.
     */
    private int cardNo = 0, storeNo = 0;
    /**
     * Replaced by the "card_list" extra in loadUserData; its size decides whether the card row
     * opens the card list or the no-card dialog.
     */
    private ArrayList<Card> cards = new ArrayList<>();
    /**
     * Kept in a field so that the item click listener can dismiss the dialog it belongs to.
     */
    private BottomSheetMenuDialog bottomSheetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initViews();
        setListeners();
        loadUserData();
    }

    @Override
    public void onReady() {

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        PasswordManager.register(this);
        // 标题栏返回按钮
        backButton = (LinearLayout) findViewById(R.id.left_title_btn);
        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(getString(R.string.personal_info));
        // 控件实例化
        headLayout = (LinearLayout) findViewById(R.id.ll_head);
        cardLayout = (LinearLayout) findViewById(R.id.ll_card);
        focusLayout = (LinearLayout) findViewById(R.id.ll_focus);
        personalLayout = (LinearLayout) findViewById(R.id.ll_personal);
        modifyPwdLayout = (LinearLayout) findViewById(R.id.ll_modify_pwd);
        addressLayout = (LinearLayout) findViewById(R.id.ll_address);
        headImage = (ImageView) findViewById(R.id.img_head);
        nameView = (TextView) findViewById(R.id.txt_name);
        phoneView = (TextView) findViewById(R.id.txt_phone);
        cardNoView = (TextView) findViewById(R.id.txt_card_no);
        focusView = (TextView) findViewById(R.id.txt_focus);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        backButton.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        focusLayout.setOnClickListener(this);
        personalLayout.setOnClickListener(this);
        modifyPwdLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        ImageSelectionHelper.register(this);
    }


    /**
     * 加载用户信息
     */
    private void loadUserData() {
        Intent i = getIntent();
        userName = i.getStringExtra("user_name");
        userPhone = i.getStringExtra("user_phone");
        cardNo = i.getIntExtra("card_no", 0);
        storeNo = i.getIntExtra("store_no", 0);
        // The cast assumes the extra is an ArrayList of Card; the same list is passed on to the
        // card list and personal info screens.
        cards = (ArrayList<Card>) i.getExtras().getSerializable("card_list");

        nameView.setText(userName);
        // The phone number goes through UtilMethod.phoneNumberEncrpt for display, while the
        // unchanged value is kept for the no-card dialog.
        phoneView.setText(UtilMethod.phoneNumberEncrpt(userPhone));
        cardNoView.setText(cardNo + "");
        focusView.setText(storeNo + "");

        // An empty stored URL skips Glide, so the layout's own head image stays. Otherwise the
        // image is center-cropped and then circle-cropped, with the default head as both
        // placeholder and error image.
        String imageUrl = sharedPreferences.getString("inhon2UserHead", "");
        if (!"".equals(imageUrl))
                Glide.with(this).load(imageUrl)
                        .placeholder(R.drawable.user_head_default)
                        .error(R.drawable.user_head_default)
                        .transform(new CenterCrop(), new CircleCrop())
                        .into(headImage);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to VdsAgent before the switch on the view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.left_title_btn:
                // 返回
                finish();
                break;
            case R.id.ll_head:
                // 设置头像
              showImageChooser();
                break;
            case R.id.ll_card:
                // 会员卡
                if (cards.size() > 0) {
                    UtilMethod.umengSelfEvent(UserInfoActivity.this, "NKB022");
                    Intent intent = new Intent();
                    intent.setClass(UserInfoActivity.this, CardListActivity.class);
                    intent.putExtra("cardList", cards);
                    intent.putExtra("isFlagActivation", true);
                    intent.putExtra("isToJiXiang", true);
                    startActivityForResult(intent, 0);

                } else {
                    UtilMethod.showNoCardDialog(UserInfoActivity.this, userPhone);
                }
                break;
            case R.id.ll_focus:
                // 关注的店铺
                startActivity(new Intent(this, GuanzhuStoreActivity.class));
                UtilMethod.umengSelfEvent(UserInfoActivity.this, "NKB023");
                break;
            case R.id.ll_personal:
                // 个人信息
                UtilMethod.umengSelfEvent(UserInfoActivity.this, "NKB021");
                UtilMethod.startNewActivity(UserInfoActivity.this, cards, PersonInfoUpdateActivity.class);
                break;
            case R.id.ll_modify_pwd:
                // 修改密码
              MangerPwActivity.start(this);
                break;
            case R.id.ll_address:
                // 收获地址
                Intent intent = new Intent(this, ShoppingActivity.class);
                // A non-empty stored "address_url" wins; an empty one falls back to
                // CommonUris.SHOP_MAIL_ADDRESS_URL. Either one goes through
                // urlOfEndWithMemberParam with 1 before ShoppingActivity gets it.
                String addressUrl = UtilMethod.getStringSP(this, "address_url", "");
                intent.putExtra("url", UtilMethod.urlOfEndWithMemberParam(this, "".equals(addressUrl) ? CommonUris.SHOP_MAIL_ADDRESS_URL : addressUrl, 1));
                startActivity(intent);
                UtilMethod.umengSelfEvent(UserInfoActivity.this, "NKB018");
                break;
            default:
                break;
        }
    }


    /**
     * Builds a new bottom sheet from menu_bottom_choose_image on each tap. Whichever item is
     * picked, the sheet is dismissed after its action starts, and an unknown item only closes it.
     */
    private  void  showImageChooser(){
    bottomSheetDialog = new BottomSheetDialogBuilder(this, R.style.AppTheme_BottomSheetDialog_Custom)
                .setMode(0)
                .setMenu(R.menu.menu_bottom_choose_image)
                .setBackgroundColor(R.color.c7_white)
                .setItemClickListener(new OnMenuItemClickListener() {
                    @Override
                    public void onItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.action_camera:
                                openCamera();
                                break;
                            case R.id.action_local:
                                openLocalPicture();
                                break;
                        }
                        bottomSheetDialog.dismiss();
                    }
                })
                .createDialog();
        bottomSheetDialog.show();
    }

    /**
     * Started with startActivity, not for a result; this class receives the picked image in
     * onImageSelected.
     */
    private  void openCamera(){
        Intent intent=new Intent(this,PictureCutCameraActivity.class);
        startActivity(intent);
    }

    private  void openLocalPicture(){
        Intent intent=new Intent(this,PictureCutLoaclActivity.class);
        startActivity(intent);
    }

    /**
     * Shows the picked image right away, before any upload. A non-null bitmap is encoded with
     * bitmapToString and uploaded under the file's name; a null bitmap only shows a failure toast,
     * so nothing is uploaded.
     */
    @Override
    public void onImageSelected(Bitmap bitmap, final String imagePath) {
        File imagefile=new File(imagePath);
        if(!imagefile.exists()){
            Glide.with(this).load(imagefile).into(headImage);
        }else{
            loadHeadImage(imagePath);
        }
        if(bitmap!=null){
            String value = UtilMethod.bitmapToString(bitmap);
            String  imageName=imagefile.getName();
            uploadHeadImage(imageName,value);
        }else{
            Toast toast = Toast.makeText( this,"\u56fe\u7247\u83b7\u53d6\u5931\u8d25\uff01",Toast.LENGTH_SHORT);
            if(!(toast instanceof Toast)){
                toast.show();
            }else{
                VdsAgent.showToast(toast);
            }
        }
    }

    private void  loadHeadImage(String imagePath){
        if(imagePath!=null&&!"".equals(imagePath)){
            Glide.with(this.getApplicationContext()).load(imagePath)
                    .placeholder(R.drawable.user_head_default)
                    .error(R.drawable.user_head_default)
                    .transform(new CenterCrop(), new CircleCrop())
                    .into(headImage);
        }
    }


    /**
     * Builds a map of token, member id, encoded image and file name and hands it to MemberChecker,
     * the callback of an OkGo POST to UPLOAD_HEAD_IMAGE_URL that is tagged with this activity. The
     * loading dialog is not shown once the activity is finishing.
     */
    public void uploadHeadImage(final String imageName,final  String imageInfo) {
        if (!isFinishing())
            showLoadingDialog();
        //传入参数给服务器
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token",UtilMethod.getSPToken(this));
        map.put("memberId",sharedPreferences.getString("inhon2memberid", ""));
        map.put("imageContent", imageInfo);
        map.put("imageName", imageName);
        com.lzy.okgo.OkGo.<String>post(ApiConstants.UPLOAD_HEAD_IMAGE_URL)
                .tag(this)
                .execute(new MemberChecker(this,0,map) {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        dismissLoadingDialog();
                        // A null or empty body only closes the dialog. With code "00", the
                        // returned URL is shown and saved under "inhon2UserHead" with a
                        // synchronous commit, so loadUserData reads it next time; any other code
                        // shows a failure toast.
                        if(response!=null&&!TextUtils.isEmpty(response.body())){
                            UploadHeadImage uploadHeadImage= new Gson().fromJson(response.body(), UploadHeadImage.class);
                            if(uploadHeadImage!=null){
                                Log.e("ssss",response.body()+"ssssssssssssss " +uploadHeadImage.getImageUrl());
                                if("00".equals(uploadHeadImage.getRespCode())){
                                    loadHeadImage(uploadHeadImage.getImageUrl());
                                    sharedPreferences.edit().putString("inhon2UserHead",uploadHeadImage.getImageUrl()).commit();
                                }else{
                                    Toast toast = Toast.makeText(UserInfoActivity.this, "\u8bf7\u6c42\u5931\u8d25",Toast.LENGTH_SHORT);
                                    if(!(toast instanceof Toast)){
                                        toast.show();
                                    }else{
                                        VdsAgent.showToast(toast);
                                    }
                                }
                            }
                        }
                    }
                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        // The error is logged and passed to MemberChecker's own onError before the
                        // dialog closes.
                        Log.e("uploadImage:","code:"+response.code()+"__body:"+response.body());
                        super.onError(response);
                            dismissLoadingDialog();
                    }
                });
    }


    /**
     * PasswordListener step callback: position 0 finishes this screen, and every other position is
     * ignored.
     */
    @Override
    public void handleStep(int position) {
            switch (position){
                default:
                break;
                case  0:
                    this.finish();
                break;
            }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register calls in initViews and setListeners.
        PasswordManager.unregister(this);
        ImageSelectionHelper.unregister(this);
    }
}
