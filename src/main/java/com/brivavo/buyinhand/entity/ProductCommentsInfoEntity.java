/*
 * Serializable page of comments: a list of ProductCommentsEntity and a page_total kept as a
 * string.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;
import java.util.List;

public class ProductCommentsInfoEntity implements Serializable {

    private List<ProductCommentsEntity> comment_list;
    /**
     * A String, so a caller must parse it before comparing it with a page number.
     */
    private String page_total;

    public List<ProductCommentsEntity> getComment_list() {
        return comment_list;
    }

    public String getPage_total() {
        return page_total;
    }

    public void setComment_list(List<ProductCommentsEntity> comment_list) {
        this.comment_list = comment_list;
    }

    public void setPage_total(String page_total) {
        this.page_total = page_total;
    }
}
