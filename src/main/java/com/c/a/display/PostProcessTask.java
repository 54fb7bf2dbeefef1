package com.c.a.display;

import android.graphics.Bitmap;
import android.os.Handler;

import com.image.loader.display.model.LoadedFrom;
import com.image.loader.util.Logger;

/**
 * Runs the options' post-processor on an already loaded bitmap, then hands the processed result to
 * BitmapDisplayer to be shown on the target.
 */
final class PostProcessTask implements Runnable {
	private final DisplayTarget target;
	private final Bitmap bitmap;
	private final LoadInfo info;
	private final Handler handler;

	public PostProcessTask(DisplayTarget displayTarget, Bitmap bitmap,
			LoadInfo info, Handler handler) {
		this.target = displayTarget;
		this.bitmap = bitmap;
		this.info = info;
		this.handler = handler;
	}

	@Override
	public void run() {
		Logger.log("PostProcess image before displaying [%s]", new Object[] { this.info.imageKey });
		Bitmap processedBitmap = this.info.options.getPostProcessor().process(this.bitmap);
		// The processed bitmap is always tagged as coming from the memory cache.
		DisplayRunnable displayRunnable = new DisplayRunnable(processedBitmap,
				this.info, this.target, LoadedFrom.MEMORY_CACHE);
		BitmapDisplayer.runTask(displayRunnable, this.info.options.isSyncLoading(), this.handler,
				this.target);
	}
}
