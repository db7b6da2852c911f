/*
 * The contract a request helper fills in: server URL, headers, parameters, a parser, success and
 * failure callbacks, and a switch for simulated data along with the JSON that supplies it.
 */
package com.evdavel.android.net;

import java.util.HashMap;

public interface IConnectNetHelper {

	//服务器接口地址
	public String initServerUrl();
	
	//存放请求header的容器对象
	public HashMap<String, String> getHeaders();
	
	//存放请求参数的容器
	public HashMap<String , String> initParameter();
	
	//请求获取数据成功触发
	public void requestSuccess(Object resultObject);
	
	//请求获取数据失败触发
	public void requestNetDataFail(ErrorInfo errorInfo);
	
	//初始化解析类
	public Object initParser();
	
	//用于模拟数据
	public boolean useSimulationData();
	
	//模拟的Json数据提供
	public String simulationData();
	
}
