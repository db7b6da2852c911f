/*
 * Reads the region hierarchy from the tb_city table of the database behind AddressDBHelper, where
 * each row's Fparent holds the Fid of the row above it. Top-level rows have Fparent "0". getCity
 * and getAreaList run the same query for a given parent id, so the levels differ only in the id
 * passed in. One lazily created instance is shared, and each query returns a new list of
 * AddressBean with Fid as id and Fname as name.
 */
package com.evdavel.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdavel.android.shopping.model.AddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库访问相关工具
 */
public class AddressResolver {
	public static final String TABLE_NAEM = "oms_region";
	private AddressDBHelper addressDBHelper;
	private static AddressResolver addressResolver;

	private AddressResolver(Context context) {
		addressDBHelper = AddressDBHelper.getInstance(context);
		context.getSharedPreferences("address", Context.MODE_PRIVATE);
	}

	/**
	 * The null check runs again inside the lock, so concurrent first calls create only one
	 * instance; only the first caller's context is used.
	 */
	public static AddressResolver getInstance(Context context) {
		if (addressResolver == null) {
			synchronized (AddressResolver.class) {
				if (addressResolver == null) {
					addressResolver = new AddressResolver(context);
				}
			}
		}
		return addressResolver;
	}

	/**
	 * 获取省份列表
	 * 
	 * @return
	 */
	public List<AddressBean> getProvince() {
		List<AddressBean> sourceList = new ArrayList<AddressBean>();
		// Each query opens the database through the helper and closes it along with the cursor in
		// finally, so every call opens it anew.
		SQLiteDatabase sd = addressDBHelper.getReadableDatabase();
		String columns[] = { "Fid", "Fname" };
		String selection = "Fparent=?";
		String[] selectionArgs = { "0" };
		Cursor cur = null;
		try {
			cur = sd.query("tb_city", columns, selection, selectionArgs, null, null, null);
			while (cur.moveToNext()) {
				AddressBean addressBean = new AddressBean();
				addressBean.setName(cur.getString(cur.getColumnIndex("Fname")));
				addressBean.setId(cur.getString(cur.getColumnIndex("Fid")));
				sourceList.add(addressBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
			if (sd != null) {
				sd.close();
			}
		}
		return sourceList;
	}
	
	public List<AddressBean> getCity(String fparent) {
		List<AddressBean> sourceList = new ArrayList<AddressBean>();
		SQLiteDatabase sd = addressDBHelper.getReadableDatabase();
		String columns[] = { "Fid", "Fname" };
		String selection = "Fparent=?";
		String[] selectionArgs = { fparent };
		Cursor cur = null;
		try {
			cur = sd.query("tb_city", columns, selection, selectionArgs, null, null, null);
			while (cur.moveToNext()) {
				AddressBean addressBean = new AddressBean();
				addressBean.setName(cur.getString(cur.getColumnIndex("Fname")));
				addressBean.setId(cur.getString(cur.getColumnIndex("Fid")));
				sourceList.add(addressBean);
			}
		} catch (Exception e) {
		} finally {
			if (cur != null) {
				cur.close();
			}
			if (sd != null) {
				sd.close();
			}
		}
		return sourceList;
	}
	
	public List<AddressBean> getAreaList(String id) {
		List<AddressBean> sourceList = new ArrayList<AddressBean>();
		SQLiteDatabase sd = addressDBHelper.getReadableDatabase();
		String columns[] = { "Fid", "Fname" };
		String selection = "Fparent = ?";
		String[] selectionArgs = { id };
		Cursor cur = null;
		try {
			cur = sd.query("tb_city", columns, selection, selectionArgs, null, null, null);
			while (cur.moveToNext()) {
				AddressBean addressBean = new AddressBean();
				addressBean.setName(cur.getString(cur.getColumnIndex("Fname")));
				addressBean.setId(cur.getString(cur.getColumnIndex("Fid")));
				sourceList.add(addressBean);
			}
		} catch (Exception e) {
			
		} finally {
			if (cur != null) {
				cur.close();
			}
			if (sd != null) {
				sd.close();
			}
		}
		return sourceList;
	}
	
}
