/*
 * Lets the user rate a store, write a comment and attach up to three cropped photos, then posts
 * the comment. Each photo goes from the picker dialog through onActivityResult to a crop into a
 * file named by imageName. showPickedImage then shows it in a slot and uploadImage sends it on a
 * worker thread. The handler gets the result through the shared uploadResult and uploadSlot fields
 * and rebuilds imagesBuffer, which submitComment later sends. The comment is submitted only after
 * the rating, content and emoji checks in the title button listener pass.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.e.ImageCompressor;
import com.evdavel.android.net.NetHeaderHelper;
import com.evdavel.android.net.UploadFileNetHelper;
import com.evdavel.android.parse.CommonParser;
import com.evdavel.android.shopping.model.CommonBean;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.ImageUtils;
import com.evdavel.android.utils.UriUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 添加评论
 */
public class AddCommentActivity extends BaseActivity {

    private RatingBar ratingBar;
    private ImageView image1View, image2View, image3View, addImageView;
    private EditText contentEdit;
    /**
     * Zero means no star has been chosen yet; the submit check treats zero as a missing rating, so
     * a comment is never sent with a rating of 0.
     */
    private float rating = 0F;
    /**
     * image1Url to image3Url hold the server URL for each slot once its upload succeeds. imageName
     * is the millisecond timestamp used as the crop file name, and it must still match the cropped
     * file when uploadImage runs.
     */
    private String storeId, content, image1Url, image2Url, image3Url, imageName;
    /**
     * Holds the "|" joined URLs sent as the "images" parameter; it is rebuilt after each
     * successful upload, so a replaced slot's old URL does not remain.
     */
    private StringBuffer imagesBuffer = new StringBuffer();


    public int SLOT_IMAGE1 = 1, SLOT_IMAGE2 = 2, SLOT_IMAGE3 = 3;
    /**
     * Written by the upload thread and read by the handler on the main thread after message 1.
     */
    private CommonParser uploadResult = new CommonParser();
    /**
     * Slot (1 to 3) that the current upload fills; showPickedImage sets it before uploadImage
     * starts, and the handler reads it when it stores the returned URL.
     */
    private int uploadSlot = 0;

    @Override
    public void initData() {
    }

