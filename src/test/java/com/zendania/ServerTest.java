/*
 * Robolectric tests for the screens and helpers that call the server: changing the login password,
 * a friend's note name, choosing sex, polling order status after payment, checking the vic
 * password, and session expiry with calls to a chosen address. Before each test a stub server,
 * loaded from a users file, starts on the port of the configured server address; it stops after
 * the test. Tests read its request count and user records to see what arrived. Replies come back
 * asynchronously, so each step waits with a polling helper that drains the main looper until its
 * condition holds.
 */
package com.zendania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zendania.activity.AlertDialogManager;
import com.zendania.activity.MakeLogPasswordActivity;
import com.zendania.activity.NotenameActivity;
import com.zendania.activity.PaySuccessRefreshActivity;
import com.zendania.activity.SelectSexActivity;
import com.zendania.dataprovider.RequestParams;
import com.zendania.dataprovider.ResponseResult;
import com.zendania.dataprovider.WhisperDataPrivoder;
import com.zendania.dataprovider.storage.db.dao.DaoFactory;
import com.zendania.network.ResponseListener;
import com.zendania.util.PasscodeUtil;
import com.zendania.util.PrivateSettingUtils;
import com.zendania.util.UserInfoUtil;
import com.zendania.zenassist.R;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The jobs that call the server, against the stub server of stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

	/**
	 * Tests read this stub's request count and user records to check what the app sent.
	 */
	private StubServer server;
	private int port;

	@Before
	public void startServer() throws Exception {
		TestUsers.signIn("u1", "sk1");
		// The stub listens on the port of the app's configured server address string.
		port = Uri.parse(string(R.string.server_address)).getPort();
		server = new StubServer(Paths.get("stubs/server/users.txt"), port);
	}

	@After
	public void stopServer() {
		// Stopping after each test frees the port for the next test's server.
		server.stop();
	}

	@Test
	public void changeLoginPassword() {
		MakeLogPasswordActivity activity = Robolectric.buildActivity(MakeLogPasswordActivity.class).setup().get();
		// A mismatched repeat and a too-short new password are both rejected locally, one by toast
		// and one by the alert screen, so no request reaches the server.
		confirm(activity, "secret1", "newpass1", "newpass2");
		assertEquals(string(R.string.againPassNo), ShadowToast.getTextOfLatestToast());
		confirm(activity, "secret1", "abc", "abc");
		assertEquals(AlertDialogManager.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, server.requests);

		// A wrong current password is sent and refused. The failure toast appears and the stored
		// password is unchanged.
		confirm(activity, "wrong", "newpass1", "newpass1");
		await(() -> server.requests == 1 && string(R.string.setting_faile).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		assertEquals("secret1", server.users.get("u1").password);

		// The right current password changes the stored password and finishes the screen with the
		// success toast.
		confirm(activity, "secret1", "newpass1", "newpass1");
		await(activity::isFinishing);
		assertEquals(string(R.string.setting_ok), ShadowToast.getTextOfLatestToast());
		assertEquals("newpass1", server.users.get("u1").password);
	}

	@Test
	public void friendNoteName() {
		TestUsers.storeFriend("f1", "Bob");
		NotenameActivity activity = Robolectric.buildActivity(NotenameActivity.class,
				new Intent().putExtra("uid", "f1")).setup().get();
		TextView counter = activity.findViewById(R.id.inputconunt);
		// The counter shows the current length over a limit of 20, starting from the stored note
		// name's 3 characters.
		assertEquals("3/20", counter.getText().toString());
		((EditText) activity.findViewById(R.id.user_set_nickname_Edt)).setText("Alice");
		assertEquals("5/20", counter.getText().toString());
		// Confirm sends the new note name. After the reply, both the server record and the local
		// friend row hold it.
		activity.findViewById(R.id.whisper_mainactivity_top_right_tv).performClick();
		await(activity::isFinishing);
		assertEquals("Alice", server.users.get("u1").noteNames.get("f1"));
		assertEquals("Alice", DaoFactory.getFriendDao().getFriendInfo("f1").getNoteName());
	}

	@Test
	public void chooseSex() {
		SelectSexActivity activity = Robolectric.buildActivity(SelectSexActivity.class).setup().get();
		activity.findViewById(R.id.male_btn).performClick();
		await(activity::isFinishing);
		// Male is sent as "1" and also stored locally as the user's sex.
		assertEquals("1", server.users.get("u1").sex);
		assertEquals(UserInfoUtil.MALE, UserInfoUtil.getUserSex(activity));

		activity = Robolectric.buildActivity(SelectSexActivity.class).setup().get();
		// With no active network, the female choice shows the network error hint without sending.
		// The request count stays at the one from the first choice.
		shadowOf((ConnectivityManager) Application.getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		activity.findViewById(R.id.female_btn).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.network_error_hint_friend_layout).getVisibility());
		assertEquals(1, server.requests);
	}

	@Test
	public void orderStatusSucceedsOnceTheExpiryChanges() {
		// 30 days ahead is 30*24*3600*1000 = 2,592,000,000 ms. The stub's expiry then differs from
		// the one passed in, which the screen takes as success.
		server.users.get("u1").expiry = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
		PaySuccessRefreshActivity activity = order("u1", 1700000000000L);
		await(() -> activity.findViewById(R.id.user_order_refresh_succ_layout).getVisibility() == View.VISIBLE);
		assertEquals(string(R.string.order_status_refresh_succ), ShadowToast.getTextOfLatestToast());
		// The poll sent before the success arrived still reaches the server; no third one follows.
		await(() -> server.requests == 2);
		// Back after success finishes the screen directly.
		activity.findViewById(R.id.whisper_mainactivity_top_left_iv).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void giftOrderFailsAfterThreeUnchangedRepliesAndBackAsks() {
		// Paying for u2 makes the order a gift, so the success text and the friend name in the
		// grade info show this from the start.
		PaySuccessRefreshActivity activity = order("u2", 1600000000000L);
		assertEquals(string(R.string.present_successfully),
				((TextView) activity.findViewById(R.id.user_order_refresh_succ_view)).getText().toString());
		assertTrue(((TextView) activity.findViewById(R.id.user_grade_info)).getText().toString().contains("Bob"));
		// Three replies that leave the expiry unchanged end in the failure layout, after exactly
		// three polls have reached the server.
		await(() -> activity.findViewById(R.id.user_order_refresh_fail_layout).getVisibility() == View.VISIBLE);
		assertEquals(3, server.requests);

		// Back after a gift failure opens a dialog whose content is the back-gift text, and an OK
		// result finishes the screen.
		activity.findViewById(R.id.whisper_mainactivity_top_left_iv).performClick();
		Intent dialog = shadowOf(activity).getNextStartedActivity();
		assertEquals(string(R.string.order_status_refresh_back_gift), dialog.getStringExtra("content"));
		shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void orderStatusFailsAfterThreeErrorRepliesOrNoServer() {
		// An unknown payee gets error replies, and three of them also end in the failure layout.
		PaySuccessRefreshActivity unknownPayee = order("u9", 1600000000000L);
		await(() -> unknownPayee.findViewById(R.id.user_order_refresh_fail_layout).getVisibility() == View.VISIBLE);
		assertEquals(3, server.requests);

		// With the server stopped, failed connections lead to the same failure layout and hide the
		// refresh layout.
		server.stop();
		PaySuccessRefreshActivity offline = order("u1", 1700000000000L);
		await(() -> offline.findViewById(R.id.user_order_refresh_fail_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, offline.findViewById(R.id.user_order_refresh_layout).getVisibility());
	}

	@Test
	public void verifyVicPassword() {
		// Stores the vic id that the check is made for.
		Application.getContext().getSharedPreferences(UserInfoUtil.PREFS_NAME, 0).edit()
				.putString(UserInfoUtil.KEY_VIC_ID, "vic1").commit();
		Recorder right = new Recorder();
		View loading = new View(Application.getContext());
		// Both checks run at once and share one loading view, which is hidden once they are done.
		PrivateSettingUtils.verifyVicPwd(Application.getContext(), "vicpw1", right, loading);
		Recorder wrong = new Recorder();
		PrivateSettingUtils.verifyVicPwd(Application.getContext(), "nope", wrong, loading);
		await(() -> right.verified != null && wrong.failure != null);
		assertTrue(right.verified);
		assertNull(right.failure);
		assertFalse(wrong.verified);
		// The wrong password gets both a false verify response and the failure reason 4001.
		assertEquals("4001", wrong.failure);
		assertEquals(View.GONE, loading.getVisibility());
	}

	@Test
	public void expiredSessionLogsOutAndCallsReachTheirAddress() throws Exception {
		// A stale session key makes the server answer status 9001. The app then logs the user out,
		// so the passcode helper no longer sees user info.
		TestUsers.signIn("u1", "stale");
		assertTrue(PasscodeUtil.isPassCodeGetUserInfo());
		Recorder expired = new Recorder();
		WhisperDataPrivoder.executeNetworkApi("getUserGrade", new RequestParams(), expired);
		await(() -> expired.result != null);
		assertEquals(9001, expired.result.status);
		assertFalse(PasscodeUtil.isPassCodeGetUserInfo());

		TestUsers.signIn("u1", "sk1");
		// A second stub one port up and a closed port two up test calls made to an explicit base
		// address.
		StubServer other = new StubServer(Paths.get("stubs/server/users.txt"), port + 1);
		Recorder reached = new Recorder();
		Recorder refused = new Recorder();
		try {
			WhisperDataPrivoder.executeNetworkApiForTest("http://127.0.0.1:" + (port + 1), "getUserGrade",
					new RequestParams(), reached);
			WhisperDataPrivoder.executeNetworkApiForTest("http://127.0.0.1:" + (port + 2), "getUserGrade",
					new RequestParams(), refused);
			// Both outcomes are awaited inside try, so the extra stub stops even if the wait
			// fails.
			await(() -> reached.result != null && refused.failure != null);
		} finally {
			other.stop();
		}
		// The second stub answered with status 2000 and took the only request. The main server saw
		// only the earlier expired call, and the refused connection reported failure code 0.
		assertEquals(2000, reached.result.status);
		assertEquals(1, other.requests);
		assertEquals(1, server.requests);
		assertEquals(0, refused.failureCode);
	}

	private PaySuccessRefreshActivity order(String payForUserId, long expiryBefore) {
		// Expiry before payment, payee, friend name, period and price are the extras the order
		// screen is given. Tests vary only the payee and the expiry.
		Intent intent = new Intent().putExtra("encDateBefore", expiryBefore)
				.putExtra("payForUserId", payForUserId).putExtra("friendUserName", "Bob")
				.putExtra("periodUnit", "1").putExtra("periodNums", "3").putExtra("orderPrice", 1999);
		return Robolectric.buildActivity(PaySuccessRefreshActivity.class, intent).setup().get();
	}

	private static void confirm(Activity activity, String now, String first, String again) {
		((EditText) activity.findViewById(R.id.now_password_edit)).setText(now);
		((EditText) activity.findViewById(R.id.new_password_edit)).setText(first);
		((EditText) activity.findViewById(R.id.confirm_password_edit)).setText(again);
		activity.findViewById(R.id.whisper_mainactivity_top_right_tv).performClick();
	}

	/** Lets the main looper run until the replies have arrived, for ten seconds at most. */
	private static void await(BooleanSupplier done) {
		// 500 rounds of 20 ms sleep give about ten seconds. Each round drains the main looper so
		// posted replies run their callbacks.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt fails the test instead of being swallowed.
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("no reply in time", done.getAsBoolean());
	}

	private static String string(int id) {
		return Application.getContext().getString(id);
	}

	/**
	 * Records whichever callbacks arrive, so tests can wait on them and check them. failureCode
	 * starts at -1 to tell no failure from a real code of 0. verified is a Boolean, so null means
	 * no verify reply yet.
	 */
	private static class Recorder implements ResponseListener, UserInfoUtil.VerifyVicAccountListener {
		ResponseResult result;
		String failure;
		int failureCode = -1;
		Boolean verified;

		public void onResponse(ResponseResult result) {
			this.result = result;
		}

		public void onFailure(int statusCode, String detailMessage) {
			failureCode = statusCode;
			failure = detailMessage;
		}

		public void onVerifyResponse(boolean isRight) {
			verified = isRight;
		}

		/**
		 * Verification failures use the same failure field as network failures.
		 */
		public void onVerifyFailed(String reason) {
			failure = reason;
		}
	}
}
