/*
 * Stores and checks the gesture-lock pattern in the "app_share" preferences. A pattern is turned
 * into a string of cell indexes and hashed with SHA-1, and only that digest is kept. savePattern
 * writes the digest and the two flags, and checkPattern hashes a new attempt the same way to
 * compare. Each write uses commit(), which runs synchronously.
 */
package com.evdavel.android.shopping.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdavel.android.salf.SHA1;
import com.evdavel.android.view.LockPatternView;

import java.util.List;

/**
 * 手势密码的本地状态（共享配置 "app_share"，与 UtilMethod.hasCreateGesturePW 同一个文件）。
 */
public class GestureUtils {

    /**
     * Looks up the preferences object on each call; nothing is cached in this class.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_share", Context.MODE_PRIVATE);
    }

    /** 登录后会员资料已同步：记下同步时间，手势解锁从此刻重新计时 */
    public static void refresh(Context context) {
        // Stores the time as a decimal string, not a long, so readers must parse it.
        prefs(context).edit().putString("timeGuesture", "" + System.currentTimeMillis()).commit();
    }

    /** 清除已设置的手势密码（新注册的会员重新创建） */
    public static void clearGesturePassword(Context context) {
        // Removes the digest and the created flag in one commit, so savedPatternExists returns
        // false afterwards.
        prefs(context).edit().remove("inhon2gesturepw").remove("gesturePattern").commit();
    }

    /** 保存新设置的手势图案（只存摘要），记为已创建并开启手势密码 */
    public static void savePattern(Context context, List<LockPatternView.Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            // Maps the 3x3 grid to indexes 0 to 8. For example, cells (0,0), (1,0), (2,0), (2,1)
            // give "0367". Each index is one digit, so joining them cannot be ambiguous.
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        // The digest and both flags go into one editor, so the three values are written together
        // by a single commit.
        prefs(context).edit().putString("gesturePattern", new SHA1().getDigestOfString(sb.toString()))
                .putBoolean("inhon2gesturepw", true).putBoolean("inhon2opengesturepw", true).commit();
    }

    /** 是否已设置过手势密码 */
    public static boolean savedPatternExists(Context context) {
        // Checks only the stored digest, not the inhon2gesturepw flag.
        return prefs(context).getString("gesturePattern", null) != null;
    }

    /** 画出的图案与保存的手势密码是否一致 */
    public static boolean checkPattern(Context context, List<LockPatternView.Cell> pattern) {
        // Must build the string exactly as savePattern does, or no attempt can ever match.
        StringBuilder sb = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        // When no digest is stored, getString returns null and equals is false, so every attempt
        // fails.
        return new SHA1().getDigestOfString(sb.toString()).equals(prefs(context).getString("gesturePattern", null));
    }
}
