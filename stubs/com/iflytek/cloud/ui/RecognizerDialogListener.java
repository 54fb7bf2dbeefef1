/*
 * Stand-in for iFlytek MSC's RecognizerDialogListener (com.iflytek.cloud.ui), written from this
 * project's callers, not the vendor's code.
 */
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {

	void onResult(RecognizerResult result, boolean isLast);

	void onError(SpeechError error);
}
