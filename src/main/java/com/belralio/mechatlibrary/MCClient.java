/*
 * Acts as the chat SDK's entry point. Static init stores the application context, the app key and
 * a per-device cookie in ChatConfig. It then either fetches a unit id from the server or, when one
 * is already stored, marks the SDK initialized and reports success at once. The singleton from
 * getInstance sends chat and leave messages, reads recent messages and events from the local DAOs
 * or the server, and brings the user online or offline. Most public operations first check the
 * shared static isInitSuc flag and report failure through their callback when it is false. Image
 * and voice messages go through handleMediaUpload before their request is posted.
 */
package com.belralio.mechatlibrary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.loopj.android.http.RequestParams;
import com.belralio.mechatlibrary.model.ChatMessage;
import com.belralio.mechatlibrary.model.ChatSession;
import com.belralio.mechatlibrary.model.ImageMessage;
import com.belralio.mechatlibrary.model.LeaveMessage;
import com.belralio.mechatlibrary.model.VoiceFile;
import com.belralio.mechatlibrary.callback.EventDataCallback;
import com.belralio.mechatlibrary.callback.LoginCallback;
import com.belralio.mechatlibrary.callback.MessageCallback;
import com.belralio.mechatlibrary.callback.MessageDeliveryCallback;
import com.belralio.mechatlibrary.callback.MessageListCallback;
import com.belralio.mechatlibrary.callback.ResultCallback;
import com.belralio.mechatlibrary.db.ChatMessageDao;
import com.belralio.mechatlibrary.db.EventDao;
import com.belralio.mechatlibrary.db.SessionStarter;
import com.belralio.mechatlibrary.util.AppUtil;
import com.belralio.mechatlibrary.util.ChatConfig;
import com.belralio.mechatlibrary.util.ChatHttpClient;
import com.belralio.mechatlibrary.util.JsonUtil;
import com.belralio.mechatlibrary.util.Logger;
import com.belralio.mechatlibrary.util.WarnLog;
import com.belralio.mechatlibrary.ui.ConversationActivity;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.ByteArrayEntity;

public class MCClient {
	/**
	 * Volatile, so the double-checked locking in getInstance hands other threads a fully
	 * constructed object.
	 */
	private static volatile MCClient instance;
	// 会话，数据库操作
	EventDao eventDb = EventDao.getInstance(appContext);
	/**
	 * These initializers run inside the private constructor and read the static appContext, so
	 * init has to set it before getInstance is first called; several methods later replace both
	 * fields with the DAOs' no-argument getInstance.
	 */
	ChatMessageDao messageDb = ChatMessageDao.getInstance(appContext);
	/**
	 * Application context taken from init; services, activities and broadcasts started here all
	 * use it rather than the caller's context.
	 */
	static Context appContext;	
	private static String appKey;
	private static String sdkVersion = "1.1.0";
	/**
	 * Persistent store read throughout for the app key, cookie, unit id and group name.
	 */
	static ChatConfig spManager;
	static SessionStarter eventCache;
	static AutoResponseHandler autoResponseHandler;
	/**
	 * Set to true in init when a unit id is already stored; sending, fetching and going online all
	 * stop early while it is false.
	 */
	static boolean isInitSuc = false;
	static int eventSize = 5;
	/**
	 * sendMCMessage refuses to send while this is false.
	 */
	static boolean isOnline = false;
	// 获取 unitid 失败后还可重试 init 的次数
	static int recentCount = 2;
	

	/**
	 * Result channel for media uploads: handleMediaUpload passes an existing file URL to
	 * onSuccess, or null for messages that are not media.
	 */
	interface Callback {
		void onSuccess(String result);
		void onFailure(String errorMsg);
	}
	
	/**
	 * AutoResponseHandler is created with Handler's no-argument constructor, which binds it to the
	 * calling thread's Looper, so the first getInstance call needs such a thread, normally the
	 * main one.
	 */
	private MCClient() {
		MechatManager.init(appContext);
		autoResponseHandler = new AutoResponseHandler();
	}
	
