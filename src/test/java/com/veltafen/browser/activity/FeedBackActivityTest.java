/*
 * Opens the feedback screen the way a user reaches it, through the main screen's bottom tab, the
 * About screen and its homepage link, then fills both fields and submits. Submission goes to the
 * server on a background thread. A complete form arrives once with its fields trimmed, and an
 * incomplete one is refused before any request.
 */
package com.veltafen.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.veltafen.browser.BrowserTestCase;
import com.veltafen.browser.R;
import com.veltafen.browser.utils.AppConfig;

import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Sending feedback from the About screen to the stand-in server, which keeps a form whose sign
 * checks out.
 */
public class FeedBackActivityTest extends BrowserTestCase {
	private FeedBackActivity feedback;

	private void openFeedback() throws Exception {
		startServer();
		// Turns off the default-browser prompt so that it does not show when the main screen
		// starts.
		AppConfig.getInstance(RuntimeEnvironment.getApplication()).setShowSetDefaultBrowserDialog(false);
		MainActivity main = startMain();
		main.findViewById(R.id.bottom_tab_button).performClick();
		main.findViewById(R.id.toolbar_about).performClick();
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		about.findViewById(R.id.tv_about_us_homepage).performClick();
		feedback = Robolectric.buildActivity(FeedBackActivity.class,
				shadowOf(about).getNextStartedActivity()).setup().get();
	}

	private void submit(String content, String contact) {
		((EditText) feedback.findViewById(R.id.feedback_content)).setText(content);
		((EditText) feedback.findViewById(R.id.contact_info)).setText(contact);
		feedback.findViewById(R.id.feedback_submit).performClick();
	}

	@Test
	public void bothFieldsFilledReachesTheServerSigned() throws Exception {
		openFeedback();
		// Threads alive before the submit, so that the wait below can tell when the
		// FeedBackSubmitRunnable thread has ended.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		submit(" 页面加载很慢 ", "12345");
		waitFor(() -> "谢谢反馈".equals(toastText()));
		waitFor(() -> !runs(before, FeedBackSubmitRunnable.class.getName()));
		assertEquals(1, server.feedback.size());
		Map<String, String> form = server.feedback.get(0);
		// Leading and trailing spaces are trimmed from the content.
		assertEquals("页面加载很慢", form.get("content"));
		// The contact field is sent as "qq".
		assertEquals("12345", form.get("qq"));
		assertTrue(form.get("deviceInfo").contains("packageName:com.veltafen.browser"));
		assertNotNull(form.get("sign"));
	}

	@Test
	public void anEmptyFieldIsRefusedWithNoRequest() throws Exception {
		openFeedback();
		// A contact made only of spaces counts as empty, the same as an empty content.
		submit("页面加载很慢", "  ");
		assertEquals("请将反馈内容或联系方式填写完整", toastText());
		submit("", "12345");
		assertEquals("请将反馈内容或联系方式填写完整", toastText());
		// Gives any stray request time to arrive before checking that none did.
		Thread.sleep(500);
		assertTrue(server.feedback.isEmpty());
	}
}
