package com.sohu.focus.lib.chat.pipe;

import android.os.Handler;
import android.os.Looper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

/**
 * The chat service's websocket, on Java-WebSocket's client. Events are handed to the handler on the
 * main thread. A connection lost after it had been open is reopened every reconnect interval until
 * it opens again or disconnect() is called.
 */
public class WebSocketConnection implements WebSocket {

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	private WebSocketClient mClient;

	private URI mUri;

	private WebSocketConnectionHandler mHandler;

	private WebSocketOptions mOptions;

	/** False once disconnect() is called: nothing is reopened then. */
	private boolean mActive;

	private boolean mPrevConnected;

	private final Runnable mReconnect = new Runnable() {
		@Override
		public void run() {
			if (mActive && !isConnected()) {
				open();
			}
		}
	};

	@Override
	public void connect(String wsUri, WebSocketConnectionHandler handler, WebSocketOptions options) throws WebSocketException {
		if (isConnected()) {
			throw new WebSocketException("already connected");
		}
		try {
			mUri = new URI(wsUri);
		} catch (URISyntaxException e) {
			throw new WebSocketException("invalid WebSockets URI");
		}
		if (!"ws".equals(mUri.getScheme()) && !"wss".equals(mUri.getScheme())) {
			throw new WebSocketException("unsupported scheme for WebSockets URI");
		}
		mHandler = handler;
		mOptions = options != null ? options : new WebSocketOptions();
		mActive = true;
		mPrevConnected = false;
		mMainHandler.removeCallbacks(mReconnect);
		open();
	}

	/**
	 * The connection goes through the device's proxy for the same scheme (wss as https, ws as
	 * http), as the app's HTTP requests do; the proxy then names the host.
	 */
	private void open() {
		mClient = new Client(mUri);
		List<Proxy> proxies = ProxySelector.getDefault().select(URI.create(("wss".equals(mUri.getScheme()) ? "https" : "http")
				+ "://" + mUri.getHost() + (mUri.getPort() < 0 ? "" : ":" + mUri.getPort())));
		if (!proxies.isEmpty() && proxies.get(0).type() == Proxy.Type.HTTP) {
			mClient.setProxy(proxies.get(0));
			mClient.setDnsResolver(null);
		}
		mClient.connect();
	}

	@Override
	public boolean isConnected() {
		return mClient != null && mClient.isOpen();
	}

	@Override
	public boolean prevConnected() {
		return mPrevConnected;
	}

	@Override
	public void sendTextMessage(String payload) {
		if (isConnected()) {
			mClient.send(payload);
		}
	}

	@Override
	public void sendPing() {
		if (isConnected()) {
			mClient.sendPing();
		}
	}

	@Override
	public void disconnect() {
		mActive = false;
		mPrevConnected = false;
		mMainHandler.removeCallbacks(mReconnect);
		if (mClient != null) {
			mClient.close();
		}
	}

	/**
	 * One attempt to connect; a reconnect makes a new one.
	 */
	private class Client extends WebSocketClient {

		private boolean opened;

		Client(URI uri) {
			super(uri);
		}

		@Override
		public void onOpen(ServerHandshake handshake) {
			opened = true;
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					mPrevConnected = true;
					mHandler.onOpen();
				}
			});
		}

		@Override
		public void onMessage(final String message) {
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					mHandler.onTextMessage(message);
				}
			});
		}

		@Override
		public void onClose(final int code, final String reason, boolean remote) {
			final boolean wasOpen = opened;
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mClient != Client.this) {
						return;
					}
					int closeCode;
					if (!mActive || code == CloseFrame.NORMAL) {
						closeCode = WebSocketConnectionHandler.CLOSE_NORMAL;
					} else if (!wasOpen) {
						closeCode = WebSocketConnectionHandler.CLOSE_CANNOT_CONNECT;
					} else {
						closeCode = WebSocketConnectionHandler.CLOSE_CONNECTION_LOST;
					}
					if (closeCode != WebSocketConnectionHandler.CLOSE_NORMAL && mPrevConnected
							&& mOptions.getReconnectInterval() > 0) {
						mMainHandler.postDelayed(mReconnect, mOptions.getReconnectInterval());
						closeCode = WebSocketConnectionHandler.CLOSE_RECONNECT;
					}
					mHandler.onClose(closeCode, reason);
				}
			});
		}

		@Override
		public void onError(Exception ex) {
			// onClose follows every error and reports it.
		}
	}
}
