/*
 * Data holder for a published app version: a description, the file size, the download file URL and
 * two version strings.
 */
package com.brivavo.buyinhand.entity;

public class AppVersionEntity {
    private String description;
    private String file_size;
    private String file_url;
    /**
     * show_version and version are separate strings that nothing here links; comparing versions
     * must pick one and parse it, because text comparison orders "10" before "9".
     */
    private String show_version;
    private String version;

    public String getDescription() {
        return description;
    }

    public String getFile_size() {
        return file_size;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getShow_version() {
        return show_version;
    }

    public String getVersion() {
        return version;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setShow_version(String show_version) {
        this.show_version = show_version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
