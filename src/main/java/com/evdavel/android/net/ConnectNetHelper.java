/*
 * Base class for network requests. It holds the request headers, the HTTP method and parse type,
 * and simulation and dialog settings, along with a shared error handler. The constructor fills the
 * headers once from a HeaderInterface. Subclasses supply the URL and parameters, which
 * getRequestUrl and getParameters pass through. The default requestNetDataFail shows a reminder
 * dialog chosen by the error code. Its button finishes the activity unless
 * setIsFinishActivity(false) was called first.
 */
package com.evdavel.android.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evdavel.android.R;

import java.util.HashMap;
import java.util.Map;

public abstract class ConnectNetHelper implements IConnectNetHelper {

    protected HashMap<String, String> mHeaders = null;
    public static final int HTTP_TYPE_GET = 0;
    public static final int HTTP_TYPE_POST = 1;
    public static final int HTTP_TYPE_PUT = 2;
    public static final int HTTP_TYPE_DELETE = 3;
    /**
     * Sentinel value for requests that may use either GET or POST. The default method is POST.
     */
    public static final int HTTP_TYPE_GET_OR_POST = -1;
    private int mHttpType = HTTP_TYPE_POST;

    public static final int NO_ERROR = 0;
    public static final int ERROR_CODE_IO = 1;
    public static final int ERROR_CODE_JSON = 2;
    public static final int ERROR_CODE_NET = 3;
    public static final int ERROR_CODE_COMMAND = 4;
    public static final int ERROR_CODE_OTHER = 5;
    private int mParseType = 100;
    public boolean isSaveXmlOrJson = false;
    public String path = "";
    public Boolean isTakeout = false;
    public Boolean isPhpNew = false;

    public ConnectNetHelper(HeaderInterface headerInterface, Activity activity) {
        // Headers are captured once at construction. Later changes to the stored values do not
        // reach this helper.
        mHeaders = headerInterface.initHeader(activity);
        this.activity = activity;
    }

    public ConnectNetHelper(HeaderInterface headerInterface, Activity activity, Object model) {
        mHeaders = headerInterface.initHeader(activity);
        this.activity = activity;
        this.model = model;
    }

    public HashMap<String, String> getHeaders() {
        return mHeaders != null ? mHeaders : null;
    }

    public void saveHeaders() {
    }

    ;

    public int getHttpType() {
        return mHttpType;
    }

    public void setHttpType(int httpType) {
        this.mHttpType = httpType;
    }

    public int getParseType() {
        return mParseType;
    }

    public void setParseType(int parseType) {
        this.mParseType = parseType;
    }

    public boolean getIsSaveXmlOrJson() {
        return isSaveXmlOrJson;
    }

    public void setSaveXmlOrJson(boolean isSaveXmlOrJson) {
        this.isSaveXmlOrJson = isSaveXmlOrJson;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    protected Activity activity;

    @Override
    public void requestNetDataFail(ErrorInfo info) {
        // ERROR_CODE_IO shows the "network not good" text, ERROR_CODE_NET shows "network not
        // usable", and every other code, including NO_ERROR, shows the generic network exception
        // text.
        switch (info.errorCode) {
            case ERROR_CODE_IO:
                AlertDialog alert = new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.reminder))
                        .setMessage(activity.getResources().getString(R.string.network_not_good_use))
                        .setPositiveButton(activity.getResources().getString(R.string.sure), new DialogInterface.OnClickListener() { // 设置确定按钮
                            public void onClick(DialogInterface dialog, int which) {
                                // isFinishActivity is read when the button is clicked, not when
                                // the dialog is shown. A change made in between still takes
                                // effect.
                                if (isFinishActivity) {
                                    activity.finish();
                                }
                            }
                        }).show();

                break;
            // A JSON error shows the same message as the default branch.
            case ERROR_CODE_JSON:
                // 弹出提示信息
                AlertDialog alert2 = new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.reminder))
                        .setMessage(activity.getResources().getString(R.string.network_exception))
                        .setPositiveButton(activity.getResources().getString(R.string.sure), new DialogInterface.OnClickListener() { // 设置确定按钮
                            public void onClick(DialogInterface dialog, int which) {
                                if (isFinishActivity) {
                                    activity.finish();
                                }

                            }
                        }).show();
                break;
            case ERROR_CODE_NET:
                AlertDialog alert3 = new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.reminder))
                        .setMessage(activity.getResources().getString(R.string.network_not_use))
                        .setPositiveButton(activity.getResources().getString(R.string.sure), new DialogInterface.OnClickListener() { // 设置确定按钮
                            public void onClick(DialogInterface dialog, int which) {
                                if (isFinishActivity) {
                                    activity.finish();
                                }

                            }
                        }).show();
                break;
            // COMMAND, OTHER and any unknown code share one dialog.
            case ERROR_CODE_COMMAND:
            case ERROR_CODE_OTHER:
            default:
                // 弹出提示信息
                AlertDialog alert5 = new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.reminder))
                        .setMessage(activity.getResources().getString(R.string.network_exception))
                        .setPositiveButton(activity.getResources().getString(R.string.sure), new DialogInterface.OnClickListener() { // 设置确定按钮
                            public void onClick(DialogInterface dialog, int which) {
                                if (isFinishActivity) {
                                    activity.finish();
                                }

                            }
                        }).show();
                break;
        }
    }

    /**
     * Response headers, which stay null until setResponseHeader is called.
     */
    protected Map<String, String> headers;

    public Map<String, String> getResponseHeader() {
        return headers;
    }

    public void setResponseHeader(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * @return 返回模拟数据的json字符串
     */
    public String simulationData() {
        // Null by default. Subclasses that simulate return their data source here.
        return null;
    }

    ;

    public boolean useSimulationData() {
        return false;
    }

    public boolean isShowDialog() {
        // Dialogs are on by default. CommonNetHelper returns whatever value its caller passed.
        return true;
    }

    ;
    public Object getModel() {
        return model;
    }

    public void setModel(Object model) {
        this.model = model;
    }

    protected Object model;
    // Activity是否关闭
    boolean isFinishActivity = true;

    public void setIsFinishActivity(boolean isFinishActivity) {
        this.isFinishActivity = isFinishActivity;
    }

    /**
     * Timeout in milliseconds: 30 × 1000 = 30000, which is 30 seconds.
     */
    public int TIMEOUT = 30 * 1000;

    public String getRequestUrl() {
        // Delegates to initServerUrl, which subclasses such as CommonNetHelper implement.
        return initServerUrl();
    }

    public Map<String, String> getParameters() {
        return initParameter();
    }
}
