/*
 * Tests voice-record playback and the sizing of record bubbles. record() writes a temp file
 * holding only an AMR header and registers it with ShadowMediaPlayer as 2000 ms long, so playback
 * starts and ends on Robolectric's clock without real audio. The playback test drives the static
 * player state in LinxunCoreUiHelper through a tap, a second tap, a switch to another record and a
 * natural end, checking the player, each view's drawable and the proximity listener. The width
 * test maps record times to bubble widths.
 */
package com.zendania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendania.util.LinxunCoreUiHelper;
import com.zendania.util.LinxunUtil;
import com.zendania.util.PrivateSettingUtils;
import com.zendania.util.ProximitySensorManager;
import com.zendania.zenassist.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

	private final Context context = Application.getContext();

	private String record(String name) throws Exception {
		// createTempFile gives each call its own path, so records "a" and "b" are distinct sources
		// to the player.
		File f = File.createTempFile("rec" + name, ".amr");
		Files.write(f.toPath(), new byte[] { '#', '!', 'A', 'M', 'R', '\n' });
		// MediaInfo(2000, 0) sets a 2000 ms duration with no preparation delay; the three-second
		// idleFor below runs past that end.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()),
				new ShadowMediaPlayer.MediaInfo(2000, 0));
		return f.getPath();
	}

	private boolean animating(ImageView view) {
		// The instanceof check makes a static drawable count as not animating instead of throwing
		// on the cast.
		return view.getDrawable() instanceof AnimationDrawable && ((AnimationDrawable) view.getDrawable()).isRunning();
	}

	private int icon(ImageView view) {
		// Icons are compared by the resource id the drawable was created from, not by pixels.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tapsPlayStopAndSwitchAndTheEndRestoresTheIcon() throws Exception {
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// A proximity sensor is registered with the shadow SensorManager so the listener checks
		// below have a sensor to attach to.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
		ProximitySensorManager proximity = new ProximitySensorManager(context);
		LinxunCoreUiHelper.setSensorManager(proximity);
		String a = record("a");
		String b = record("b");
		ImageView first = new ImageView(context);
		ImageView second = new ImageView(context);

		LinxunCoreUiHelper.playRecord(context, a, first, false, 0);
		assertTrue(LinxunCoreUiHelper.getsMediaManager().isPlaying());
		assertTrue(animating(first));
		assertTrue(shadowOf(sensors).hasListener(proximity));

		// A second tap on the same path and view stops playback and puts back the static green
		// icon.
		LinxunCoreUiHelper.playRecord(context, a, first, false, 0);
		assertFalse(LinxunCoreUiHelper.getsMediaManager().isPlaying());
		assertEquals(R.drawable.lx_icon_voice_green, icon(first));

		// Starting a and then tapping b on another view switches playback: the first view returns
		// to its green icon while the second animates.
		LinxunCoreUiHelper.playRecord(context, a, first, false, 0);
		LinxunCoreUiHelper.playRecord(context, b, second, true, 1);
		assertTrue(LinxunCoreUiHelper.getsMediaManager().isPlaying());
		assertEquals(R.drawable.lx_icon_voice_green, icon(first));
		assertTrue(animating(second));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(LinxunCoreUiHelper.getsMediaManager().isPlaying());
		assertEquals(R.drawable.lx_icon_voice03, icon(second));
		assertFalse(shadowOf(sensors).hasListener(proximity));
		// The helper's player and sensor manager are static, so they are stopped and cleared to
		// keep this state out of other tests.
		LinxunCoreUiHelper.stopRecord();
		LinxunCoreUiHelper.setSensorManager(null);
	}

	@Test
	public void recordWidthFollowsItsTime() {
		int screen = LinxunUtil.getScreenResolutionWidth(context);
		TextView time = new TextView(context);
		LinearLayout view = new LinearLayout(context);
		// Each info is path|time:mm:ss; for a 480 px screen, 00:05 expects 120, 00:15 expects 160,
		// 00:25 expects 240 and 01:05 expects 360.
		String[] infos = { "a.amr|time:00:05", "a.amr|time:00:15", "a.amr|time:00:25", "a.amr|time:01:05" };
		int[] widths = { screen / 4, screen / 3, screen / 2, screen * 3 / 4 };
		for (int i = 0; i < infos.length; i++) {
			LinxunCoreUiHelper.fitRecordLength(context, infos[i], time, view);
			assertEquals(infos[i], widths[i], view.getLayoutParams().width);
		}
		assertEquals("01:05", time.getText().toString());
		// An info without a time part is invalid, and fitting it leaves the time text as the
		// previous call set it.
		assertFalse(LinxunCoreUiHelper.isValidSplittedResourceInfo(LinxunCoreUiHelper.splitResourceInfo("a.amr")));
		LinxunCoreUiHelper.fitRecordLength(context, "b.amr", time, view);
		assertEquals("01:05", time.getText().toString());

		PrivateSettingUtils.setVoiceLayoutWidth(context, 10, view, 1);
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, view.getLayoutParams().width);
		PrivateSettingUtils.setVoiceLayoutWidth(context, 60, view, 2);
		int width = view.getLayoutParams().width;
		assertTrue(width + " of " + screen, width > screen / 3 && width <= screen * 2 / 3);
	}
}
