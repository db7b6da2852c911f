/*
 * Counts member actions per day in a local store through MessageStatisticsDao, and turns stored
 * rows back into JSON for upload. Each record call stamps today's date as an eight-digit yyyyMMdd
 * string and asks the DAO for the existing count for that member, action, sub-code and day. It
 * then either inserts a row with count 1 or writes the count plus one. The query side splits a
 * comma-separated list of such dates and gathers every row for each into one JSONArray. Both
 * methods log any exception and swallow it.
 */
package com.evdavel.android.shopping.utils.connection;

import android.content.Context;
import android.util.Log;

import com.evdavel.android.shopping.dao.MessageStatisticsDao;
import com.evdavel.android.shopping.dao.daoImpl.MessageStatisticsDaoImpl;
import com.evdavel.android.shopping.model.MessageStatistics;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 会员行为统计：每个行为（opeCode，可带 subCode）按天计数存到本地，
 * 上传时按日期取出为 JSON 数组。
 */
public class MessageStaticsControlUtil {

	private static final String TAG = "MessageStaticsControl";
	private static MessageStaticsControlUtil instancer;

	private final MessageStatisticsDao dao;

	private MessageStaticsControlUtil(Context context) {
		dao = new MessageStatisticsDaoImpl(context.getApplicationContext());
	}

	/**
	 * Created lazily as one instance; the DAO receives the application context.
	 */
	public static synchronized MessageStaticsControlUtil getinstancer(Context context) {
		if (instancer == null) {
			instancer = new MessageStaticsControlUtil(context);
		}
		return instancer;
	}

	/**
	 * 记一次行为；isSingle 为 true 时不区分 subCode。
	 */
	public void addMemberDoMessStaticesMethods(String memberId, String opeCode, String subCode, boolean isSingle) {
		String dataTime = new SimpleDateFormat("yyyyMMdd").format(new Date());
		try {
			// A negative result means no row exists yet for this key; any other value is the
			// current count.
			int counts = dao.isExitStatMegCount(memberId, opeCode, subCode, dataTime, isSingle);
			if (counts < 0) {
				dao.addStatMeg(new MessageStatistics(memberId, opeCode, subCode, 1, dataTime));
			} else {
				// Example: a stored count of 3 for today is rewritten as 4.
				dao.updateStatMeg(new MessageStatistics(memberId, opeCode, subCode, counts + 1, dataTime), isSingle);
			}
		} catch (Exception e) {
			Log.e(TAG, "addMemberDoMessStaticesMethods", e);
		}
	}

	/**
	 * 取出这些日期（逗号分隔）的行为记录，JSON 数组文本；没有记录时为空串。
	 */
	public String queryMemberDoMessStaticesMethods(String dataTimes) {
		JSONArray array = new JSONArray();
		try {
			// Each comma-separated piece is queried as a separate date string; the pieces are not
			// trimmed.
			for (String dataTime : dataTimes.split(",")) {
				List<MessageStatistics> beans = dao.getStatMeg(dataTime);
				for (MessageStatistics bean : beans) {
					JSONObject object = new JSONObject();
					object.put("memberId", bean.getMemberId());
					object.put("opeCode", bean.getOpeCode());
					object.put("subCode", bean.getSubCode());
					// The "counts" key carries the bean's getOpeContent value.
					object.put("counts", bean.getOpeContent());
					object.put("dataTime", bean.getDataTime());
					array.put(object);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "queryMemberDoMessStaticesMethods", e);
		}
		// No rows gives "" rather than "[]".
		return array.length() == 0 ? "" : array.toString();
	}
}
