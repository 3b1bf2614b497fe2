package com.brarovan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.crm_dream.R;

import crmserver.CrmServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final PausedExecutorService background = new PausedExecutorService();
	private CrmServer server;
	private MainActivity activity;
	private WebView webView;

	@Before
	public void setUp() throws Exception {
		server = new CrmServer(0);
		System.setProperty("crm.server", server.address());
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("crm.server");
	}

	/** Starts MainActivity for user U42 and lets its login event be answered. */
	private void start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		activity = Robolectric.buildActivity(MainActivity.class, intent.putExtra("useid", "U42")).setup().get();
		webView = activity.findViewById(R.id.main_webView);
		runBackground();
	}

	private void runBackground() {
		background.runAll();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void startSendsTheLoginEventAndLoadsTheIndex() {
		start();
		assertEquals(1, server.events().size());
		assertEquals("U42", server.events().get(0).get("empno"));
		assertEquals("L002", server.events().get(0).get("pageCode"));
		assertEquals(Url.INDEX_URL(), shadowOf(webView).getLastLoadedUrl());
		assertNotNull(shadowOf(webView).getJavascriptInterface("text"));
	}

	@Test
	public void startWithNoServerShowsTheToastAndLoadsNoPage() {
		server.stop();
		start();
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(webView).getLastLoadedUrl());
	}
}
