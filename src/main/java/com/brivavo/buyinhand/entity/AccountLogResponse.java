/*
 * BaseEntity subclass carrying a list of AccountLogEntity records; the getter returns the very
 * list passed to the setter.
 */
package com.brivavo.buyinhand.entity;

import java.util.List;

public class AccountLogResponse extends BaseEntity {
    private List<AccountLogEntity> accountLog;

    public List<AccountLogEntity> getAccountLog() {
        return accountLog;
    }

    public void setAccountLog(List<AccountLogEntity> accountLog) {
        this.accountLog = accountLog;
    }
}
