/*
 * Handles the reply to a request for an image verification code. On respCode "00" it reads the
 * image id and encoded image string, decodes the string into a bitmap through UtilMethod, shows it
 * in the given ImageView on the UI thread, and stores the id in the activity's shared preferences.
 * An "A0" reply or a failed request shows an error toast; other codes are ignored. UI work is
 * skipped whenever the activity is null or finishing.
 */
package com.evdavel.android.shopping.HttpHandler;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.utils.UtilMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpImageCodeHandler extends HttpEventHandler {
    public static final String TAG = "HttpImageCodeHandler";
    private AbActivity activity;
    private ImageView imageview = null;
    private String vImgId = null;
    private String vImgStr = null;

    public HttpImageCodeHandler(ImageView imageview, AbActivity activity)
    {
        this.imageview = imageview;
        this.activity = activity;
    }
    @Override
    public void httpSucessHandler(JSONObject result)
    {
        // respCode stays null when result is null or lacks the key, so neither branch below
        // matches and the reply is dropped.
        String respCode = null;
        if(result !=null)
        {
            try
            {
                respCode = result.getString("respCode");
            } catch (JSONException e)
            {
                Log.e(TAG, e.getMessage());
            }
        }
        if("00".equals(respCode))
        {
            try
            {
                vImgId = result.getString("vImgId");
                vImgStr = result.getString("vImgStr");
            } catch (JSONException e)
            {
                Log.e(TAG, e.getMessage());
            }
            // Decoding runs on the calling thread before posting, and only the finished bitmap is
            // captured by the Runnable, which is why it is final.
            final Bitmap bitmap = UtilMethod.getBitmapByStr(vImgStr);
            if(activity != null && !activity.isFinishing())
            {
               // The view is only touched inside runOnUiThread, so this callback may be delivered
               // on any thread.
               activity.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        imageview.setImageBitmap(bitmap);
                        System.out.println("image has setted.");
                        imageview.invalidate();
                    }

                });
               // The id is saved under "verifyimgid", the key other code must use to read it back.
               SharedPreferences.Editor editor = activity.abSharedPreferences.edit();
               editor.putString("verifyimgid", vImgId);
               System.out.println("vImgId has setted." + vImgId);
               // commit writes synchronously and returns only after the value is stored.
               editor.commit();
            }
        }
        else if("A0".equals(respCode))
        {
            if(activity != null && !activity.isFinishing())
            {
                activity.showToast(activity.getResources().getString(R.string.get_authcodeimg_error));
            }
        }

    }
    /**
     * A transport failure shows the same toast as an "A0" reply.
     */
    @Override
    public void httpFailHandler()
    {
        if(activity != null && !activity.isFinishing())
        {
            activity.showToast(activity.getResources().getString(R.string.get_authcodeimg_error));
        }
    }
}
