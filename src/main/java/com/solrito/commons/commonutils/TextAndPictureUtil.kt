/*
 * Builds text with an inline image before it and keeps a lazily created singleton. getText sits on
 * the companion, so it needs no instance and shares no state with it.
 */
package com.solrito.commons.commonutils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned

class TextAndPictureUtil private constructor() {
    companion object {
        private var mTextAndPictureUtil: TextAndPictureUtil? = null

        /**
         * 获取TextAndPictureUtil
         *
         * @return TextAndPictureUtil
         */
        fun getInstance(): TextAndPictureUtil? {
            if (mTextAndPictureUtil == null) {
                synchronized(TextAndPictureUtil::class.java) {
                    if (mTextAndPictureUtil == null) {
                        mTextAndPictureUtil = TextAndPictureUtil()
                    }
                }
            }
            return mTextAndPictureUtil
        }

        /**
         * 设置图片前面的文字效果(图文混排)
         *
         * @param mContext
         * @param text
         * @param rid
         * @return SpannableString
         */
        fun getText(mContext: Context, text: String, rid: Int): SpannableString? {
            // Two leading spaces: index 0 is covered by the image span and index 1 leaves a gap,
            // so "abc" becomes an image, a space, then abc.
            val span: SpannableString = SpannableString("  $text")
            val mDrawable = mContext.resources.getDrawable(rid)
            // Gives the drawable its minimum width and height as bounds before it goes into the
            // span.
            mDrawable.setBounds(0, 0, mDrawable.minimumWidth, mDrawable.minimumHeight)
            val imageSpan = VerticalImageSpan(mDrawable)
            span.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            return span
        }
    }
}
