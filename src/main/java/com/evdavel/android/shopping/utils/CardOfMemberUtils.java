/*
 * Rebuilds a list of Card objects from a JSON array string, reusing the caller's list when one is
 * given.
 */
package com.evdavel.android.shopping.utils;

import com.evdavel.android.dynamic.model.Card;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardOfMemberUtils {

    public static ArrayList<Card> generateCardLists(ArrayList<Card> cardList,
                                                    String cardArea) {
        // A null string returns null even if a list was passed in, and that list is left
        // untouched.
        if (cardArea == null) {
            cardList = null;
        } else {
            JSONArray cardJSONList = null;
            try {
                cardJSONList = new JSONArray(cardArea);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // Unparseable JSON is treated as an empty array: the passed list is still cleared and
            // returned.
            int size = cardJSONList == null ? 0 : cardJSONList.length();

            if (cardList != null) {
                cardList.clear();
            }
            for (int index = 0; index < size; index++) {
                JSONObject jsonObj = null;
                try {
                    jsonObj = cardJSONList.getJSONObject(index);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObj != null) {
                    Card card = new Card(jsonObj);
                    // A new list is created only when none was passed and at least one element is
                    // a JSON object; non-object elements are skipped.
                    if (cardList == null) {
                        cardList = new ArrayList<Card>();
                    }
                    cardList.add(card);
                }
            }
        }
        return cardList;
    }

}
