/*
 * Redirects System.out to a UTF-8 PrintStream around Test.main, puts the old stream back in
 * finally even if main throws, and checks that exactly one line with the expected text was
 * printed.
 */
package com.zenridor.furnitureApp.test;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Test.main prints marketName decoded as GBK. */
public class TestTest {

	@org.junit.Test
	public void mainPrintsGbkDecodedMarketName() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			Test.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		// \R splits on any line break, and split drops trailing empty strings, so a single println
		// gives one element.
		String[] lines = out.toString("UTF-8").split("\\R");
		assertEquals(1, lines.length);
		// the 50 escaped bytes read as 25 GBK characters
		assertEquals("85芦盲赂聙氓聟芦盲陆聽猫麓楼猫驴聡莽職聞忙聲掳莽聽聛", lines[0]);
	}
}
