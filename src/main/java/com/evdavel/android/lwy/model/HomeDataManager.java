/*
 * Turns the home-page JSON response into an ordered list of HomeNewBase sections, each holding one
 * list of HomeNewBean items keyed by its section name. getHomeData checks the envelope and builds
 * one section per known key through getBeanBaseDataByJsonList. That method parses the items with
 * getBeanDataByJsonList, applies a per-section minimum item count and lets
 * getBeanBaseDataByJsonLists build the section. Accepted responses are also stored through the
 * given PreferenceHelper. The final order puts slider, grid and exchange first, with the remaining
 * sections after them in SortHomeBaseClass order.
 */
package com.evdavel.android.lwy.model;

import android.util.Log;

import com.evdavel.android.shopping.model.HomeNewBase;
import com.evdavel.android.shopping.model.HomeNewBean;
import com.evdavel.android.shopping.utils.SortHomeBaseClass;
import com.evdavel.android.shopping.utils.SortHomeBeanClass;
import com.evdavel.android.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so calls share no state.
 */
public class HomeDataManager {
    /**
     * Returns an empty list when homeResult is empty, has no state key, or has a state other than
     * 10000. Malformed JSON throws JSONException to the caller. The whole input is logged at error
     * level before any check.
     */
    public static List<HomeNewBase> getHomeData(PreferenceHelper helper, String homeResult) throws JSONException {
        JSONObject jsonObject;
        List<HomeNewBase> mBaseList = new ArrayList();
        List<HomeNewBase> mResultList = new ArrayList();
        List<HomeNewBase> mRemoveList = new ArrayList();
        Log.e("homeResult:", homeResult);
        // The order of the checks matters: the empty check runs before the JSONObject constructor,
        // so an empty string never reaches the parser, and jsonObject is only assigned on this
        // path.
        if (!"".equals(homeResult) && (jsonObject = new JSONObject(homeResult)).has("state") && jsonObject.getInt("state") == 10000) {
            if (jsonObject.has("data")) {
                JSONObject data = jsonObject.getJSONObject("data");
                // When data exists, a slider section is always produced. It comes either from the
                // JSON, even with zero items since slider has no minimum, or from the fallback
                // holding one bean with a fixed image string. Slider is therefore first in
                // mBaseList, which the grid insert at index 1 below relies on.
                if (data.has("slider")) {
                    getBeanBaseDataByJsonList(mBaseList, data.getJSONObject("slider"), "slider");
                } else {
                    List<HomeNewBean> mSlider = new ArrayList();
                    HomeNewBean bean = new HomeNewBean();
                    bean.setImage("http://www.test.com");
                    mSlider.add(bean);
                    Map<String, List<HomeNewBean>> mSliderMap = new HashMap();
                    mSliderMap.put("slider", mSlider);
                    HomeNewBase baseBean = new HomeNewBase();
                    baseBean.setDescName("slider");
                    baseBean.setmMap(mSliderMap);
                    mBaseList.add(baseBean);
                }
                // Each remaining key is optional and is checked in a fixed order, which becomes
                // the order of mBaseList before sorting. Keys not listed here are ignored.
                if (data.has("grid")) {
                    getBeanBaseDataByJsonList(mBaseList, data.getJSONObject("grid"), "grid");
                }
                if (data.has("exchange")) {
                    getBeanBaseDataByJsonList(mBaseList, data.getJSONObject("exchange"), "exchange");
                }
                if (data.has("hot_activity")) {
                    getBeanBaseDataByJsonList(mBaseList, data.getJSONObject("hot_activity"), "hot_activity");
                }
                if (data.has("member_invite")) {
                    getBeanBaseDataByJsonList(mBaseList, data.getJSONObject("member_invite"), "member_invite");
                }
                if (data.has("score_play")) {
                    getBeanBaseDataByJsonList(mBaseList, data.getJSONObject("score_play"), "score_play");
                }
                if (data.has("score_market")) {
                    getBeanBaseDataByJsonList(mBaseList, data.getJSONObject("score_market"), "score_market");
                }
                if (data.has("banner")) {
                    getBeanBaseDataByJsonList(mBaseList, data.getJSONObject("banner"), "banner");
                }
                if (data.has("sink")) {
                    getBeanBaseDataByJsonList(mBaseList, data.getJSONObject("sink"), "sink");
                }
            }
            // The raw string is saved under homeDataJson whenever state is 10000, even if data is
            // missing and the returned list is empty.
            helper.saveString("homeDataJson", homeResult);
        }
        if (mBaseList.size() > 0) {
            int i;
            mRemoveList.clear();
            // slider, grid and exchange are placed first at fixed positions; the rest follow sorted
            for (i = 0; i < mBaseList.size(); i++) {
                HomeNewBase base = mBaseList.get(i);
                String desc = base.getDescName();
                if ("slider".equals(desc)) {
                    // List.add(index) needs index <= current size. The insert at 1 needs slider
                    // already placed; exchange goes at 2, or right after slider when grid is absent.
                    mResultList.add(0, base);
                    mRemoveList.add(base);
                } else if ("grid".equals(desc)) {
                    mResultList.add(1, base);
                    mRemoveList.add(base);
                } else if ("exchange".equals(desc)) {
                    mResultList.add(Math.min(2, mResultList.size()), base);
                    mRemoveList.add(base);
                }
            }
            // removeAll drops the three placed sections so that addAll below does not append them
            // a second time.
            if (mRemoveList.size() > 0) {
                mBaseList.removeAll(mRemoveList);
            }
            // Only the leftover sections are sorted; slider, grid and exchange keep the slots they
            // were given in the loop.
            Collections.sort(mBaseList, new SortHomeBaseClass());
            mResultList.addAll(mBaseList);
        }
        return mResultList;
    }

