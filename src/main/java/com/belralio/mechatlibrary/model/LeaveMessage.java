/*
 * Text row whose constructor fixes type 0 and stores the text it is given.
 */
package com.belralio.mechatlibrary.model;

/**
 * A text message left while no agent is online (type 0); also the form of the server's auto reply.
 */
public class LeaveMessage extends ChatMessage {

    public LeaveMessage(String content) {
        setType(0);
        setContent(content);
    }
}
