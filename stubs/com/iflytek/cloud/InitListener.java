/*
 * Stand-in for iFlytek MSC's InitListener (com.iflytek.cloud), written from this project's callers,
 * not the vendor's code. The project passes null for it, so only the type is needed.
 */
package com.iflytek.cloud;

/**
 * iFlytek's InitListener declares onInit(int code); this one declares nothing.
 */
public interface InitListener {
}