    /**
     * Parses the items once just to count them and, if the section's minimum is met, builds the
     * section, which parses the list again. Minimums: slider none; grid, banner, sink and exchange
     * 1; member_invite 2; hot_activity and score_play 3; score_market 4. For example, a
     * hot_activity with 2 items adds nothing, and an unknown desc adds nothing.
     */
    private static void getBeanBaseDataByJsonList(List<HomeNewBase> baseList, JSONObject jsonObject, String desc) throws JSONException {
        List<HomeNewBean> mList = getBeanDataByJsonList(jsonObject);
        if (mList != null) {
            if ("slider".equals(desc)) {
                getBeanBaseDataByJsonLists(baseList, jsonObject, desc);
            }
            if ("grid".equals(desc) && mList.size() > 0) {
                getBeanBaseDataByJsonLists(baseList, jsonObject, desc);
            }
            if ("hot_activity".equals(desc) && mList.size() >= 3) {
                getBeanBaseDataByJsonLists(baseList, jsonObject, desc);
            }
            if ("member_invite".equals(desc) && mList.size() >= 2) {
                getBeanBaseDataByJsonLists(baseList, jsonObject, desc);
            }
            if ("score_play".equals(desc) && mList.size() >= 3) {
                getBeanBaseDataByJsonLists(baseList, jsonObject, desc);
            }
            if ("score_market".equals(desc) && mList.size() >= 4) {
                getBeanBaseDataByJsonLists(baseList, jsonObject, desc);
            }
            if ("banner".equals(desc) && mList.size() >= 1) {
                getBeanBaseDataByJsonLists(baseList, jsonObject, desc);
            }
            if ("sink".equals(desc) && mList.size() >= 1) {
                getBeanBaseDataByJsonLists(baseList, jsonObject, desc);
            }
            if ("exchange".equals(desc) && mList.size() >= 1) {
                getBeanBaseDataByJsonLists(baseList, jsonObject, desc);
            }
        }
    }

    /**
     * Creates one section named desc, copying seq, url, title and url_type from the section object
     * only when they are present. The item map has exactly one entry, keyed by desc.
     */
    private static void getBeanBaseDataByJsonLists(List<HomeNewBase> baseList, JSONObject jsonObject, String desc) throws JSONException {
        HomeNewBase baseBean = new HomeNewBase();
        Map<String, List<HomeNewBean>> mMap = new HashMap();
        baseBean.setDescName(desc);
        if (jsonObject.has("seq")) {
            baseBean.setSeq(jsonObject.getString("seq"));
        }
        if (jsonObject.has("url")) {
            baseBean.setUrl(jsonObject.getString("url"));
        }
        if (jsonObject.has("title")) {
            baseBean.setTitle(jsonObject.getString("title"));
        }
        if (jsonObject.has("url_type")) {
            baseBean.setUrl_type(jsonObject.getString("url_type"));
        }
        mMap.put(desc, getBeanDataByJsonList(jsonObject));
        baseBean.setmMap(mMap);
        baseList.add(baseBean);
    }

    /**
     * Returns an empty list, never null, when there is no list key or the array is empty. Each
     * element must be a JSON object; anything else, including a JSON null, fails the cast with
     * ClassCastException.
     */
    private static List<HomeNewBean> getBeanDataByJsonList(JSONObject jsonObject) throws JSONException {
        List<HomeNewBean> mList = new ArrayList();
        if (jsonObject.has("list")) {
            JSONArray mArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < mArray.length(); i++) {
                HomeNewBean bean = new HomeNewBean();
                JSONObject job = (JSONObject) mArray.opt(i);
                // Each field is copied only if present; getString also returns text for numeric
                // JSON values, so an id or seq written as a number is still read.
                if (job.has("id")) {
                    bean.setId(job.getString("id"));
                }
                if (job.has("title")) {
                    bean.setTitle(job.getString("title"));
                }
                if (job.has("image")) {
                    bean.setImage(job.getString("image"));
                }
                if (job.has("page_id")) {
                    bean.setPage_id(job.getString("page_id"));
                }
                if (job.has("page_value")) {
                    bean.setPage_value(job.getString("page_value"));
                }
                if (job.has("intro")) {
                    bean.setIntro(job.getString("intro"));
                }
                if (job.has("start_time")) {
                    bean.setStart_time(job.getString("start_time"));
                }
                if (job.has("end_time")) {
                    bean.setEnd_time(job.getString("end_time"));
                }
                if (job.has("seq")) {
                    bean.setSeq(job.getString("seq"));
                }
                if (job.has("enabled")) {
                    bean.setEnabled(job.getString("enabled"));
                }
                if (job.has("desc")) {
                    bean.setDesc(job.getString("desc"));
                }
                if (job.has("modem")) {
                    bean.setModem(job.getString("modem"));
                }
                if (job.has("ext1")) {
                    bean.setExt1(job.getString("ext1"));
                }
                if (job.has("ext2")) {
                    bean.setExt2(job.getString("ext2"));
                }
                if (job.has("ext3")) {
                    bean.setExt3(job.getString("ext3"));
                }
                mList.add(bean);
            }
        }
        // Items are ordered by SortHomeBeanClass before they are returned, so the list each
        // section stores is already sorted.
        if (mList.size() > 0) {
            Collections.sort(mList, new SortHomeBeanClass());
        }
        return mList;
    }
}
