/*
 * Robolectric tests for the lock settings screen, the screens that set up, change and turn off the
 * user-defined passcode, the screen-off lock trigger and the lock screen itself. Every test starts
 * signed in as u1. The screens read and write passcode state through the static passcode helper,
 * so each test first puts that helper into the state it needs. Small helpers build activities,
 * type into fields and press the title bar's confirm, then check the next started screen or the
 * latest toast.
 */
package com.zendania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.calc.MainActivity;
import com.zendania.activity.AlertDialogManager;
import com.zendania.activity.PasscodeClosePasscodeActivity;
import com.zendania.activity.PasscodeCloseSefdefinePasscodeActivity;
import com.zendania.activity.PasscodeModifyPasscodeActivity;
import com.zendania.activity.PasscodeSetupPasscodeActivity;
import com.zendania.activity.SetLockPasswordActivity;
import com.zendania.activity.WhisperMainActivity;
import com.zendania.util.PasscodeUtil;
import com.zendania.util.UserInfoUtil;
import com.zendania.zenassist.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {

	/**
	 * Runs before each test, so the passcode screens have a signed-in user whose settings they can
	 * read.
	 */
	@Before
	public void signIn() {
		TestUsers.signIn("u1", "k1");
	}

	/**
	 * Drives the activity through create, start and resume, so its views and listeners exist
	 * before the test clicks them.
	 */
	private static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	private static void assertOpened(Activity from, Class<?> screen) {
		// Takes the next started intent off the shadow's queue, so consecutive calls check
		// launches one by one in the order they happened.
		assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	/** Types each text into the field of the same place, then presses the title bar's confirm. */
	private static void confirm(Activity activity, int[] fields, String... texts) {
		// Fields and texts are matched by index, so texts must hold at least as many entries as
		// fields.
		for (int i = 0; i < fields.length; i++) {
			((EditText) activity.findViewById(fields[i])).setText(texts[i]);
		}
		activity.findViewById(R.id.whisper_mainactivity_top_right_tv).performClick();
	}

	/**
	 * Compares against the resolved string, so the check holds in any resource locale.
	 */
	private static void assertToast(int text) {
		assertEquals(Application.getContext().getString(text), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lockSettingsFollowTheStoredStateAndOpenTheirScreens() {
		// Starts with the lock off, so the first resume shows the switch unchecked and the
		// passcode group hidden.
		PasscodeUtil.passCodeSetPasscodeDisable();
		ActivityController<SetLockPasswordActivity> controller = Robolectric
				.buildActivity(SetLockPasswordActivity.class).setup();
		SetLockPasswordActivity settings = controller.get();
		Switch lock = (Switch) settings.findViewById(R.id.set_lock_password_switch);
		Switch self = (Switch) settings.findViewById(R.id.set_sef_password_switch);
		View group = settings.findViewById(R.id.passcode_group);
		View modify = settings.findViewById(R.id.modify_sefdefine_passcode);
		assertFalse(lock.isChecked());
		assertEquals(View.GONE, group.getVisibility());
		// Turning the lock on does not change the setting directly. It opens the setup screen, and
		// on return the switch still shows the stored state, which is off.
		lock.performClick();
		assertOpened(settings, PasscodeSetupPasscodeActivity.class);
		// Pausing and then resuming makes the screen reread the stored state; every later change
		// made through the helper reaches the switches this way.
		controller.pause().resume();
		assertFalse(lock.isChecked());

		PasscodeUtil.passCodeSetPasscodeEnable();
		controller.pause().resume();
		assertTrue(lock.isChecked());
		assertFalse(self.isChecked());
		assertEquals(View.VISIBLE, group.getVisibility());
		assertEquals(View.GONE, modify.getVisibility());
		self.performClick();
		assertOpened(settings, PasscodeSetupPasscodeActivity.class);
		controller.pause().resume();
		assertFalse(self.isChecked());
		// With the lock on but no user-defined passcode, turning the lock off launches nothing.
		// The setting and the group visibility change at once.
		lock.performClick();
		assertNull(shadowOf(settings).getNextStartedActivity());
		assertFalse(PasscodeUtil.passCodeIsPasscodeEnable());
		assertEquals(View.GONE, group.getVisibility());

		// Storing a user-defined passcode also leaves the lock reported as on after the resume,
		// though it was just turned off.
		PasscodeUtil.passCodeSetSelfdefinePasscode("1234");
		controller.pause().resume();
		assertTrue(lock.isChecked());
		assertTrue(self.isChecked());
		assertEquals(View.VISIBLE, modify.getVisibility());
		modify.performClick();
		assertOpened(settings, PasscodeModifyPasscodeActivity.class);
		// Once a passcode exists, the two switches and the modify row only open the matching close
		// or modify screen. The stored passcode stays unchanged until those screens confirm.
		self.performClick();
		assertOpened(settings, PasscodeCloseSefdefinePasscodeActivity.class);
		lock.performClick();
		assertOpened(settings, PasscodeClosePasscodeActivity.class);
		controller.pause().resume();
		assertTrue(lock.isChecked());
		assertTrue(self.isChecked());
		assertTrue(PasscodeUtil.passCodeCompareSelfdefinePasscode("1234"));
	}

	@Test
	public void setupStoresAMatchingPairOfFourOrMore() {
		PasscodeSetupPasscodeActivity setup = open(PasscodeSetupPasscodeActivity.class);
		int[] fields = { R.id.setup_new_passcode_edit, R.id.confirm_passcode_edit };
		// A three-digit pair is rejected by opening the alert screen. The four-digit pairs below
		// go on to the equality check.
		confirm(setup, fields, "123", "123");
		assertOpened(setup, AlertDialogManager.class);
		// A mismatched pair shows the not-equal toast, stores nothing and keeps the screen open.
		confirm(setup, fields, "1234", "1235");
		assertToast(R.string.passcode_not_equal);
		assertFalse(PasscodeUtil.passCodeIsSelfdefinePasscodeEnable());
		assertFalse(setup.isFinishing());

		// A matching pair is stored and the screen finishes.
		confirm(setup, fields, "1235", "1235");
		assertTrue(PasscodeUtil.passCodeCompareSelfdefinePasscode("1235"));
		assertTrue(setup.isFinishing());
	}

	@Test
	public void modifyReplacesThePasscodeOnlyWithTheRightCurrentOne() {
		PasscodeUtil.passCodeSetSelfdefinePasscode("1111");
		PasscodeModifyPasscodeActivity modify = open(PasscodeModifyPasscodeActivity.class);
		int[] fields = { R.id.now_passcode_edit, R.id.new_passcode_edit, R.id.confirm_passcode_edit };
		// Each rejected case gives its own toast: new entries that differ, a new code equal to the
		// current one, and a wrong current code. None of them changes the stored passcode or
		// closes the screen.
		confirm(modify, fields, "1111", "2222", "2223");
		assertToast(R.string.passcode_not_equal);
		confirm(modify, fields, "1111", "1111", "1111");
		assertToast(R.string.firstPass_identical);
		confirm(modify, fields, "9999", "2222", "2222");
		assertToast(R.string.passcodeError);
		assertTrue(PasscodeUtil.passCodeCompareSelfdefinePasscode("1111"));
		assertFalse(modify.isFinishing());

		// Only the right current code with a matching, different new pair replaces the stored code
		// and finishes the screen.
		confirm(modify, fields, "1111", "2222", "2222");
		assertTrue(PasscodeUtil.passCodeCompareSelfdefinePasscode("2222"));
		assertFalse(PasscodeUtil.passCodeCompareSelfdefinePasscode("1111"));
		assertTrue(modify.isFinishing());
	}

	@Test
	public void closeScreensTurnOffWhatTheyNameWithTheRightPasscode() {
		// Both close screens use the same entry field id.
		int[] field = { R.id.setup_new_passcode_edit };
		PasscodeUtil.passCodeSetSelfdefinePasscode("1111");
		PasscodeCloseSefdefinePasscodeActivity closeSelf = open(PasscodeCloseSefdefinePasscodeActivity.class);
		confirm(closeSelf, field, "9999");
		assertToast(R.string.passcodeError);
		assertTrue(PasscodeUtil.passCodeIsSelfdefinePasscodeEnable());
		// The right code clears only the user-defined passcode; the lock itself stays on.
		confirm(closeSelf, field, "1111");
		assertFalse(PasscodeUtil.passCodeIsSelfdefinePasscodeEnable());
		assertTrue(PasscodeUtil.passCodeIsPasscodeEnable());
		assertTrue(closeSelf.isFinishing());

		// The passcode is stored again because the step above cleared it, and the close-lock
		// screen accepts it.
		PasscodeUtil.passCodeSetSelfdefinePasscode("1111");
		PasscodeClosePasscodeActivity closeLock = open(PasscodeClosePasscodeActivity.class);
		confirm(closeLock, field, "9999");
		assertToast(R.string.passcodeError);
		assertTrue(PasscodeUtil.passCodeIsPasscodeEnable());
		// The right code turns the whole lock off and finishes the screen.
		confirm(closeLock, field, "1111");
		assertFalse(PasscodeUtil.passCodeIsPasscodeEnable());
		assertTrue(closeLock.isFinishing());
	}

	/**
	 * Sends the system screen-off broadcast and runs the main looper so the receiver's posted work
	 * happens. Returns the launch this caused on the given activity, or null if there was none.
	 */
	private static Intent screenOff(Activity top) {
		Application.getContext().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		return shadowOf(top).getNextStartedActivity();
	}

	@Test
	public void screenOffOpensTheLockScreenWhenALockApplies() {
		// Even when signed out, screen off launches MainActivity with the isScreenProtect extra
		// set.
		UserInfoUtil.logout(Application.getContext(), false);
		SetLockPasswordActivity top = open(SetLockPasswordActivity.class);
		Intent lock = screenOff(top);
		assertEquals(MainActivity.class.getName(), lock.getComponent().getClassName());
		assertTrue(lock.getBooleanExtra("isScreenProtect", false));
		// startScreenProtect launches the same lock screen directly.
		top.startScreenProtect();
		assertOpened(top, MainActivity.class);

		TestUsers.signIn("u1", "k1");
		assertTrue(screenOff(top).getBooleanExtra("isScreenProtect", false));
		top.startScreenProtect();
		assertOpened(top, MainActivity.class);

		// With the lock off for a signed-in user, neither path launches anything.
		PasscodeUtil.passCodeSetPasscodeDisable();
		assertNull(screenOff(top));
		top.startScreenProtect();
		assertNull(shadowOf(top).getNextStartedActivity());

		PasscodeUtil.passCodeSetPasscodeEnable();
		// Once a MainActivity exists, screen off launches no second one, whether it starts from
		// the settings screen or from that activity.
		MainActivity main = open(MainActivity.class);
		assertNull(screenOff(top));
		assertNull(screenOff(main));
	}

	@Test
	public void lockScreenOpensOnlyWithTheRightPasscode() {
		PasscodeUtil.passCodeSetSelfdefinePasscode("1234");
		// Opened with the isScreenProtect extra, the screen acts as a lock over the app.
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("isScreenProtect", true)).setup().get();
		EditText passcode = (EditText) main.findViewById(R.id.main_passcode_edit);
		passcode.setText("9999");
		main.findViewById(R.id.main_confirm_button).performClick();
		assertToast(R.string.passcodeError);
		assertFalse(main.isFinishing());
		// Back does not dismiss the lock screen.
		main.onBackPressed();
		assertFalse(main.isFinishing());
		passcode.setText("1234");
		main.findViewById(R.id.main_confirm_button).performClick();
		// The right code only finishes the lock screen, uncovering what lay beneath, and starts
		// nothing.
		assertTrue(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());

		// Opened without the extra, the same screen is the entry point, and the right code starts
		// the main app screen instead.
		MainActivity launcher = open(MainActivity.class);
		((EditText) launcher.findViewById(R.id.main_passcode_edit)).setText("1234");
		launcher.findViewById(R.id.main_confirm_button).performClick();
		assertOpened(launcher, WhisperMainActivity.class);
	}
}
