package com.seltetix.create.app.v2.youtube.model;

import java.util.ArrayList;

/** The backend's answer with a module's categories. */
public class YouTubeCategoryListModel {

    private String status;
    private ArrayList<CategoryModel> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<CategoryModel> getInfo() {
        return info;
    }
}
