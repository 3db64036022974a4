/*
 * Decodes the percent-encoded marketName with URLDecoder using the GBK charset and prints the
 * decoded text to standard output; main simply calls test().
 */
package com.zenridor.furnitureApp.test;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class Test {
	static String marketName = "85%C2%AB%C3%A4%C2%B8%C2%80%C3%A5%C2%85%C2%AB%C3%A4%C2%BD%C2%A0%C3%A8%C2%B4%C2%A5%C3%A8%C2%BF%C2%87%C3%A7%C2%9A%C2%84%C3%A6%C2%95%C2%B0%C3%A7%C2%A0%C2%81";
	
	String dr = "http://h5.market.example/h5/item/want_publish.shtml?marketId=100017&appToken=YOUR_APP_TOKEN&wantbuy=1&uin=1026&marketName=%C3%A5%C2%85%C2%AB%C3%A4%C2%B8%C2%80%C3%A5%C2%85%C2%AB%C3%A4%C2%BD%C2%A0%C3%A8%C2%B4%C2%A5%C3%A8%C2%BF%C2%87%C3%A7%C2%9A%C2%84%C3%A6%C2%95%C2%B0%C3%A7%C2%A0%C2%81&valideTime=1450429141025";

	public Test() {

	}
	public static void test() {
		String result = "";
		try {
			// If GBK were unavailable, the stack trace is printed and result keeps its empty
			// initial value, which is still printed.
			result = URLDecoder.decode(marketName, "gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println(result);
	}
	
	public static void main(String[] args) {
		test();
	}
}
