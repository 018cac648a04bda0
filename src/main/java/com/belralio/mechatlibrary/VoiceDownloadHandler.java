/*
 * Finishes a voice message once its audio download ends. On success the file's absolute path is
 * stored in the voice record and saved through the service's message store. Either way the message
 * is then broadcast, and on failure no local path is set.
 */
package com.belralio.mechatlibrary;

import java.io.File;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.belralio.mechatlibrary.model.ChatMessage;
import com.belralio.mechatlibrary.model.VoiceFile;
import com.belralio.mechatlibrary.util.Logger;

import org.apache.http.Header;

/**
 * Handler for download voice response
 */
class VoiceDownloadHandler extends FileAsyncHttpResponseHandler {
    private final ChatMessage message;
    private final VoiceFile voiceInfo;
    final MechatService service;

    VoiceDownloadHandler(MechatService service, File file, VoiceFile voiceInfo, ChatMessage message) {
        // The target file goes to the base handler, which writes the downloaded body there and
        // passes the file back to onSuccess.
        super(file);
        this.service = service;
        this.voiceInfo = voiceInfo;
        this.message = message;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        Logger.debug("MechatService", "downloadVoiceFile success");
        voiceInfo.setLocalPath(file.getAbsolutePath());
        service.msgDb.updateVoiceFile(voiceInfo);
        service.broadcastMessage(message);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File response) {
        Logger.debug("MechatService", "downloadVoiceFile failed");
        service.broadcastMessage(message);
    }
}
