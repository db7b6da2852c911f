/*
 * Creates a parser for a given integer parser type code.
 */
package com.evdavel.android.parse;

public interface ParserFactoryInterface {
	public ParserInterface createParser(int parseType);
}
