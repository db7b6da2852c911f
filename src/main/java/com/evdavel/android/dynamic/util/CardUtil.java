/*
 * Picks and formats membership cards from the card list stored in shared preferences.
 * obtainValidCardList parses that list and keeps the cards that pass cardIsValid.
 * obtainDynCodeCard then prefers the stored default card if it allows redeeming, then the first
 * redeemable card, then the first valid card. The remaining helpers test single cards, classify a
 * merchant id and mask a card number for display.
 */
package com.evdavel.android.dynamic.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.utils.UtilMethod;

import java.util.ArrayList;
import java.util.List;

public class CardUtil {
    /**
     * 是否内部商户
     * @param merchantId 商户号
     * @return true-- 内部商户
     */
    public static boolean isInternalMerchant(String merchantId) {
        // An empty or null id counts as internal, as does exactly "210001".
        return TextUtils.isEmpty(merchantId) ||"210001".equals(merchantId);
    }

    /**
     * 优先取默认卡，其次取可兑换列表的第一张卡，如果不存在则返回第一张卡
     * 
     * @return
     */
    public static Card obtainDynCodeCard(Activity context){
        if (context == null) {
            return null;
        }
        
        Card ret = null;
        // 获取卡列表，只有【可核销】的卡
        ArrayList<Card> totalCardList = obtainValidCardList(context);
        
        // 先取默认卡
        ret = obtainDefaultCard(context, totalCardList);
        
        // 如果默认卡为空，再取可兑换列表的第一张卡
        if (ret == null) {
            List<Card> activationCardList = obtainActivationCardList(context, totalCardList);
            if (activationCardList != null && activationCardList.size() >= 1) {
                ret = activationCardList.get(0);
            }
        }
        
        // 如果兑换列表为空，则取总的卡列表的第一张卡
        if (ret == null && totalCardList != null && totalCardList.size() >= 1) {
            ret = totalCardList.get(0);
        }
        
        return ret;
    }

    /**
     * 排除退卡和SVC为false的卡
     * 
     * @param context
     * @return 卡列表集合
     */
    public static ArrayList<Card> obtainValidCardList(Activity context) {
        if (context == null) {
            return null;
        }
        
        ArrayList<Card> totalCardList = new ArrayList<Card>();
        String cards = UtilMethod.getStringSP(context, "inhon2cardarea", null);
        
        if (!TextUtils.isEmpty(cards)) {
            UtilMethod.generateCardList2(context, totalCardList, cards);
        }
        
        // Parsing fills totalCardList in place; when nothing is stored or parsing adds nothing,
        // the method returns null rather than an empty list.
        ArrayList<Card> includeCardList = null;
        if (totalCardList.size() > 0) {
            includeCardList = new ArrayList<Card>();
            for (int i = 0; i < totalCardList.size(); i++) {
                Card card = totalCardList.get(i);
                if (cardIsValid(card)) {
                    includeCardList.add(card);
                }
            }
        }
        
        return includeCardList;
    }


    /**
     * Unlike obtainValidCardList, returns every parsed card without the validity filter, and an
     * empty list instead of null when nothing is stored or the context is null.
     */
    public static ArrayList<Card> obtainValidCardList2(Context context) {
        ArrayList<Card> totalCardList2 = new ArrayList<Card>();
        if (context != null) {
            String cards = UtilMethod.getStringSP(context, "inhon2cardarea", null);
            if (!TextUtils.isEmpty(cards)) {
                UtilMethod.generateCardList2(context, totalCardList2, cards);
            }
            int size = totalCardList2.size();
        }

        return totalCardList2;
    }

    /**
     * 从缓存中读取出默认卡
     * 
     * @param context
     * @param list 所有卡列表
     * @return 默认卡对象
     */
    public static Card obtainDefaultCard(Activity context, ArrayList<Card> list) {
        if (context == null || list == null || list.size() <= 0) {
            return null;
        }
        
        // 取默认卡
        Card ret = null;
        // The loop does not stop at a match, so if several cards carry the default number the last
        // redeemable one wins.
        for (int i = 0; i < list.size(); i++) {
            Card card = list.get(i);
            if (card != null && isDefCard(context, card) && cardIsAllowRedeem(card)) {
                ret = card;
            }
        }
        
        return ret;
    }

    /**
     * 获取【可兑换】的卡列表
     * 
     * @param context
     * @param list 所有卡列表
     * @return 可兑换的卡列表
     */
    public static List<Card> obtainActivationCardList(Activity context, ArrayList<Card> list) {
        if (context == null || list == null || list.size() <= 0) {
            // Every path returns a list, never null, so callers can check its size directly.
            return new ArrayList<Card>();
        }
        
        List<Card> ret = new ArrayList<Card>();
        for (int i = 0; i < list.size(); i++) {
            Card card = list.get(i);
            if (cardIsAllowRedeem(card)) {
                ret.add(card);
            }
        }
        
        return ret;
    }

    /**
     * 判断卡是否为默认卡
     * 
     * @param context
     * @param card
     * @return
     */
    public static boolean isDefCard(Activity context, Card card) {
        if (context == null || card == null) {
            return false;
        }
        
        if (TextUtils.isEmpty(card.getCardNo())) {
            return false;
        }
        
        // The default card number is read from preferences on each call, so a loop over cards
        // reads it once per card.
        String defCardNo = UtilMethod.getStringSP(context, "defcardno", null);
        if (TextUtils.isEmpty(defCardNo)) {
            return false;
        }
        
        if (card.getCardNo().equals(defCardNo)) {
            return true;
        }
        
        return false;
    }
    
    /**
     * 判断卡是否有效<br>
     * 1、svc是true<br>
     * 2、卡状态不为已退卡<br>
     * 
     * @param card
     * @return true-有效
     */
    public static boolean cardIsValid(Card card) {
        // surpportVC must equal "SVC" exactly, while the status comparison ignores case; a null
        // card is invalid.
        if (card != null
                && "SVC".equals(card.getSurpportVC())
                && !"9".equalsIgnoreCase(card.getCardStatus())) {
            return true;
        }
        return false;
    }
    
    /**
     * true-如果是兑换的卡
     * 
     * @param card
     * @return
     */
    public static boolean cardIsAllowRedeem(Card card) {
        // Only the exact uppercase "Y" counts; null, empty or "y" give false.
        if (card != null && !TextUtils.isEmpty(card.getAllowRedeem()) && "Y".equals(card.getAllowRedeem())) {
            return true;
        }
        
        return false;
    }

    /**
     * 卡号做脱敏处理、如：1234 5678 **** 1234 5
     */
    public static String cardNoEncryption(String member_No, boolean isE) {
        if (!TextUtils.isEmpty(member_No)) {
            // Numbers shorter than 19 characters, or any number when isE is false, come back
            // unchanged.
            if (member_No.length() >= 19) {
                try {
                    if (isE) {
                        // For "1234567890123456789" this yields "1234 5678 **** 3456 789".
                        // Characters from index 19 onward are dropped, and positions 8 to 11 are
                        // replaced by asterisks.
                        member_No = member_No.substring(0, 4) + " " + member_No.substring(4, 8) + " " + "****"
                                + " " + member_No.substring(12, 16) + " " + member_No.substring(16, 19);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return member_No;
    }
}