    private ArrayList<String> imageUrls = new ArrayList<String>();
    /**
     * 当前待替换图片的位置（1~3 对应三张图片，0 表示放入第一个空位）
     */
    private int pendingSlot = 0;

    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Message 1: the upload finished and uploadResult has been parsed; result "0"
                // means success.
                case 1:
                    if (AddCommentActivity.this != null && !AddCommentActivity.this.isFinishing()) {
                        AddCommentActivity.this.dismissLoadingDialog();
                    }
                    if ("0".equals(uploadResult.result)) {
                        // The buffer is rebuilt from the three slot URLs joined by "|", for
                        // example "u1|u2|u3", and that string is sent as "images".
                        switch (uploadSlot) {
                            case 1:
                                image1Url = uploadResult.imageUrl;
                                break;
                            case 2:
                                image2Url = uploadResult.imageUrl;
                                break;
                            case 3:
                                image3Url = uploadResult.imageUrl;
                                break;
                        }
                        // Clearing before the three appends means each slot URL appears at most
                        // once; null or empty slot URLs are skipped, so with only slots 2 and 3
                        // uploaded as "a" and "b" the buffer becomes "a|b".
                        imagesBuffer.setLength(0);
                        appendImageUrl(image1Url);
                        appendImageUrl(image2Url);
                        appendImageUrl(image3Url);
                    } else {
                        showToast(uploadResult.message);
                    }
                    break;
                // Message 2 runs uploadImage again for the file named by the current imageName.
                case 2:
                    uploadImage();
                    break;
                // Message 3 is sent when the upload thread hits an IOException.
                case 3:
                    if (!AddCommentActivity.this.isFinishing()) {
                        AddCommentActivity.this.dismissLoadingDialog();
                    }
                    showToast(getResources().getString(R.string.network_exception));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Appends url to imagesBuffer only when UtilMethod.isNotNull accepts it, and puts "|" before
     * it unless the buffer is empty, so no leading or doubled separator appears.
     */
    private void appendImageUrl(String url) {
        if (UtilMethod.isNotNull(url)) {
            if (imagesBuffer.length() > 0) {
                imagesBuffer.append("|");
            }
            imagesBuffer.append(url);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
        setContentLayout(R.layout.activity_addcomment);

        ((TextView) findViewById(R.id.title_text)).setText(getResources().getString(R.string.add_store_people_commen));
        ((TextView) findViewById(R.id.right_title_text)).setText(getResources().getString(R.string.commit));

        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        image1View = (ImageView) findViewById(R.id.img1);
        image2View = (ImageView) findViewById(R.id.img2);
        image3View = (ImageView) findViewById(R.id.img3);
        addImageView = (ImageView) findViewById(R.id.add_img);
        contentEdit = (EditText) findViewById(R.id.content_edit);

        if (getIntent() != null) {
            // storeId is sent unchanged with the comment; without the extra it stays null.
            storeId = getIntent().getStringExtra("storeId");
        }

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            @Instrumented
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                VdsAgent.onRatingChanged(this, ratingBar, rating, fromUser);
                // Keeps the latest value, including changes not made by the user, for the submit
                // check and the appraiseValue parameter.
                AddCommentActivity.this.rating = rating;
            }
        });

        findViewById(R.id.left_title_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });

        findViewById(R.id.right_title_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Reads the text once here so that submitComment sends exactly what was validated.
                content = contentEdit.getText().toString();
                // Checks run in order and only the first failure is shown: no rating, empty text,
                // then any emoji character.
                if (rating == 0) {
                    showToast(getResources().getString(R.string.give_store_fen));
                } else if (TextUtils.isEmpty(content)) {
                    showToast(getResources().getString(R.string.input_store_content));
                } else if (containsEmoji(content)) {
                    showToast(getResources().getString(R.string.no_input_store_content_biaoqing));
                } else {
                    submitComment();
                }
            }
        });

        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The add button leaves pendingSlot at 0, so the picked image goes to the first
                // hidden slot.
                ImageUtils.showPickDialog(AddCommentActivity.this);
            }
        });
        image1View.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Tapping an existing image marks its slot for replacement by the next picked
                // image.
                pendingSlot = 1;
                ImageUtils.showPickDialog(AddCommentActivity.this);
            }
        });
        image2View.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                pendingSlot = 2;
                ImageUtils.showPickDialog(AddCommentActivity.this);
            }
        });
        image3View.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                pendingSlot = 3;
                ImageUtils.showPickDialog(AddCommentActivity.this);
            }
        });
    }

    /**
     * Sends the comment with the images uploaded so far; an image still uploading is not included,
     * because imagesBuffer only changes when its handler message arrives. The rating is sent as
     * float text, so 4 stars gives "4.0".
     */
    public void submitComment() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("uid", UtilMethod.getUid(this));
        paramMap.put("storeId", storeId);
        paramMap.put("appraiseValue", "" + rating);
        paramMap.put("appraiseContent", content);
        paramMap.put("images", imagesBuffer.toString());

        ApiRequest apiRequest = new ApiRequest(this, ApiConstants.ADD_APPRAISE, paramMap, new CommonBean(),
                new ApiRequest.SuccessListener3() {

                    @Override
                    public void onSuccess(Object response) {
                        CommonBean commentBean = (CommonBean) response;
                        // On result "0" the caller gets result code 1002, and the comment list
                        // screen, if it exists, is flagged to reload before this screen closes.
                        if ("0".equals(commentBean.getResult())) {
                            showToast(getResources().getString(R.string.comments_succuse));
                            setResult(1002);
                            if (ShopCommentListActivity.instance != null) {
                                ShopCommentListActivity.instance.needReload = true;
                            }
                            finish();
                        } else {
                            showToast(commentBean.getMessage());
                        }
                    }
                }, new ApiRequest.ErrorListener() {
            // No message is shown on a request error.
            @Override
            public void onError(RequestError error) {
            }
        }, true);
        addRequest(apiRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only successful results are handled, so a cancelled pick or crop leaves the slots and
        // pendingSlot unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ImageUtils.REQUEST_GALLERY:
                    if (intent != null) {
                        // Each pick gets a new timestamp file name; uploadImage rebuilds the same
                        // path from imageName, so the two path expressions must stay identical.
                        imageName = String.valueOf(System.currentTimeMillis());
                        ImageUtils.cropPath = Environment.getExternalStorageDirectory() + "/yjyh/image/" + imageName + ".jpg";
                        // Crops the chosen gallery image to 600 by 600 and writes it to cropPath;
                        // the crop result arrives as REQUEST_CROP.
                        ImageUtils.cropImage(this, intent.getData(), 600, 600, Uri.fromFile(new File(ImageUtils.cropPath)));
                    }
                    break;
                case ImageUtils.REQUEST_CAMERA:
                    imageName = String.valueOf(System.currentTimeMillis());
                    ImageUtils.cropPath = Environment.getExternalStorageDirectory() + "/yjyh/image/" + imageName + ".jpg";
                    // The camera photo is read from ImageUtils.photoPath rather than from the
                    // intent, so this case does not depend on intent being non-null.
                    ImageUtils.cropImage(this, UriUtils.getUriByFile(this, new File(ImageUtils.photoPath)), 600, 600, Uri.fromFile(new File(ImageUtils.cropPath)));
                    break;
                case ImageUtils.REQUEST_CROP:
                    // The crop output is read from cropPath, not from the returned intent.
                    showPickedImage(intent);
                    break;
            }
        }
    }

    private Bitmap pickedBitmap = null;

    private void showPickedImage(Intent intent) {
        // If the cropped file cannot be decoded, nothing is shown and no upload starts.
        pickedBitmap = BitmapFactory.decodeFile(ImageUtils.cropPath);
        if (pickedBitmap != null) {
            // A nonzero pendingSlot replaces that slot's image and is then reset to 0, so later
            // add-button picks fill empty slots again.
            if (pendingSlot != 0) {
                switch (pendingSlot) {
                    case 1:
                        image1View.setImageBitmap(pickedBitmap);
                        image1View.setVisibility(View.VISIBLE);
                        uploadSlot = 1;
                        break;
                    case 2:
                        image2View.setImageBitmap(pickedBitmap);
                        image2View.setVisibility(View.VISIBLE);
                        uploadSlot = 2;
                        break;
                    case 3:
                        image3View.setImageBitmap(pickedBitmap);
                        image3View.setVisibility(View.VISIBLE);
                        uploadSlot = 3;
                        break;
                }
                pendingSlot = 0;
            } else {
                // Fills the first slot that is still GONE; filling the third also hides the add
                // button, since no empty slot remains.
                if (image1View.getVisibility() == View.GONE) {
                    image1View.setImageBitmap(pickedBitmap);
                    image1View.setVisibility(View.VISIBLE);
                    uploadSlot = 1;
                } else if (image2View.getVisibility() == View.GONE) {
                    image2View.setImageBitmap(pickedBitmap);
                    image2View.setVisibility(View.VISIBLE);
                    uploadSlot = 2;
                } else if (image3View.getVisibility() == View.GONE) {
                    image3View.setImageBitmap(pickedBitmap);
                    image3View.setVisibility(View.VISIBLE);
                    addImageView.setVisibility(View.GONE);
                    uploadSlot = 3;
                }
            }
            // This dialog carries the upload message before uploadImage shows its own dialog.
            showLoadingDialog(getResources().getString(R.string.pic_upload_ing));
            uploadImage();
        }
    }

    // 上传图片
    public void uploadImage() {
        // The upload runs off the main thread. Its result goes through the shared uploadResult and
        // a handler message so that views are only touched on the main thread. An IOException
        // prints a stack trace and sends message 3.
        showLoadingDialog();
        final UploadFileNetHelper uploadRequest = new UploadFileNetHelper(NetHeaderHelper.getInstance(), this);
        new Thread(new Runnable() {
            public void run() {
                try {
                    uploadResult.parse(ImageCompressor.upload(uploadRequest, new File(Environment
                            .getExternalStorageDirectory() + "/yjyh/image/" + imageName + ".jpg")));
                    handler.sendEmptyMessage(1);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(3);
                }
            }
        }).start();
    }


    /**
     * Checks each UTF-16 char and returns true at the first one that
     * UtilMethod.isNotEmojiCharacter rejects; an empty string returns false.
     */
    public static boolean containsEmoji(String source) {
        boolean isEmoji = false;
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!UtilMethod.isNotEmojiCharacter(codePoint)) {
                isEmoji = true;
                break;
            }
        }
        return isEmoji;
    }
}
