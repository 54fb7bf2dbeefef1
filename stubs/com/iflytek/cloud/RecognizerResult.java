/*
 * Stand-in for iFlytek MSC's RecognizerResult (com.iflytek.cloud), written from this project's
 * callers, not the vendor's code. Holds the dictation result JSON.
 */
package com.iflytek.cloud;

public class RecognizerResult {
	private final String resultString;

	public RecognizerResult(String resultString) {
		this.resultString = resultString;
	}

	public String getResultString() {
		return resultString;
	}
}
