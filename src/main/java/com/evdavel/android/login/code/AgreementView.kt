/*
 * Turns a TextView's agreement sentence into tinted, tappable links. It finds the login_hint2 and
 * login_hint3 strings and the caller's key3 phrase in the trimmed text, colors each with c1_red
 * and attaches a click span that opens NewAnnounceContentActivity with a URL. Only the first
 * occurrence of each phrase is linked. Each phrase must be present, since indexOf then returns -1
 * and setSpan rejects a negative start.
 */
package com.evdavel.android.login.code

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.evdavel.android.R
import com.evdavel.android.common.NewAnnounceContentActivity

object AgreementView {
    @SuppressLint("UseCompatLoadingForColors")
    fun jumponekeyWeb(tv_privacy_tips: TextView, context: Activity, key3: String, key3Url: String?) {
        val str = tv_privacy_tips.text.toString()
        // Indices are taken on this trimmed text, and the same text is what gets displayed, so
        // they line up.
        val s = str.trim { it <= ' ' }
        val xieyi = context.resources.getString(R.string.login_hint2)
        val yinsi = context.resources.getString(R.string.login_hint3)
        val index1 = s.indexOf(xieyi)
        val index2 = s.indexOf(yinsi)

        val key3Index = s.indexOf(key3)
        val key3Text = key3.substring(1, key3.length - 1)

        val spannableString = SpannableString(s)
        // Span ranges are start to start plus length. For example, a phrase found at 5 with length
        // 6 covers characters 5 to 10.
        spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.c1_red)), index1, index1 + xieyi.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.c1_red)), index2, index2 + yinsi.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.c1_red)), key3Index, key3Index + key3.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                NewAnnounceContentActivity.startAction(context, NewAnnounceContentActivity.TYPE_URL, "https://oapi.shop.example/app/api/v1.0/cms/static/protocol?site=0")
            }

            // Not calling super skips ClickableSpan's default link color and underline, so the red
            // ForegroundColorSpan stays visible without an underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, index1, index1 + xieyi.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                NewAnnounceContentActivity.startAction(context, NewAnnounceContentActivity.TYPE_URL, "https://oapi.shop.example/app/api/v1.0/cms/static/privacy?site=0")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, index2, index2 + yinsi.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // key3Url is passed through unchanged, including when it is null.
                NewAnnounceContentActivity.startAction(context, NewAnnounceContentActivity.TYPE_URL, key3Url)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, key3Index, key3Index + key3.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        // The transparent highlight hides the colored press background that LinkMovementMethod
        // draws on a tapped span.
        tv_privacy_tips.highlightColor = Color.TRANSPARENT
        // Without LinkMovementMethod the TextView does not route touches to ClickableSpan.onClick.
        tv_privacy_tips.movementMethod = LinkMovementMethod.getInstance()
        tv_privacy_tips.text = spannableString

    }
}
