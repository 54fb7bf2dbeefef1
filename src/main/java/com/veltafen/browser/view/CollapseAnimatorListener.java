package com.veltafen.browser.view;

class CollapseAnimatorListener extends com.b.a.c {
	final NewWindowListView owner;
	CollapseAnimatorListener(NewWindowListView newWindowListView) {
		this.owner = newWindowListView;
	}
	@Override
	public void b(com.b.a.a animation) {
		// Uses touchedView and position from the last press, so these must not change before this
		// runs.
		owner.animateDismiss(owner.touchedView, owner.position);
	}
}
