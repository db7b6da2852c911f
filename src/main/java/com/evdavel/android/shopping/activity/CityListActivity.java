/*
 * Hosts a city picker and returns the chosen city to the caller with result code 1003.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.evdavel.android.R;
import com.evdavel.android.shopping.utils.LocationHolder;

public class CityListActivity extends BaseActivity {

    private CityListView cityPicker;
    private ViewGroup container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();

        setContentLayout(R.layout.activity_citylist);

        cityPicker = new CityListView(this, new CitySelectListener());
        // With a city already held in LocationHolder the list is built at once; otherwise
        // InitLocation runs first.
        if (!TextUtils.isEmpty(LocationHolder.city)) {
            cityPicker.init(false);
        } else {
            cityPicker.InitLocation();
        }

        container = (ViewGroup) findViewById(R.id.center_layout);
        container.addView(cityPicker.getView());
    }

    @Override
    public void initData() {

    }

    class CitySelectListener implements CityListView.CallBack {
        @Override
        public void callBack(String areaName, String areaCode) {
            Intent returnIntent = new Intent();
            // The code "loc" returns the held city name with an empty cityId, and "null" is
            // ignored so the screen stays open. Any other code is returned as the id together with
            // its name.
            if ("loc".equals(areaCode)) {
                returnIntent.putExtra("cityId", "");
                returnIntent.putExtra("cityName", LocationHolder.city);
                setResult(1003, returnIntent);
                CityListActivity.this.finish();
            } else if (!"null".equals(areaCode)) {
                returnIntent.putExtra("cityId", areaCode);
                returnIntent.putExtra("cityName", areaName);
                setResult(1003, returnIntent);
                CityListActivity.this.finish();
            }
        }
    }
}
