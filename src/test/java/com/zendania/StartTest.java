/*
 * Walks the app's main path under Robolectric. It resolves the package's launcher intent, then
 * clicks through the first screen, the whisper main screen and each settings row, checking which
 * activity each click asks to start. Started intents are only recorded, so each next screen is
 * built by hand from the intent the previous click produced. A second test stores a signed-in user
 * and a friend, then builds every activity the manifest declares with one shared set of extras and
 * requires each to produce a window.
 */
package com.zendania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.calc.MainActivity;
import com.zendania.activity.MakeLogPasswordActivity;
import com.zendania.activity.MyDialog;
import com.zendania.activity.NoBoundPhoneShowActivity;
import com.zendania.activity.SelectSexActivity;
import com.zendania.activity.SetLockPasswordActivity;
import com.zendania.activity.SettingActivity;
import com.zendania.activity.WhisperMainActivity;
import com.zendania.zenassist.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherLetsTheUserInAndSettingsRowsOpenTheirScreens() {
		// If the manifest declared no launcher activity, this intent would be null and the next
		// line would fail with a NullPointerException rather than an assertion.
		Intent launch = Application.getContext().getPackageManager()
				.getLaunchIntentForPackage(Application.getContext().getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		main.findViewById(R.id.main_confirm_button).performClick();
		// The click only records the intent, so nothing runs WhisperMainActivity until it is built
		// below from this intent.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(WhisperMainActivity.class.getName(), next.getComponent().getClassName());

		WhisperMainActivity whisper = Robolectric.buildActivity(WhisperMainActivity.class, next).setup().get();
		whisper.findViewById(R.id.whisper_main_setting_row).performClick();
		next = shadowOf(whisper).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());

		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
		// Rows and screens are parallel arrays: the row at index i must start the screen at the
		// same index, so a new row needs its screen added at the same position.
		int[] rows = { R.id.setting_avatar_layout, R.id.setting_sex_layout,
				R.id.setting_login_password_layout, R.id.setting_lock_layout, R.id.setting_bind_phone_layout };
		Class<?>[] screens = { MyDialog.class, SelectSexActivity.class, MakeLogPasswordActivity.class,
				SetLockPasswordActivity.class, NoBoundPhoneShowActivity.class };
		for (int i = 0; i < rows.length; i++) {
			setting.findViewById(rows[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only its own
			// click; a click that starts nothing yields null and fails on getComponent.
			assertEquals(screens[i].getName(),
					shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** Every activity of the manifest opens with the extras its caller gives. */
	@Test
	public void everyDeclaredActivityOpens() throws Exception {
		TestUsers.signIn("u1", "1");
		TestUsers.storeFriend("f1", "Bob");
		ActivityInfo[] activities = Application.getContext().getPackageManager()
				.getPackageInfo(Application.getContext().getPackageName(), PackageManager.GET_ACTIVITIES)
				.activities;
		ArrayList<String> images = new ArrayList<String>();
		images.add("/sdcard/a.jpg");
		for (ActivityInfo info : activities) {
			// Every activity gets the same extras whether it reads them or not: uid names the
			// friend stored above and payForUserId the signed-in user.
			Intent intent = new Intent().setClassName(Application.getContext(), info.name)
					.putExtra("uid", "f1").putExtra("img_list", images).putExtra("payForUserId", "u1");
			Activity activity = Robolectric.buildActivity(
					Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
			// The activity's class name is the assertion message, so a failure names the screen
			// that broke.
			assertNotNull(info.name, activity.getWindow().getDecorView());
		}
	}
}
