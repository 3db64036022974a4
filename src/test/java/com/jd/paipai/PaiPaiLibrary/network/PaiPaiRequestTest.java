/*
 * Robolectric tests for PaiPaiRequest and FinalRequest against the local Srv from
 * FinalRequestTest, with Rec capturing each callback as an event string. Each test starts a fresh
 * server and sets the common params appToken and ver, then checks how the requests appear on the
 * server and in Rec. The tests cover GET and POST layouts, charsets, failures, the loading dialog,
 * cancelling, foreground-only error toasts and multipart upload.
 */
package com.jd.paipai.PaiPaiLibrary.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.jd.paipai.PaiPaiLibrary.R;
import com.jd.paipai.PaiPaiLibrary.base.SuperBaseActivity;
import com.jd.paipai.PaiPaiLibrary.view.CommonLoadingDialog;
import com.jd.paipai.core.network.AjaxParamsCharset;
import com.jd.paipai.core.network.FinalRequest;
import com.jd.paipai.core.network.FinalRequestTest.Rec;
import com.jd.paipai.core.network.FinalRequestTest.Srv;
import com.jd.paipai.core.util.CoreConstants;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaiPaiRequestTest {
	/**
	 * A new server per test keeps srv.reqs indexes starting at 0 in each test.
	 */
	private Srv srv;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before public void setUp() throws Exception {
		srv = new Srv();
		// These common params are static in FinalRequest and reach every request; tearDown clears
		// them so they do not leak into other test classes.
		FinalRequest.putParam("appToken", "tk");
		FinalRequest.putParam("ver", "1");
	}

	@After public void tearDown() {
		// Stops the port before the params are cleared, so no late request arrives without them.
		srv.stop();
		FinalRequest.clearParams();
	}

	/** GET puts params and common params in the URL; POST sends a form, headers, appToken in the URL. */
	@Test public void getAndPost() throws Exception {
		Rec get = new Rec(), post = new Rec(), traced = new Rec();
		Map<String, String> q = new HashMap<String, String>();
		q.put("q", "1");
		PaiPaiRequest.get(app, null, "g", srv.url + "/json", q, get, false);
		// Each request is awaited before the next starts, so the server records them in order: GET
		// at 0, POST at 1 and the traced GET at 2.
		Rec.await(get);
		Map<String, String> form = new HashMap<String, String>();
		form.put("a", "中");
		Header[] heads = { new BasicHeader("X-Test", "yes") };
		// The null before the listener and the false show-dialog flag keep this a plain form POST
		// with headers.
		PaiPaiRequest.post(app, null, "p", srv.url + "/json", heads, form, null, post, false);
		Rec.await(post);
		q.clear();
		q.put("q", "1");
		PaiPaiRequest.get(app, null, "h", srv.url + "/json", new Header[] { new BasicHeader("X-Trace", "t-42") }, q, traced, false);
		Rec.await(traced);
		// Index 2 is the GET sent with the X-Trace header.
		Srv.Req h = srv.req(2);
		assertEquals("t-42", h.headers.getFirst("X-Trace"));
		assertTrue(h.uri, h.uri.contains("q=1") && h.uri.contains("appToken=tk"));
		assertEquals("[start, loading, success]", get.events.toString());
		assertEquals(1, get.json.getInt("ok"));
		Srv.Req g = srv.req(0), p = srv.req(1);
		assertEquals("GET", g.method);
		assertTrue(g.uri, g.uri.startsWith("/json?") && g.uri.contains("q=1") && g.uri.contains("appToken=tk") && g.uri.contains("ver=1"));
		assertEquals("[start, loading, success]", post.events.toString());
		assertEquals("POST", p.method);
		// For POST only appToken goes in the query string; the next assertion shows ver moving
		// into the form body.
		assertEquals("/json?appToken=tk", p.uri);
		assertEquals("yes", p.headers.getFirst("X-Test"));
		// "中" as UTF-8 percent-encodes to %E4%B8%AD; appToken must not be repeated in the body.
		assertTrue(p.body, p.body.contains("a=%E4%B8%AD") && p.body.contains("ver=1") && !p.body.contains("appToken"));
	}

	/** A GBK form and answer; a plain body as {"data"}; 404 and a refused connection fail. */
	@Test public void charsetPlainBodyAndFailures() throws Exception {
		AjaxParams gbk = new AjaxParamsCharset("GBK"), unnamed = new AjaxParamsCharset("");
		gbk.put("name", "中文");
		unnamed.put("u", "中");
		Rec r1 = new Rec(), r2 = new Rec(), r3 = new Rec(), r4 = new Rec(), r5 = new Rec();
		// The extra "GBK" names the charset used to read the answer, which the server encodes in
		// GBK; r1 must decode it back to 中文.
		PaiPaiRequest.post(app, null, "gbk", srv.url + "/gbk", "GBK", gbk, r1);
		PaiPaiRequest.post(app, null, "utf", srv.url + "/json", unnamed, r5, false);
		// FinalRequest is called directly here; the plain "hello" body must arrive wrapped as
		// {"data":"hello"}, and appToken is appended after the existing query with &.
		FinalRequest.post(null, "text", srv.url + "/text?x=1", r2);
		FinalRequest.get(null, "404", srv.url + "/missing", r3);
		// Binds an ephemeral loopback port and closes it at once, giving a port with nothing
		// listening so the connection is refused.
		ServerSocket free = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		free.close();
		FinalRequest.get(null, "refused", "http://127.0.0.1:" + free.getLocalPort() + "/json", r4);
		// All five requests run at the same time, so they are awaited together.
		Rec.await(r1, r2, r3, r4, r5);
		assertEquals("中文", r1.json.getString("name"));
		assertEquals("[start, loading, success]", r5.events.toString());
		// Because the requests overlap, their arrival order is not fixed, so each is identified by
		// URI or body instead of by index.
		for (Srv.Req r : srv.reqs) {
			if (r.uri.startsWith("/gbk")) {
				// "中文" in GBK percent-encodes to %D6%D0%CE%C4, unlike the UTF-8 bytes checked for
				// u.
				assertTrue(r.body, r.body.contains("name=%D6%D0%CE%C4"));
			} else if (r.uri.startsWith("/text")) {
				assertEquals("/text?x=1&appToken=tk", r.uri);
			} else if (r.body.contains("u=")) {
				assertTrue(r.body, r.body.contains("u=%E4%B8%AD"));
			}
		}
		assertEquals("hello", r2.json.getString("data"));
		assertEquals("[start, failed]", r3.events.toString());
		// The HTTP status from the server is passed through to requestDidFailed.
		assertEquals(404, r3.code);
		assertEquals("[start, failed]", r4.events.toString());
	}

	/** With showDialog a CommonLoadingDialog shows while the request runs and is dismissed at its end. */
	@Test public void loadingDialog() throws Exception {
		// setup() takes the activity through create, start and resume, so it has a window that can
		// show a dialog.
		SuperBaseActivity act = Robolectric.buildActivity(SuperBaseActivity.class).setup().get();
		Rec r = new Rec();
		PaiPaiRequest.get(act, act, "d", srv.url + "/json", r, true);
		// The dialog is read right after get returns, so it must be shown synchronously, before
		// any response comes back.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof CommonLoadingDialog && d.isShowing());
		Rec.await(r);
		assertEquals("[start, loading, success]", r.events.toString());
		assertFalse(d.isShowing());
	}

	/** Cancelling by tag, or by pausing the controlling activity, silences only those requests. */
	@Test public void cancel() throws Exception {
		// The controller is kept so the activity can be paused later.
		ActivityController<SuperBaseActivity> ac = Robolectric.buildActivity(SuperBaseActivity.class).setup();
		Rec byTag = new Rec(), mine = new Rec(), other = new Rec();
		FinalRequest.get(null, "t", srv.url + "/json", byTag);
		// Cancelled right after starting; the listener must get cancel rather than success.
		FinalRequest.cancelRequestByRequestTag("t");
		PaiPaiRequest.get(app, ac.get(), "mine", srv.url + "/json", mine, false);
		// A bare new activity is never paused, so this request is expected to run to completion.
		PaiPaiRequest.get(app, new SuperBaseActivity(), "other", srv.url + "/json", other, false);
		// Pausing the controlling activity is expected to cancel the request tied to it, here
		// "mine".
		ac.pause();
		// Only other is awaited, since Rec.await counts only success or failed as finished and a
		// cancelled Rec would never end the wait.
		Rec.await(other);
		// Polls for up to 400 × 50 ms = 20 s until all three requests have reached the server,
		// since cancelled requests may still be sent.
		for (int i = 0; i < 400 && srv.count() < 3; i++) {
			Thread.sleep(50);
		}
		Thread.sleep(300);
		// The extra sleep plus a one-second idle of the main looper lets any late callback for a
		// cancelled request run, so the assertions below prove none added success.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("[start, cancel]", byTag.events.toString());
		assertEquals("[start, cancel]", mine.events.toString());
		assertEquals("[start, loading, success]", other.events.toString());
		// Cancelled tags must also be removed from FinalRequest's registry.
		assertFalse(FinalRequest.isRequestExist("t") || FinalRequest.isRequestExist("mine"));
	}

	/** An unknown host fails the request, with a toast only while the app's process is in the foreground. */
	@Test public void unknownHostToastsOnlyInTheForeground() throws Exception {
		// The flag is cleared before each of the two cases so state from the first cannot decide
		// the second.
		CoreConstants.setHasShowNetError(false);
		Rec fore = new Rec(), back = new Rec(), upload = new Rec();
		// The .invalid top-level domain is reserved and never resolves, so the lookup always
		// fails.
		FinalRequest.get(null, "fore", "http://nohost.invalid/json", fore);
		Rec.await(fore);
		assertEquals("[start, failed]", fore.events.toString());
		assertEquals("您的手机网络不太顺畅哦～", ShadowToast.getTextOfLatestToast());
		// Lists this app's own pid as IMPORTANCE_CACHED in the shadow ActivityManager, so the
		// process now counts as background.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
		CoreConstants.setHasShowNetError(false);
		// Resets the toast record so the count below reflects only the background failures.
		ShadowToast.reset();
		FinalRequest.get(null, "back", "http://nohost.invalid/json", back);
		// Upload has its own failure path, checked here for silence in the background too.
		PaiPaiRequest.upload(app, "up", "http://nohost.invalid/json", null, new AjaxParams(), null, upload, null, null);
		Rec.await(back, upload);
		assertEquals("[start, failed]", back.events.toString());
		assertEquals("[start, failed]", upload.events.toString());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	/** Upload sends a multipart body with the file and the fields; its dialog shows the message. */
	@Test public void upload() throws Exception {
		SuperBaseActivity act = Robolectric.buildActivity(SuperBaseActivity.class).setup().get();
		// Temporary file for the multipart part; it is deleted once the test ends.
		File f = File.createTempFile("upload", ".txt");
		Files.write(f.toPath(), "file-content".getBytes());
		AjaxParams params = new AjaxParams();
		params.put("note", "hi");
		params.put("file", f);
		Rec r = new Rec();
		// The message argument "上传中" must appear in the dialog's textView1; "UTF-8" is the
		// charset.
		PaiPaiRequest.upload(act, "u", srv.url + "/json?x=1", null, params, null, r, "上传中", "UTF-8");
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("上传中", ((TextView) d.findViewById(R.id.textView1)).getText().toString());
		Rec.await(r);
		assertEquals("[start, loading, success]", r.events.toString());
		assertFalse(d.isShowing());
		Srv.Req u = srv.req(0);
		// As with POST, appToken is appended to the existing query string.
		assertEquals("/json?x=1&appToken=tk", u.uri);
		assertTrue(u.headers.getFirst("Content-Type").startsWith("multipart/form-data"));
		// The body must hold both form parts, the file contents and the common param ver.
		assertTrue(u.body, u.body.contains("name=\"note\"") && u.body.contains("hi") && u.body.contains("name=\"file\"")
				&& u.body.contains("file-content") && u.body.contains("ver"));
		f.delete();
	}
}
