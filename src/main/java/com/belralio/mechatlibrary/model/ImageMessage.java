/*
 * Picture row whose constructor fixes type 1 and a placeholder content text. The local path and
 * URL start as null until the sender or receiver sets them.
 */
package com.belralio.mechatlibrary.model;

/**
 * A picture (type 1): the local file it was sent from and, once uploaded or received, its URL.
 */
public class ImageMessage extends ChatMessage {
    private String localPath;
    private String url;

    public ImageMessage() {
        setType(1);
        setContent("[图片]");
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
}
