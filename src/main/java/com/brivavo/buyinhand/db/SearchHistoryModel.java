/*
 * ActiveAndroid model with a single text column, search_word, giving one row per saved instance.
 */
package com.brivavo.buyinhand.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "SearchHistoryModel")
public class SearchHistoryModel extends Model {
    @Column(name = "search_word")
    public String searchWord;
}
