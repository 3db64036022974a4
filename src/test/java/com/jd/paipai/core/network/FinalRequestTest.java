/*
 * Tests FinalRequest cookie handling and resumable downloads, and defines the Srv and Rec helpers
 * that PaiPaiRequestTest also uses. Srv is a JDK HttpServer on a loopback ephemeral port that
 * records every request and answers by path. Rec collects callbacks as event strings, and
 * Rec.await pumps Robolectric's main looper until each Rec reaches success or failure.
 */
package com.jd.paipai.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.jd.paipai.core.network.intf.NetRequestListener;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FinalRequestTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private Srv srv;

	@Before public void setUp() throws IOException { srv = new Srv(); }

	@After public void tearDown() {
		srv.stop();
		// FinalRequest's cookie store is static, so it is cleared to stop cookies leaking into the
		// next test.
		FinalRequest.getCookieStore().clear();
	}

	/** A cookie the server sets is read back and sent again; saved login cookies go out as one header. */
	@Test public void cookies() throws Exception {
		// Saved login cookies are stored comma-separated; the test expects them sent as a single
		// "a=1; b=2" header.
		RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_INFO", Context.MODE_PRIVATE).edit()
				.putString("login_cookies", "a=1,b=2").commit();
		Rec first = new Rec(), second = new Rec();
		FinalRequest.get(null, "c1", srv.url + "/cookie", first);
		Rec.await(first);
		assertEquals("a=1; b=2", srv.req(0).headers.getFirst("Cookie"));
		// Only the name and value are kept from the Set-Cookie header; Path=/ is dropped.
		assertEquals("sid=abc", FinalRequest.getCookies());
		FinalRequest.post(null, "c2", srv.url + "/json", second);
		Rec.await(second);
		// The second request carries two Cookie headers: the saved login one and the one the
		// server set.
		assertEquals("[a=1; b=2, sid=abc]", srv.req(1).headers.get("Cookie").toString());
	}

	/** A download writes the body over the target; resuming a partial file asks for the rest only. */
	@Test public void download() throws Exception {
		File whole = tmp.newFile(), part = tmp.newFile();
		// Stale content 20 bytes long shows the download truncates the target instead of writing
		// over only the first 10 bytes.
		Files.write(whole.toPath(), "stale-content-longer".getBytes());
		// A 5-byte partial file makes the resumed download ask for Range bytes=5- and append
		// 56789.
		Files.write(part.toPath(), "01234".getBytes());
		Rec r1 = new Rec(), r2 = new Rec();
		FinalRequest.download(srv.url + "/file", whole.getPath(), r1);
		Rec.await(r1);
		FinalRequest.download(srv.url + "/file", part.getPath(), true, r2);
		Rec.await(r2);
		// Rec overrides only onSuccess and onFailure for downloads, so no start event is recorded.
		assertEquals("[success]", r1.events.toString());
		assertNull(srv.req(0).headers.getFirst("Range"));
		assertEquals("0123456789", new String(Files.readAllBytes(whole.toPath())));
		assertEquals("bytes=5-", srv.req(1).headers.getFirst("Range"));
		assertEquals("0123456789", new String(Files.readAllBytes(part.toPath())));
	}

	/** Test server on 127.0.0.1: records each request; /json, /text, /gbk, /cookie, /file (honours Range), else 404. */
	public static class Srv implements HttpHandler {
		public static class Req { public String method, uri, body; public Headers headers; }
		/**
		 * Filled by the server's handler threads; req and count lock on this, as handle does when
		 * adding.
		 */
		public final List<Req> reqs = new ArrayList<Req>();
		public final String url;
		private final HttpServer server;
		private static final byte[] FILE = "0123456789".getBytes();

		public Srv() throws IOException {
			// Port 0 picks a free ephemeral port; the real one is read back into url.
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", this);
			server.start();
			url = "http://127.0.0.1:" + server.getAddress().getPort();
		}

		public void stop() { server.stop(0); }

		public synchronized Req req(int i) { return reqs.get(i); }

		public synchronized int count() { return reqs.size(); }

		/**
		 * The request is recorded before the response is sent, so it is already in reqs by the
		 * time the client sees the answer.
		 */
		@Override public void handle(HttpExchange ex) throws IOException {
			Req r = new Req();
			r.method = ex.getRequestMethod();
			r.uri = ex.getRequestURI().toString();
			r.headers = ex.getRequestHeaders();
			// Bodies are read as UTF-8; the GBK form still arrives as percent-encoded ASCII, so
			// this does no harm.
			r.body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
			synchronized (this) { reqs.add(r); }
			String path = ex.getRequestURI().getPath();
			String range = r.headers.getFirst("Range");
			int code = 200;
			byte[] out = "{\"ok\":1}".getBytes();
			if (path.equals("/text")) {
				out = "hello".getBytes();
			} else if (path.equals("/gbk")) {
				out = "{\"name\":\"中文\"}".getBytes("GBK");
			} else if (path.equals("/cookie")) {
				ex.getResponseHeaders().add("Set-Cookie", "sid=abc; Path=/");
			} else if (path.equals("/file") && range != null) {
				// Strips every non-digit, so "bytes=5-" gives from = 5; only the open-ended "N-"
				// form is handled.
				int from = Integer.parseInt(range.replaceAll("\\D", ""));
				out = Arrays.copyOfRange(FILE, from, FILE.length);
				code = 206;
				// For from = 5 this sends 206 with "bytes 5-9/10" and the five remaining bytes.
				ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (FILE.length - 1) + "/" + FILE.length);
			} else if (path.equals("/file")) {
				out = FILE;
			} else if (!path.equals("/json")) {
				// Unknown paths return 404 but still carry the {"ok":1} body.
				code = 404;
			}
			ex.sendResponseHeaders(code, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		}
	}

	/** Records what a request reports, as a NetRequestListener or as a download's AjaxCallBack. */
	public static class Rec extends AjaxCallBack<File> implements NetRequestListener {
		public final List<String> events = new ArrayList<String>();
		public JSONObject json;
		/**
		 * Stays -2 unless a failure callback stores the status.
		 */
		public int code = -2;

		/** Runs the main looper until every rec saw success or failure (at most 20 s). */
		public static void await(Rec... recs) throws InterruptedException {
			for (int i = 0; i < 400; i++) {
				// Callbacks are posted to the main looper, which Robolectric does not run by
				// itself, so it is idled on each pass.
				shadowOf(Looper.getMainLooper()).idle();
				boolean done = true;
				for (Rec r : recs) {
					// Only success or failed ends the wait; a Rec that only sees cancel keeps the
					// loop running until the timeout.
					done &= r.events.contains("success") || r.events.contains("failed");
				}
				if (done) {
					return;
				}
				Thread.sleep(50);
			}
		}

		public void requestDidStart(String tag) { events.add("start"); }
		/**
		 * Progress may be reported many times, but it is recorded once so the event lists stay
		 * comparable.
		 */
		public void requestLoading(long total, long current) { if (!events.contains("loading")) events.add("loading"); }
		public void requestDidSuccess(String tag, JSONObject json) { events.add("success"); this.json = json; }
		public void requestDidFailed(String tag, Throwable ex, int code, String des) { events.add("failed"); this.code = code; }
		public void requestDidCancel(String tag) { events.add("cancel"); }
		@Override public void onSuccess(File f) { events.add("success"); }
		@Override public void onFailure(Throwable t, int code, String msg) { events.add("failed"); this.code = code; }
	}
}
