/*
 * Contract for a typed SharedPreferences cache: its name, key and value class, plus update, read
 * and validity check.
 */
package com.evdavel.android.cache;

/**
 * 描述：sharepreference 缓存接口
 */
public interface ISpCache<T> {

         String getSpName() ;

         Class getDataClass();

         String getDataKey();

         void update(String data);


         T getData();

         boolean isInvalid();





}
