/*
 * First step of an image upload: handles the upload-token reply. On success it posts the bitmap's
 * bytes from AppUtil.bitmapToBytes, with the token, the stored unit id and a random key, to the
 * upload endpoint. The next step goes to ImageUploadResponseHandler with the same Callback. A
 * false success flag or an HTTP failure reports to the callback instead.
 */
package com.belralio.mechatlibrary;

import android.graphics.Bitmap;

import com.loopj.android.http.RequestParams;
import com.belralio.mechatlibrary.MCClient.Callback;
import com.belralio.mechatlibrary.callback.BaseJsonHandler;
import com.belralio.mechatlibrary.util.AppUtil;
import com.belralio.mechatlibrary.util.ChatHttpClient;
import com.belralio.mechatlibrary.util.Logger;

import java.io.ByteArrayInputStream;
import java.util.UUID;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ImageTokenResponseHandler extends BaseJsonHandler {
    final MCClient client;
    private final Bitmap bitmap;
    private final Callback callback;

    ImageTokenResponseHandler(MCClient outer, Bitmap bitmap, Callback callback) {
        this.client = outer;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            boolean success = response.getBoolean("success");
            if (success) {
                // getString throws when token is absent, so a success reply without a token ends
                // in the catch and no upload is sent.
                String token = response.getString("token");
                Logger.debug("ChatClient", " requestTokenAndUploadImage suc , then start upload pic");
                RequestParams params = new RequestParams();
                params.put("unitid", MCClient.spManager.getUnitId());
                // A random UUID plus the ".a.jpg" suffix gives each upload its own key, so two
                // uploads of the same bitmap get different keys.
                params.put("key", UUID.randomUUID() + ".a.jpg");
                params.put("token", token);
                params.put("file", new ByteArrayInputStream(AppUtil.bitmapToBytes(bitmap)));
                params.put("unitid", MCClient.spManager.getUnitId());
                // The upload result goes to ImageUploadResponseHandler, which builds the final URL
                // from the key the service returns. This handler makes no callback of its own on
                // the success path.
                ChatHttpClient.postParams("https://upload.qiniu.com/", "", params, new ImageUploadResponseHandler(this, callback));
            } else {
                callback.onFailure(response.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(JSONObject errorResponse, String responseString, String statusStr) {
        // HTTP failure of the token request: the raw response text becomes the failure reason.
        super.onFailure(errorResponse, responseString, statusStr);
        Logger.error("ChatClient", "upload image token failed " + statusStr);
        callback.onFailure(responseString);
    }
}
