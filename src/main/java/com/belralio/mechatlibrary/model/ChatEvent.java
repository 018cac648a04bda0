/*
 * Base of the agent-change events; subclasses fix the type string in their constructors, and
 * Serializable lets an event be passed along whole.
 */
package com.belralio.mechatlibrary.model;

import java.io.Serializable;

/**
 * A change of the conversation's agent. Its type is "alloc_us" (assigned), "redirect" (transferred)
 * or "re_alloc_us" (re-assigned); a new event is identified and timed by the current milliseconds.
 */
public class ChatEvent implements Serializable {
    private String id;
    private String time;
    private String type;

    public ChatEvent() {
        // One clock reading fills both fields, so a new event's id equals its time until setId or
        // setTime replaces them. Two events built in the same millisecond share an id.
        String now = String.valueOf(System.currentTimeMillis());
        id = now;
        time = now;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
