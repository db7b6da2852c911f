/*
 * Passes JSON text to an object that parses itself. The string variant calls DefaultJSONData.parse
 * on the given object and returns that same object. It returns null for null input, a null object
 * or any other type. The file variant reads the whole file, joins its lines without separators,
 * and delegates to a new JSON parser from ParserFactory.
 */
package com.evdavel.android.parse;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class JSONParser implements ParserInterface {
	@Override
	public Object parse(String inputSting, Object object) {
		Object result;
		if (object == null) {
			result = null;
		} else if (inputSting == null) {
			result = null;
		} else if (object instanceof DefaultJSONData) {
			// 解析结果写入传入的对象本身
			((DefaultJSONData) object).parse(inputSting);
			// The object's own return value is ignored; the caller gets back the object that now
			// holds the parsed data.
			result = object;
		} else {
			result = null;
		}
		return result;
	}


	@Override
	public Object parse(File file, Object object) {
		Object result = null;
		if (object == null) {
			result = null;
		} else {
			String content = "";
			// 检测文件是否能被找到
			if (!file.exists()) {
				// 文件没有找到
			} else {
				try {
					InputStreamReader r = new InputStreamReader(file.toURI()
							.toURL().openStream());
					ParserInterface simpleParser = new ParserFactory()
							.createParser(ParserFactory.PARSER_TYPE_JSON);
					BufferedReader bufferReader = new BufferedReader(r);
					StringBuffer localStringBuffer = new StringBuffer();
					while(true)
					{
						content=bufferReader.readLine();
						if(content==null)break;
						localStringBuffer.append(content);
					}
					bufferReader.close();
					content = localStringBuffer.toString();
					// The nested call goes through the string variant above, which also requires
					// object to be a DefaultJSONData.
					result = simpleParser.parse(content, object);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(content==null)
				{
					result= null;
				}
				else if(object instanceof DefaultJSONData)
				{
					
				}
				else
				{
					// The result is kept only when object implements DefaultJSONData; otherwise it
					// is null.
					result= null;
				}
			}
		}
		return result;
	}

}
