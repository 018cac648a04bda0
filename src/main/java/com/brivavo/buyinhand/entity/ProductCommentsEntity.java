/*
 * Serializable, mutable record of one product comment: its id, the target id_value, rank, text and
 * time, a list of image strings, and the commenter's user id, names, email and avatar. Every
 * scalar is a String, so the caller must parse rank and time, and unset fields read as null.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;
import java.util.List;

public class ProductCommentsEntity implements Serializable {

    private String add_time;
    private String avatar_url;
    private String comment_id;
    /**
     * The rank is stored as text, and nothing here limits it to a range.
     */
    private String comment_rank;
    private String content;
    private String email;
    private String id_value;
    /**
     * The setter keeps the list it receives and the getter returns that same reference, so it can
     * be null or empty and callers should check before indexing.
     */
    private List<String> images;
    /**
     * nickname and user_name are kept apart, and neither getter falls back to the other.
     */
    private String nickname;
    private String user_id;
    private String user_name;

    public String getAdd_time() {
        return add_time;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getComment_rank() {
        return comment_rank;
    }

    public String getContent() {
        return content;
    }

    public String getEmail() {
        return email;
    }

    public String getId_value() {
        return id_value;
    }

    public List<String> getImages() {
        return images;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setComment_rank(String comment_rank) {
        this.comment_rank = comment_rank;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId_value(String id_value) {
        this.id_value = id_value;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
