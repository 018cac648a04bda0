/*
 * Serializable bag of a user's account and profile values, each held as a String and reached
 * through a getter and setter pair. Fields and accessors are interleaved, with several fields
 * declared below the methods that use them, which Java permits since field order within a class
 * does not affect access. Two accessor pairs differ from a plain pass-through: the sex getter
 * turns a stored code into a display label, and the coupon number pair works on the coupon_count
 * field. Nothing is validated or converted on the way in, so numeric and date values stay as the
 * strings that were set.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances be written out whole, so every field, including the
 * password and salt values, travels with the object unless the caller clears them first.
 */
public class UserInfoEntity implements Serializable {

    private String user_id;
    private String user_name;
    /**
     * Backing field for the coupon_number accessors further down; no accessor uses the name
     * coupon_count.
     */
    private String coupon_count;
    private String visit_count;
    /**
     * Order counts are strings, so a caller wanting arithmetic must parse them and handle null or
     * non-numeric text itself.
     */
    private String wait_pay_orders;
    private String wait_receipt_orders;
    private String wait_review_orders;
    private String total_orders;
    private String nickname;
    /**
     * Money and points values stay as strings as well; no rounding or formatting is applied here.
     */
    private String user_money;
    private String pay_points;
    private String rank_name;
    private String avatar_url;
    /**
     * Held as whatever string was set; this class applies no hashing or masking.
     */
    private String password;
    private String ec_salt;
    private String salt;
    private String parent_id;
    /**
     * Raw sex code as set; the getter never returns it directly.
     */
    private String sex;
    private String mobile_phone;
    private String address_id;
    private String like;
    private String hate;
    private String passwd_question;
    private String last_time;
    private String frozen_money;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    /**
     * Maps the stored code to a label: "1" gives 男 (male), "2" gives 女 (female), and anything
     * else, null included, gives 保密 (undisclosed). For example a stored "3" or null returns 保密.
     */
    public String getSex() {
        return "1".equals(sex) ? "男" : "2".equals(sex) ? "女" : "保密";
    }

    /**
     * Stores the value unchanged, so passing a label back in does not round-trip: after
     * setSex("男") the getter returns 保密, because only the codes "1" and "2" are recognised.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getHate() {
        return hate;
    }

    public void setHate(String hate) {
        this.hate = hate;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getFrozen_money() {
        return frozen_money;
    }

    public void setFrozen_money(String frozen_money) {
        this.frozen_money = frozen_money;
    }

    /**
     * Reads the answer field, which is declared further down with the other late fields; it is
     * separate from passwd_answer.
     */
    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Likewise reads question, distinct from passwd_question.
     */
    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOffice_phone() {
        return office_phone;
    }

    public void setOffice_phone(String office_phone) {
        this.office_phone = office_phone;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMsn() {
        return msn;
    }

    public void setMsn(String msn) {
        this.msn = msn;
    }

    public String getIs_validated() {
        return is_validated;
    }

    public void setIs_validated(String is_validated) {
        this.is_validated = is_validated;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getLast_ip() {
        return last_ip;
    }

    public void setLast_ip(String last_ip) {
        this.last_ip = last_ip;
    }

    public String getHome_phone() {
        return home_phone;
    }

    public void setHome_phone(String home_phone) {
        this.home_phone = home_phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOh() {
        return oh;
    }

    public void setOh(String oh) {
        this.oh = oh;
    }

    public String getReg_time() {
        return reg_time;
    }

    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }

    public String getIs_federated_login() {
        return is_federated_login;
    }

    public void setIs_federated_login(String is_federated_login) {
        this.is_federated_login = is_federated_login;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getPasswd_answer() {
        return passwd_answer;
    }

    public void setPasswd_answer(String passwd_answer) {
        this.passwd_answer = passwd_answer;
    }

    public String getLast_login() {
        return last_login;
    }

    public void setLast_login(String last_login) {
        this.last_login = last_login;
    }

    public String getPrefer_cat() {
        return prefer_cat;
    }

    public void setPrefer_cat(String prefer_cat) {
        this.prefer_cat = prefer_cat;
    }

    /**
     * These fields are declared after the accessors that use them; a field added here is visible
     * to every method in the class regardless of position.
     */
    private String office_phone;
    private String flag;
    private String msn;
    private String is_validated;
    private String alias;
    private String birthday;
    private String last_ip;
    private String home_phone;
    private String email;
    /**
     * The accessors for is_special sit near the end of the class, not beside the other fields in
     * this block.
     */
    private String is_special;
    private String oh;
    private String reg_time;
    private String is_federated_login;
    private String qq;
    private String passwd_answer;
    private String last_login;
    private String prefer_cat;
    private String question;
    private String credit_line;
    private String answer;

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    /**
     * Returns coupon_count under a different name, so code looking for a coupon_count getter will
     * not find one.
     */
    public String getCoupon_number() {
        return coupon_count;
    }

    /**
     * Writes coupon_count; the parameter name matches the field, not the method.
     */
    public void setCoupon_number(String coupon_count) {
        this.coupon_count = coupon_count;
    }

    public String getWait_pay_orders() {
        return wait_pay_orders;
    }

    public void setWait_pay_orders(String wait_pay_orders) {
        this.wait_pay_orders = wait_pay_orders;
    }

    public String getWait_receipt_orders() {
        return wait_receipt_orders;
    }

    public void setWait_receipt_orders(String wait_receipt_orders) {
        this.wait_receipt_orders = wait_receipt_orders;
    }

    public String getWait_review_orders() {
        return wait_review_orders;
    }

    public void setWait_review_orders(String wait_review_orders) {
        this.wait_review_orders = wait_review_orders;
    }

    public String getTotal_orders() {
        return total_orders;
    }

    public void setTotal_orders(String total_orders) {
        this.total_orders = total_orders;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_money() {
        return user_money;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

    public String getPay_points() {
        return pay_points;
    }

    public void setPay_points(String pay_points) {
        this.pay_points = pay_points;
    }

    public String getRank_name() {
        return rank_name;
    }

    public void setRank_name(String rank_name) {
        this.rank_name = rank_name;
    }

    public String getCredit_line() {
        return credit_line;
    }

    public void setCredit_line(String credit_line) {
        this.credit_line = credit_line;
    }

    /**
     * rank_points is declared just below these accessors rather than in either field block.
     */
    public String getRank_points() {
        return rank_points;
    }

    public void setRank_points(String rank_points) {
        this.rank_points = rank_points;
    }

    public String getIs_special() {
        return is_special;
    }

    public void setIs_special(String is_special) {
        this.is_special = is_special;
    }

    private String rank_points;

    public String getVisit_count() {
        return visit_count;
    }

    public void setVisit_count(String visit_count) {
        this.visit_count = visit_count;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    /**
     * ec_salt is kept apart from salt; each has its own field and accessor pair, and neither is
     * derived from the other.
     */
    public String getEc_salt() {
        return ec_salt;
    }

    public void setEc_salt(String ec_salt) {
        this.ec_salt = ec_salt;
    }

    public String getPasswd_question() {
        return passwd_question;
    }

    public void setPasswd_question(String passwd_question) {
        this.passwd_question = passwd_question;
    }
}
