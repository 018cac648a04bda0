/*
 * The bounds are strings, so range checks need parsing first; Integer.parseInt throws on a null or
 * empty bound, so that case must be handled before parsing.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

/**
 * One price filter: a label and its price bounds, all held as text.
 */
public class FilterPriceEntity implements Serializable {

    private String maxPrice;
    private String minPrice;
    private String title;

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getTitle() {
        return title;
    }
}
