/*
 * Stand-in for iFlytek MSC's SpeechError (com.iflytek.cloud), written from this project's callers,
 * not the vendor's code. The project only names the type; the stand-in dialog never fails.
 */
package com.iflytek.cloud;

/**
 * iFlytek's SpeechError carries an error code and description; this one has no members.
 */
public class SpeechError {
}
