/*
 * Event of type "re_alloc_us" that names the agent who took over the conversation.
 */
package com.belralio.mechatlibrary.model;

/**
 * The server answered a message from another agent than the current one: the conversation now
 * belongs to that agent.
 */
public class ReAllocUsEvent extends ChatEvent {
    private String serviceAvatar;
    private String serviceName;
    private String serviceId;

    public ReAllocUsEvent() {
        setType("re_alloc_us");
    }

    public String getServiceAvatar() {
        return serviceAvatar;
    }

    public void setServiceAvatar(String serviceAvatar) {
        this.serviceAvatar = serviceAvatar;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * getUsid and getUsName read serviceId and serviceName, matching the getters of AllocUsEvent
     * and RedirectEvent, so callers read the agent now in charge the same way from each event.
     */
    public String getUsid() {
        return serviceId;
    }

    public String getUsName() {
        return serviceName;
    }
}
