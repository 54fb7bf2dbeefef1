/*
 * Wraps the response stream so that skip keeps going until the requested count is reached; when
 * the source skips nothing, one byte is read instead, and the end of the stream returns the
 * partial count.
 */
package com.veltafen.browser.download;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SkipInputStream extends FilterInputStream {

	final DownloadTask task;
	InputStream source;

	protected SkipInputStream(DownloadTask t, InputStream in) {
		super(in);
		task = t;
		source = in;
	}

	@Override
	public long skip(long byteCount) throws IOException {
		long skipped = 0;
		long skip = 0;
		while (skipped < byteCount) {
			skip = source.skip(byteCount - skipped);
			if (skip == 0) {
				if (read() < 0)
					return skipped;
				skip = 1;
			}
			skipped += skip;
		}
		return skipped;
	}

}
