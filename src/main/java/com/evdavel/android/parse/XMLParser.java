/*
 * Runs SAX parsing with the given object as the content handler, so the object collects the data
 * itself and is returned on success. The string variant returns null when the input or object is
 * null, when the object is not a DefaultHandler, or when parsing fails in any way. The file
 * variant reads the file into one string with lines joined without separators. It parses that
 * string through a new XML parser from ParserFactory and then closes the reader.
 */
package com.evdavel.android.parse;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XMLParser implements ParserInterface {
	@Override
	public Object parse(String inputSting, Object object) {
		Object result;
		if (object == null) {
			result = null;
		} else if (inputSting == null) {
			result = null;
		} else if (object instanceof DefaultHandler) {
			byte[] bytes = null;
			ByteArrayInputStream in = null;
			SAXParserFactory spf = null;
			SAXParser parser;
			XMLReader reader;
			bytes = inputSting.getBytes();
			in = new ByteArrayInputStream(bytes);
			spf = SAXParserFactory.newInstance();
			try {
				parser = spf.newSAXParser();
				reader = parser.getXMLReader();
				// The cast holds because DefaultHandler implements ContentHandler, and the branch
				// is entered only for DefaultHandler objects.
				reader.setContentHandler((ContentHandler) object);
				// 不加载外部实体
				reader.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				InputStreamReader is = new InputStreamReader(in);
				InputSource input = new InputSource(is);
				reader.parse(input);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
				return null;
			} catch (SAXException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

			// Reached only when parsing completed, because every exception above returns null.
			result = object;
		} else {
			result = null;
		}
		return result;
	}

	@Override
	public Object parse(File file, Object object) {
		Object result = null;
		InputStreamReader localInputStreamReader = null;
		// 检测文件是否能被找到
		if (!file.exists()) {
			// 文件没有找到
			result = null;
		} else if (object == null) {
			result = null;
		} else {
			if (file.exists()) {
				try {
					localInputStreamReader = new InputStreamReader(file
							.toURI().toURL().openStream());
					ParserInterface simpleParser = new ParserFactory()
							.createParser(ParserFactory.PARSER_TYPE_XML);
					BufferedReader bufferReader = new BufferedReader(
							localInputStreamReader);
					StringBuffer localStringBuffer = new StringBuffer();
					String content = "";
					while (true) {
						content = bufferReader.readLine();
						if (content == null)
							break;
						localStringBuffer.append(content);
					}
					bufferReader.close();
					// The nested call goes through the string variant, which returns null unless
					// object is a DefaultHandler.
					result = simpleParser.parse(localStringBuffer.toString(),
							object);
				} catch (Exception localException) {
					localException.printStackTrace();
				}
				// Runs whether or not reading failed, so a stream opened before an exception is
				// still closed.
				try {
					if (localInputStreamReader != null) {
						// 关闭文件
						localInputStreamReader.close();
						localInputStreamReader = null;
					}
				} catch (IOException localIOException) {
					localIOException.printStackTrace();
				}
			}
		}
		return result;
	}
}
