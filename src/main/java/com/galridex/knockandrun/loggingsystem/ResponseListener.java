/*
 * Callbacks that receive either a completed HTTP response or an error message.
 */
package com.galridex.knockandrun.loggingsystem;

import org.apache.http.HttpResponse;

public interface ResponseListener {
	public void onResponseReceived(HttpResponse response);
	public void onError(String msg);
}
