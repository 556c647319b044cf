/*
 * Stand-in for Google Play services' GoogleApiClient: connect() reports, on the main thread,
 * onConnected when Play services is available on the device (GooglePlayServicesUtil) and
 * onConnectionFailed with that result when it is not. Play services is a device service that no
 * registry here serves.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final Context context;
		private ConnectionCallbacks callbacks;
		private OnConnectionFailedListener failedListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * In this stub the API is ignored, whereas the real builder records it and build() refuses
		 * a client with no API added.
		 */
		public Builder addApi(Api api) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			this.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			this.failedListener = listener;
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	private final Context context;
	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean connected = false;

	private final Runnable connection = new Runnable() {
		@Override
		public void run() {
			// This stub only checks that the Play services package is installed and never calls
			// onConnectionSuspended, unlike the real client, which binds to the service.
			int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
			if (result == ConnectionResult.SUCCESS) {
				connected = true;
				if (callbacks != null) {
					callbacks.onConnected(null);
				}
			} else if (failedListener != null) {
				failedListener.onConnectionFailed(new ConnectionResult(result));
			}
		}
	};

	private GoogleApiClient(Builder builder) {
		context = builder.context;
		callbacks = builder.callbacks;
		failedListener = builder.failedListener;
	}

	public Context getContext() {
		return context;
	}

	public void connect() {
		handler.removeCallbacks(connection);
		handler.post(connection);
	}

	public void disconnect() {
		handler.removeCallbacks(connection);
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}
