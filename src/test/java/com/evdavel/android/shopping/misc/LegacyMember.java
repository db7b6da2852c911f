package com.evdavel.android.shopping.misc;

import android.content.Context;

import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.util.PreferenceHelper;
import com.evdavel.android.utils.SharedPreferenceUtil;
import com.evdavel.backend.BackendServer;
import com.evdavel.backend.Store;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Signs the seed member in by SMS code and keeps the answer where the older screens read it (AbActivity's preferences). */
final class LegacyMember {
    static final String PHONE = "13800000001";
    static final String MEMBER_ID = "M0000001";

    private LegacyMember() {
    }

    /** A fresh store, and the app's preference singletons let go of the previous test's application. */
    static void reset() {
        BackendServer.reset();
        ReflectionHelpers.setStaticField(PreferenceHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(SharedPreferenceUtil.class, "instance", null);
    }

    static void signIn() {
        signIn(PHONE, MEMBER_ID);
    }

    static void signIn(String phone, String memberId) {
        Store store = BackendServer.store();
        String code = store.sendSmsCode(phone, "dev", store.newCaptcha("dev"));
        String token = store.loginByCode(phone, code).get("token").getAsString();
        RuntimeEnvironment.getApplication().getSharedPreferences(AbActivity.SHARED_PATH, Context.MODE_PRIVATE).edit()
                .putString("inhon2token", token)
                .putString("inhon2memberid", memberId)
                .putBoolean("inhon2Login", true)
                .commit();
    }

    /** The signed-in member's unread messages, as the store counts them. */
    static int unread() {
        Store store = BackendServer.store();
        return store.unreadMessages(store.memberById(MEMBER_ID));
    }

    /** The member's messages of one type left on the server. */
    static java.util.List<com.google.gson.JsonObject> messages(String type) {
        Store store = BackendServer.store();
        return store.messages(store.memberById(MEMBER_ID), type, 1, 20);
    }

    /** The member's orders of one status on the server. */
    static java.util.List<com.google.gson.JsonObject> orders(String status) {
        Store store = BackendServer.store();
        return store.orders(store.memberById(MEMBER_ID), status, 1, 10, new int[1]);
    }
}
