package com.veltafen.browser.view;

/**
 * animationFinished stays false from callback a until callback b.
 */
class DragAnimatorListener extends com.b.a.c {
	final DragGridView owner;
	DragAnimatorListener(DragGridView dragGridView) {
		this.owner = dragGridView;
	}

	@Override
	public void a(com.b.a.a animation) {
		this.owner.animationFinished = false;
	}

	@Override
	public void b(com.b.a.a animation) {
		this.owner.animationFinished = true;
	}
}
