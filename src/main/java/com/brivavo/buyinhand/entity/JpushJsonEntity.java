/*
 * Serializable holder for three strings describing a push message: its type, value and extra data.
 * They start null and are stored and returned unchanged. Interpreting the type or parsing the
 * extra text is left to callers.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

public class JpushJsonEntity implements Serializable {
    private String push_message_value;
    private String push_message_extra;
    private String push_message_type;

    public String getPush_message_extra() {
        return push_message_extra;
    }

    public String getPush_message_type() {
        return push_message_type;
    }

    public String getPush_message_value() {
        return push_message_value;
    }

    public void setPush_message_extra(String push_message_extra) {
        this.push_message_extra = push_message_extra;
    }

    public void setPush_message_type(String push_message_type) {
        this.push_message_type = push_message_type;
    }

    public void setPush_message_value(String push_message_value) {
        this.push_message_value = push_message_value;
    }
}
