/*
 * Groups the MVP roles for redeeming a discount code: the model yields an Observable of the server
 * response, the presenter subscribes to it, and the view receives the result.
 */
package com.evdavel.android.discode;

import com.solrito.commons.base.mvp.BaseModel;
import com.solrito.commons.base.mvp.BasePresenter;
import com.solrito.commons.base.mvp.BaseView;
import com.solrito.commons.basebean.BaseRespose;
import com.solrito.commons.bean.DisCode;
import com.solrito.commons.bean.DisRequest;

import io.reactivex.Observable;

public class DisCodeContract {

    //model层
    public interface Model extends BaseModel {
        Observable<BaseRespose<DisCode>> getdisCode(DisRequest disRequest);
    }

    public interface View extends BaseView {
        /**
         * Receives the raw response, so statuses other than success reach the view too.
         */
        void getdisCode(BaseRespose<DisCode> disCode);
    }

    public static abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getdisCode(DisRequest disRequest);
    }

}
