/*
 * Loads home data through HomeModel and pushes results into the view. Each method builds an
 * RxSubscriber that forwards replies to the matching View callback and error messages to
 * showErrorTip, subscribes it, then hands it to mRxManage. getSKUs differs in carrying a
 * caller-supplied position through to the view on both success and failure.
 */
package com.evdavel.android.main.m.home;

import com.evdavel.android.api.RxSubscriber;
import com.evdavel.android.main.m.home.bean.CmsRequest;
import com.evdavel.android.main.m.home.bean.SKURequest;
import com.solrito.commons.basebean.BaseRespose;
import com.solrito.commons.bean.Brand;
import com.solrito.commons.bean.FloorsData;
import com.solrito.commons.bean.SKUItems;

import java.util.ArrayList;

public class HomePresenter extends HomeContract.Presenter {

    @Override
    public void getBands() {

        // All three subscribers in this class pass false as the third RxSubscriber argument.
        RxSubscriber subscriber = new RxSubscriber<BaseRespose<ArrayList<Brand>>>(mContext, "", false) {
            @Override

            protected void _onNext(BaseRespose<ArrayList<Brand>> response) {
                mView.getBrands(response);
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }

            @Override
            public void tipExitUser(String message) {
                mView.tipExitUser(message);
            }
        };

        mModel.getBands().subscribe(subscriber);
        mRxManage.add(subscriber);
    }

    @Override
    public void getCms(CmsRequest cmsRequest) {

        RxSubscriber subscriber = new RxSubscriber<BaseRespose<FloorsData>>(mContext, "", false) {
            @Override

            protected void _onNext(BaseRespose<FloorsData> response) {
                mView.getCms(response);
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }

            @Override
            public void tipExitUser(String message) {
                mView.tipExitUser(message);
            }
        };

        mModel.getCms(cmsRequest).subscribe(subscriber);
        mRxManage.add(subscriber);
    }

    @Override
    public void getSKUs(final SKURequest skuRequest, final int position) {

        RxSubscriber subscriber = new RxSubscriber<BaseRespose<SKUItems>>(mContext, "", false) {
            @Override

            protected void _onNext(BaseRespose<SKUItems> response) {
                mView.getSKUs(response, position);
            }

            @Override
            protected void _onError(String message) {
                // Even on error the view gets a getSKUs call, with a new BaseRespose holding
                // whatever its no-argument constructor sets, so view code keyed on position runs
                // for failures too.
                BaseRespose<SKUItems> respose = new BaseRespose<>();
                mView.getSKUs(respose, position);
                // The placeholder callback comes before the tip, in the same order
                // SignCodePresenter uses for getCodeFail.
                mView.showErrorTip(message);
            }

            @Override
            public void tipExitUser(String message) {
                mView.tipExitUser(message);
            }
        };

        mModel.getSKUs(skuRequest).subscribe(subscriber);
        mRxManage.add(subscriber);
    }
}