	/**
	 * A failed init only logs a warning here; the singleton is still created and returned.
	 */
	public static MCClient getInstance() {
		if (!isInitSuc) {
			Logger.warn("MeChatClient", 
					"MCClient.getInstance() initialize SDK not success, please check the initialization");
			WarnLog.log("MeChatClient", 
					"MCClient.getInstance() initialize SDK not success, please check the initialization");
		}
		
		if (instance == null) {
			synchronized(MCClient.class) {
				if (instance == null) {
					instance = new MCClient();
				}
			}
		}
		return instance;
	}

	/**
	 * Must run before getInstance, because the constructor and the DAO field initializers read
	 * appContext, which is assigned first thing here.
	 */
	public static void init(Context mContext, String key, ResultCallback callback) {
		Logger.debug("MeChatClient", "init");
		
		appContext = mContext.getApplicationContext();		 
		// getUserAgent builds a WebView from appContext, so this call must come after appContext
		// is assigned.
		ChatHttpClient.setUserAgent(getUserAgent());// 设置请求的 userAgent
		
		appKey = key;
		if (eventCache == null) {
			eventCache = new SessionStarter(mContext);
		}
		if (spManager == null) {
			spManager = new ChatConfig(mContext);
		}
		
		if (spManager.getAppKey() == null) {
			spManager.setAppKey(appKey);
		}
		// When the stored key differs from this one, the stored unit id is cleared, which forces
		// the server fetch below.
		if (appKey != null && !appKey.equals(spManager.getAppKey())) {
			spManager.setUnitid(null);
			Logger.debug("MeChatClient", "change unitid");
		}
		// The cookie is generated once and persisted, so the same device id is sent on every later
		// launch.
		String cid = spManager.getCookie();
		if (cid == null) {
			cid = generateMobileId();
			spManager.setCookie(cid);
		}
		
		// When a group name is stored, its group unit id replaces the general one; if that lookup
		// yields null, the check below fetches a new unit id.
		String groupname = spManager.getGroupName();// 根据分组名获取对应的客服组id
		if (groupname != null) {
			String unitId = spManager.getGroupUnitid(groupname);
			spManager.setUnitid(unitId);
		}
		
		// 如果unitId不为空不必重新请求
		if (spManager.getUnitid() == null) {
			// fetchUnitid sends nothing when callback is null, so isInitSuc then stays false.
			fetchUnitid(appKey, callback);
		} else {
			// Only on the first successful init in this process: the app logs in and the app key
			// is re-checked against the server in the background, without waiting for the answer.
			if (!isInitSuc) {
				AppUtil.login(mContext, cid, spManager.getUnitid(), null, spManager);
				Map<String,String> source = new HashMap<String, String>();
				// appkey 的格式：appKey 或 appKey:分组名
				String value = appKey;
				// For example, app key "k" with group "g" is sent as "k:g", and "k" alone when no
				// group is stored.
				value = groupname != null ? appKey + ":" + groupname :	appKey;
				source.put("appkey", value);
				RequestParams param = new RequestParams(source);
				ChatHttpClient.get("https://android.service.example/", "sdk/getunitid/", param, 
						new AppKeyCheckResponseHandler(appKey, mContext));
			}
			
			Logger.debug("MeChatClient", "isInitSuc");
			isInitSuc = true;
			
			if (callback != null) {
				callback.onSuccess("initialize SDK success");
			}
			
		}
		// Runs in both branches, after the constructor may already have called it with appContext.
		MechatManager.init(mContext);
	}
	
	
	/**
	 * Stops the polling service first, then tells the server the device is leaving. The app key is
	 * sent both as appuid and as appkey. getDeviceId needs the phone-state permission.
	 */
	public void letUserOffline() {
		Logger.debug("MeChatClient", "letUserOffline");
		Intent intent = new Intent(appContext, MechatService.class);
		appContext.stopService(intent);
		TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceToken = telephonyManager.getDeviceId();
		Map<String, String> source = new HashMap<String, String>();
		source.put("unitid", spManager.getUnitid());
		source.put("appuid", appKey);
		source.put("appkey", appKey);
		source.put("cookie", spManager.getCookie());
		source.put("deviceToken", deviceToken);
		source.put("deviceType", "android");	
		RequestParams param = new RequestParams(source);
		ChatHttpClient.post("https://chat.service.example/", "mobile/keeponline", param,
				new EmptyResponseHandler(this));
	}
	
