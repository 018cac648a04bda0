/*
 * Carries one event's agent fields into the message list. The constructor sets status "arrived",
 * so event rows never show as sending.
 */
package com.belralio.mechatlibrary.model;

/**
 * A session event (agent assigned, transferred, re-assigned) shown as a row of the message list. Its
 * event type ("alloc_us", "redirect", "re_alloc_us") is kept apart from the content type, which is
 * -1 for event rows.
 */
public class ConvertedMessage extends ChatMessage {
    private String eventType;
    private String usid;
    private String usName;
    private String newUsName;
    private String oldUsName;

    public ConvertedMessage() {
        // Sets content type -1 through the inherited int setType. The String overload below only
        // stores eventType, so getType stays -1 whatever event is kept.
        setType(-1);
        setStatus("arrived");
    }

    /**
     * Overloads rather than overrides ChatMessage.setType(int), so which method runs is chosen by
     * the argument's type.
     */
    public void setType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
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

    public void setUsName(String usName) {
        this.usName = usName;
    }

    public String getNewUsName() {
        return newUsName;
    }

    public void setNewUsName(String newUsName) {
        this.newUsName = newUsName;
    }

    public String getOldUsName() {
        return oldUsName;
    }

    public void setOldUsName(String oldUsName) {
        this.oldUsName = oldUsName;
    }
}
