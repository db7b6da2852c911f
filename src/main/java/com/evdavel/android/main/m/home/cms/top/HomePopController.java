/*
 * Holds the home page brand list and the drop-down brand menu built from it. initBrandPop must run
 * first: it stores the list and, when a context exists, builds the menu. isContainBrand then
 * searches that list, and showBrandPop shows the menu under a clicked view.
 */
package com.evdavel.android.main.m.home.cms.top;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evdavel.android.utils.ListUtils;
import com.evdavel.android.utils.TextUtil;
import com.evdavel.android.view.brandmenu.BrandMenu;
import com.solrito.commons.bean.Brand;

import java.util.List;

public class HomePopController {

    private Context context;
    private BrandMenu mBrandMenu = null;//选择品牌

    private List<Brand> brandMenuList = null;

    public HomePopController(Context context) {
        this.context = context;
    }

    public void initBrandPop(List<Brand> brandList, BrandMenu.OnMenuItemClickListener listener) {
        this.brandMenuList = brandList;
        if (context != null) {
            // The context is cast to Activity, so a context that is not an Activity throws
            // ClassCastException here.
            mBrandMenu = new BrandMenu((Activity) context).dimBackground(true).needAnimationStyle(false).
                    addMenuList(brandMenuList).setOnMenuItemClickListener(listener);
        }
    }

    public List<Brand> brandList() {
        return brandMenuList;
    }

    public boolean isContainBrand(String brandId) {
        // A null list, or a brand id that TextUtil rejects, counts as not contained.
        if (brandMenuList == null || brandMenuList == null || !TextUtil.isValidate(brandId)) {
            return false;
        }
        for (int i = 0; i < brandMenuList.size(); i++) {
            if (brandId.equals(brandMenuList.get(i).getBrandId())) {
                return true;
            }
        }
        return false;
    }

    public void showBrandPop(View clicker) {
        if (ListUtils.isEmpty(brandMenuList)) {
            return;
        }
        // A single brand leaves nothing to choose, so no menu is shown.
        if (brandMenuList.size() == 1) {
            return;
        }
        if (mBrandMenu != null && clicker != null) {
            mBrandMenu.showAsDropDown(clicker);
        }
    }

}
