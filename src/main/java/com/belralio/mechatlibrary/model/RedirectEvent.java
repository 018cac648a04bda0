/*
 * Event of type "redirect" that holds both agents' id, name and avatar. The names have setters
 * only and are read through the us-style getters at the end.
 */
package com.belralio.mechatlibrary.model;

/**
 * The conversation was transferred from one agent to another; the current agent is the new one.
 */
public class RedirectEvent extends ChatEvent {
    private String oldServiceAvatar;
    private String oldServiceId;
    private String oldServiceName;
    private String newServiceAvatar;
    private String newServiceId;
    private String newServiceName;

    public RedirectEvent() {
        setType("redirect");
    }

    public String getOldServiceAvatar() {
        return oldServiceAvatar;
    }

    public void setOldServiceAvatar(String oldServiceAvatar) {
        this.oldServiceAvatar = oldServiceAvatar;
    }

    public String getOldServiceId() {
        return oldServiceId;
    }

    public void setOldServiceId(String oldServiceId) {
        this.oldServiceId = oldServiceId;
    }

    public void setOldServiceName(String oldServiceName) {
        this.oldServiceName = oldServiceName;
    }

    public String getNewServiceAvatar() {
        return newServiceAvatar;
    }

    public void setNewServiceAvatar(String newServiceAvatar) {
        this.newServiceAvatar = newServiceAvatar;
    }

    public void setNewServiceId(String newServiceId) {
        this.newServiceId = newServiceId;
    }

    public void setNewServiceName(String newServiceName) {
        this.newServiceName = newServiceName;
    }

    /**
     * getUsid and getUsName give the new agent, so code that reads these getters from any
     * agent-change event gets the agent now in charge.
     */
    public String getUsid() {
        return newServiceId;
    }

    public String getUsName() {
        return newServiceName;
    }

    public String getNewUsName() {
        return newServiceName;
    }

    /**
     * The old agent's name is reachable only here; getOldServiceId and getOldServiceAvatar give
     * the rest of the old agent.
     */
    public String getOldUsName() {
        return oldServiceName;
    }
}
