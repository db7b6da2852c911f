/*
 * Manages counted statistic records through MessageStatisticsDao and reports recorded dates to a
 * web service. addStatMeg raises an existing record's counter or inserts a new one starting at 1,
 * and the read and delete methods pass straight through to the DAO.
 * queryMessageStaticsBymemberThreadToHttp sends up to ten dates, unwraps the <ns:return> element
 * of the reply, and returns the dates the server lists under opedDataTimes. The instance is a
 * lazily created static singleton whose DAO is built from the first caller's Context.
 */
package com.evdavel.android.shopping.bussiness.bussinessImpl;

import android.content.Context;

import com.evdavel.android.shopping.bussiness.MessageStatisticsBussiness;
import com.evdavel.android.shopping.dao.MessageStatisticsDao;
import com.evdavel.android.shopping.dao.daoImpl.MessageStatisticsDaoImpl;
import com.evdavel.android.shopping.model.MessageStatistics;
import com.evdavel.android.shopping.utils.connection.MessageStaticsControlUtil;
import com.evdavel.android.util.CalendarUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageStatisticsBussinessImpl implements MessageStatisticsBussiness {
	private static MessageStatisticsBussiness msb = null;
	private MessageStatisticsDao msd = null;

	private MessageStatisticsBussinessImpl(Context context) {
		this.msd = new MessageStatisticsDaoImpl(context);
	}

	public static synchronized MessageStatisticsBussiness getInstancer(Context context) {
		if (MessageStatisticsBussinessImpl.msb == null) {
			MessageStatisticsBussinessImpl.msb = new MessageStatisticsBussinessImpl(context);
		}
		return MessageStatisticsBussinessImpl.msb;
	}

	@Override
	public List<String> queryMessageStaticCountsToDbByDataTime()
			throws Exception {
		// Uses the current date from CalendarUtils.getDate and routes through the static
		// singleton, which reaches the DAO via getStatMegDataTime.
		String dataTime = CalendarUtils.getDate();
		return this.msb.getStatMegDataTime(dataTime);
	}

	@Override
	public String queryMessageStaticsBymemberThreadToHttp(Context context,
			List<String> beans) throws Exception {
		if(beans!=null && beans.size()>0){
			String dataTimeChart  = "";
			// Only the first ten entries are joined, each followed by a comma that is trimmed
			// afterwards. ["d1","d2"] becomes "d1,d2", and a list of twelve sends just its first
			// ten.
			if(beans.size()>10){
				for (int i = 0; i < 10; i++) {
					dataTimeChart = dataTimeChart + beans.get(i)+",";
				}
			}else{
				for (int i = 0; i < beans.size(); i++) {
					dataTimeChart = dataTimeChart + beans.get(i)+",";
				}
			}
			if(dataTimeChart!=null && dataTimeChart.length()>0 && !("").equals(dataTimeChart)){
				dataTimeChart = dataTimeChart.substring(0, dataTimeChart.length()-1);
				String statInfo = MessageStaticsControlUtil.getinstancer(context).queryMemberDoMessStaticesMethods(dataTimeChart);	
				if(statInfo!=null && !("").equals(statInfo)){
					String result = this.msd.queryMessageStaticsBymemberThreadToHttp(context, statInfo);
					if(result!=null && result.length()>0 && result.contains("<ns:return>")){
						// Takes the text between the first <ns:return> and the next </ns:return>.
						// getString then throws JSONException if that JSON has no respCode.
						String result01 = result.split("<ns:return>", -1)[1].split("</ns:return>", -1)[0];
						if(result01!=null && result01.length()>0){
							JSONObject object = new JSONObject(result01);
							String respCode = object.getString("respCode");
							if(respCode!=null && "00".equals(respCode)){
								if(object.has("opedDataTimes")){
									JSONArray array = object.getJSONArray("opedDataTimes");
									if(array!=null && array.length()>0){
										String s = "";
										// Unlike the request, the reply string keeps its trailing
										// comma: ["d1","d2"] returns "d1,d2,". Every other failed
										// check returns "".
										for (int i = 0; i < array.length(); i++) {
											s = s + (String) array.get(i)+",";
										}
										return s;
									}
									return "";
								}
								return "";
							}
							return "";
						}
						return "";
					}
				}
			}
		}
		return "";
	}

	@Override
	public void addStatMeg(MessageStatistics bean, boolean isMorS)
			throws Exception {
		int counts = this.msd.isExitStatMegCount(bean.getMemberId(), bean.getOpeCode(), bean.getSubCode(), bean.getDataTime(), isMorS);
		// A looked-up value of 3 stores 4 via updateStatMeg, while zero or less inserts with 1.
		// isMorS is passed to both the lookup and the update.
		if(counts<=0){
			bean.setOpeContent(1);
			this.msd.addStatMeg(bean);
		}else{
			bean.setOpeContent(counts+1);
			this.msd.updateStatMeg(bean, isMorS);
		}
	}

	@Override
	public void deleteStatMeg(String dataTime) throws Exception {
		this.msd.deleteStatMeg(dataTime);
	}

	@Override
	public ArrayList<MessageStatistics> getStatMeg(String dataTime)
			throws Exception {
		return this.msd.getStatMeg(dataTime);
	}

	@Override
	public List<String> getStatMegDataTime(String dataTime) throws Exception {
		return this.msd.getStatMegDataTime(dataTime);
	}

}
