/*
 * Holds city-list data in public static mutable fields, so the whole app shares one copy for the
 * life of the process; nothing here fills, clears or synchronizes them.
 */
package com.evdavel.android.shopping.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityListData {
    public static List<CityListBean.CityList> cityListResult = new ArrayList<CityListBean.CityList>();
    public static Map<String, List<CityListBean.CityList>> mcityListMap = new HashMap<String, List<CityListBean.CityList>>();
    public static Map<String, Integer> mCityListIndexer = new HashMap<String, Integer>();
    public static List<String> mCityListSections = new ArrayList<>();
    public static List<Integer> mCityListPositions = new ArrayList<Integer>();
    public static Map<String, Map<String, Integer>> mCityListFirstNamePosition = new HashMap<>();
}
