/*
 * Robolectric tests of MainActivity's behaviour against a local CrmServer. Each test starts a
 * fresh server on a free port and points the crm.server property at it, so Url builds addresses to
 * that server. AsyncTask work is held in a paused executor, so the test decides when background
 * work runs. start() launches the activity as user U42, then runs pending tasks and drains the
 * main looper so the login answer is handled before any assertion. The bridge registered as text
 * is called directly, as a page would, and the resulting javascript: URLs, dialogs, toasts and
 * started intents are read back through shadows.
 */
package com.brarovan;

import static android.os.Looper.getMainLooper;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.VideoView;

import com.brarovan.util.LogVersionPo;
import com.brarovan.util.SpinnerDialog;
import com.brarovan.util.VideoActivity;

import com.crm_dream.R;

import crmserver.CrmServer;

import org.junit.After;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public TemporaryFolder folders = new TemporaryFolder();

	/**
	 * Queues AsyncTask work instead of running it, so each test decides with runAll when the login
	 * and search tasks run.
	 */
	private final PausedExecutorService background = new PausedExecutorService();
	private CrmServer server;
	private MainActivity activity;
	private WebView webView;

	@Before
	public void setUp() throws Exception {
		// Port 0 takes a free port, so the tests never clash with a server already on 8080.
		server = new CrmServer(0);
		// Set before start() is called; Url reads the property on every call, and tearDown clears
		// it again.
		System.setProperty("crm.server", server.address());
		// Must come before any execute; otherwise tasks would not be held back for runBackground.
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
		// setup() runs create, start and resume; the login task the activity starts only waits in
		// background.
		activity = Robolectric.buildActivity(MainActivity.class, intent.putExtra("useid", "U42")).setup().get();
		webView = activity.findViewById(R.id.main_webView);
		// Lets the login answer arrive, after which either the index is loaded or the failure
		// toast is shown.
		runBackground();
	}

	private void runBackground() {
		// Order matters: the background work runs first, and only then does idling the main looper
		// deliver onPostExecute and any handler messages it sends.
		background.runAll();
		idle();
	}

	private static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	/** The bridge as the page sees it. */
	private MainActivity.DemoJavaScriptInterface text() {
		// Fetches the object the activity registered under the JavaScript name text, so calls made
		// on it are the ones a page makes.
		return (MainActivity.DemoJavaScriptInterface) shadowOf(webView).getJavascriptInterface("text");
	}

	private String lastLoaded() {
		return shadowOf(webView).getLastLoadedUrl();
	}

	/** Pages the user went through, in the WebView's history. */
	private void visit(String... urls) {
		for (String url : urls) {
			// Each pushed URL becomes the current one, with the earlier ones behind it for goBack.
			shadowOf(webView).pushEntryToHistory(url);
		}
	}

	private static void click(AlertDialog dialog, int which) {
		// Idling after the click runs whatever the button's listener posted, such as finishing the
		// activity or loading a page.
		dialog.getButton(which).performClick();
		idle();
	}

	private void pressBack() {
		// Calls onKeyDown directly instead of dispatching the key, so only the activity's own back
		// handling is exercised.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private void swipe(float fromX, float toX) {
		// A down and an up at a fixed height of 100 with no moves in between, so only the x
		// distance decides the swipe.
		webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	/** Taps a row of the list dialog that is showing; the dialog closes. */
	private static void tapRow(int position) {
		// Idling first lets the dialog posted by the bridge call actually show.
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.spinner_list);
		shadowOf(list).performItemClick(position);
		idle();
		// A tapped row must close its list dialog by itself.
		assertFalse(dialog.isShowing());
	}

	private static DatePickerDialog dateDialog() {
		idle();
		return (DatePickerDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void startSendsTheLoginEventAndLoadsTheIndex() {
		start();
		// Exactly one login event, carrying the user id from the intent and page code L002.
		assertEquals(1, server.events().size());
		assertEquals("U42", server.events().get(0).get("empno"));
		assertEquals("L002", server.events().get(0).get("pageCode"));
		// The index is loaded only after the event has been answered, and the bridge is registered
		// as text.
		assertEquals(Url.INDEX_URL(), lastLoaded());
		assertNotNull(shadowOf(webView).getJavascriptInterface("text"));
	}

	@Test
	public void startWithNoServerShowsTheToastAndLoadsNoPage() {
		// With nothing listening, the login fails.
		server.stop();
		start();
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		// No page at all is loaded after a failed login, not even the index.
		assertNull(lastLoaded());
	}

	@Test
	public void pageLoadShowsTheProgressDialogThenClosesItAndReadsTheDevice() {
		start();
		// Set after start but before loading ends, so the assertion below shows the SIM is read
		// when progress reaches 100, not at startup.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSimSerialNumber("89860012");
		WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
		// Any progress below 100 shows the loading dialog; 100 closes it.
		chrome.onProgressChanged(webView, 40);
		idle();
		AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(loading.isShowing());
		assertEquals("正在加载...", shadowOf(loading).getMessage().toString());
		chrome.onProgressChanged(webView, 100);
		idle();
		assertFalse(loading.isShowing());
		// sim is private, hence the read by reflection.
		assertEquals("89860012", ReflectionHelpers.getField(activity, "sim"));
	}

	@Test
	public void backKeyGoesBackOffTheIndexAndAsksToExitOnIt() {
		// With the server down, no page enters the history, so the first back press already has
		// nothing to go back to.
		server.stop();
		start();
		pressBack();
		AlertDialog early = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出？", shadowOf(early).getMessage().toString());
		// The positive button keeps the app running, as the later isFinishing check shows; the
		// negative one quits.
		click(early, BUTTON_POSITIVE);
		visit(Url.INDEX_URL(), Url.INDEX_URL() + "customer.html");
		// Off the index, back goes one page back in the WebView.
		pressBack();
		assertEquals(Url.INDEX_URL(), webView.getUrl());
		pressBack();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出？", shadowOf(exit).getMessage().toString());
		click(exit, BUTTON_POSITIVE);
		assertFalse(activity.isFinishing());
		// The index with a query string also counts as the index: back asks to exit instead of
		// going back.
		visit(Url.INDEX_URL() + "?empno=U42");
		pressBack();
		click(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void swipeOfMoreThan20PixelsLoadsIdpreOrNext() {
		start();
		// A swipe of +30 px, rightward and past the 20 px threshold, loads the previous page.
		swipe(100, 130);
		assertEquals("javascript:idpre()", lastLoaded());
		// A swipe of -30 px loads the next page.
		swipe(130, 100);
		assertEquals("javascript:next()", lastLoaded());
		// Only 15 px is below the threshold, so nothing is loaded and the last URL is still
		// next().
		swipe(100, 115);
		assertEquals("javascript:next()", lastLoaded());
	}

	@Test
	public void bridgeQuitsGoesBackGivesTheUserIdAndShowsToasts() {
		start();
		// Returns the useid extra the activity was started with.
		assertEquals("U42", text().getuseid());
		text().clickOnAndroid();
		// This toast is posted, so it appears only after idling; the toast from select below
		// appears at once.
		idle();
		assertEquals("测试调用java", ShadowToast.getTextOfLatestToast());
		text().select();
		assertEquals("最后一页", ShadowToast.getTextOfLatestToast());
		visit(Url.INDEX_URL(), Url.INDEX_URL() + "customer.html");
		// The bridge's back goes back in the WebView history, just like the back key.
		text().back();
		assertEquals(Url.INDEX_URL(), webView.getUrl());
		text().quitApp();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出？", shadowOf(exit).getMessage().toString());
		// The negative button on the exit dialog finishes the activity.
		click(exit, BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void alertShowsTheMessageWithItsTitleUnlessTheTitleIsEmpty() {
		start();
		text().alert("提示", "保存成功");
		idle();
		ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("提示", alert.getTitle().toString());
		assertEquals("保存成功", alert.getMessage().toString());
		// An empty title gives a dialog with no title text.
		text().alert("", "请填写姓名");
		idle();
		alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(TextUtils.isEmpty(alert.getTitle()));
		assertEquals("请填写姓名", alert.getMessage().toString());
	}

	@Test
	public void listDialogsSetTheTappedOptionOrCloseWithTheirButton() {
		start();
		// The three select_*_onClick calls behave alike: each shows a list dialog of the options,
		// and a tap calls select_set with the tapped option and the field name.
		text().select_sex_onClick(new String[] {"男", "女"}, "sex");
		tapRow(1);
		assertEquals("javascript:select_set(\"女\",\"sex\")", lastLoaded());
		text().select_profession_onClick(new String[] {"教师", "医生"}, "job");
		tapRow(0);
		assertEquals("javascript:select_set(\"教师\",\"job\")", lastLoaded());
		text().select_certificate_onClick(new String[] {"身份证"}, "card");
		idle();
		Dialog list = ShadowDialog.getLatestDialog();
		// The dialog's button closes it without choosing anything, so the last loaded URL is still
		// the job choice.
		list.findViewById(R.id.spiner_btn).performClick();
		idle();
		assertFalse(list.isShowing());
		assertEquals("javascript:select_set(\"教师\",\"job\")", lastLoaded());
		// Built directly, with one code and one name, the dialog shows a single row.
		SpinnerDialog named = new SpinnerDialog(activity, true, null, new String[] {"1"}, new String[] {"男"}, new Handler(getMainLooper()));
		named.show();
		assertEquals(1, ((ListView) named.findViewById(R.id.spinner_list)).getCount());
	}

	@Test
	public void codedListSendsTheCodeAndNameOfTheTappedRow() {
		start();
		// The first array holds the codes and the second the names shown; the tapped row sends
		// both entries at its index, together with the field name.
		text().spinnerItemOnClick(new String[] {"01", "02"}, new String[] {"北京", "上海"}, "city");
		tapRow(1);
		assertEquals("javascript:getSelectItem(\"02\",\"上海\",\"city\")", lastLoaded());
	}

	@Test
	public void birthdayBeforeTodayIsSentAndTodayIsRefused() {
		start();
		text().clickOnAndroid_birthday();
		DatePickerDialog dialog = dateDialog();
		// Month 0 is January: the sent date adds one to the month and pads month and day to two
		// digits.
		dialog.updateDate(1990, 0, 5);
		click(dialog, BUTTON_POSITIVE);
		assertEquals("javascript:selectBirthday('1990-01-05')", lastLoaded());
		text().clickOnAndroid_birthday();
		dialog = dateDialog();
		Calendar today = Calendar.getInstance();
		// Today itself is refused; only days before today are sent.
		dialog.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		click(dialog, BUTTON_POSITIVE);
		assertEquals("所选时间已超出当前日期！请从新选择。。", ShadowToast.getTextOfLatestToast());
		// The refused date loads nothing.
		assertEquals("javascript:selectBirthday('1990-01-05')", lastLoaded());
	}

	@Test
	public void facetalkDatesStartAtTodayAndSendThePickedDate() {
		start();
		Calendar today = Calendar.getInstance();
		text().clickOnAndroid_facetalk_1();
		DatePickerDialog dialog = dateDialog();
		// Confirming without any change sends today's date, since the picker opens on today.
		click(dialog, BUTTON_POSITIVE);
		assertEquals("javascript:selectfacetalk_1('" + today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1)
				+ "-" + today.get(Calendar.DAY_OF_MONTH) + "')", lastLoaded());
		text().clickOnAndroid_facetalk_2();
		dialog = dateDialog();
		// Month 2 becomes 3; unlike the birthday, month and day are not padded, which gives
		// 2027-3-9.
		dialog.updateDate(2027, 2, 9);
		click(dialog, BUTTON_POSITIVE);
		assertEquals("javascript:selectfacetalk_2('2027-3-9')", lastLoaded());
	}

	@Test
	public void videoIsFoundUnderTheRememberedFolderAndPlayedOrElseReportedMissing() throws Exception {
		start();
		File root = folders.newFolder();
		// The video lies two levels below the remembered root, so only the subfolder search can
		// find it.
		File folder = new File(root, "video/basic");
		File flash = new File(folder, "flash.mp4");
		assertTrue(folder.mkdirs() && flash.createNewFile());
		SharedPreferences preferences = activity.getSharedPreferences("user_info", 0);
		// Both remembered folders point at the root, so either lookup starts there; commit writes
		// the values before the bridge reads them.
		preferences.edit().putString("path_name1", root.getPath()).putString("path_name2", root.getPath()).commit();
		// Starts the file search in background; nothing is found until runBackground is called.
		text().basic_flash();
		runBackground();
		// After a find, the folder that holds the file replaces the remembered root.
		assertEquals(folder.getPath(), preferences.getString("path_name1", ""));
		// The search result arrives as an intent for VideoActivity; building that activity from
		// the intent shows which path is played.
		Intent played = shadowOf(activity).getNextStartedActivity();
		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, played).setup().get();
		VideoView view = (VideoView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(flash.getPath(), shadowOf(view).getVideoPath());
		text().case_chen();
		runBackground();
		// A video that is absent under the remembered folder gives the not-found toast and starts
		// no activity.
		assertEquals("未找到该视屏!!!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void failedPageOffersRetryAndWifiSettings() {
		start();
		String page = Url.INDEX_URL() + "customer.html";
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// Simulates a failed load of page; the activity keeps that URL for a retry.
		client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", page);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络出错！", shadowOf(error).getMessage().toString());
		// Negative is retry, which reloads the failed page.
		click(error, BUTTON_NEGATIVE);
		assertEquals(page, lastLoaded());
		client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", page);
		// Positive opens the Wi-Fi settings.
		click(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void publicCallsGiveTheVersionAndDateHideTheKeyboardAndShowTheErrorDialog() {
		start();
		String page = Url.INDEX_URL() + "customer.html";
		// This failure sets the page that the retry in errorMessage reloads at the end of the
		// test.
		shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_TIMEOUT, "timeout", page);
		// A static call, which the test expects to give these fixed values.
		LogVersionPo version = MainActivity.checkNewApkVersion(activity);
		assertEquals("6", version.getVersion_number());
		assertEquals("cpic_i13", version.getVersionName());
		assertEquals("/sdcard/cpim/Cim_i13.apk", version.getVersion_nei_url());
		// Month 0 gives 01: the month is made one-based and padded.
		assertEquals("2020-01-05", activity.setDate(2020, 0, 5));
		InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
		// Gives the WebView focus and shows the keyboard, so the hide below has something to undo.
		shadowOf(activity).setCurrentFocus(webView);
		keyboard.showSoftInput(webView, 0);
		activity.hideKeyboard();
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
		activity.errorMessage("网络连接超时！");
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络连接超时！", shadowOf(error).getMessage().toString());
		// errorMessage builds the same dialog as a failed load, with 重试 on the negative button.
		assertEquals("重试", error.getButton(BUTTON_NEGATIVE).getText().toString());
		click(error, BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		activity.errorMessage("网络连接超时！");
		click(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_NEGATIVE);
		// Retry reloads the page from the earlier failure, because errorMessage is given no URL of
		// its own.
		assertEquals(page, lastLoaded());
	}
}
