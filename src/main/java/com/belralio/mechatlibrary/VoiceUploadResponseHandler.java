/*
 * Final step of a voice upload. It reads the mkfile reply as UTF-8 JSON and, when success is true,
 * reports a URL built from a fixed host and the file value. A false or missing flag, or an HTTP
 * failure, sets the VoiceFile status to "failure" and reports a fixed message.
 */
package com.belralio.mechatlibrary;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belralio.mechatlibrary.MCClient.Callback;
import com.belralio.mechatlibrary.model.VoiceFile;
import com.belralio.mechatlibrary.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class VoiceUploadResponseHandler extends AsyncHttpResponseHandler {
    final VoiceContextResponseHandler outer;
    private final Callback callback2;
    private final VoiceFile message;

    VoiceUploadResponseHandler(VoiceContextResponseHandler outer,
                               Callback callback2, VoiceFile message) {
        this.outer = outer;
        this.callback2 = callback2;
        this.message = message;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String fail = new String(responseBody, "UTF-8");
            JSONObject jsonObject = new JSONObject(fail);
            // optBoolean with a false default treats a missing or non-boolean success field as
            // failure.
            boolean success = jsonObject.optBoolean("success", false);
            if (success) {
                // optString gives an empty string when file is absent, so the URL would then be
                // the bare host.
                String url = "https://media.example/" + jsonObject.optString("file");
                callback2.onSuccess(url);
            } else {
                message.setStatus("failure");
                callback2.onFailure("voice file path is not available");
                Logger.debug("ChatClient", "upload voice suc but catch exception else suc  ");
            }
        } catch (Exception er) {
            Logger.debug("ChatClient", "upload voice suc but catch exception = " + er.toString());
            er.printStackTrace();
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // The status and the callback are handled before the body is decoded, so a null or
        // undecodable body cannot prevent them.
        message.setStatus("failure");
        callback2.onFailure("voice file path is not available");
        Logger.debug("ChatClient", "upload voice fail responseBody =  " + responseBody);
        try {
            String fail = new String(responseBody, "UTF-8");
            Logger.debug("ChatClient", "upload voice fail  " + fail);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("ChatClient", "upload voice fail catch e   " + e.toString());
        }
    }
}
