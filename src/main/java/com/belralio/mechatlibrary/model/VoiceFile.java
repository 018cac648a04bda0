/*
 * Voice row whose constructor fixes type 2 and a placeholder content. AppUtil checks the local
 * path in isVoiceFileAvailable and names the stored file after the message id in getVoicePath.
 */
package com.belralio.mechatlibrary.model;

/**
 * A voice message (type 2): the recording on this device, its URL once uploaded or received, and its
 * length in whole seconds.
 */
public class VoiceFile extends ChatMessage {
    private String localPath;
    private String url;
    /**
     * Stays 0 until setDuration is called; nothing in this class compares it with the recording.
     */
    private int duration;

    public VoiceFile() {
        setType(2);
        setContent("[语音]");
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