	public boolean startMCConversationActivity(MCOnlineConfig config) {
		Intent intent = new Intent(appContext, ConversationActivity.class);
		// A new-task flag is required because the activity is started from the application
		// context, not from an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		intent.putExtra("onlineConfig", config);
		appContext.startActivity(intent);
		
		// The activity has already been started by this point, so false only signals that init had
		// not succeeded.
		if (!isInitSuc) {
			Logger.warn("MeChatClient", 
					"startMCConversationActivity() initialize SDK not success, please check the initialization");
			WarnLog.log("MeChatClient", 
					"startMCConversationActivity() initialize SDK not success, please check the initialization");
			return false;
		} 
		return true;
	}

	public static String getSdkVersion() {
		return sdkVersion;
	}
	
	protected void cancelAutoResponse() {
		// What 0 is AutoResponseHandler.AUTO_RESPONSE, so this drops every pending auto-reply.
		autoResponseHandler.removeMessages(0);
	}
	
	private static String getUserAgent() {
		// The WebView exists only to read the platform's default user agent string, and creating
		// one needs a Looper thread.
		WebView webView = new WebView(appContext);
		webView.layout(0, 0, 0, 0);
		return webView.getSettings().getUserAgentString();
	}
	
	/**
	 * Builds "006600" + current millis + a random number from 10000 to 99999. For example, millis
	 * 1000 and random 12345 give "006600100012345".
	 */
	private static String generateMobileId() {
		Long time = System.currentTimeMillis();
		Long r = Long.valueOf(new SecureRandom().nextInt(90000) + 10000);
		StringBuilder sb = new StringBuilder();
		sb.append("006600").append(time).append(r);
		return sb.toString();
	}
	
	/**
	 * Sends the assembled leave-message fields, and LeaveMessageResponseHandler reports the result
	 * to callback for this message.
	 */
	void postLeaveMessage(ChatMessage message, Map<String,String> source, MessageDeliveryCallback callback) {
		RequestParams param = new RequestParams(source);
		ChatHttpClient.post("https://android.service.example/", "unit/createleavemsg/", param,
				new LeaveMessageResponseHandler(this, callback, message));
	}

	/**
	 * Posts the chat fields, and SendMessageHandler reports the result to callback for this
	 * message.
	 */
	void postMessage(ChatMessage message, Map<String,String> source, MessageCallback callback) {
		RequestParams param = new RequestParams(source);
		Logger.warn("MeChatClient", "sendMCMessage source = " + source);
		ChatHttpClient.post("https://chat.service.example/", "mobile/sendMsg",
				param, new SendMessageHandler(this,message,callback));
	}

