/*
 * Event of type "alloc_us" that names the agent the user was assigned to. setName and setTimestamp
 * store usName and the inherited time under the incoming field names.
 */
package com.belralio.mechatlibrary.model;

/**
 * The user was assigned to an agent.
 */
public class AllocUsEvent extends ChatEvent {
    private String usid;
    private String usName;

    public AllocUsEvent() {
        setType("alloc_us");
    }

    public void setName(String name) {
        this.usName = name;
    }

    public void setTimestamp(String timestamp) {
        setTime(timestamp);
    }

    public String getUsid() {
        return usid;
    }

    public void setUsid(String usid) {
        this.usid = usid;
    }

    public String getUsName() {
        return usName;
    }
}
