/*
 * Each getInstance call builds and returns a new JsonParserImpl.
 */
package com.cydafen.greenant.parser;

/**
* 数据解析实例工厂
*/
public class ParserFactory {
	public static JsonParser getInstance(){
		return new JsonParserImpl();
	}
}