	/**
	 * The message gets a millisecond id if it has none, and it is saved locally before the init
	 * check, so a message that fails still stays in the database.
	 */
	public void sendLeaveMessage(ChatMessage message, MessageDeliveryCallback callback) {

		if (message.getId() == null) {
			message.setId(System.currentTimeMillis() + "");
		}
		ChatMessageDao.getInstance().save(message);//存起来
		if (!isInitSuc) {
			message.setStatus("failure");
			callback.onFailure(message, "initialize SDK not success, please check the initialization");
			Logger.warn("MeChatClient", 
					"sendLeaveMessage initialize SDK not success, please check the initialization");
			WarnLog.log("MeChatClient", 
					"sendLeaveMessage() initialize SDK not success, please check the initialization");
			return;
		} 
		Map<String, String> source = new HashMap<String, String>();
		source.put("unitid", spManager.getUnitid());
		source.put("content", message.getContent());
		source.put("referer", "");
		source.put("cookie", spManager.getCookie());
		// The contact field carries the host app's name prefixed with "app:".
		source.put("contact", "app:" + AppUtil.getAppName(appContext));

		// Type 1 is handled as an image and type 2 as voice, matching the casts in
		// handleMediaUpload. They are uploaded first and posted by LeaveMessageUploadCallback.
		if (message.getType() == 1
				|| message.getType() == 2) {
			handleMediaUpload(message, source, new LeaveMessageUploadCallback(this, source,
					message, callback));
		} else {
			postLeaveMessage(message, source, callback);
		}

	}

	
	/**
	 * Needs both a successful init and an online user. Otherwise the message is marked as failed
	 * after it has already been saved.
	 */
	public void sendMCMessage(ChatMessage message, MessageCallback callback) {

		if (message.getId() == null) {
			message.setId(System.currentTimeMillis() + "");
		}
		messageDb = ChatMessageDao.getInstance();
		messageDb.save(message);//存起来
		Logger.debug("MeChatClient", "sec save id = " + message.getId());
		if (!isInitSuc) {
			message.setStatus("failure");
			callback.onFailure(message, "initialize SDK not success, please check the initialization");
			Logger.warn("MeChatClient", 
					"sendMCMessage initialize SDK not success, please check the initialization");
			WarnLog.log("MeChatClient", 
					"sendMCMessage() initialize SDK not success, please check the initialization");
			return;
		} 
		if (!isOnline) {
			message.setStatus("failure");
			callback.onFailure(message, "before use this methond, must use MCClient.getInstance().leftUserOnline() first");
			Logger.warn("MeChatClient", 
					"sendMCMessage before use this methond, must use MCClient.getInstance().leftUserOnline() first");
			return;
		}
		
		// A new outgoing message cancels any auto-reply that is still pending.
		autoResponseHandler.removeMessages(AutoResponseHandler.AUTO_RESPONSE);//移去掉所有类型为AUTO_RESPONSE的消息
		message.setStatus("sending");//消息的状态
		Map<String,String> source = new HashMap<String, String>();
		// The usid comes from the current ChatSession and ties the message to the online session.
		source.put("usid", ChatSession.getInstance().getUsid());	
		source.put("cookie",  spManager.getCookie());
		source.put("unitid", spManager.getUnitid());
		source.put("content", message.getContent());

		if (message.getType() == 1
				|| message.getType() == 2) {
			handleMediaUpload(message, source, new ChatMessageUploadCallback(this, source,
					message, callback));
		} else {			
			postMessage(message, source, callback);
		}
	
	}

	/**
	 * 请求七牛token
	 */
	private void requestTokenAndUploadImage(ImageMessage image, Callback callback) {
		// The bitmap is decoded before any request, so an unreadable image fails at once.
		// Otherwise the upload token request carries the unit id, and ImageTokenResponseHandler
		// gets the decoded bitmap.
		Logger.debug("MeChatClient", " requestTokenAndUploadImage");
		Bitmap originBitmap = AppUtil.decodeBitmap(image.getLocalPath());		
		if (originBitmap == null) {
			callback.onFailure("image file is null");
			return;
		}
		RequestParams param = new RequestParams();
		param.put("unitid", spManager.getUnitid()); // 加上群组ID
		ChatHttpClient.get("https://chat.service.example/qiniu/image/uptoken/", "", param,
				new ImageTokenResponseHandler(this, originBitmap, callback));
	}
	
	/**
	 * 上传语音文件
	 */
	private void requestTokenAndUploadVoice(VoiceFile voice, Callback callback) {
		// An unavailable file marks the voice message as failed and ends the send without any
		// request.
		boolean isVoiceFileAvailable = AppUtil.isVoiceFileAvailable(voice);
		Logger.debug("MeChatClient", "uploadVoiceFile file path = " + voice.getLocalPath()
				+ "           isVoiceFileAvailable = "
				+ isVoiceFileAvailable);
		if (!isVoiceFileAvailable) {
			voice.setStatus("failure");
			callback.onFailure("voice file path is not available");
			return;
		}
		// The whole file is read into memory. Its byte count becomes part of the upload path, so
		// 2048 bytes go to ".../upload/2048?unitid=<unit id>".
		byte[] data = AppUtil.readBytes(voice.getLocalPath());
		ByteArrayEntity entity = new ByteArrayEntity(data);
		String url = "https://voiceupload.service.example/upload/" + data.length + "?unitid="
				+ spManager.getUnitid();
		ChatHttpClient.upload(appContext, url, entity,
				"application/octet-stream", new VoiceContextResponseHandler(
						this, data, voice, callback), ChatHttpClient.getHeaders());
	}

