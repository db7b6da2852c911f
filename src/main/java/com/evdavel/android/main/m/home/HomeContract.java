/*
 * Declares the MVP roles for loading home data: brands, CMS floor data and SKU items. The Model
 * returns each of them as an Observable of BaseRespose, and each is delivered to its own View
 * callback.
 */
package com.evdavel.android.main.m.home;

import com.evdavel.android.main.m.home.bean.CmsRequest;
import com.evdavel.android.main.m.home.bean.SKURequest;
import com.solrito.commons.base.mvp.BaseModel;
import com.solrito.commons.base.mvp.BasePresenter;
import com.solrito.commons.base.mvp.BaseView;
import com.solrito.commons.basebean.BaseRespose;
import com.solrito.commons.bean.Brand;
import com.solrito.commons.bean.FloorsData;
import com.solrito.commons.bean.SKUItems;

import io.reactivex.Observable;

import java.util.ArrayList;

public class HomeContract {

    public interface Model extends BaseModel {
        Observable<BaseRespose<ArrayList<Brand>>> getBands();

        Observable<BaseRespose<FloorsData>> getCms(final CmsRequest cmsRequest);

        Observable<BaseRespose<SKUItems>> getSKUs(final SKURequest skuRequest);

    }

    public interface View extends BaseView {
        void getBrands(BaseRespose<ArrayList<Brand>> response);

        void getCms(BaseRespose<FloorsData> response);

        /**
         * position echoes the int given to Presenter.getSKUs, so the view can match each reply to
         * the request that produced it when several are pending.
         */
        void getSKUs(BaseRespose<SKUItems> response, int position);

    }

    public static abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void getBands();

        public abstract void getCms(final CmsRequest cmsRequest);

        /**
         * The int is named type here but position in HomePresenter; either way it comes back
         * unchanged through View.getSKUs.
         */
        public abstract void getSKUs(final SKURequest skuRequest, final int type);

    }
}
