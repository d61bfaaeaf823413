/*
 * Describes one lipstick category with an id, a name, a description and a banner image, all
 * strings; Serializable, so a whole entry can go through Java serialization as one object.
 */
package com.talrera.bean.lipstick;

import java.io.Serializable;

/**
 * 口红机分类
 */
public class LipstickTypeInfo implements Serializable {
    /**
     * The id is a string, so compare it with equals rather than as a number.
     */
    private String id;
    private String category_name;
    private String category_desc;
    private String banner_img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_desc() {
        return category_desc;
    }

    public void setCategory_desc(String category_desc) {
        this.category_desc = category_desc;
    }

    public String getBanner_img() {
        return banner_img;
    }

    public void setBanner_img(String banner_img) {
        this.banner_img = banner_img;
    }
}
