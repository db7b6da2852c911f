/*
 * Shared helper for the card tests. signIn() logs the seed member in through the store's SMS-code
 * path and writes the token, phone, member id and login flag into AbActivity's shared preferences,
 * where the older screens read them. cards() reads the member's card area from the store as Card
 * objects, and cardNoArray() turns those cards into the string extras card screens take. Call
 * signIn() after BackendServer.reset(), because codes and tokens belong to the store that issued
 * them.
 */
package com.evdavel.android.shopping.cards;

import android.content.Context;

import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.backend.BackendServer;
import com.evdavel.backend.Store;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The seed member signed in by SMS code, kept where the older card screens read it (AbActivity's preferences). */
final class CardsMember {
    static final String PHONE = "13800000001";
    static final String MEMBER_ID = "M0000001";
    /**
     * Its PIN starts as 135790 in a reset store, as CardPasswordTest shows.
     */
    static final String CARD = "9100000000000000011";      // active, PIN card, with transactions
    static final String NEW_CARD = "9100000000000000029";  // not activated yet

    private CardsMember() {
    }

    /**
     * Each call requests a fresh captcha and SMS code for PHONE and logs in with that code.
     */
    static String signIn() {
        Store store = BackendServer.store();
        String code = store.sendSmsCode(PHONE, "dev", store.newCaptcha("dev"));
        String token = store.loginByCode(PHONE, code).get("token").getAsString();
        // commit() writes synchronously, so an activity built right after the call already sees
        // the signed-in state.
        RuntimeEnvironment.getApplication().getSharedPreferences(AbActivity.SHARED_PATH, Context.MODE_PRIVATE).edit()
                .putString("inhon2token", token)
                .putString("inhon2phone", PHONE)
                .putString("inhon2memberid", MEMBER_ID)
                .putBoolean("inhon2Login", true)
                .commit();
        return token;
    }

    /** The member's cards as the app holds them after sign-in (the legacy card area). */
    static ArrayList<Card> cards(String token) throws Exception {
        Store store = BackendServer.store();
        // The card area is kept as a JSON string inside the member data, so it is parsed with
        // org.json; Card objects are added in the store's order.
        JSONArray area = new JSONArray(store.memberData(store.member(token)).get("cardArea").getAsString());
        ArrayList<Card> cards = new ArrayList<>();
        for (int i = 0; i < area.length(); i++) cards.add(new Card(area.getJSONObject(i)));
        return cards;
    }

    /** The extras UtilMethod.startNewActivityWithCardIndex puts for a card screen. */
    static String[] cardNoArray(ArrayList<Card> cards) {
        String[] out = new String[cards.size()];
        for (int i = 0; i < cards.size(); i++) {
            // A comma inside a product name or URL would shift the parts of the entry.
            out[i] = cards.get(i).getCardNo() + "," + cards.get(i).getCardProduct() + "," + cards.get(i).getCardUrl();
        }
        return out;
    }

    static String pref(String key) {
        // Returns null for a missing key, which lets tests poll until a screen writes it.
        return RuntimeEnvironment.getApplication().getSharedPreferences(AbActivity.SHARED_PATH, Context.MODE_PRIVATE)
                .getString(key, null);
    }

    static String format(String cardNo) {
        return UtilMethod.getCardNoShowFormat(cardNo, false);
    }
}
