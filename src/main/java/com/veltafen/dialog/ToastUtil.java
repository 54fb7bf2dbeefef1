/*
 * Builds a custom Toast with a vertical LinearLayout on the bg_tooltip background, holding one
 * centred white 15dp TextView with the message. The toast sits bottom-centre, raised by 80dp, and
 * the caller must call show().
 */
package com.veltafen.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltafen.browser.R;

public class ToastUtil {

	public static Toast makeToast(Context context, String message, int duration) {
		// 实例化toast
		Toast toast = new Toast(context);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float density = metrics.density;
		// Converts 80dp to pixels, rounded to nearest. At density 2.0 this is (int) 160.5 = 160.
		int pixel = (int) (80 * density + 0.5f);
		toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, pixel);
		toast.setDuration(duration);
		// 加载布局并初始化
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundResource(R.drawable.bg_tooltip);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		TextView tooltip_title = new TextView(context);
		tooltip_title.setTextColor(Color.WHITE);
		tooltip_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		tooltip_title.setGravity(Gravity.CENTER);
		tooltip_title.setText(message);
		layout.addView(tooltip_title);
		toast.setView(layout);
		return toast;
	}

}
