/*
 * Stand-in for UMeng push's message handler (com.umeng.message.UmengMessageHandler), which is not
 * served: the app overrides dealWithCustomMessage to receive custom (in-app) messages.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    /** A custom message arrived; the default handler ignores it. */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
