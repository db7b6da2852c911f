/*
 * Stand-in for UMeng push's message (com.umeng.message.entity.UMessage), which is not served: the
 * fields the app reads of a custom message.
 */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {

    /** The custom message's text. */
    public String custom = "";

    /** The key/value pairs sent with the message. */
    public Map<String, String> extra = new HashMap<>();
}
