package com.veltafen.browser.view;

import android.view.View;
import android.view.ViewGroup;

import com.b.c.a_2;

class DismissAnimatorListener extends com.b.a.c {
	final NewWindowListView owner;
	private final View view;
	private final int targetHeight;
	private final int position;

	DismissAnimatorListener(NewWindowListView newWindowListView, View view, int targetHeight, int position) {
		this.owner = newWindowListView;
		this.view = view;
		this.targetHeight = targetHeight;
		this.position = position;
	}

	@Override
	public void b(com.b.a.a animation) {
		// reset state
		a_2.a(view, 1f);
		a_2.b(view, 0f);
		// The height is restored to its pre-collapse value so the reused row is not left at zero
		// height.
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.height = targetHeight;
		view.setLayoutParams(lp);
		// Receives the position captured when the dismiss began. With no controller set, the row
		// is only reset.
		if(owner.webTabItemController != null)
			owner.webTabItemController.onProgress(position);
	}
}
