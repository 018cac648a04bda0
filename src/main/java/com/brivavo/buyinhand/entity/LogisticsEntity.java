/*
 * Getter-only step record. The time string must be parsed and multiplied by 1000 before use as
 * Java milliseconds.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

/**
 * One logistics step: time is a unix time in seconds held as a string, context the step text.
 */
public class LogisticsEntity implements Serializable {

    private String context;
    private String time;

    public String getContext() {
        return context;
    }

    public String getTime() {
        return time;
    }
}
