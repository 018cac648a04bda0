/*
 * First step of a voice upload. It parses the JSON reply of the preceding request for its ctx
 * value and posts that text as an octet-stream entity to the mkfile endpoint, whose URL carries
 * the audio byte count and the stored unit id. The result goes to VoiceUploadResponseHandler with
 * the same callback and VoiceFile. An HTTP failure marks the VoiceFile as failed and reports a
 * fixed message.
 */
package com.belralio.mechatlibrary;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belralio.mechatlibrary.MCClient.Callback;
import com.belralio.mechatlibrary.model.VoiceFile;
import com.belralio.mechatlibrary.util.ChatHttpClient;
import com.belralio.mechatlibrary.util.Logger;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

class VoiceContextResponseHandler extends AsyncHttpResponseHandler {
    final MCClient client;
    private final byte[] voiceData;
    private final VoiceFile message;
    private final Callback callback2;

    VoiceContextResponseHandler(MCClient client, byte[] voiceData, VoiceFile message, Callback callback2) {
        this.client = client;
        this.voiceData = voiceData;
        this.message = message;
        this.callback2 = callback2;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String s = new String(responseBody, "UTF-8");
            JSONObject jsonObject = new JSONObject(s);
            String ctx2 = jsonObject.optString("ctx");
            // optString returns an empty string when ctx is absent, so an empty body is posted
            // instead of an exception being thrown.
            ByteArrayEntity entity2 = new ByteArrayEntity(ctx2.getBytes());
            // The size in the path is the length of the voice bytes; for example, 4096 bytes gives
            // .../mkfile/4096?unitid= followed by the stored unit id.
            String url2 = "https://voice-upload.example/mkfile/" + voiceData.length + "?unitid=" + MCClient.spManager.getUnitId();
            ChatHttpClient.postEntity(MCClient.appContext, url2, entity2, "application/octet-stream", new VoiceUploadResponseHandler(this, callback2, message), ChatHttpClient.getClient());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // The status is set and the callback told before the body is decoded, so a body that
        // cannot be decoded does not stop them.
        message.setStatus("failure");
        callback2.onFailure("voice file path is not available");
        try {
            // A null responseBody makes this constructor throw, and the empty general catch
            // discards that exception after the callback has already run.
            String s = new String(responseBody, "UTF-8");
            Logger.debug("ChatClient", "fail ctx1 = " + s);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }
}
