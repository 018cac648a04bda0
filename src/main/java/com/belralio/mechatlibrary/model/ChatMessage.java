/*
 * Base of the conversation rows. Subclasses fix the content type in their constructors, and
 * ConvertedMessage uses -1 for event rows.
 */
package com.belralio.mechatlibrary.model;

import java.io.Serializable;

/**
 * One row of the conversation. The content type (0 text, 1 image, 2 voice) is read as getType by the
 * client and as getContentType/getMessageType by the screens; the three are one value. The time is
 * the creation time in milliseconds as a string; a new message starts with the current time and
 * "sending" status.
 */
public class ChatMessage implements Serializable {
    private String id;
    /**
     * Each new message starts here, and only setStatus changes it.
     */
    private String status = "sending";
    private String content;
    private int type;
    /**
     * Taken when the object is built, so a message keeps its local creation time until setTime or
     * setCreatedTime replaces it.
     */
    private String time = String.valueOf(System.currentTimeMillis());
    private String agentId;
    /**
     * Defaults to 0, so a message counts as the user's unless setFromType says otherwise.
     */
    private int fromType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * "sending", "arrived" or "failure".
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Reads the same field as getType, so setType changes all three getters at once.
     */
    public int getContentType() {
        return type;
    }

    public int getMessageType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The server's creation time replaces the local one.
     */
    public void setCreatedTime(String createdTime) {
        setTime(createdTime);
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    /**
     * 0 written by the user, 1 from the agent (or the auto reply).
     */
    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }
}