	/**
	 * Adds type "image" or "voice" to the fields. Media that has no URL yet is uploaded, one that
	 * already has a URL goes straight to onSuccess with it, and any other type succeeds with null.
	 * For example, an ImageMessage with a URL skips the upload and passes that URL on.
	 */
	private void handleMediaUpload(ChatMessage message, Map<String,String> parameters, Callback callback) {
		if (message.getType() == 1 || message.getType() == 2) {//判断发送的消息类型
			parameters.put("type",
					message.getType() == 1 ? "image" : "voice");

			if (message.getType() == 1
					&& ((ImageMessage) message).getUrl() == null) {
				requestTokenAndUploadImage((ImageMessage) message, callback);
			} else if (message.getType() == 2
					&& ((VoiceFile) message).getUrl() == null) {
				requestTokenAndUploadVoice((VoiceFile) message, callback);
			} else if (message.getType() == 1) {
				callback.onSuccess(((ImageMessage) message).getUrl());
			} else {
				callback.onSuccess(((VoiceFile) message).getUrl());
			}
		} else {
			callback.onSuccess(null);
		}
			
	}

	/**
	 * Asks for all messages by sending Integer.MAX_VALUE, that is "2147483647", as the length. The
	 * empty list is handed to MessageFetchResponseHandler along with the callback.
	 */
	private void fetchMessages(MessageListCallback callback) {
		messageDb = ChatMessageDao.getInstance();
		Map<String,String> source = new HashMap<String, String>();
		source.put("cookie", spManager.getCookie());
		source.put("unitid", spManager.getUnitid());
		source.put("length",  ""+Integer.MAX_VALUE);
		List<ChatMessage> messages = new ArrayList<ChatMessage>();
		RequestParams param = new RequestParams(source);
		ChatHttpClient.post("https://chat.service.example/", "mobile/getMsgs",
				param, new MessageFetchResponseHandler(this,messages, callback));
	}
	
	/**
	 * Unlike fetchMessages, the cookie is sent under "mobileid" and the request is a GET.
	 */
	private void fetchEvents(EventDataCallback callback) {
		messageDb = ChatMessageDao.getInstance();
		Map<String,String> source = new HashMap<String, String>();
		source.put("mobileid", spManager.getCookie());
		source.put("unitid", spManager.getUnitid());
		source.put("length",  ""+Integer.MAX_VALUE);
		List events = new ArrayList();

		RequestParams param = new RequestParams(source);
		ChatHttpClient.get("https://chat.service.example/", "mobile/getEvents",
				param, new EventFetchResponseHandler(this,events, callback));
	}

	

	/**
	 * With a null callback no request is sent at all. Otherwise the app key, plus ":group" when a
	 * group is stored, goes to UnitIdResponseHandler's request.
	 */
	private static void fetchUnitid(String appKey, ResultCallback callback) {
		if (callback != null) {
			Logger.debug("MeChatClient", "getUnitid");
			Map<String,String> source = new HashMap<String, String>();
			String value = appKey;
			String groupname = spManager.getGroupName();
			value = groupname != null ? appKey + ":" + groupname :	appKey;	
			Logger.warn("MeChatClient", "value = " + value);
			source.put("appkey", value);
			RequestParams param = new RequestParams(source);
			ChatHttpClient.get("https://android.service.example/", "sdk/getunitid/", param, 
					new UnitIdResponseHandler(appKey, callback));
		}
	}

	/**
	 * Saves the message, adds it to MechatManager, then broadcasts only its id under
	 * MechatManager's new-message action.
	 */
	private static void broadcastMessage(ChatMessage msg) {
		ChatMessageDao.getInstance().save(msg);
		MechatManager.getInstance().addMessage(msg);
		Intent intent = new Intent(
				MechatManager.getInstance().getNewMessageAction());
		intent.putExtra("msgId", msg.getId());
		appContext.sendBroadcast(intent);
	}

	/**
	 * Turns delayed AUTO_RESPONSE messages into agent text replies. msg.obj holds the reply text,
	 * and sendMCMessage and cancelAutoResponse remove replies that are still pending.
	 */
	static class AutoResponseHandler extends android.os.Handler {
		private final static int AUTO_RESPONSE = 0;

