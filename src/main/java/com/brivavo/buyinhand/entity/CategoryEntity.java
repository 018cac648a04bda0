/*
 * Flat id and name pair with getters only; Serializable, so a chosen category can be handed to
 * another screen.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

/**
 * One goods category: its id and display name.
 */
public class CategoryEntity implements Serializable {

    private String cat_id;
    private String cat_name;

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }
}
