package com.evdavel.android.main.m;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evdavel.android.AppTestSupport;
import com.evdavel.backend.BackendServer;
import com.evdavel.backend.Store;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;


import static org.robolectric.Shadows.shadowOf;

/** Sign-in through the stand-in's own rules, taps past the double-tap guard, and the next screen. */
final class HomeTestSupport {
    private HomeTestSupport() {
    }

    /** Signs the phone in (captcha, SMS code, login) and keeps the token where the app reads it. */
    static void signIn(String phone) {
        Store store = BackendServer.store();
        String captcha = store.newCaptcha("home-test");
        store.sendSmsCode(phone, "home-test", captcha);
        JsonObject login = store.loginByCode(phone, store.lastSmsCode(phone));
        RuntimeEnvironment.getApplication().getSharedPreferences("app_share", Context.MODE_PRIVATE).edit()
                .putString("inhon2token", login.get("token").getAsString()).commit();
    }

    /** DoubleClickUtil drops a tap within 500 ms (wall clock) of the last one. */
    static void tap(View view) {
        try {
            Thread.sleep(520);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
        AppTestSupport.idle();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String nextScreen(Activity activity) {
        Intent intent = next(activity);
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
