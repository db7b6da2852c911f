/*
 * Checks whether a card can become the default, then stores its number in shared preferences under
 * "defcardno". It does this either at once or after the user confirms in a dialog. The activity is
 * held weakly, so each step does nothing once the activity is gone. The card and callback from the
 * latest call are kept in fields and used when the store finishes. A second call made before the
 * dialog is confirmed therefore changes which card the callback receives.
 */
package com.evdavel.android.card;

import android.app.Activity;

import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.utils.DialogUtils;
import com.evdavel.android.utils.UtilMethod;
import com.solrito.commons.commonutils.ToastUtils;

import java.lang.ref.WeakReference;

public  class CardSetDefaultController {

    private WeakReference<Activity> activityWeakReference;
    private Callback mCallback;
    private Card mCard;




    public CardSetDefaultController(Activity activity){

        this.activityWeakReference=new WeakReference<Activity>(activity);

    }


    /**
     * Returns false when the activity is gone, the number is null, or the number is already
     * stored. For example, a stored "123" and a cardNo of "123" give false.
     */
    private boolean isCanSetDefCard(String cardNo){
        if(activityWeakReference==null|| activityWeakReference.get()==null||cardNo==null){
            return false;
        }else{
            if(cardNo.equals(UtilMethod.getStringSP(activityWeakReference.get(),"defcardno",null))){
                return false;
            }else{

                return true;
            }
        }


    }
    /**
     * Stores the number and only then calls the callback with mCard. Neither happens once the
     * activity has been collected.
     */
    private void setDefCardNo(boolean isDirect,String cardNo){

        if(activityWeakReference!=null&&activityWeakReference.get()!=null){
            UtilMethod.storeStringSP(activityWeakReference.get(),"defcardno",cardNo);
            if(mCallback!=null){
                mCallback.onSuccess(mCard);
            }
        }
    }
    private void showToast(int res){
        if(activityWeakReference!=null&&activityWeakReference.get()!=null){
            ToastUtils.showToast(activityWeakReference.get().getResources().getString(res)); ;
        }
    }



    //主动设置
    public void setDefCardNo(Card card, Callback callback){
        this.mCallback=callback;
        this.mCard=card;
        // The card itself must be non-null, because getCardNo is called on it without a check.
        if(isCanSetDefCard(card.getCardNo())){
            setDefCardNo(true,mCard.getCardNo());
        }

    }

    //被动设置
    public void passiveSetDefCardNo(Card card,Callback callback){
        this.mCallback=callback;
        this.mCard=card;
        if (isCanSetDefCard(card.getCardNo())){
            // Nothing is stored until the user confirms. Cancelling leaves the old default in
            // place.
            showSelectDialog(card.getCardNo());
        }

    }

    private void showSelectDialog(final String defCardNo){
        DialogUtils.createNormalTwoButtonDialogNoDouble(activityWeakReference.get(), "", "将此卡设置为默认卡", "确认","取消", true,true, new DialogUtils.TwoButtonDialogListenner() {

            @Override
            public void onConfirm() {
                setDefCardNo(false,defCardNo);
            }

            @Override
            public void onCancel() {
            }
        });
    }
    public interface Callback{
        void onSuccess(Card card);

    }

}
