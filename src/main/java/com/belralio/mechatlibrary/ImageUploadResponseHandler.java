/*
 * Second step of an image upload. It reads the key from the upload service's JSON reply and passes
 * the callback a URL made by putting a fixed host in front of that key. A reply without key, or an
 * HTTP failure, goes to callback.onFailure. Unlike its sibling handlers, it does not call the
 * BaseJsonHandler super methods.
 */
package com.belralio.mechatlibrary;

import com.belralio.mechatlibrary.MCClient.Callback;
import com.belralio.mechatlibrary.callback.BaseJsonHandler;
import com.belralio.mechatlibrary.util.Logger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ImageUploadResponseHandler extends BaseJsonHandler {
    final ImageTokenResponseHandler tokenHandler;
    private final Callback callback;

    ImageUploadResponseHandler(ImageTokenResponseHandler tokenHandler, Callback callback) {
        this.tokenHandler = tokenHandler;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Logger.debug("ChatClient", " image file upload success = " + response);
        // has only tests that the key is present; the cast below expects the value to be a String.
        if (response.has("key")) {
            String key = null;
            try {
                key = (String) response.get("key");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String remoteHostName = "https://media.example/";
            // The image path is the fixed host followed directly by the key, so a key such as
            // name.a.jpg yields the host plus name.a.jpg.
            String imagePath = remoteHostName + key;
            callback.onSuccess(imagePath);
        } else {
            callback.onFailure("unknow");
            Logger.error("ChatClient", " image file upload failed = " + response);
        }
    }

    @Override
    public void onFailure(JSONObject errorResponse, String responseString, String statusStr) {
        Logger.error("ChatClient", "upload image failed " + statusStr);
        callback.onFailure(responseString);
    }
}
