/*
 * Completes a WeChat login in the background. It exchanges the authorization code for an access
 * token and openid, uses that token to fetch the user's nickname, and on success passes the openid
 * and nickname to thirdPartyLogin. A non-cancelable loading dialog stays up while this runs. The
 * AsyncTask callbacks only call the helper methods.
 */
package com.brivavo.buyinhand.activity;

import android.os.AsyncTask;

import com.brivavo.buyinhand.widget.LoadingDialog;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class WeChatLoginTask extends AsyncTask<String, Integer, Integer> {
    final NewLoginActivity activity;
    private String openId = "";
    private String nickname = "";
    private LoadingDialog dialog;

    WeChatLoginTask(NewLoginActivity activity) {
        this.activity = activity;
    }

    protected Integer fetchUserInfo(String... params) {
        // execute must be given the code as its first argument. This read happens before the try
        // block, so a missing argument is not caught.
        String code = params[0];
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";
        HttpGet get1 = new HttpGet(url);
        try {
            DefaultHttpClient client1 = new DefaultHttpClient();
            HttpResponse response1 = client1.execute(get1);
            // A non-200 reply from either call ends with -1. So does any exception, such as a
            // JSONException when openid, access_token or nickname is missing.
            if (response1.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity1 = response1.getEntity();
                String rst1 = EntityUtils.toString(entity1, HTTP.UTF_8);
                JSONObject rstObj1 = new JSONObject(rst1);
                // openId is stored before the second call, so it can be set even when the task
                // fails. onFetched uses it only when the result is 0.
                openId = rstObj1.getString("openid");
                String accessToken = rstObj1.getString("access_token");
                String url2 = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
                HttpGet get2 = new HttpGet(url2);
                DefaultHttpClient client2 = new DefaultHttpClient();
                HttpResponse response2 = client2.execute(get2);
                if (response2.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity2 = response2.getEntity();
                    String rst2 = EntityUtils.toString(entity2, HTTP.UTF_8);
                    JSONObject rstObj2 = new JSONObject(rst2);
                    nickname = rstObj2.getString("nickname");
                    return 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    protected void onFetched(Integer rst) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // thirdPartyLogin runs only when the result is 0; on -1 the dialog just closes.
        if (rst == 0) {
            activity.thirdPartyLogin(openId, nickname);
        }
    }

    /**
     * Wrapper methods
     */

    @Override
    protected Integer doInBackground(String... params) {
        return fetchUserInfo(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onFetched(result);
    }

    @Override
    protected void onPreExecute() {
        dialog = new LoadingDialog(activity);
        dialog.show();
        dialog.setCancelable(false);
    }
}
