/*
 * Collects user feedback: a content field and a contact field, a submit button and a close
 * control. Both fields must be non-empty after trimming. If they are and the network is available,
 * a wait dialog with a frame animation is shown and FeedBackSubmitRunnable runs on a new thread.
 * signRequest builds an MD5 signature over the device info, the content and a key. Night mode
 * recolours the views and adds a translucent overlay that onDestroy removes.
 */
package com.veltafen.browser.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.veltafen.browser.R;
import com.veltafen.browser.application.MyApplication;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.dialog.DialogHelper;
import com.veltafen.dialog.NetworkUtils;
import com.veltafen.dialog.SystemUtil;
import com.veltafen.dialog.ToastUtil;

public class FeedBackActivity extends Activity {
	
	/**
	 * 顶部导航
	 */
	private LinearLayout topBar;
	
	/**
	 * 内容布局
	 */
	private LinearLayout contentLayout;
	
	/**
	 * 标题
	 */
	private TextView titleText;
	
	private TextView headerText;
	
	/**
	 * 反馈输入框
	 */
	private EditText contentInput, contactInput;
	
	/**
	 * 提交反馈
	 */
	private Button submitButton;
	
	/**
	 * Trimmed field values taken on each submit, before the worker thread starts.
	 */
	String feedbackContent, contactInfo;
	
	private AppConfig appSettings;
	
	/**
	 * One listener instance serves both the close text and the submit button.
	 */
	private View.OnClickListener clickListener = new FeedBackClickListener(this);
	
    /**
     * 生成请求签名
     *
     * @param deviceInfo 设备信息
     * @param content 反馈内容
     * @return 返回签名字符串
     */
	final String signRequest(String deviceInfo, String content) {
        // The string is built as "deviceInfo=<d>&content=<c>&secretKey=<key>" with the values
        // unencoded, and its MD5 is returned. Device info "a" and content "b" give the MD5 of
        // "deviceInfo=a&content=b&secretKey=" followed by the key.
        final String SECRET_KEY = "YOUR_SECRET_KEY";
        StringBuilder signStr = new StringBuilder();
        signStr.append("deviceInfo=").append(deviceInfo).append("&content=").append(content).append("&secretKey=").append(SECRET_KEY);
		return SystemUtil.md5(signStr.toString());
	}

    private void initViews() {
    	topBar = (LinearLayout) findViewById(R.id.feedback_top_bar);
    	contentLayout = (LinearLayout) findViewById(R.id.content_layout);
    	// This text view is the close control; it shares clickListener with the submit button.
    	titleText = (TextView) findViewById(R.id.ib_feedback_close);
    	headerText = (TextView) findViewById(R.id.header);
    	contentInput = (EditText) findViewById(R.id.feedback_content);
    	contactInput = (EditText) findViewById(R.id.contact_info);
    	submitButton = (Button) findViewById(R.id.feedback_submit);
    	titleText.setOnClickListener(clickListener);
    	submitButton.setOnClickListener(clickListener);
    }
    
	private void applyTheme() {
		// 当前为夜间模式
		if (appSettings.isNightMode()) {
    		topBar.setBackgroundColor(getResources().getColor(R.color.top_night_bg_color));
    		contentLayout.setBackgroundColor(getResources().getColor(R.color.header_night_bg_color));
    		titleText.setTextColor(getResources().getColor(R.color.banner_text_color));
    		titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.announce_back_night_icon, 0, 0, 0);
    		headerText.setBackgroundColor(getResources().getColor(R.color.white_press));
    		contentInput.setBackgroundResource(R.drawable.btn_feedback_input_night_selector);
    		contentInput.setHintTextColor(getResources().getColor(R.color.action_text_color));
    		contentInput.setTextColor(getResources().getColor(R.color.action_text_color));
    		contactInput.setBackgroundResource(R.drawable.btn_feedback_input_night_selector);
    		contactInput.setHintTextColor(getResources().getColor(R.color.action_text_color));
    		contactInput.setTextColor(getResources().getColor(R.color.action_text_color));
    		submitButton.setBackgroundResource(R.drawable.btn_dialog_two_night_selector);
    		submitButton.setTextColor(getResources().getColor(R.color.action_text_color));
    		// A full-screen overlay that is neither focusable nor touchable, so input still
    		// reaches the form below it.
    		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, 
    				PixelFormat.TRANSLUCENT);
    	    	// The overlay view is reused and detached before it is re-added, so a second call
    	    	// does not add it twice.
    	    	if (dimView == null) {
    	    		dimView = new TextView(this);	
    	    	}
    	    	dimView.setBackgroundColor(0x50000000);
    	    	if (dimView.getParent() != null) {
        	    	windowManager.removeView(dimView);
    	    	}
    	    	windowManager.addView(dimView, params);
		}
	}
	
	final void submitFeedback() {
		// The keyboard is hidden before the fields are read.
		SystemUtil.hideKeyboard(FeedBackActivity.this);
		feedbackContent = contentInput.getText().toString().trim();
		contactInfo = contactInput.getText().toString().trim();
		// Both fields are required: a field holding only spaces trims to empty, and the
		// incomplete-input toast is shown.
		if (feedbackContent.length() > 0 && contactInfo.length() > 0) {
			if (!NetworkUtils.isNetworkAvailable(FeedBackActivity.this)) {
				DialogHelper.showNetworkErrorDialog(FeedBackActivity.this);
			} else {
				final Dialog waitDialog = new Dialog(FeedBackActivity.this, R.style.centerDialog);
				waitDialog.setCancelable(true);
				waitDialog.setCanceledOnTouchOutside(true);
				View view = LayoutInflater.from(FeedBackActivity.this).inflate(R.layout.feedback_wait_dialog, null);
				ImageView loadingImage = (ImageView) view.findViewById(R.id.image_view);
				TextView loadingText = (TextView) view.findViewById(R.id.text_view);
				AnimationDrawable ad = (AnimationDrawable) getResources().getDrawable(R.drawable.loading_dialog_frame);
				loadingImage.setImageDrawable(ad);
				// The frame animation is started only if it is not already running.
				if (!ad.isRunning()) {
					ad.start();
				}
				loadingText.setText(getString(R.string.loading_message));
				waitDialog.setContentView(view);
				waitDialog.getWindow().setGravity(Gravity.CENTER);
				waitDialog.show();
				// The worker gets the activity and the wait dialog. The dialog is shown before the
				// thread starts.
				new Thread(new FeedBackSubmitRunnable(this, waitDialog)).start();
			}
		} else {
			ToastUtil.makeToast(FeedBackActivity.this, "请将反馈内容或联系方式填写完整", Toast.LENGTH_SHORT).show();
		}
	}
	
	private TextView dimView;
	private WindowManager windowManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);
		MyApplication.getInstance().addActivity(this);
		appSettings = AppConfig.getInstance(this);
    	windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		initViews();
		applyTheme();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// dimView is non-null only after night mode has added it.
		if (dimView != null) {
			windowManager.removeView(dimView);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back is consumed here: the page finishes with the zoom animations. Every other key goes
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
