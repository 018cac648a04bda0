/*
 * Data holder for one after-sale record that links a user, an order and a goods item with its
 * status, shipping details, reply and timestamps; every field is a string with a plain getter and
 * setter.
 */
package com.brivavo.buyinhand.entity;

public class AfterSaleEntity {
    /**
     * Both timestamps, add_time and proc_time, are kept as text in whatever form they were set;
     * nothing here parses or validates them.
     */
    private String add_time;
    private String admin_id;
    private String attention;
    private String desc;
    private String goods_id;
    private String id;
    /**
     * invoice_no and shipping_name are set independently; nothing here requires one when the other
     * is present.
     */
    private String invoice_no;
    private String order_id;
    /**
     * A single string even if it refers to several photos; splitting it, if needed, is up to the
     * caller.
     */
    private String photos;
    private String proc_time;
    private String remark;
    /**
     * Held separately from remark and desc, so each of the three free-text fields can be shown or
     * left empty on its own.
     */
    private String reply_content;
    private String shipping_name;
    /**
     * status and step_status are two independent fields; updating one never changes the other, so
     * code that moves a record forward must set both as needed.
     */
    private String status;
    private String step_status;
    private String type;
    private String user_id;

    public String getAdd_time() {
        return add_time;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public String getAttention() {
        return attention;
    }

    public String getDesc() {
        return desc;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getId() {
        return id;
    }

    public String getInvoice_no() {
        return invoice_no;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getPhotos() {
        return photos;
    }

    public String getProc_time() {
        return proc_time;
    }

    public String getRemark() {
        return remark;
    }

    public String getReply_content() {
        return reply_content;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public String getStatus() {
        return status;
    }

    public String getStep_status() {
        return step_status;
    }

    public String getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvoice_no(String invoice_no) {
        this.invoice_no = invoice_no;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public void setProc_time(String proc_time) {
        this.proc_time = proc_time;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStep_status(String step_status) {
        this.step_status = step_status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
