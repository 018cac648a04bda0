/*
 * Runs a WeChat app payment as a chain of two AsyncTasks. fetchAccessToken starts TokenTask, which
 * fetches an access token. On success, PrepayTask builds a signed JSON order from the PayEntity
 * and posts it to get a prepay id. On success, sendPayRequest builds a signed PayReq and hands it
 * to the SDK. buildPrepayJson fills nonceStr, timestamp and packageValue, and sendPayRequest reads
 * them, so the prepay step must finish first. A failure at either step shows a toast and ends the
 * chain.
 */
package com.brivavo.buyinhand.util;

import android.content.Context;
import android.os.AsyncTask;

import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.WeixinApiClientFactory;
import com.brivavo.buyinhand.entity.PayEntity;
import com.brivavo.buyinhand.weixinpay.Md5Util;
import com.brivavo.buyinhand.weixinpay.NetworkUtil;
import com.brivavo.buyinhand.widget.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;
import java.security.SecureRandom;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class WeChatPayer {
	private IWXAPI wxApi;

	private Context context;
	/**
	 * Seconds set in buildPrepayJson and sent again as PayReq.timeStamp, so both requests carry
	 * the same value.
	 */
	private long timestamp;
	/**
	 * Set in buildPrepayJson and reused in PayReq, so the order and the pay request share one
	 * nonce.
	 */
	private String nonceStr;
	/**
	 * Signed package string from buildPackageString; the PayReq sends it with "Sign=" in front.
	 */
	private String packageValue;
	
	private PayEntity payEntity;

	public WeChatPayer(Context context,PayEntity payEntity) {
		this.context = context;
		// SDK handle, used only by sendPayRequest to send the final request.
		this.wxApi = WXAPIFactory.createWXAPI(context, "");
		this.payEntity = payEntity;
	}

	/**
	 * Joins name=value& for each pair in list order, appends "key=" and the key, then takes the
	 * uppercase MD5. It returns the URL-encoded pairs with "&sign=" plus that hash. Values are
	 * hashed raw but URL-encoded in the returned string.
	 */
	private String buildPackageString(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("");
		String packageSign = Md5Util.md5(sb
				.toString().getBytes()).toUpperCase();
		return URLEncodedUtils.format(params,"utf-8") + "&sign="+packageSign;
	}

	/**
	 * Combines the server's prepay id with the nonce, timestamp and package saved by
	 * buildPrepayJson.
	 */
	private void sendPayRequest(PrepayResult result) {
		PayReq localrequest = new PayReq();
		localrequest.appId = "";
		localrequest.partnerId = "";
		localrequest.prepayId = result.prepayId;
		localrequest.nonceStr = nonceStr;
		localrequest.timeStamp = String.valueOf(timestamp);
		localrequest.packageValue = "Sign=" + packageValue;
		
		// signParams joins pairs in list order without sorting, so this list fixes the order of
		// the signed text.
		List<NameValuePair> params = new LinkedList<NameValuePair>(); 
		params.add(new BasicNameValuePair("appid", localrequest.appId));
		params.add(new BasicNameValuePair("appkey",""));
		params.add(new BasicNameValuePair("noncestr", localrequest.nonceStr));
		params.add(new BasicNameValuePair("package", localrequest.packageValue));
		params.add(new BasicNameValuePair("partnerid", localrequest.partnerId));
		params.add(new BasicNameValuePair("prepayid", localrequest.prepayId));
		params.add(new BasicNameValuePair("timestamp", localrequest.timeStamp));
		localrequest.sign = signParams(params);
		this.wxApi.sendReq(localrequest);
	}

	/**
	 * Outcome of a request step. Results start as ERR_OTHER until the HTTP check or parse sets
	 * them.
	 */
	private enum ErrorCode {
		ERR_OK, ERR_HTTP, ERR_JSON, ERR_OTHER // other errors
	};

	private static class AccessTokenResult {
		public int errCode;
		public String errMsg;
		public String accessToken;
		public int expiresIn;
		
		public ErrorCode status = ErrorCode.ERR_OTHER;
		
		/**
		 * ERR_OK only when the JSON has access_token. An error body fills errCode and errMsg and
		 * gives ERR_JSON, as does a null, empty or unparsable string.
		 */
		public void parse(String fromJsonString) {
			try {
				if (fromJsonString != null && fromJsonString.length() > 0) {
					JSONObject json = new JSONObject(fromJsonString);
					if (json.has("access_token")) {
						accessToken = json.getString("access_token");
						expiresIn = json.getInt("expires_in");
						status = ErrorCode.ERR_OK;
					}else {
						errCode = json.getInt("errcode");
						errMsg = json.getString("errmsg");
						status = ErrorCode.ERR_JSON;
					}
				}else {
					status = ErrorCode.ERR_JSON;
				}
			} catch (Exception e) {
				status = ErrorCode.ERR_JSON;
			}
		}
	}

	private static class PrepayResult {
		public int errCode;
		public String errMsg;
		public String prepayId;
		
		public ErrorCode status = ErrorCode.ERR_OTHER;
		
		/**
		 * errcode and errmsg are read even after prepayid is found, and a missing key throws into
		 * the catch. So a reply ends as ERR_OK only when it carries all three keys.
		 */
		public void parse(String fromJsonString) {
			try {
				if (fromJsonString != null && fromJsonString.length() > 0) {
					JSONObject json = new JSONObject(fromJsonString);
					if (json.has("prepayid")) {
						prepayId = json.getString("prepayid");
						status = ErrorCode.ERR_OK;
					}else {
						status = ErrorCode.ERR_JSON;
					}
					errCode = json.getInt("errcode");
					errMsg = json.getString("errmsg");
				}else {
					status = ErrorCode.ERR_JSON;
				}
			} catch (Exception e) {
				status = ErrorCode.ERR_JSON;
			}
		}
	}

	/**
	 * Hashes 16 bytes from SecureRandom with MD5, giving a fresh value on every call.
	 */
	private String createNonceStr() {
		SecureRandom random = new SecureRandom();
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		return Md5Util.md5(bytes);
	}

	/**
	 * Joins pairs as name=value separated by '&' with no trailing '&', then takes the SHA-1. For
	 * example, [(a,1),(b,2)] is signed as "a=1&b=2". The list must hold at least one pair, because
	 * the last pair is read outside the loop.
	 */
	private String signParams(List<NameValuePair> pairs){
		StringBuilder sb = new StringBuilder();
		int i;
		for (i = 0; i < pairs.size() - 1; i++) {
			sb.append(pairs.get(i).getName()).append('=')
					.append(pairs.get(i).getValue()).append('&');
		}
		sb.append(pairs.get(i).getName()).append('=')
				.append(pairs.get(i).getValue());
		return NetworkUtil.sha1(sb.toString());
	}
	
	private long currentTimestamp() {
		return System.currentTimeMillis() / 1000L;
	}

	/**
	 * traceid and out_trade_no both come from the order's out_trade_no.
	 */
	private String getTraceId() {
		return payEntity.getOut_trade_no();
	}

	private String getOutTradeNo() {
		return payEntity.getOut_trade_no();
	}
	
	/**
	 * Builds the genprepay body, setting nonceStr, packageValue and timestamp as side effects in
	 * that order before signing over them. It returns null if any step throws, such as an
	 * unparsable amount.
	 */
	private String buildPrepayJson() {
		JSONObject object = new JSONObject();
		try {
			object.put("appid", "");
			String traceId = getTraceId();
			object.put("traceid", traceId);
			nonceStr = createNonceStr();
			object.put("noncestr", nonceStr);
			// package 生成
			List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
			packageParams.add(new BasicNameValuePair("bank_type",	""));
			packageParams.add(new BasicNameValuePair("body", ""));
			packageParams.add(new BasicNameValuePair("", "1"));
			packageParams.add(new BasicNameValuePair("input_charset", "UTF-8"));
			packageParams.add(new BasicNameValuePair("notify_url",ApiClientFactory.getHost() + "/Respond/proactiveNotify/"
							+ payEntity.getPayCode()));

			packageParams.add(new BasicNameValuePair("out_trade_no",getOutTradeNo()));
			packageParams.add(new BasicNameValuePair("partner", ""));
			packageParams.add(new BasicNameValuePair("spbill_create_ip",""));
			//乘以一百
			packageParams.add(new BasicNameValuePair("total_fee", String.valueOf((int)(100*Float.valueOf(payEntity.getAmount())))));

			packageValue = buildPackageString(packageParams);
			object.put("package", packageValue);
			timestamp = currentTimestamp();
			object.put("timestamp", timestamp);
			// 生成签名
			List<NameValuePair> signParams = new LinkedList<NameValuePair>();
			signParams.add(new BasicNameValuePair("appid", ""));
			signParams.add(new BasicNameValuePair("appkey",""));
			signParams.add(new BasicNameValuePair("noncestr", nonceStr));
			signParams.add(new BasicNameValuePair("package", packageValue));
			signParams.add(new BasicNameValuePair("timestamp", String.valueOf(timestamp)));
			signParams.add(new BasicNameValuePair("traceid", traceId));

			object.put("app_signature", signParams(signParams));
			object.put("sign_method", "sha1");
		} catch (Exception e) {
			return null;
		}
		return object.toString();
	}

	/**
	 * The token request runs off the main thread in doInBackground, and onPostExecute decides on
	 * the main thread whether to continue.
	 */
	private class TokenTask extends AsyncTask<Void, Void, AccessTokenResult> {	
		
		protected void onPreExecute() {
			
		}
		@Override
		protected AccessTokenResult doInBackground(Void... params) {
			return requestToken();
		}
		@Override
		protected void onPostExecute(AccessTokenResult result) {
			onTokenResult(result);
		}
		
		protected AccessTokenResult requestToken(Void... params) {
			AccessTokenResult result = new AccessTokenResult();
			String url = String.format(
					WeixinApiClientFactory.getBaseUrl() + "cgi-bin/token?grant_type=client_credential&appid=%s&secret=%s",
					"", "");
			byte[] buf = NetworkUtil.httpGet(url);
			// A null or empty body counts as an HTTP failure and is not parsed.
			if (buf == null || buf.length == 0) {
				result.status = ErrorCode.ERR_HTTP;
				return result;
			}
			// Decoded with the platform default charset.
			String content = new String(buf);
			result.parse(content);
			return result;
		}
		
		protected void onTokenResult(AccessTokenResult result) {
			if (result.status == ErrorCode.ERR_OK) {
				// The prepay step starts only once a token has been obtained.
				new PrepayTask(result.accessToken).execute();
			} else {
				ToastUtil.show(context, "");
			}
		}
	}

	private class PrepayTask extends AsyncTask<Void, Void, PrepayResult> {
		private String accessToken;

		public PrepayTask(String accessToken) {
			this.accessToken = accessToken;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(PrepayResult result) {
			onPrepayResult(result);
		}

		@Override
		protected PrepayResult doInBackground(Void... params) {
			return requestPrepay();
		}

		protected PrepayResult requestPrepay(Void... params) {
			String url = String.format(
					WeixinApiClientFactory.getBaseUrl() + "pay/genprepay?access_token=%s",
					accessToken);
			// buildPrepayJson runs here on the background thread. Its nonceStr, timestamp and
			// packageValue are read later on the main thread by sendPayRequest.
			String query = buildPrepayJson();
			PrepayResult result = new PrepayResult();
			byte[] buf = NetworkUtil.httpPost(url, query);
			if (buf == null || buf.length == 0) {
				result.status = ErrorCode.ERR_HTTP;
				return result;
			}
			String content = new String(buf);
			result.parse(content);
			return result;
		}

		protected void onPrepayResult(PrepayResult result) {
			if (result.status == ErrorCode.ERR_OK) {
				// Only a parsed prepay id leads to the SDK pay request.
				sendPayRequest(result);
			} else {
				ToastUtil.show(context, "");
			}
		}
	}
	
	/**
	 * Entry point; each call starts a new token and prepay chain. AsyncTask.execute is meant to be
	 * called from the main thread.
	 */
	public void fetchAccessToken(){
		new TokenTask().execute();
	}
}
