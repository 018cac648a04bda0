/*
 * Each child is of this same type, so the tree can be any depth. A recursive walk must stop at a
 * null children list as well as at an empty one.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One category of the category list, with its sub-categories in children (null when there are
 * none).
 */
public class CategoryGetListResBean implements Serializable {

    private List<CategoryGetListResBean> children;
    private String id;
    private String name;

    public List<CategoryGetListResBean> getChildren() {
        return children;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
