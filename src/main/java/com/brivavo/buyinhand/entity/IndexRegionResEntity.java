/*
 * Extends BaseEntity with a serializable list of RegionEntity records under city, which is read
 * and replaced as a whole.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;
import java.util.List;

public class IndexRegionResEntity extends BaseEntity implements Serializable {

    private List<RegionEntity> city;

    public List<RegionEntity> getCity() {
        return city;
    }

    public void setCity(List<RegionEntity> city) {
        this.city = city;
    }
}
