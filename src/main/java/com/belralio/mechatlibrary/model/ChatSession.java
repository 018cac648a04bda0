/*
 * Holds one process-wide current session behind class-level locks, together with the agent's
 * fields as plain getters and setters. getInstance creates the empty session lazily. setInstance
 * and setCurrent replace it, and passing null makes the next getInstance build a fresh empty
 * session. A caller that keeps a reference still holds the old object after a replacement.
 */
package com.belralio.mechatlibrary.model;

/**
 * The current conversation with an agent, as the online request answered it. The agent is named
 * usid/usName by the protocol and serviceId/serviceName (agentId, name) by the two SDK generations;
 * each pair is one value, so a transfer (setServiceName ...) changes what getUsName returns.
 * getInstance never returns null: before any session it is an empty one.
 */
public class ChatSession {
    /**
     * Read and written only by the synchronized getInstance and setInstance, so lazy creation and
     * replacement cannot interleave.
     */
    private static ChatSession current;

    private String id;
    private String sessionToken;
    private String usid;
    private String usName;
    private String usAvatar;
    private String usStatus;

    public static synchronized ChatSession getInstance() {
        if (current == null) {
            current = new ChatSession();
        }
        return current;
    }

    public static synchronized void setInstance(ChatSession session) {
        current = session;
    }

    /**
     * Same as setInstance, under the other SDK generation's name.
     */
    public static void setCurrent(ChatSession session) {
        setInstance(session);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Set once the server has opened the session; null for the empty session.
     */
    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getUsid() {
        return usid;
    }

    public String getAgentId() {
        return usid;
    }

    public String getServiceId() {
        return usid;
    }

    public void setServiceId(String serviceId) {
        this.usid = serviceId;
    }

    public String getUsName() {
        return usName;
    }

    public String getName() {
        return usName;
    }

    public String getServiceName() {
        return usName;
    }

    public void setServiceName(String serviceName) {
        this.usName = serviceName;
    }

    public String getServiceAvatar() {
        return usAvatar;
    }

    public void setServiceAvatar(String serviceAvatar) {
        // The avatar is reachable only through this serviceAvatar pair.
        this.usAvatar = serviceAvatar;
    }

    /**
     * The agent's status line shown under the name (e.g. the agent's signature).
     */
    public String getUsStatus() {
        return usStatus;
    }

    public void setUsStatus(String usStatus) {
        this.usStatus = usStatus;
    }
}
