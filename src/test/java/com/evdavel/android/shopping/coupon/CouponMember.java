package com.evdavel.android.shopping.coupon;

import android.content.Context;

import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.backend.BackendServer;
import com.evdavel.backend.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Signs the seed member in the way the older screens read it (app_share: token, login flag, phone, member id). */
final class CouponMember {
    static final String PHONE = "13800000001", MEMBER_ID = "M0000001", CARD = "9100000000000000011";

    private CouponMember() {
    }

    static String signIn() {
        Store store = BackendServer.store();
        String code = store.sendSmsCode(PHONE, "dev", store.newCaptcha("dev"));
        String token = store.loginByCode(PHONE, code).get("token").getAsString();
        RuntimeEnvironment.getApplication().getSharedPreferences("app_share", Context.MODE_PRIVATE).edit()
                .putString("inhon2token", token).putBoolean("inhon2Login", true)
                .putString("inhon2phone", PHONE).putString("inhon2memberid", MEMBER_ID).commit();
        return token;
    }

    /** The old main frame holds the member's cards; the screens of this area read them from it. */
    static void frameWithCard() {
        PageFrameActivity.instance = Robolectric.buildActivity(PageFrameActivity.class).get();
        Card card = new Card();
        card.setCardNo(CARD);
        card.setCardStatus("1");
        PageFrameActivity.instance.cards.add(card);
    }
}
