/*
 * BaseEntity subclass carrying one AppVersionEntity, which is null until setVersion is called.
 */
package com.brivavo.buyinhand.entity;

public class AppUpdateEntity extends BaseEntity {
    private AppVersionEntity version;

    public AppVersionEntity getVersion() {
        return version;
    }

    public void setVersion(AppVersionEntity version) {
        this.version = version;
    }
}
