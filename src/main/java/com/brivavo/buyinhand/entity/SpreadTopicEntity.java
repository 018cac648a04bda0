/*
 * Holds one promotional topic as plain data: display fields, a time window, share content and a
 * list of SpreadDataEntity items, each stored and returned by paired getters and setters. Only the
 * base style getter alters what it returns; every other accessor passes its field through
 * unchanged.
 */
package com.brivavo.buyinhand.entity;

import android.text.TextUtils;

import java.util.List;

public class SpreadTopicEntity {

    private String base_style;
    private String description;
    private String end_time;
    private String keywords;
    /**
     * Server time is a long, while the start and end times are kept as strings, so comparing them
     * needs a conversion done by the caller.
     */
    private long server_time;
    private SpreadShareContent share_content;
    private String start_time;
    private String title;
    private String topic_img;
    private String topic_type;
    /**
     * Returned and stored by reference, so a null list stays null for callers.
     */
    private List<SpreadDataEntity> data;

    private String topic_id;

    /**
     * Falls back to "FFFFFF" when the field is null or empty, e.g. an empty base_style yields
     * "FFFFFF"; the field itself keeps the empty value since only this getter applies the default.
     */
    public String getBase_style() {
        return TextUtils.isEmpty(base_style)?"FFFFFF":base_style;
    }

    public List<SpreadDataEntity> getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getKeywords() {
        return keywords;
    }

    public long getServer_time() {
        return server_time;
    }

    public SpreadShareContent getShare_content() {
        return share_content;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public String getTopic_img() {
        return topic_img;
    }

    public String getTopic_type() {
        return topic_type;
    }

    public void setBase_style(String base_style) {
        this.base_style = base_style;
    }

    public void setData(List<SpreadDataEntity> data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }

    public void setShare_content(SpreadShareContent share_content) {
        this.share_content = share_content;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public void setTopic_img(String topic_img) {
        this.topic_img = topic_img;
    }

    public void setTopic_type(String topic_type) {
        this.topic_type = topic_type;
    }
}
