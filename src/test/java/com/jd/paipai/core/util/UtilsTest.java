/*
 * Checks the library helpers: URLUtil decoding, DisplayTool's dp and px conversion at hdpi, and
 * the message shown by CommonLoadingDialog.
 */
package com.jd.paipai.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.jd.paipai.PaiPaiLibrary.R;
import com.jd.paipai.PaiPaiLibrary.base.SuperBaseActivity;
import com.jd.paipai.PaiPaiLibrary.utils.DisplayTool;
import com.jd.paipai.PaiPaiLibrary.view.CommonLoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The library's helpers. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test public void decodeUrl() {
		// Blank input, null input and an unknown charset all return "" instead of throwing.
		assertEquals("", URLUtil.decodeUrl(" ", "utf-8"));
		assertEquals("", URLUtil.decodeUrl(null, "utf-8"));
		assertEquals("", URLUtil.decodeUrl("a%E4%B8%AD", "no-such-charset"));
		// + decodes to a space, as in form encoding.
		assertEquals("a 中", URLUtil.decodeUrlInUTF8("a+%E4%B8%AD"));
		assertEquals("中", URLUtil.decodeUrl("%D6%D0", "GBK"));
	}

	/**
	 * hdpi means density 1.5: 10dp gives 15px, and 5px gives 3.33, truncated to 3dp.
	 */
	@Test @Config(qualifiers = "hdpi")
	public void displayTool() {
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(15, DisplayTool.dp2px(app, 10));
		assertEquals(3, DisplayTool.px2dp(app, 5));
		// A null context gives 0 rather than an exception.
		assertEquals(0, DisplayTool.dp2px(null, 10));
	}

	@Test public void loadingDialogShowsItsMessage() {
		SuperBaseActivity act = Robolectric.buildActivity(SuperBaseActivity.class).setup().get();
		CommonLoadingDialog d = new CommonLoadingDialog(act, "请稍候");
		d.show();
		assertTrue(d.isShowing());
		assertEquals("请稍候", ((TextView) d.findViewById(R.id.textView1)).getText().toString());
		// A null message falls back to the default text.
		d.setDialogMessage(null);
		assertEquals("正在加载", ((TextView) d.findViewById(R.id.textView1)).getText().toString());
	}
}
