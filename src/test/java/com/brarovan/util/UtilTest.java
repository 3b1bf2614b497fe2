/*
 * Robolectric tests of the util classes: FileUtil's copies and URL helpers, the dialog of
 * ProgressAsyncTask, and HttpUtil's login events against a local CrmServer. AsyncTasks are held in
 * a paused executor, and they run, along with their main-thread results, only when runBackground
 * is called.
 */
package com.brarovan.util;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.crm_dream.R;
import com.ihandy.core.Constants;

import crmserver.CrmServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Rule
	public TemporaryFolder folders = new TemporaryFolder();

	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	private void runBackground() {
		background.runAll();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void copyFileCopiesTheWholeStreamAndCopyRawAResource() throws Exception {
		// Random bytes from a fixed seed are repeatable, and unlike zeros they show any misplaced
		// chunk.
		byte[] data = new byte[5000];
		new Random(1).nextBytes(data);
		File dest = folders.newFile();
		assertTrue(FileUtil.copyFile(new ByteArrayInputStream(data), dest.getPath()));
		assertArrayEquals(data, Files.readAllBytes(dest.toPath()));
		// A destination inside a folder that does not exist gives false rather than an exception.
		assertFalse(FileUtil.copyFile(new ByteArrayInputStream(data), folders.getRoot() + "/none/x"));
		Context context = RuntimeEnvironment.getApplication();
		// Any resource id serves here; the copy must match, byte for byte, what openRawResource
		// reads for it.
		assertTrue(FileUtil.copyRaw(context, R.layout.list_item, dest.getPath()));
		assertArrayEquals(context.getResources().openRawResource(R.layout.list_item).readAllBytes(),
				Files.readAllBytes(dest.toPath()));
	}

	@Test
	public void urlExtensionAndFileName() {
		// The extension comes back with its dot and in lower case; a URL that ends in a query
		// gives none, and so does an empty string.
		assertEquals(".jpg", FileUtil.getUrlExtension("http://crm/img/A.JPG"));
		assertEquals("", FileUtil.getUrlExtension("http://crm/img/a.png?w=1"));
		assertEquals("", FileUtil.getUrlExtension(""));
		// The name is whatever follows the last slash, or the whole string when there is no slash.
		assertEquals("a.png", FileUtil.getFileName("http://crm/img/a.png"));
		assertEquals("a.png", FileUtil.getFileName("a.png"));
		assertEquals("", FileUtil.getFileName(""));
	}

	/** A task as a caller writes one. */
	private static class Task extends ProgressAsyncTask<Void, Void, Void> {
		Task(Context ctx) {
			super(ctx, "客户");
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
	}

	@Test
	public void progressTaskShowsItsDialogWhileItRunsAndIsCancelledWithIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The dialog shows at once on execute, before any background work, titled with the
		// constructor's text.
		new Task(activity).execute();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("客户", shadowOf(dialog).getTitle().toString());
		assertEquals(Constants.LOADING, shadowOf(dialog).getMessage().toString());
		runBackground();
		// The dialog closes when the task finishes.
		assertFalse(dialog.isShowing());
		Task task = new Task(activity);
		task.execute();
		// Cancelling the dialog cancels the task, which then ends as cancelled once the background
		// work runs.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		runBackground();
		assertTrue(task.isCancelled());
	}

	@Test
	public void httpUtilSendsThePageCodeOfItsPoAndNothingForAnEmptyUser() throws Exception {
		CrmServer server = new CrmServer(0);
		System.setProperty("crm.server", server.address());
		final List<Integer> answers = new ArrayList<>();
		// Records the what of each message, on the main looper.
		Handler handler = new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answers.add(msg.what);
			}
		};
		try {
			// po values 0, 1 and 2 become pages L001, L002 and L003, as the events checked below
			// show.
			for (int po = 0; po < 3; po++) {
				new HttpUtil("U7", po, handler).execute("");
			}
			// An empty user id sends no event and no message, so only three events and three
			// answers arrive.
			new HttpUtil("", 0, handler).execute("");
			runBackground();
		} finally {
			// Stopped and cleared even when the test fails, so later tests see no stale server or
			// address.
			server.stop();
			System.clearProperty("crm.server");
		}
		List<String> codes = new ArrayList<>();
		for (Map<String, String> event : server.events()) {
			codes.add(event.get("empno") + " " + event.get("pageCode"));
		}
		assertEquals(Arrays.asList("U7 L001", "U7 L002", "U7 L003"), codes);
		// Every answered event gives message 5, in the order the events were sent.
		assertEquals(Arrays.asList(5, 5, 5), answers);
	}
}
