/*
 * Processes the reply to the initial-data request for a phone number; both handlers first dismiss
 * the loading dialog. On respCode "00" it stores virtual card info, the card area and the member
 * id in shared preferences, rebuilds the supplied cardList from the card area, stores personal
 * info under phoneNo, and reports success through the HttpInitDataCallback. Codes "T6" and "J8"
 * report failure and hand the server's description to UtilMethod.gotoLoginTokenInvalid. Any other
 * code, or a transport failure, reports failure and shows the init-data error.
 */
package com.evdavel.android.shopping.HttpHandler;

import android.util.Log;

import com.evdavel.android.R;
import com.evdavel.android.net.HttpInitDataCallback;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpInitDataHandler extends HttpEventHandler {
    public final static String TAG = "HttpInitDataHandler";

    private AbActivity activity;
    private String phoneNo;
    private ArrayList<Card> cardList;
    private HttpInitDataCallback initDataHandler;

    public HttpInitDataHandler(AbActivity activity, String phoneNo, ArrayList<Card> cardList, HttpInitDataCallback initDataHandler) {
        this.activity = activity;
        this.phoneNo = phoneNo;
        this.cardList = cardList;
        this.initDataHandler = initDataHandler;
    }

    @Override
    public void httpSucessHandler(JSONObject result) {
        activity.removeDialog(AbActivity.DIALOG_LOADING);
        String respCode = null;
        // respDesc defaults to "" so the token-invalid path gets a non-null description when the
        // key is absent.
        String respDesc = "";
        if (result != null) {
            try {
                respCode = result.getString("respCode");
                respDesc = result.getString("respDesc");
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        if ("00".equals(respCode)) {
            String cardArea = null;
            String memberId = null;
            try {
                // The has() checks make both fields optional: a missing key leaves the value null
                // instead of throwing, so storeVirtualCardInfo still runs.
                if(result.has("cardArea")){
                    cardArea = result.getString("cardArea");  // 会员卡的区域
                }
                if(result.has("memId")){
                    memberId = result.getString("memId");   // 会员编号
                }
                UtilMethod.storeVirtualCardInfo(activity, result);

            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }

            // An empty string or the literal "[]" counts as no area and nothing is written, e.g.
            // cardArea "[]" leaves any earlier stored area in place.
            if (!"".equals(cardArea) && !"[]".equals(cardArea)) { // "[]"视为空
                UtilMethod.storeStringSP(activity, "inhon2cardarea", cardArea);
            }
            // A missing memId likewise keeps whatever member id was stored before.
            if (memberId != null) {
                UtilMethod.storeStringSP(activity, "inhon2memberid", memberId);
            }

            // 生成会员卡列表
            UtilMethod.generateCardList(activity,cardList,cardArea);

            // 用户信息
            UtilMethod.storePersonalInfo(activity, result, phoneNo);

            // Success is reported only after every store and the card list rebuild, so the
            // listener sees the updated data.
            initDataHandler.initDataSuccess();

        } else if("T6".equals(respCode)
                || "J8".equals(respCode)){
            // The caller is told of failure before the token-invalid navigation starts.
            initDataHandler.initDataFail();
            UtilMethod.gotoLoginTokenInvalid(activity, respCode, respDesc);
        } else {
            initDataHandler.initDataFail();
            activity.showToast(activity.getResources().getString(R.string.initdata_fail));
        }
    }

    @Override
    public void httpFailHandler() {
        activity.removeDialog(AbActivity.DIALOG_LOADING);
        // The callback is notified before the failure is handled, as on the error branches above.
        initDataHandler.initDataFail();
        UtilMethod.handFailRequest(activity, R.string.initdata_fail);
    }
}
