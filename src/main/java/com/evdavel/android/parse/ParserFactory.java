/*
 * Maps a parser type code to a new parser instance; any unrecognised code, such as 0, falls back
 * to JSONParser.
 */
package com.evdavel.android.parse;

public class ParserFactory implements ParserFactoryInterface {
	public static final int PARSER_TYPE_JSON = 100;
	public static final int PARSER_TYPE_XML = 101;
	public static final int PARSE_AUTO_JSON = 102;

	public ParserInterface createParser(int parseType) {
		if (parseType == PARSER_TYPE_JSON) {
			return new JSONParser();
		} else if (parseType == PARSER_TYPE_XML) {
			return new XMLParser();
		} else if (parseType == PARSE_AUTO_JSON) {
			return new AutoJSONParser();
		} else {
			// JSON is the default for every code other than 100, 101 and 102.
			return new JSONParser();
		}
	}

}
