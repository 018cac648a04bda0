/*
 * ActiveAndroid model whose instances map to rows of the BannerModel table, with each field stored
 * as a text column.
 */
package com.brivavo.buyinhand.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "BannerModel")
public class BannerModel extends Model {

    @Column(name = "banner_id")
    public String bannerId;

    @Column(name = "url")
    public String url;

    @Column(name = "pic")
    public String pic;

    @Column(name = "type")
    public String type;
}
