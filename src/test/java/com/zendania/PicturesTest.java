/*
 * Robolectric tests for the image picker grid in multi and single mode, its hand-off to the image
 * browser, saving bitmaps and copying image files, scaling pictures to chat bounds, and the avatar
 * dialog on the settings screen. Test pictures are real small PNG files in temp storage, so the
 * screens can decode them. Grid taps go through a helper that drains the main looper and lays out
 * the grid at a fixed size, since child views exist only after layout. Results between screens are
 * fed back by hand through the shadow of the calling activity.
 */
package com.zendania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendania.activity.ImageBrowser;
import com.zendania.activity.MyDialog;
import com.zendania.activity.SelectImgGridViewActivity;
import com.zendania.activity.SettingActivity;
import com.zendania.util.IOUtils;
import com.zendania.util.MediaChooserUtil;
import com.zendania.util.PrivateSettingUtils;
import com.zendania.zenassist.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

	/**
	 * Writes n 8x8 PNG temp files and returns their paths in creation order. The tests rely on
	 * that order to match grid positions and expected result lists.
	 */
	private ArrayList<String> pictures(int n) throws Exception {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			File f = File.createTempFile("pic" + i, ".png");
			FileOutputStream out = new FileOutputStream(f);
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			list.add(f.getPath());
		}
		return list;
	}

	/**
	 * img_list carries the candidate paths, and the select type sets the selection mode that each
	 * test then checks.
	 */
	private SelectImgGridViewActivity open(ArrayList<String> list, int type) {
		Intent intent = new Intent(Application.getContext(), SelectImgGridViewActivity.class)
				.putExtra("img_list", list).putExtra(MediaChooserUtil.SELECT_TYPE, type);
		return Robolectric.buildActivity(SelectImgGridViewActivity.class, intent).setup().get();
	}

	private View tap(Activity a, int i) {
		// Idling first lets the adapter's posted updates run. The exact 480 by 2000 measure and
		// layout then create the child views, so getChildAt can reach item i.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) a.findViewById(R.id.select_img_gridview);
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 2000);
		// i is a child position in the laid-out grid. It matches the list position only while
		// every item fits within the laid-out area.
		View item = grid.getChildAt(i);
		item.performClick();
		return item;
	}

	@Test
	public void multiPickNumbersInOrderAndReturnsTheChoiceThroughTheBrowser() throws Exception {
		ArrayList<String> list = pictures(7);
		SelectImgGridViewActivity select = open(list, 0);
		// Confirming with nothing selected shows the prompt toast and starts no screen.
		select.findViewById(R.id.top_layout_right_view).performClick();
		assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(select).getNextStartedActivity());

		tap(select, 0);
		tap(select, 1);
		tap(select, 2);
		// Badges number the selections in tap order.
		assertEquals(Arrays.asList("1", "2", "3"), Arrays.asList(badgeText(select, 0),
				badgeText(select, 1), badgeText(select, 2)));
		// Unselecting the second picture hides its badge and renumbers later selections, so the
		// third picture's badge drops from 3 to 2.
		tap(select, 1);
		assertEquals("2", badgeText(select, 2));
		assertEquals(View.GONE, badgeOf(select, 1).getVisibility());
		// Positions 0 and 2 are still selected, so four more taps bring the total to six.
		for (int i = 3; i < 7; i++) {
			tap(select, i);
		}
		// The counter reads selected over limit, and the bottom strip lists the six chosen
		// pictures.
		assertEquals("6/6", ((TextView) select.findViewById(R.id.selected_count)).getText().toString());
		assertEquals(6, ((GridView) select.findViewById(R.id.selectGridView)).getAdapter().getCount());
		assertEquals(View.VISIBLE, select.findViewById(R.id.bottomgallary).getVisibility());
		// A seventh pick is refused with the more-than-six toast.
		tap(select, 1);
		assertEquals(select.getString(R.string.more_six), ShadowToast.getTextOfLatestToast());

		select.findViewById(R.id.top_layout_right_view).performClick();
		// Confirm passes the chosen paths to the browser: positions 0, 2, 3, 4, 5 and 6.
		Intent next = shadowOf(select).getNextStartedActivity();
		assertEquals(ImageBrowser.class.getName(), next.getComponent().getClassName());
		ArrayList<String> chosen = new ArrayList<String>(Arrays.asList(list.get(0), list.get(2),
				list.get(3), list.get(4), list.get(5), list.get(6)));
		assertEquals(chosen, next.getStringArrayListExtra("img_list"));

		ImageBrowser browser = Robolectric.buildActivity(ImageBrowser.class, next).setup().get();
		// The browser's back button finishes it. Feeding its result back leaves the picker open
		// with the same selection.
		browser.findViewById(R.id.whisper_mainactivity_top_left_iv).performClick();
		assertTrue(browser.isFinishing());
		shadowOf(select).receiveResult(next, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
		assertTrue(!select.isFinishing());
		assertEquals("6/6", ((TextView) select.findViewById(R.id.selected_count)).getText().toString());

		browser = Robolectric.buildActivity(ImageBrowser.class, next).setup().get();
		// The browser's confirm returns RESULT_OK. On that result the picker finishes with
		// RESULT_OK and the same list, so the caller receives the choice after two hops.
		browser.findViewById(R.id.whisper_mainactivity_top_right_tv).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
		shadowOf(select).receiveResult(next, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
		assertTrue(select.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		assertEquals(chosen, shadowOf(select).getResultIntent().getStringArrayListExtra("img_list"));
	}

	/**
	 * Reads the badge of child i; the grid must already be laid out by a tap.
	 */
	private TextView badgeOf(Activity a, int i) {
		return (TextView) ((GridView) a.findViewById(R.id.select_img_gridview)).getChildAt(i)
				.findViewById(R.id.select_count);
	}

	private String badgeText(Activity a, int i) {
		// Idles first, so badge text changes posted by the adapter are visible.
		shadowOf(Looper.getMainLooper()).idle();
		return badgeOf(a, i).getText().toString();
	}

	@Test
	public void singlePickRefusesASecondPicture() throws Exception {
		ArrayList<String> list = pictures(2);
		SelectImgGridViewActivity select = open(list, 18);
		// In single mode the bottom gallery is hidden.
		assertEquals(View.GONE, select.findViewById(R.id.bottomgallary).getVisibility());
		View first = tap(select, 0);
		// A second tap is refused with the only-one toast and the first picture stays selected.
		// Confirming then sends only the first path.
		tap(select, 1);
		assertEquals(select.getString(R.string.more_one), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, first.findViewById(R.id.selector).getVisibility());
		select.findViewById(R.id.top_layout_right_view).performClick();
		assertEquals(list.subList(0, 1), shadowOf(select).getNextStartedActivity().getStringArrayListExtra("img_list"));
	}

	private void waitForToast() throws Exception {
		// Polls for up to 100 rounds of 20 ms, about two seconds, draining the main looper each
		// round until a toast has been shown. If none comes, the caller's assertions fail.
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void savedBitmapAndCopiedFileLandOnDiskAndToast() throws Exception {
		File dir = Files.createTempDirectory("save").toFile();
		File saved = new File(dir, "a.jpg");
		IOUtils.saveBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), saved.getPath());
		waitForToast();
		assertTrue(saved.length() > 0);
		assertEquals(Application.getContext().getString(R.string.save_image_sucess), ShadowToast.getTextOfLatestToast());

		// Resetting the toast record means the next wait ends only on a new toast.
		ShadowToast.reset();
		File copied = new File(dir, "b.jpg");
		IOUtils.saveImageFile(saved.getPath(), copied.getPath());
		waitForToast();
		assertEquals(saved.length(), copied.length());
		assertEquals(Application.getContext().getString(R.string.save_image_sucess), ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		// The destination lies under a regular file, so it cannot be created and the copy reports
		// the error toast.
		IOUtils.saveImageFile(saved.getPath(), new File(saved, "c.jpg").getPath());
		waitForToast();
		assertEquals(Application.getContext().getString(R.string.save_image_err), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scaledPicturesStayWithinTheChatBounds() {
		Resources res = Application.getContext().getResources();
		int minW = res.getDimensionPixelSize(R.dimen.chat_content_min_width);
		int maxW = res.getDimensionPixelSize(R.dimen.chat_content_max_width);
		int minH = res.getDimensionPixelSize(R.dimen.chat_content_min_height);
		int maxH = res.getDimensionPixelSize(R.dimen.chat_content_max_height);
		// Three shapes probe the bounds: a tiny square below the minimums, a 4:3 image four times
		// the maximum width, and a narrow one ten times the maximum height.
		int[][] sizes = { { 10, 10 }, { 4 * maxW, 3 * maxW }, { minW + 10, 10 * maxH } };
		for (int[] size : sizes) {
			Bitmap b = PrivateSettingUtils.scaleBitmap(Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888));
			// The message records input and output sizes, so a failing assertion shows which case
			// it was.
			String s = size[0] + "x" + size[1] + " -> " + b.getWidth() + "x" + b.getHeight();
			assertTrue(s, b.getWidth() >= minW && b.getWidth() <= maxW);
			assertTrue(s, b.getHeight() >= minH && b.getHeight() <= maxH);
		}
	}

	@Test
	public void avatarDialogTakesOrPicksAPhotoAndCloses() throws Exception {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.setting_avatar_layout).performClick();
		// Tapping the avatar row starts the dialog. The same intent is reused to build a fresh
		// dialog for each button.
		Intent open = shadowOf(setting).getNextStartedActivity();
		int[] buttons = { R.id.textDia, R.id.textTel, R.id.textCancel };
		// The expected actions line up with the buttons: camera capture, gallery pick, and nothing
		// for cancel.
		String[] actions = { MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_PICK, null };
		for (int i = 0; i < buttons.length; i++) {
			MyDialog dialog = Robolectric.buildActivity(MyDialog.class, open).setup().get();
			dialog.findViewById(buttons[i]).performClick();
			assertTrue(dialog.isFinishing());
			Intent started = shadowOf(setting).getNextStartedActivity();
			assertEquals(actions[i], started == null ? null : started.getAction());
		}
		MyDialog dialog = Robolectric.buildActivity(MyDialog.class, open).setup().get();
		// A touch-down far outside the window at -200,-200 closes the dialog without starting
		// anything.
		dialog.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -200, -200, 0));
		assertTrue(dialog.isFinishing());
		assertNull(shadowOf(setting).getNextStartedActivity());

		setting.findViewById(R.id.setting_avatar_layout).performClick();
		dialog = Robolectric.buildActivity(MyDialog.class, shadowOf(setting).getNextStartedActivity()).setup().get();
		dialog.findViewById(R.id.textDia).performClick();
		Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		// The camera result carries the bitmap in the data extra, and the avatar view is expected
		// to show that same bitmap object.
		shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", photo));
		ImageView avatar = (ImageView) setting.findViewById(R.id.setting_avatar_iv);
		assertSame(photo, ((BitmapDrawable) avatar.getDrawable()).getBitmap());

		setting.findViewById(R.id.setting_avatar_layout).performClick();
		dialog = Robolectric.buildActivity(MyDialog.class, shadowOf(setting).getNextStartedActivity()).setup().get();
		dialog.findViewById(R.id.textTel).performClick();
		// The gallery result carries the file URI of an 8x8 PNG, and the avatar shows the decoded
		// image at that size.
		Uri picked = Uri.fromFile(new File(pictures(1).get(0)));
		shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(picked));
		Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
		assertEquals(8, shown.getWidth());
		assertEquals(8, shown.getHeight());
	}
}
