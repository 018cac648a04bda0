/*
 * Plain data holder for one account log record, with a getter and setter per field and no logic
 * beyond assignment.
 */
package com.brivavo.buyinhand.entity;

public class AccountLogEntity {
    private String change_desc;
    private String change_time;
    private String log_id;
    /**
     * Held as text, not a number, so callers doing arithmetic on points must parse it and handle
     * non-numeric values themselves.
     */
    private String pay_points;
    private String time;
    /**
     * The only non-string field; it stays 0 until setType is called, so an unset type can't be
     * told apart from a real 0.
     */
    private int type;
    private String user_id;

    public String getChange_desc() {
        return change_desc;
    }

    public String getChange_time() {
        return change_time;
    }

    public String getLog_id() {
        return log_id;
    }

    public String getPay_points() {
        return pay_points;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setChange_desc(String change_desc) {
        this.change_desc = change_desc;
    }

    public void setChange_time(String change_time) {
        this.change_time = change_time;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public void setPay_points(String pay_points) {
        this.pay_points = pay_points;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
