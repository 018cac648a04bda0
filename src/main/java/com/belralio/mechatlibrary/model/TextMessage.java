/*
 * Text row whose constructor fixes type 0 and sets the given content.
 */
package com.belralio.mechatlibrary.model;

/**
 * A text message of the conversation (type 0).
 */
public class TextMessage extends ChatMessage {

    public TextMessage(String content) {
        setType(0);
        setContent(content);
    }
}
