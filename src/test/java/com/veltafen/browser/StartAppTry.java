/*
 * Walks the first-run launch chain and saves a picture of the result. Each activity is built from
 * the intent the previous one recorded, and the chain of class names is printed. nextStarted polls
 * for that intent while idling the main looper, because the start screen fires its intent from a
 * timer. Finally the main screen's decor view is measured and laid out at a fixed 720 by 1280
 * size, drawn into a bitmap and written as a PNG.
 */
package com.veltafen.browser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.veltafen.browser.activity.GuideActivity;
import com.veltafen.browser.activity.MainActivity;
import com.veltafen.browser.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertNotNull;

/**
 * Starts the app as a first run does: the launcher's StartActivity, the guide after its 1 s
 * loading screen, the guide's start button, then the main screen, whose picture is saved to
 * target/main-screen.png. The vendor's services are the stand-in server's. Not part of the
 * normal test run (run it with -Dtest=StartAppTry).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTry extends BrowserTestCase {

	@Test
	public void startApp() throws Exception {
		// Must run before StartActivity is built, so the server property is already set when the
		// screens start.
		startServer();
		StringBuilder chain = new StringBuilder();
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		chain.append(start.getClass().getSimpleName());

		Intent next = nextStarted(start);
		Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		chain.append(" -> ").append(guide.getClass().getSimpleName());
		ViewPager pages = (ViewPager) guide.findViewById(R.id.vp_view_pager_main);
		// Jumps straight to the third guide page, where the test expects the start button. Idling
		// lets the pager settle before the click.
		pages.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		guide.findViewById(R.id.guide_start_button).performClick();

		next = nextStarted(guide);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ShadowLooper.idleMainLooper();
		chain.append(" -> ").append(main.getClass().getSimpleName());
		System.out.println("Activities opened: " + chain);

		View screen = main.getWindow().getDecorView();
		// 720 by 1280 pixels equals 360 by 640 dp at the xhdpi density of 2 from the Config
		// qualifiers, so the picture covers the emulated screen.
		int width = 720;
		int height = 1280;
		// EXACTLY specs force this size whatever the views request. Layout must follow measure
		// before draw produces anything.
		screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, width, height);
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File file = new File("target", "main-screen.png");
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Main screen picture: " + file.getAbsolutePath());
	}

	/** The activity the given one started; the start screen starts the guide on a timer thread. */
	private static Intent nextStarted(Activity activity) throws InterruptedException {
		// Each check idles the main looper so the timer's posted work can run. If no intent
		// arrives within 10 s, the loop stops and assertNotNull fails.
		long deadline = System.currentTimeMillis() + 10000;
		Intent next;
		while ((next = Shadows.shadowOf(activity).getNextStartedActivity()) == null
				&& System.currentTimeMillis() < deadline) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertNotNull(next);
		return next;
	}
}
