/*
 * Runs one HTTP request on its own background thread using a client shared by every sender. It
 * then posts a CallbackWrapper to the handler supplied at construction, so the listener is called
 * on that handler's thread. The shared client is built lazily on first use, with a thread-safe
 * connection manager so that concurrent senders can reuse it.
 */
package com.galridex.knockandrun.loggingsystem;

import android.os.Handler;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

public class AsynchronousSender extends Thread {
	private HttpUriRequest request;
	private CallbackWrapper wrapper;
	private Handler handler;
	private static DefaultHttpClient httpClient;
	
	protected AsynchronousSender(HttpUriRequest request, 
			Handler uiHandler,
			CallbackWrapper wrapper) {
		this.request = request;
		this.handler = uiHandler;
		this.wrapper = wrapper;
	}
	
	/**
	 * Synchronized so that two threads arriving first cannot both build a client. A plain default
	 * client is created only to borrow its params and scheme registry, then it is replaced by one
	 * backed by a pooled ThreadSafeClientConnManager.
	 */
	public static synchronized DefaultHttpClient getThreadSafeClient() {

	    if (httpClient != null)
	        return httpClient;

	    httpClient = new DefaultHttpClient();
	    final ClientConnectionManager mgr = httpClient.getConnectionManager();
	    final HttpParams params = httpClient.getParams();
	    httpClient = new DefaultHttpClient(
	            new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params);
	    return httpClient;
	}

	@Override
	public void run() {
		// Exactly one outcome is recorded, either the response or the exception text, and the
		// wrapper is posted once in either case.
		try {
			HttpResponse response = getThreadSafeClient().execute(request);
			wrapper.setResponse(response);
			handler.post(wrapper);
		} catch (Exception e) {
			wrapper.setError(e.toString());
			handler.post(wrapper);
			e.printStackTrace();
		}
	}
}
