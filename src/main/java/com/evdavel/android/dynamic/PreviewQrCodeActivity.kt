/*
 * Shows a full-screen preview of a code image that the launching intent passes as encoded bytes,
 * either as a portrait image (type 0) or as a barcode turned sideways and stretched along the
 * screen's height (type 1). initView registers with QrcodeUpdateUtil so that later bitmaps
 * reaching onQrcode replace the shown one while their type matches. onDestroy unregisters. Tapping
 * the root layout closes the screen with a fade-out.
 */
package com.evdavel.android.dynamic

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils

import com.evdavel.android.R
import com.evdavel.android.databinding.ActivityPreviewQrCodeBinding
import com.evdavel.android.shopping.utils.ImgParaCusByWinUtil
import com.solrito.commons.base.BaseActivity
import com.solrito.commons.base.mvp.NoModel
import com.solrito.commons.base.mvp.NoPresenter
import com.solrito.commons.utils.DoubleClickUtil

class PreviewQrCodeActivity : BaseActivity<NoPresenter, NoModel>(), QrcodeUpdateUtil.OnQrcodeChangeListener {
    private lateinit var mBinding: ActivityPreviewQrCodeBinding
    /**
     * 0 selects the image view and 1 the barcode view. It defaults to 0 when the extra is absent,
     * and any other value decodes the bitmap but shows neither view.
     */
    private var mType = 0

    override fun getLayoutView(): View {
        mBinding = ActivityPreviewQrCodeBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initView(savedInstanceState: Bundle?) {
        QrcodeUpdateUtil.addListener(this)
        mBinding.llMain.setOnClickListener {
            // Taps that DoubleClickUtil flags as too quick are ignored, so a rapid double tap does
            // not call finish twice.
            if (DoubleClickUtil.isFastDoubleClick2()) return@setOnClickListener
            finish()
        }
        initData()
    }

    override fun initPresenter() {}

    private fun initData() {
        mType = intent.getIntExtra("type_code", 0)
        // The intent must carry "qr_code". Without it the !! throws before anything is shown.
        val qr = intent.getByteArrayExtra("qr_code")!!
        val bitmap = BitmapFactory.decodeByteArray(qr, 0, qr.size)
        when (mType) {
            0 -> {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                var img = mBinding.imgQrcode;
                mBinding.imgBarcode.visibility = View.GONE;
                img.visibility = View.VISIBLE;
                img.startAnimation(
                        AnimationUtils.loadAnimation(this, R.anim.scale_in))
                img.setImageBitmap(bitmap);
                ImgParaCusByWinUtil.viewOfHeiAndWidthMethods(
                        this, img, 1, 1f, 1f)
            }

            1 -> {
                mBinding.imgQrcode.visibility = View.GONE
                mBinding.imgBarcode.setVisibility(View.VISIBLE)
                mBinding.imgBarcode.startAnimation(
                        AnimationUtils.loadAnimation(this, R.anim.anim_rotate))
                // After 500 ms the view is pinned at 90° and its animation is cleared, so it stays
                // turned once the animation stops.
                Handler().postDelayed({
                    mBinding.imgBarcode.rotation = 90f
                    mBinding.imgBarcode.clearAnimation()
                }, 500)
                val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val height = wm.defaultDisplay.height
                val layoutParams = mBinding.imgBarcode.layoutParams
                // The width comes from the display height because the view is turned 90°. For
                // example, a 2000 px tall display gives 1600 px, which then runs along the
                // screen's height.
                layoutParams.width = height * 8 / 10
                layoutParams.height = layoutParams.height
                mBinding.imgBarcode.layoutParams = layoutParams
                mBinding.imgBarcode.setImageBitmap(bitmap)
            }
        }
    }

    override fun onQrcode(type: Int, bitmap: Bitmap?) {
        // Updates for the other type are dropped, so each screen only follows its own code kind.
        if (mType == type) {
            if (mType == 0) {
                mBinding.imgQrcode.setImageBitmap(bitmap)
            } else if (1 == mType) {
                mBinding.imgBarcode.setImageBitmap(bitmap)
            }
        }
    }

    override fun isFullScreen() = true

    override fun finish() {
        super.finish()
        // This is called after super.finish so the exit uses fade_out and the next screen gets no
        // enter animation.
        overridePendingTransition(0, R.anim.fade_out)
    }

    override fun onDestroy() {
        super.onDestroy()
        QrcodeUpdateUtil.removeListener(this)
    }
}
