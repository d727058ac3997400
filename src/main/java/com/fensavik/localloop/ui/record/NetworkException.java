/*
 * Classifies an exception as a network failure when it is a socket error, a socket timeout or an
 * unresolved host; any other type, and null, gives false.
 */
package com.fensavik.localloop.ui.record;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 网络异常
 */
public class NetworkException {

	/**
	 * 判断是否是网络异常
	 */
	public static boolean isNetworkException(Exception e) {
		// SocketTimeoutException extends InterruptedIOException, not SocketException, so it needs
		// its own check.
		if (e instanceof SocketException || e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
			return true;
		}
		return false;
	}
}
