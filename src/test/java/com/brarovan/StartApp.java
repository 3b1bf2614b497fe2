/*
 * Launches MainActivity once under Robolectric, as a device would, using the useid property or a
 * default as the user id. It asserts nothing, so it passes either way. Without a crm.server
 * property, the login goes to localhost:8080, where CrmServer's main listens by default.
 */
package com.brarovan;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.crm_dream.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Example, not a test: starts the app in Robolectric as a device would, for the user id in the
 * setting useid, and prints the page it loaded or the toast it showed. See README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		PausedExecutorService background = new PausedExecutorService();
		// Holds the login task until runAll, so it runs only after the activity is fully set up.
		ShadowPausedAsyncTask.overrideExecutor(background);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("useid", System.getProperty("useid", "SHHS0026"));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		background.runAll();
		// Delivers the login result, which loads the index or shows a toast.
		shadowOf(getMainLooper()).idle();
		WebView webView = activity.findViewById(R.id.main_webView);
		// This is null when the login failed, since no page is loaded then.
		String page = shadowOf(webView).getLastLoadedUrl();
		System.out.println(page != null ? "page loaded: " + page : "toast shown: " + ShadowToast.getTextOfLatestToast());
	}
}
