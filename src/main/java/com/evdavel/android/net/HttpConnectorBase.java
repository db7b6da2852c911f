/*
 * Runs one POST request at a time on an AsyncTask and hands the parsed JSON to the registered
 * HttpEventHandler. downloadDatas cancels any running task and starts a new HttpDownloadTask with
 * the caller's arguments: a URL, an optional plain body and an optional header map. The task
 * encrypts the body with a generated key index and posts it as form field arg0. On status 200 it
 * passes the response text to analysisContent, which takes the JSON out of a <ns:return> or
 * <return> element and runs it through UtilMethod.decryDate. onPostExecute reports failure for a
 * null result and success otherwise.
 */
package com.evdavel.android.net;

import android.os.AsyncTask;
import android.util.Log;

import com.evdavel.android.shopping.HttpHandler.HttpEventHandler;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
  * 所有与http服务器打交道的请求都通过该类来完成
  *
  */
 public class HttpConnectorBase {

 	/**
 	 * Set this before downloadDatas so that onPostExecute has a receiver; while it is null,
 	 * results are dropped.
 	 */
 	private HttpEventHandler httpEventHandler;
 	/**
 	 * The task currently in flight, which onPostExecute checks before it calls the handler.
 	 */
 	private HttpDownloadTask task;

 	public void setHttpEventHandler(HttpEventHandler httpEventHandler) {
 		this.httpEventHandler = httpEventHandler;
 	}

 	/**
 	 * The task reads args[0] as the URL string, args[1] as the body string or null, and args[2] as
 	 * a HashMap of headers or null. Calling this again cancels the previous request first, so only
 	 * one task is tracked.
 	 */
 	public void downloadDatas(Object... args) {
 		cancel();
 		task = new HttpDownloadTask();
 		task.execute(args);
 	}

 	/**
 	 * cancel(true) may interrupt the worker thread; clearing the field makes a pending
 	 * onPostExecute see null and skip the handler.
 	 */
 	public void cancel() {
 		if (task != null) {
 			task.cancel(true);
 			task = null;
 		}
 	}

 	/**
 	 * Used as both the connect timeout and the socket timeout, in milliseconds; subclasses can
 	 * override it.
 	 */
 	protected int getConnectTimeout() {
 		return 15000;
 	}

 	/**
 	 * 解析返回的中文字符，如果返回值格式不正常，解析将失败
 	 * @param in
 	 * @return
 	 * @throws IOException
 	 */
 	protected JSONObject analysisContent(InputStream in) throws IOException {
 		// All lines are read and joined without line separators, so the payload must not depend on
 		// newlines.
 		BufferedReader streamReader = new BufferedReader(new InputStreamReader(
 				in, "UTF-8"));
 		StringBuilder responseStrBuilder = new StringBuilder();
 		String inputStr;
 		while ((inputStr = streamReader.readLine()) != null)
 			responseStrBuilder.append(inputStr);
 		JSONObject json = null;
 		try
 		{
 			// 查找<ns:return>，如果有则解析其中的内容
 			int startIndex,endIndex;
 			// lastIndexOf picks the last pair when the tag occurs more than once. Example:
 			// "<ns:return>{}</ns:return>" gives start 0 and end 13; 13-0 is at least 11, so
 			// substring(11,13) is "{}".
 			startIndex=responseStrBuilder.lastIndexOf("<ns:return>");
 			endIndex=responseStrBuilder.lastIndexOf("</ns:return>");
 			if(		(startIndex>=0)
 					&& ((endIndex-startIndex)>=11)
 					&& (responseStrBuilder.length() >= endIndex))
 			{
 				String jstr=responseStrBuilder.substring(startIndex+11,endIndex);
 				json=new JSONObject(jstr);
 			}
 			else
 			{
 				// 否则查找<return>，如果有则解析其中的内容
 				startIndex=responseStrBuilder.lastIndexOf("<return>");
 				endIndex=responseStrBuilder.lastIndexOf("</return>");
 				if(		(startIndex>=0)
 						&& ((endIndex-startIndex)>=8)
 						&& (responseStrBuilder.length() >= endIndex))
 				{
 					String jstr=responseStrBuilder.substring(startIndex+8,endIndex);
 					json=new JSONObject(jstr);
 				}
 			}
 			// Runs whether or not a tag matched; when neither matched, json is still null at this
 			// point.
 			json = UtilMethod.decryDate(json);
 		}
 		catch (JSONException e)
 		{
 			// A malformed payload is only logged and the method returns null, which the task
 			// reports as a failure.
 			Log.e("http error", e.getMessage());
 		}
 		streamReader.close();
 		return json;
 	}

 	// 地址 + 编码后的参数
 	protected String createUri(Object... args) {
 		// args[0] is inserted as the base address without encoding; only args[1] is URL-encoded.
 		return String.format("%s%s", args[0],
 				URLEncoder.encode((String) args[1]));
 	}

 	/**
 	 * 采用post方式请求数据 传入参数1:url 参数2:post内容
 	 */
 	private class HttpDownloadTask extends AsyncTask<Object, Integer, JSONObject> {

 		@Override
 		protected JSONObject doInBackground(Object... params) {
 			if (isCancelled())
 				return null;
 			DefaultHttpClient httpclient = null;
 			try {
 				HashMap<String, String> headerMap = null;
 				if (params.length > 1 && params[1] != null) {
 					JSONObject jo = new JSONObject();
 					// The key index is sent alongside the ciphertext in the "index" field, so the
 					// receiver knows which key was used.
 					int keyIndex = UtilMethod.generateKeyIndex();
 					String encryParam = UtilMethod.encByTripDes(
 							(String) params[1], keyIndex);
 					try {
 						jo.put("data", encryParam);
 						jo.put("index", "" + keyIndex);
 					} catch (JSONException e) {
 						e.printStackTrace();
 					}
 					// Replaces the caller's array entry with JSON of the form {"data": ...,
 					// "index": ...}.
 					params[1] = jo.toString();
 				}
 				if (params.length > 2 && params[2] != null) {
 					headerMap = (HashMap<String, String>) params[2];
 				}
 				String uri = (String) params[0];

 				BasicHttpParams httpParameters = new BasicHttpParams();
 				// 设置连接超时和 Socket 超时 .
 				HttpConnectionParams.setConnectionTimeout(httpParameters,
 						HttpConnectorBase.this.getConnectTimeout());
 				HttpConnectionParams.setSoTimeout(httpParameters,
 						HttpConnectorBase.this.getConnectTimeout());
 				httpclient = new DefaultHttpClient(
 						httpParameters);
 				HttpPost httpPost = new HttpPost(uri);
 				if (headerMap != null) {
 					Iterator<Map.Entry<String, String>> iter = headerMap.entrySet()
 							.iterator();
 					while (iter.hasNext()) {
 						Map.Entry entry = (Map.Entry) iter.next();
 						httpPost.addHeader(entry.getKey().toString(),
 								(entry.getValue()).toString());

 					}

 				}
 				ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();

 				// The whole body goes out as a single URL-encoded form field named arg0.
 				postParams.add(new BasicNameValuePair("arg0", (String) params[1]));
 				httpPost.setEntity(new UrlEncodedFormEntity(postParams, "UTF-8"));
 				HttpResponse response = httpclient.execute(httpPost);
 				int code = response.getStatusLine()
 						.getStatusCode();
 				// Any other status falls through and returns null, which onPostExecute reports as
 				// a failure.
 				if (code == 200) {
					 String responseData = EntityUtils.toString(response.getEntity(), "UTF-8");
					 ByteArrayInputStream is = new ByteArrayInputStream(responseData.getBytes());
					 try {
						 return HttpConnectorBase.this.analysisContent(is);
					 } finally {
						 is.close();
					 }
 				}
 			} catch (MalformedURLException e) {
 				Log.e("http error", e.getStackTrace().toString());
 			} catch (IOException e) {
 				Log.e("http error", e.getStackTrace().toString());
 			} finally {
 				// Shutting down the connection manager releases the client's connections on every
 				// path, including errors.
 				if (httpclient != null)
 					httpclient.getConnectionManager().shutdown();
 			}
 			return null;
 		}

 		@Override
 		protected void onPostExecute(JSONObject result) {
 			// The handler is called only while a current task exists and is not cancelled.
 			if (task == null || task.isCancelled())
 				return;
 			if (result == null) {
 				if (httpEventHandler != null)
 					httpEventHandler.httpFailHandler();
 			} else {
 				if (httpEventHandler != null)
 					httpEventHandler.httpSucessHandler(result);
 			}
 		}
 	}

 }