		private AutoResponseHandler() {
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case AUTO_RESPONSE:
				Logger.debug("MeChatClient", "handleMessage AUTO_RESPONSE");
				ChatSession session = ChatSession.getInstance();
				// Without an online session id the auto-reply is dropped.
				if (session.getUsid() == null) {
					return;
				}
				String urspMsg = (String) msg.obj;
				Logger.debug("MeChatClient", "urspMsg = " + urspMsg);
				LeaveMessage message = new LeaveMessage(urspMsg);//自动接待
				message.setId(System.currentTimeMillis() + "");
				message.setAgentId(session.getAgentId());
				message.setStatus("arrived");
				message.setFromType(1);
				message.setType(0);// 自动回复都是文本类型
				broadcastMessage(message);
				break;
			}
		}
	}

	final void requestOnline(LoginCallback callback, MCOnlineConfig onlineConfig) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("unitid", spManager.getUnitid());
		Logger.warn("MeChatClient", "spManager.getUnitid() = "
				+ spManager.getUnitid());
		params.put("cookie", spManager.getCookie());
		params.put("appkey", appKey);
		params.put("appUser", "true");
		if (onlineConfig != null) {
			// Merged after the base fields, so a config key with the same name overrides unitid,
			// cookie, appkey or appUser.
			params.putAll(onlineConfig.getConfig());
			// The extra parameters travel as one JSON string under "extraParams", and only when
			// toJson returns non-null.
			String userData = JsonUtil.toJson(onlineConfig.getExtraParams());
			if (userData != null) {
				params.put("extraParams", userData);
			}

		}
		RequestParams param = new RequestParams(params);
		Logger.debug("MeChatClient", "requestOnline() = " + param);
		ChatHttpClient.post("https://chat.service.example/",
				"mobile/online", param, new OnlineResponseHandler(
						MCClient.this, callback));
	}

	public void getRecentEvents(int length,
			EventDataCallback callback) {
		if (!isInitSuc) {
			Logger.warn("MeChatClient", 
					"getRecentEvents initialize SDK not success, please check the initialization");
			callback.onFailure("initialize SDK not success, please check the initialization");
			WarnLog.log("MeChatClient", 
					"getRecentEvents() initialize SDK not success, please check the initialization");
			return;
		} 
		
		// At most one locally stored event among the first five triggers a server fetch. In that
		// case length is ignored and the callback goes to the fetch handler.
		List events = EventDao.getInstance().getEvents(5);
		if (events.size() <= 1) {// 本地事件不足时从服务器获取
			fetchEvents(callback);
		} else {
			try {
				eventDb = EventDao.getInstance();
				callback.onSuccess(eventDb.getEvents(length));
				Logger.debug("MeChatClient", "getRecentEvents suc");
			} catch (Exception e) {
				callback.onFailure("unknow");
				Logger.warn("MeChatClient", "getRecentEvents db failed catch exception");
			}
		}
	}

	public void letUserOnline(LoginCallback callback, MCOnlineConfig onlineConfig) {
		
		if (!isInitSuc) {
			callback.onFailure("initialize SDK not success, please check the initialization");
			WarnLog.log("MeChatClient", 
					"letUserOnline() initialize SDK not success, please check the initialization");
			return;
		} 
		eventDb = EventDao.getInstance();
		// 第一次登陆需要
		if (!spManager.isLoggedIn(spManager.getCookie())) {
			AppUtil.login(appContext, spManager.getCookie(), spManager.getUnitid(), new OnlineConfigCallback(this,
					callback,onlineConfig), spManager);
		} else {
			requestOnline(callback, onlineConfig);
		}
	}

	public void getRecentMessages(int length,
			MessageListCallback callback) {
		if (!isInitSuc) {
			Logger.warn("MeChatClient", 
					"getRecentMessages initialize SDK not success, please check the initialization");
			callback.onFailure("initialize SDK not success, please check the initialization");
			WarnLog.log("MeChatClient", 
					"getRecentMessages() initialize SDK not success, please check the initialization");
			return;
		} 
		// Only an empty local store triggers a server fetch, and then length is not used.
		List<ChatMessage> messages = ChatMessageDao.getInstance().getMessages(5);
		if (messages.size() == 0) {
			fetchMessages(callback); 
		} else {
			messageDb = ChatMessageDao.getInstance();
			callback.onSuccess(messageDb.getMessages(length));
			Logger.debug("MeChatClient", "getRecentMessages suc");
		}
	}
}
