/*
 * Runs as a foreground service that polls the chat server for new messages. Each start command,
 * and each return of the network after a loss, calls pollMessages, which posts one poll request to
 * PollResponseHandler. schedulePoll queues a PollRunnable after a random short delay while the
 * network is up. Once the service is destroyed, the stopped flag makes pollMessages return early.
 */
package com.belralio.mechatlibrary;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;

import com.loopj.android.http.RequestParams;
import com.belralio.mechatlibrary.model.ChatMessage;
import com.belralio.mechatlibrary.model.ChatSession;
import com.belralio.mechatlibrary.model.VoiceFile;
import com.belralio.mechatlibrary.db.ChatMessageDao;
import com.belralio.mechatlibrary.db.EventDao;
import com.belralio.mechatlibrary.util.AppUtil;
import com.belralio.mechatlibrary.util.ChatConfig;
import com.belralio.mechatlibrary.util.ChatHttpClient;
import com.belralio.mechatlibrary.util.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MechatService extends Service {

	/**
	 * Marker sent as "msgids" with the next poll; when null or empty, an empty string is sent.
	 */
	String msgIds; // 获取新消息的标识
	ChatConfig spManager;
	ChatMessageDao msgDb;
	EventDao eventDb;
	private MechatService.ConnectivityReceiver connectivityReceiver;
	private boolean stopped;// 是否已停止
	/**
	 * While true, pollMessages returns at once, so calls from here cannot start a second request.
	 */
	boolean polling = false;

	public MechatService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		startForeground(1, new Notification());

		stopped = false;
		spManager = new ChatConfig(this);
		eventDb = EventDao.getInstance(this);
		msgDb = ChatMessageDao.getInstance(this);
		connectivityReceiver = new MechatService.ConnectivityReceiver();
		Logger.debug("MechatService", "onCreate");
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);  // registerReceiver for networkStateChange
		
		// Unregistered in onDestroy, so the receiver lives exactly as long as the service.
		registerReceiver(connectivityReceiver, filter);
	}

	@Override
	public void onDestroy() {
		Logger.debug("MechatService", "onDestroy");
		super.onDestroy();
		stopped = true;
		unregisterReceiver(connectivityReceiver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		pollMessages();
		Logger.debug("MechatService", "onStartCommand");
		// After the system restarts a sticky service the intent may be null, which is harmless
		// because it is ignored here.
		return START_STICKY; // 被系统杀死后自动重启
	}

	/**
	 *用于检测网络是否连接上，如果重新连接上则重新拉取消息
	 */
	private class ConnectivityReceiver extends BroadcastReceiver {
		private ConnectivityManager connectivityManager;
		private NetworkInfo networkInfo;
		/**
		 * Starts true, so the first connectivity broadcast that shows a network does not trigger
		 * an extra poll; only a change from disconnected to connected does.
		 */
		private boolean connected = true;

		public boolean isConnected() {
			return connected;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				networkInfo = connectivityManager.getActiveNetworkInfo();

				// 判定是否连接上了互联网
				if (networkInfo != null && networkInfo.isAvailable()) {
					// 断开以后再连接上时，去拿取新消息
					if (!connected) {
						pollMessages();
					} 
					connected = true;
				} else {
					connected = false;
				}
			}
		}

	}

	final void pollMessages() {
		if (stopped || polling) {
			return;

		}
		polling = true;
		Map<String, String> source = new HashMap<String, String>();
		source.put("unitid", getUnitid());
		source.put("usid", ChatSession.getInstance().getUsid());
		source.put("cookie", getCookie());
		Logger.verbose("MechatService", "msgId = " + msgIds);
		if (msgIds != null && msgIds.length() >= 1) {
			source.put("msgids", msgIds);
		} else {
			// 第一次请求不用带上唯一标识
			source.put("msgids", "");
		}
		source.put("nfu", "false");
		source.put("time", "" + System.currentTimeMillis());
		// The current time is sent twice, under "time" and under "__".
		source.put("__", "" + System.currentTimeMillis());

		RequestParams param = new RequestParams(source);
		ChatHttpClient.post("https://chat.service.example/", "mobile/poll",
				param, new PollResponseHandler(this));
	}

	private String getUnitid() {
		return spManager.getUnitid();
	}

	private String getCookie() {
		return spManager.getCookie();
	}

	/**
	 * 每隔一段时间进行请求，用于检测新消息
	 */
	final void schedulePoll() {
		// 在连接状态下才发送请求
		if (connectivityReceiver.isConnected()) {
			// nextDouble falls in [0, 1), so the delay is 50 ms plus up to 200 ms; for example 0.5
			// gives 50 + 0.5 × 200 = 150 ms.
			int pollInterval = (int) (50.0 + new Random().nextDouble() * (250.0 - 50.0));// 每50-250ms检测一次
			// The new Handler uses the calling thread's Looper, so this must run on a thread that
			// has one.
			Handler handler = new Handler();
			handler.postDelayed(new PollRunnable(this), pollInterval);
		}
	}

	/**
	 * Unlike MCClient.broadcastMessage, this does not save the message to the database before
	 * broadcasting its id.
	 */
	final void broadcastMessage(ChatMessage msg) {
		MechatManager.getInstance().addMessage(msg);
		Intent intent = new Intent(MechatManager.getInstance().getNewMessageAction());
		intent.putExtra("msgId", msg.getId());
		sendBroadcast(intent);
	}

	/**
	 * Returns null when the key is absent or its value cannot be read as a string.
	 */
	final String getJsonString(String jsonKey, JSONObject json) {
		String result = null;
		if (json.has(jsonKey)) {
			try {
				result = json.getString(jsonKey);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	final void downloadVoice(ChatMessage msg) {
		// The message must be a VoiceFile, or the cast throws. It downloads from its URL into the
		// file AppUtil chooses for it.
		VoiceFile voice = (VoiceFile) msg;
		String voiceFileUrl = voice.getUrl();// 下载地址
		File file = AppUtil.getVoiceFile(this, voice);// 存储地址
		Logger.debug("MechatService", "downloadVoiceFile start");
		ChatHttpClient.download(voiceFileUrl, new VoiceDownloadHandler(this,
				file, voice, msg));
	}

}
