package com.seltetix.create.app.v2.youtube.model;

/** A video category of a module. */
public class CategoryModel {

    private Integer categoryId;
    private String categoryName;

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
