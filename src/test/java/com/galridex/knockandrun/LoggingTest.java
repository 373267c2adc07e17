/*
 * A local HttpServer records each post's path and form body and answers with a dialog ad. The
 * first case checks the login fields, that the ad's Yes opens its link, and that the ad shows only
 * once. Other cases cover a refused post, which only logs, and the house ad opened by Home from a
 * result, which blocks title taps until Back closes the apps page. The last case checks that a
 * paid copy shows neither the ad slots nor the house ad.
 */
package com.galridex.knockandrun;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;

import com.galridex.knockandrun.loggingsystem.WebClient;
import com.galridex.knockandrun.scene.ModeSelectScene;
import com.galridex.knockandrun.scene.ResultScene;
import com.galridex.knockandrun.scene.TitleScene;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class LoggingTest extends GameTestBase {
	@Test
	public void loginPostsScreenAndLanguageAndItsDialogAdShowsOnce() throws Exception {
		// A CopyOnWriteArrayList is used because the server's handler thread adds entries while
		// the test thread reads them.
		List<String> posts = new CopyOnWriteArrayList<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Each entry is the request path, a question mark and the form body, so a login is stored
		// as /post/login?app=...&height=....
		server.createContext("/", exchange -> {
			posts.add(exchange.getRequestURI().getPath() + "?" + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
			byte[] answer = "{\"dialogad\": {\"text\": \"New game!\", \"link\": \"http://apps.example/new\"}}".getBytes(UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		// The earlier URL property is saved here and put back in the finally block, so later cases
		// see it again.
		String url = System.getProperty(WebClient.URL_PROPERTY);
		System.setProperty(WebClient.URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/post/");
		try {
			start();
			// waitFor sleeps and drains the main looper, for up to 10 seconds, until
			// onResponseReceived has stored the ad text.
			waitFor(() -> activity.m_loggingSystem.m_dialogadtext != null);
			// One second lets the once-per-second showDialog call see m_hasNewDialogAd and show
			// the dialog.
			idle(1000);
			// lang is en because resetGame sets Locale.US, and getLang gives en for any locale not
			// starting with ja.
			assertEquals("/post/login?app=com.galridex.knockandrun&lang=en&os=android&width=720&height=1280", posts.get(0));
			assertEquals("New game!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			click(DialogInterface.BUTTON_POSITIVE);
			assertEquals("http://apps.example/new", shadowOf(activity).getNextStartedActivity().getDataString());
			// After reset, two more seconds show no dialog, because showDialog cleared
			// m_hasNewDialogAd when it showed the ad.
			ShadowAlertDialog.reset();
			idle(2000);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			System.setProperty(WebClient.URL_PROPERTY, url);
			server.stop(0);
		}
	}

	@Test
	public void aFailedLoginReachesOnErrorAndTheGameGoesOn() throws Exception {
		start();
		// No server is started here, so the post fails and onError logs the failure under the
		// LoggingSystem tag.
		waitFor(() -> !ShadowLog.getLogsForTag("LoggingSystem").isEmpty());
		assertTrue(ShadowLog.getLogsForTag("LoggingSystem").get(0).msg.contains("Connection refused"));
		tap(item(TitleScene.getInstance().MAINMENU, 0));
		assertTrue(layer() instanceof ModeSelectScene);
	}

	@Test
	public void homeFromAResultShowsTheAppsPageUntilBackClosesIt() {
		start();
		play(0);
		// Nine seconds without a Run end normal play in a ResultScene.
		idle(9000);
		ResultScene result = layer();
		tap(result.HomeButton);
		// Two seconds of ticks let processShowHouseAds call setWebView, which puts the apps page
		// up.
		idle(2000);
		assertEquals(View.VISIBLE, activity.webView.getVisibility());
		assertTrue(shadowOf(activity.webView).getLastLoadedUrl().endsWith("pn=com.galridex.knockandrun&l=en&os=android"));
		assertEquals(View.GONE, activity.fLayout.getChildAt(1).getVisibility());
		// While the house ad shows, m_canTouchAds is false, so the Start tap leaves the title in
		// place.
		tap(item(TitleScene.getInstance().MAINMENU, 0));
		assertTrue(layer() instanceof TitleScene);
		back();
		// Back sets showwebView false, and a later tick's processDetectHouseAds sets m_canTouchAds
		// true again, so the Start tap at the end reaches ModeSelectScene.
		idle(1000);
		assertEquals(View.INVISIBLE, activity.webView.getVisibility());
		assertEquals(View.VISIBLE, activity.fLayout.getChildAt(1).getVisibility());
		assertEquals(View.VISIBLE, activity.fLayout.getChildAt(2).getVisibility());
		tap(item(TitleScene.getInstance().MAINMENU, 0));
		assertTrue(layer() instanceof ModeSelectScene);
	}

	@Test
	public void aPaidCopyHasItsAdSlotsHiddenAndNoHouseAd() {
		start();
		MainData.SetPayedVersion();
		play(0);
		idle(9000);
		ResultScene result = layer();
		tap(result.HomeButton);
		idle(2000);
		// The same Home path in a paid copy leaves both slots GONE, the apps page invisible and no
		// house ad recorded.
		assertEquals(View.GONE, activity.fLayout.getChildAt(1).getVisibility());
		assertEquals(View.GONE, activity.fLayout.getChildAt(2).getVisibility());
		assertEquals(View.INVISIBLE, activity.webView.getVisibility());
		assertFalse(activity.m_loggingSystem.isShowingHouseAds());
	}
}
