/*
 * Uploads app usage statistics to a server and keeps per-member action counters in a local
 * "messtatistics" table through DBUtils. The upload builds an unencrypted JSON object holding the
 * request date and time, device id, app version and package, device system info and the caller's
 * statInfo text. The table rows are keyed by memberId, opeCode, an optional subCode and dataTime,
 * and each holds a count. The isMorS flag decides whether subCode is part of that key.
 * isExitStatMegCount returns -1 when no row matches, which lets a caller choose between addStatMeg
 * and updateStatMeg.
 */
package com.evdavel.android.shopping.dao.daoImpl;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;

import com.evdavel.android.net.CommonUris;
import com.evdavel.android.net.HttpDataUtil;
import com.evdavel.android.shopping.dao.MessageStatisticsDao;
import com.evdavel.android.shopping.model.MessageStatistics;
import com.evdavel.android.shopping.utils.connection.DBUtils;
import com.evdavel.android.utils.DeviceUuidFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MessageStatisticsDaoImpl implements MessageStatisticsDao {

	/**
	 * Obtained once in the constructor from DBUtils.getInstance and used by every table method.
	 */
	private DBUtils db;
	public MessageStatisticsDaoImpl(Context context) {
		db = DBUtils.getInstance(context);
	}

	/**
	 * 上传行为统计数据
	 */
	@Override
	public String queryMessageStaticsBymemberThreadToHttp(Context context,
			String statInfo) throws Exception {
		PackageInfo info = null;
		SimpleDateFormat formator = new SimpleDateFormat("yyyyMMddHHmmss");
		DeviceUuidFactory uuid = new DeviceUuidFactory(context);
		// One formatted string is taken for a single instant; substrings 0-8 (yyyyMMdd) and 8-14
		// (HHmmss) then become reqDate and reqTime, so the two fields always describe the same
		// moment.
		String dateStr = formator.format(new Date());
		// 获得包管理器
		PackageManager manager = context.getPackageManager();

		try {
			// 获取包信息
			info = manager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.getMessage();
		}
		HashMap<String, String> params = new HashMap<String, String>();
		JSONObject jsonObj = new JSONObject();

		jsonObj.put("reqDate", dateStr.substring(0, 8));
		jsonObj.put("reqTime", dateStr.substring(8, 14));
		jsonObj.put("deviceId", uuid.uuid.toString().trim());
		jsonObj.put("appVersion", info.versionName + "");
		jsonObj.put("appIdentity", info.packageName);
		jsonObj.put("sysVersion", CommonUris.DEVICE_MODEL + "-"
				+ CommonUris.VERSION_SDK + "-" + CommonUris.VERSION_RELEASE);
		jsonObj.put("dataInfo", statInfo);
		// jsonObj.toString() escapes the quotes inside statInfo as \". Stripping every backslash
		// and then the quotes around "[ and ]" makes statInfo that holds array text go out as a
		// raw JSON array. For example, "dataInfo":"[{\"a\":1}]" becomes "dataInfo":[{"a":1}]. This
		// rewrite applies to every value in the object.
		if (jsonObj != null && jsonObj.length() > 0) {
			String jsonObjStr = jsonObj.toString();
			jsonObjStr = jsonObj.toString().replace("\\", "");
			if (jsonObjStr != null && jsonObjStr.length() > 0) {
				jsonObjStr = jsonObjStr.replace("\"[", "[");
				jsonObjStr = jsonObjStr.replace("]\"", "]");
				params.put("arg0", jsonObjStr);
			}
		}
		return HttpDataUtil.getJSONData(CommonUris.STATISTICS_URI,
				params);
	}
	/**
	 * 查询是否已存有该行为信息
	 */
	@Override
	public int isExitStatMegCount(String memId, String opeCode, String subCode,
			String dataTime,boolean isMorS) throws Exception {
		// -1 signals that no row matches; otherwise the counts column of the first matching row is
		// returned.
		int counts = -1;
		String[] whereArgsValuesS = { memId, opeCode, dataTime };
		String[] whereArgsValuesM = { memId, opeCode, subCode, dataTime };
		Cursor cursor = null;
		// When isMorS is true, subCode is left out of the match, so rows differing only in subCode
		// are treated as one.
		if (isMorS) {
			cursor = db.rawQuery(
					"select * from messtatistics where memberId=? and opeCode=? and dataTime=?",
					whereArgsValuesS);
		} else {
			cursor = db.rawQuery(
					"select * from messtatistics where memberId=? and opeCode=? and subCode =? and dataTime=?",
					whereArgsValuesM);
		}

		if (cursor.moveToFirst() && cursor.getCount() > 0) {
			counts = cursor.getInt(cursor.getColumnIndex("counts"));
		}
		db.closeCursor(cursor);
		return counts;

	}
	/**
	 * 添加一条行为信息
	 */
	@Override
	public void addStatMeg(MessageStatistics bean) throws Exception {
		ContentValues values = new ContentValues();
		values.put("memberId", bean.getMemberId());
		values.put("opeCode", bean.getOpeCode());
		values.put("subCode", bean.getSubCode());
		// The counts column stores the bean's opeContent value.
		values.put("counts", bean.getOpeContent());
		values.put("dataTime", bean.getDataTime());
		db.insert("messtatistics", null, values);
	}
	/**
	 * 更新一条行为信息
	 */
	@Override
	public void updateStatMeg(MessageStatistics bean, boolean isMorS)
			throws Exception {
		ContentValues values = new ContentValues();
		values.put("counts", bean.getOpeContent());
		// Column names are paired by position with the values in the next array; the isMorS choice
		// below mirrors isExitStatMegCount, with subCode left out when it is true.
		String[] whereArgsS = { "memberId", "opeCode", "dataTime" };
		String[] whereArgsValuesS = { bean.getMemberId(), bean.getOpeCode(),
				bean.getDataTime() };

		String[] whereArgsM = { "memberId", "opeCode", "subCode", "dataTime" };
		String[] whereArgsValuesM = { bean.getMemberId(), bean.getOpeCode(),
				bean.getSubCode(), bean.getDataTime() };
		if (isMorS) {
			db.update("messtatistics", values, whereArgsS, whereArgsValuesS);
		} else {
			db.update("messtatistics", values, whereArgsM, whereArgsValuesM);
		}
	}

	/**
	 * 删除行为信息
	 */
	@Override
	public void deleteStatMeg(String dataTime) throws Exception {
		// dataTime may list several values separated by commas; each one is deleted in its own
		// call. A null or empty argument deletes nothing.
		if (dataTime != null && dataTime.length() > 0) {
			String[] dataImes = dataTime.split(",");
			for (int i = 0; i < dataImes.length; i++) {
				db.delete("messtatistics", new String[] { "dataTime" },
						new String[] { dataImes[i] });
			}
		}
	}

	/**
	 * 获取行为信息
	 */
	@Override
	public ArrayList<MessageStatistics> getStatMeg(String dataTime)
			throws Exception {
		ArrayList<MessageStatistics> beans = new ArrayList<MessageStatistics>();
		// The whole argument is bound as a single parameter to "in (?)", so only rows whose
		// dataTime equals the entire string match.
		String[] whereArgsValues = { dataTime };
		Cursor cursor = db.rawQuery(
				"select * from messtatistics where dataTime in (?)",
				whereArgsValues);
		// An empty result or a null cursor returns an empty list; the cursor is closed on both
		// paths.
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				MessageStatistics bean = new MessageStatistics();
				bean.setMemberId(cursor.getString(cursor.getColumnIndex("memberId")));
				bean.setOpeCode(cursor.getString(cursor
						.getColumnIndex("opeCode")));
				bean.setSubCode(cursor.getString(cursor
						.getColumnIndex("subCode")));
				bean.setOpeContent(cursor
						.getInt(cursor.getColumnIndex("counts")));
				bean.setDataTime(cursor.getString(cursor
						.getColumnIndex("dataTime")));
				beans.add(bean);
			}
			db.closeCursor(cursor);
			return beans;
		}
		db.closeCursor(cursor);
		return beans;
	}

	/**
	 * 获取所有行为日期
	 */
	@Override
	public List<String> getStatMegDataTime(String dataTime) throws Exception {
		List<String> beans = new ArrayList<String>();
		String[] whereArgsValues = { dataTime };
		// Returns each distinct dataTime strictly below the argument, in ascending order, with
		// grouping collapsing duplicates.
		Cursor cursor = db
				.rawQuery(
						"select dataTime from messtatistics where dataTime <? "
								+ "group by dataTime order by dataTime asc",
						whereArgsValues);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				beans.add(cursor.getString(cursor.getColumnIndex("dataTime")));
			}
		}
		db.closeCursor(cursor);
		return beans;
	}
}
