package com.evdavel.android.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evdavel.android.R
import com.evdavel.android.databinding.ActivityNewAnnounceContentBinding
import com.solrito.commons.base.BaseActivity
import com.solrito.commons.base.mvp.NoModel
import com.solrito.commons.base.mvp.NoPresenter

/**
 * 协议/公告内容页：type 3 时在 WebView 中打开 url，标题取网页标题
 */
class NewAnnounceContentActivity : BaseActivity<NoPresenter, NoModel>() {
    private lateinit var mBinding: ActivityNewAnnounceContentBinding
    private var type = 0
    private var url: String? = null

    override fun getLayoutView(): View {
        mBinding = ActivityNewAnnounceContentBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initPresenter() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        type = intent.getIntExtra(EXTRA_TYPE, 0)
        url = intent.getStringExtra(EXTRA_URL)
        mBinding.utb.setTitleBgColor(this, R.color.c7_white)
        mBinding.utb.setLeftImageOnClickListener { onBackPressed() }
        val webView = mBinding.wvContent
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                if (!title.isNullOrEmpty()) {
                    mBinding.utb.setMidText(title)
                }
            }
        }
        if (type == TYPE_URL && !url.isNullOrEmpty()) {
            webView.loadUrl(url!!)
        }
    }

    override fun onBackPressed() {
        if (mBinding.wvContent.canGoBack()) {
            mBinding.wvContent.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        mBinding.wvContent.destroy()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_TYPE = "type"
        const val EXTRA_URL = "url"
        /** 打开网页 */
        const val TYPE_URL = 3

        @JvmStatic
        fun startAction(context: Context, type: Int, url: String?) {
            val intent = Intent(context, NewAnnounceContentActivity::class.java)
            intent.putExtra(EXTRA_TYPE, type)
            intent.putExtra(EXTRA_URL, url)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
