package com.veltafen.browser.home;

import android.text.TextUtils;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.veltafen.browser.utils.GameRankParser;

/**
 * 语音识别监听
 */
class VoiceRecognizerListener implements RecognizerDialogListener {
	final BrowserHomeFragment owner;

	// 语音识别结果
	private String recognizedText = "";

	VoiceRecognizerListener(BrowserHomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onError(SpeechError error) {
		// A null error means the session ended without failure. The last recognized text, or "" if
		// there was none, is copied into the search box.
		if (null == error) {
			owner.etSearch.setText(recognizedText);
		}
	}

	@Override
	public void onResult(RecognizerResult result, boolean isLast) {
		// Each result replaces the previous text; only the last one loads, and empty text loads
		// nothing. Text containing "示例网站" loads the same home URL as the navigation menu.
		recognizedText = GameRankParser.getInstance().joinRecognizedWords(result.getResultString())
			.trim();
		if (isLast && !TextUtils.isEmpty(recognizedText)) {
			if (recognizedText.indexOf("示例网站") != -1) {
				owner.loadUrl("http://m.mobilegames.example/");
			} else {
				owner.loadUrl(recognizedText);
			}
		}
	}
}
