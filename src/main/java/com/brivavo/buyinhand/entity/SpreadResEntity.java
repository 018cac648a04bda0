/*
 * Extends BaseEntity with a single SpreadTopicEntity kept under topic.
 */
package com.brivavo.buyinhand.entity;

public class SpreadResEntity extends BaseEntity {

    private SpreadTopicEntity topic;

    public SpreadTopicEntity getTopic() {
        return topic;
    }

    public void setTopic(SpreadTopicEntity topic) {
        this.topic = topic;
    }
}
