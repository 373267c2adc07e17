/*
 * A Runnable posted to a handler that delivers one request's outcome to a ResponseListener:
 * onError when an error string has been set, otherwise onResponseReceived.
 */
package com.galridex.knockandrun.loggingsystem;

import org.apache.http.HttpResponse;

public class CallbackWrapper implements Runnable {
	private ResponseListener callbackActivity;
	private HttpResponse response;
	private String error = null;

	public CallbackWrapper(ResponseListener callbackActivity) {
		this.callbackActivity = callbackActivity;
	}
	@Override
	public void run() {
		// A set error takes precedence; without one the stored response is passed on even if it
		// was never set and is still null.
		if (error != null) {
			callbackActivity.onError(error);
        } else {
        	callbackActivity.onResponseReceived(response);
        }
	}
	
	public void setResponse(HttpResponse response) {
		this.response = response;
	}
	
	public void setError(String err) {
		this.error = err;
	}
}
