/*
 * Builds POST requests with Basic authentication against a base URL, which a system property can
 * override, and starts each one on a new AsynchronousSender thread. The listener's callback later
 * runs on the thread that called sendRequest.
 */
package com.galridex.knockandrun.loggingsystem;

import android.os.Handler;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

import net.iharder.Base64;

public class WebClient {
	public static final String BASE_URL = "https://www.logging.example/post/";
	/** System property that points the posts at another server; BASE_URL when unset. */
	public static final String URL_PROPERTY = "knockandrun.logging.url";
	
	//for basic http authentication
	public static final boolean AUTH = true;
	public static final String AUTH_STRING = "YOUR_USERNAME:YOUR_PASSWORD";
	
	public static void sendPost(String relativeURL,
			HttpEntity params, ResponseListener callbackActivity) {
		// The relative path is appended as is, and the default base already ends in a slash, so a
		// relative path should not start with one.
		HttpPost postRequest = new HttpPost(System.getProperty(URL_PROPERTY, BASE_URL) + relativeURL);
		postRequest.setEntity(params);
		postRequest.setHeader("User-Agent", "Android");
		postRequest.setHeader("Accept", "*/*");
		// The credential string is encoded with the platform default charset and sent as "Basic "
		// plus its Base64 form.
		if (AUTH)
			postRequest.setHeader("Authorization",
				"Basic " + Base64.encodeBytes(AUTH_STRING.getBytes()));
		sendRequest(postRequest, callbackActivity);
	}
	
	public static void sendRequest(HttpUriRequest request, ResponseListener callbackActivity) {
		// The Handler is bound to the calling thread's Looper, so this must be called from a
		// thread that has one, such as the UI thread.
		new AsynchronousSender(request,
				new Handler(),
				new CallbackWrapper(callbackActivity))
					.start();
	}
}
