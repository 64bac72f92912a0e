/*
 * A mutable holder of the text shown in a detail row: title, author and description, each null
 * until set. The constructor tags it with ElibraryType.TYPE_DETAIL through BaseElibraryItem.
 */
package com.telrivan.se_edxpath.model;

import com.telrivan.se_edxpath.ElibraryType;

/**
 * Detail row with the title, author and description text; its type code is 5.
 */
public class DetailItem extends BaseElibraryItem {

    private String title;
    private String author;
    private String description;

    public DetailItem() {
        super(ElibraryType.TYPE_DETAIL);
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
