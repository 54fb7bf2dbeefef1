package com.veltafen.browser.listener;

public interface ProgressListener {
    public void onProgress(int progress);
}
