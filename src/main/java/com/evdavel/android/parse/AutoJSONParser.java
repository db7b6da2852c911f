/*
 * Parses a JSON string into nested map data with JSONData2HashMap, then fills the given model from
 * that data with Object2Model. It returns null when the mapping throws NotHashMapException. The
 * File variant always returns null.
 */
package com.evdavel.android.parse;

import com.evdavel.android.exception.NotHashMapException;
import com.evdavel.android.parse.auto.JSONData2HashMap;
import com.evdavel.android.parse.auto.Object2Model;

import java.io.File;

public class AutoJSONParser implements ParserInterface {

	@Override
	public Object parse(String inputSting, Object model) {
		JSONData2HashMap factory = new JSONData2HashMap();
		Object mapData = factory.parse(inputSting);
		Object2Model o2m = new Object2Model();
		Object dataModel = null;
		try {
			dataModel = o2m.object2Model(model, mapData);
		}catch(NotHashMapException e){
			e.printStackTrace();
		}
		//TODO 有待完善异常处理，无论解析model还是输入存在异常。
		return dataModel;
	}

	@Override
	public Object parse(File file, Object object) {
		return null;
	}

}
