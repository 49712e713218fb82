package com.daltedex.module_pixelpaint.bean;

import java.util.List;

/**
 * The picture catalogue, materials/material_data_source.json: tabs, each with its pictures.
 */
public class ImagesInfo {
    private List<TabBean> tabs;

    public List<TabBean> getTabs() {
        return tabs;
    }

    /**
     * A category of the library.
     */
    public static class TabBean {
        private String name;
        private String en_name;
        /** Tab icon: a file name under materials/data/tab_icons/ or an http(s) URL. */
        private String image_url_normal;
        /**
         * This takes the same forms as image_url_normal, used for the selected tab.
         */
        private String image_url_select;
        private List<ImagesBean> images;

        public String getName() {
            return name;
        }

        public String getEn_name() {
            return en_name;
        }

        public String getImage_url_normal() {
            return image_url_normal;
        }

        public String getImage_url_select() {
            return image_url_select;
        }

        public List<ImagesBean> getImages() {
            return images;
        }
    }

    /**
     * One picture of a tab.
     */
    public static class ImagesBean {
        /**
         * The id also names the picture's folder and file, data/<id>/<id>.json.
         */
        private String id;
        /** Non-empty for a story-line picture. */
        private String chapter_title;
        /** Constants.IMAGE_UNLOCK_TYPE_*. */
        private int unlock_type;
        /** 0 for a picture, else Constants.IMAGE_TYPE_*. */
        private int type;

        public String getId() {
            return id;
        }

        public String getChapter_title() {
            return chapter_title;
        }

        public int getUnlock_type() {
            return unlock_type;
        }

        public int getType() {
            return type;
        }
    }
}
