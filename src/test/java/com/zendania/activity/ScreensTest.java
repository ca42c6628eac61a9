/*
 * Checks the click paths of the login-help and no-bound-phone screens, and the dialog, toast and
 * connectivity helpers that RegisterActivity offers. loginHelp builds the login-help screen with
 * or without an AutoLogin extra. Each option must start RegisterActivity with its own marker
 * extra, pass AutoLogin on only when it was given, and finish the screen. Every case builds a
 * fresh activity, since the one before has finished.
 */
package com.zendania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zendania.zenassist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private LoginQuestionActivity loginHelp(boolean auto) {
		Intent intent = new Intent();
		if (auto) {
			// Only the presence of AutoLogin is checked, so its value is arbitrary.
			intent.putExtra("AutoLogin", "x");
		}
		return Robolectric.buildActivity(LoginQuestionActivity.class, intent).setup().get();
	}

	@Test
	public void loginHelpOpensRegisterOrCloses() {
		LoginQuestionActivity a = loginHelp(true);
		a.findViewById(R.id.textDia).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Retrieve password", next.getStringExtra("retrievePass"));
		assertTrue(next.hasExtra("AutoLogin"));
		assertTrue(a.isFinishing());

		a = loginHelp(false);
		a.findViewById(R.id.textDia).performClick();
		assertFalse(shadowOf(a).getNextStartedActivity().hasExtra("AutoLogin"));

		a = loginHelp(true);
		a.findViewById(R.id.textTel).performClick();
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("phonelogin", next.getStringExtra("phonelogin"));
		assertTrue(next.hasExtra("AutoLogin"));
		assertTrue(a.isFinishing());

		a = loginHelp(false);
		a.findViewById(R.id.textCancel).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(a.isFinishing());

		a = loginHelp(false);
		// The arguments are down time, event time, action, x, y and meta state; a touch at 5,5
		// lies inside the window and keeps the screen, one at -100,-100 lies outside and closes it
		// without starting anything.
		a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertFalse(a.isFinishing());
		a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -100, -100, 0));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(a.isFinishing());
	}

	@Test
	public void noBoundPhoneOpensBindOrGoesBack() {
		NoBoundPhoneShowActivity a = Robolectric.buildActivity(NoBoundPhoneShowActivity.class).setup().get();
		a.findViewById(R.id.no_bound_phone_show_button).performClick();
		assertEquals(BindPhoneActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());

		a = Robolectric.buildActivity(NoBoundPhoneShowActivity.class).setup().get();
		// The top-left view acts as back: the screen finishes without starting another.
		a.findViewById(R.id.whisper_mainactivity_top_left_iv).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(a.isFinishing());
	}

	@Test
	public void baseScreenDialogsAndToasts() {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		a.showDefaultDialog(R.string.bind_tel);
		// getLatestDialog returns the dialog shown last, so it is read right after each show call.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// The message view shows the text of the resource passed in, here its default-resource
		// string.
		assertEquals("Bind phone",
				((TextView) progress.findViewById(android.R.id.message)).getText().toString());
		a.dismissDefaultDialog();
		assertFalse(progress.isShowing());

		a.alertOk("Saved");
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertEquals("Saved",
				((TextView) alert.findViewById(android.R.id.message)).getText().toString());

		a.toast("Hello");
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());
		// toast accepts either a string or a string resource id; both end up as the latest toast's
		// text.
		a.toast(R.string.ok);
		assertEquals("OK", ShadowToast.getTextOfLatestToast());

		// Robolectric's ConnectivityManager starts with a connected active network; clearing it to
		// null makes isConnected false.
		assertTrue(a.isConnected());
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(a.isConnected());
	}
}
