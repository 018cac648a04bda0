/*
 * Extends BaseEntity with a list of SocialAccountEntity, written through setAcounts and read
 * through getAccounts.
 */
package com.brivavo.buyinhand.entity;

import java.util.List;

/**
 * <p>
 * 描述:社会化登录列表
 * <p>
 */
public class SocialAccountResp extends BaseEntity {

    private List<SocialAccountEntity> accounts;

    public List<SocialAccountEntity> getAccounts() {
        return accounts;
    }

    public void setAcounts(List<SocialAccountEntity> accounts) {
        this.accounts = accounts;
    }
}
