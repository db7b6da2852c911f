/*
 * Shows a paged banner of four local drawable images and leaves for MainActivity when the user
 * taps the jump text or the enter button. binding is lateinit, so getLayoutView must run before
 * initView, because setListener and processLogic both read it. processLogic fills the banner,
 * supplies the image loader and shows the enter button only on the last page. Both buttons route
 * through close, which starts MainActivity and finishes this screen.
 */
package com.evdavel.android.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.evdavel.android.R
import com.evdavel.android.databinding.ActivityGuideBinding
import com.evdavel.android.main.m.MainActivity
import com.solrito.commons.base.BaseActivity
import com.solrito.commons.base.mvp.NoModel
import com.solrito.commons.base.mvp.NoPresenter
import com.solrito.xcloud.lib_xbanner.XBanner
import com.solrito.xcloud.lib_xbanner.entity.LocalImageInfo

class GuideActivity : BaseActivity<NoPresenter, NoModel>() {

    private var mXBanner: XBanner? = null

    private lateinit var binding: ActivityGuideBinding
    override fun getLayoutView(): View {
        binding = ActivityGuideBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initPresenter() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // findViewById returns null when no view with this id is in the inflated layout, which is
        // why every later use of mXBanner goes through a safe call.
        mXBanner = findViewById(R.id.banner_guide_background)
        setListener()
        processLogic()
    }

    private fun setListener(){
        binding.tvJump.setOnClickListener{
            close()
        }
    }

    private fun processLogic() {

        // Local guide images shown in the banner
        val list = arrayListOf<LocalImageInfo>()

        list.add(LocalImageInfo(R.drawable.guide1))
        list.add(LocalImageInfo(R.drawable.guide2))
        list.add(LocalImageInfo(R.drawable.guide3))
        list.add(LocalImageInfo(R.drawable.guide4))
        this.mXBanner?.setBannerData(list)
        this.mXBanner?.loadImage { banner, model, view, position ->
            val imageView = view as ImageView
            // FIT_START scales each image to fit the view while keeping its proportions and pins
            // it to the top-left corner.
            imageView.scaleType = ImageView.ScaleType.FIT_START
            val imageInfo = model as LocalImageInfo
            //显示图片
            imageView.setImageResource(imageInfo.xBannerUrl)
        }

        this.mXBanner?.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener(){
            // ViewPager reports the leftmost visible page as position while scrolling, so the
            // button appears once the last page is that page. If realCount is 4, i is 3. The
            // fallback 5 applies only when mXBanner is null.
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Show the enter button only on the last page
                val i = mXBanner?.realCount?.minus(1) ?: 5
                if(position==i){
                    binding.btnGuideEnter.visibility = View.VISIBLE
                }else{
                    binding.btnGuideEnter.visibility = View.GONE
                }
            }
        })
        // The enter button does the same as the jump text: both call close.
        binding.btnGuideEnter.setOnClickListener {
            close()
        }

    }

    fun close() {
        // Finishing after the start removes this screen from the back stack, so Back from
        // MainActivity does not return to the guide.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }


}
