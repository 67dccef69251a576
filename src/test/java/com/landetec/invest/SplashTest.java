/*
 * Tests DownloadService's splash image handling against a local HttpServer. serve answers /top.png
 * with IMAGE, /gone.png with a 404 and /cut.png by failing after the body, covering the stored,
 * non-OK and broken cases; stop shuts the server after each test. The last test checks which image
 * file name each screen density picks.
 */
package com.landetec.invest;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	static final byte[] IMAGE = { 1, 2, 3, 4 };
	final Application app = RuntimeEnvironment.getApplication();
	HttpServer server;

	String serve() throws Exception {
		// Port 0 lets the system pick a free port, which getAddress reports back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			boolean found = !path.equals("/gone.png");
			// With this server -1 means no body (the 404), 0 means a chunked body of unknown
			// length, and /top.png announces its exact 4 bytes.
			exchange.sendResponseHeaders(found ? 200 : 404, path.equals("/top.png") ? IMAGE.length : found ? 0 : -1);
			if (found) exchange.getResponseBody().write(IMAGE);
			if (path.equals("/cut.png")) {
				exchange.getResponseBody().flush();
				// Throwing before close leaves the chunked answer unfinished, so the client sees
				// the connection end mid-answer.
				throw new IOException("connection lost");
			}
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		if (server != null) server.stop(0);
	}

	@Test
	public void downloadedSplashShowsInsideItsWindowOnly() throws Exception {
		String base = serve();
		long now = System.currentTimeMillis();
		SharedPreferences spf = app.getSharedPreferences("com.landetec.invest", 0);
		// The window starts one second ago and ends a minute from now, so the image counts as
		// current.
		new DownloadService().downloadSplashImg(app, base + "/top.png", now - 1000, now + 60000);
		// The download finishes later than this call; the loop polls up to 100 times at 50 ms,
		// about five seconds, for splashTop.
		for (int i = 0; i < 100 && !spf.contains("splashTop"); i++) Thread.sleep(50);

		Uri top = DownloadService.getSplashTopImgUri(app);
		assertEquals(spf.getString("splashTop", null), top.toString());
		assertArrayEquals(IMAGE, Files.readAllBytes(new File(top.getPath()).toPath()));

		// Moving splashEnd just before now puts the image outside its window, so no URI is
		// returned.
		spf.edit().putLong("splashEnd", now - 1).commit();
		assertNull(DownloadService.getSplashTopImgUri(app));
	}

	@Test
	public void nonOkOrCutAnswerStoresNothing() throws Exception {
		File dir = new File(app.getFilesDir(), "splashTopImg");
		dir.mkdirs();
		String base = serve();
		// A 404 answers null and a cut answer throws IOException; neither leaves a file in the
		// directory.
		assertNull(new DownloadService().getHttpImageURI(base + "/gone.png", dir));
		assertEquals(0, dir.list().length);
		assertThrows(IOException.class, () -> new DownloadService().getHttpImageURI(base + "/cut.png", dir));
		assertEquals(0, dir.list().length);
	}

	@Test
	public void imageFollowsScreenDensity() {
		// xhdpi is 320 dpi and gives 320.png; tvdpi, 213 dpi, gives 160.png, so a density between
		// buckets takes the lower one.
		RuntimeEnvironment.setQualifiers("xhdpi");
		assertEquals("320.png", DownloadService.getImageRes(app));
		RuntimeEnvironment.setQualifiers("tvdpi");
		assertEquals("160.png", DownloadService.getImageRes(app));
	}
}
