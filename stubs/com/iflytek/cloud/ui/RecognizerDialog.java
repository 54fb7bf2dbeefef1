/*
 * Stand-in for iFlytek MSC's RecognizerDialog (com.iflytek.cloud.ui), written from this project's
 * callers, not the vendor's code. There is no speech engine: the dialog asks the user to type the
 * words (EditText android.R.id.edit). OK hands them to the listener as the last result, in the
 * dictation JSON shape {"ws":[{"cw":[{"w":"..."}]}]}, then ends the session with onError(null);
 * cancel ends it with no result.
 */
package com.iflytek.cloud.ui;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;

public class RecognizerDialog {
	private final Context context;
	private RecognizerDialogListener listener;

	/**
	 * initListener is dropped here, while iFlytek's dialog reports engine setup to it through
	 * onInit.
	 */
	public RecognizerDialog(Context context, InitListener initListener) {
		this.context = context;
	}

	/** Dictation parameters (domain, language, sample rate...) do not apply to typed input. */
	public void setParameter(String key, String value) {
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void show() {
		final EditText input = new EditText(context);
		input.setId(android.R.id.edit);
		input.setSingleLine(true);
		new AlertDialog.Builder(context)
				.setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onResult(new RecognizerResult(toResultJson(input.getText().toString())), true);
						listener.onError(null);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	private static String toResultJson(String words) {
		try {
			JSONObject word = new JSONObject().put("w", words);
			JSONObject segment = new JSONObject().put("cw", new JSONArray().put(word));
			return new JSONObject().put("ws", new JSONArray().put(segment)).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
