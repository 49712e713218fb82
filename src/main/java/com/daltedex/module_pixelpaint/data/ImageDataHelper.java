package com.daltedex.module_pixelpaint.data;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.bean.ImagesInfo;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The picture catalogue: the tabs and pictures of materials/material_data_source.json. It is read
 * on first use and read again while it is still empty (the materials may not be installed yet).
 */
public class ImageDataHelper {
    private static final String DATA_SOURCE_FILE = "material_data_source.json";

    private static ImageDataHelper sInstance;

    private List<ImagesInfo.TabBean> tabs = new ArrayList<>();
    private final Random random = new Random();

    private ImageDataHelper() {
    }

    public static synchronized ImageDataHelper get() {
        if (sInstance == null) {
            sInstance = new ImageDataHelper();
        }
        return sInstance;
    }

    /**
     * Reads the catalogue again, e.g. after the materials were updated.
     */
    public synchronized void updateData() {
        List<ImagesInfo.TabBean> list = new ArrayList<>();
        // A missing file gives null, and Gson returns null for it, so tabs end up empty and the
        // next call reads the file again.
        String json = Util.readSdCardFile(Constants.BASE_PATH + DATA_SOURCE_FILE);
        try {
            ImagesInfo info = new Gson().fromJson(json, ImagesInfo.class);
            if (info != null && info.getTabs() != null) {
                for (ImagesInfo.TabBean tab : info.getTabs()) {
                    if (tab != null) {
                        list.add(tab);
                    }
                }
            }
        } catch (Exception e) {
            // A malformed file leaves the catalogue empty instead of failing the caller.
            TLog.printStackTrace(e);
        }
        // Replaced whole, so a caller still holding the old list sees it unchanged.
        tabs = list;
    }

    private void loadIfEmpty() {
        // An empty catalogue is not kept: each call reads the file again until it yields a tab.
        if (tabs.isEmpty()) {
            updateData();
        }
    }

    public synchronized List<ImagesInfo.TabBean> getTabs() {
        loadIfEmpty();
        // This is the internal list itself, so changing it changes the catalogue.
        return tabs;
    }

    /**
     * The pictures of the tab at tabIndex; empty when there is no such tab.
     */
    public synchronized List<ImagesInfo.ImagesBean> getImages(int tabIndex) {
        loadIfEmpty();
        if (tabIndex < 0 || tabIndex >= tabs.size()) {
            return new ArrayList<>();
        }
        List<ImagesInfo.ImagesBean> images = tabs.get(tabIndex).getImages();
        // Never null, so callers can iterate without checking.
        return images == null ? new ArrayList<ImagesInfo.ImagesBean>() : images;
    }

    /**
     * A random picture that can be painted now: a story-line one (non-empty chapter title) when
     * storyLine, else a normal one. Ad entries and locked pictures are left out; null when none.
     */
    public synchronized ImagesInfo.ImagesBean getRandomImageBeanByType(boolean storyLine) {
        List<ImagesInfo.ImagesBean> candidates = new ArrayList<>();
        for (ImagesInfo.ImagesBean bean : getAllImages()) {
            if (bean.getType() == Constants.IMAGE_TYPE_AD || bean.getType() == Constants.IMAGE_TYPE_BANNER) {
                continue;
            }
            if (isLocked(bean)) {
                continue;
            }
            // A null or empty chapter title means a normal picture.
            boolean isStoryLine = bean.getChapter_title() != null && bean.getChapter_title().length() > 0;
            if (isStoryLine == storyLine) {
                candidates.add(bean);
            }
        }
        return pickRandom(candidates);
    }

    /**
     * A random picture that is unlocked by watching an ad and is still locked; null when none.
     */
    public synchronized ImagesInfo.ImagesBean getRandomImageBeanWithNeedUnlock() {
        List<ImagesInfo.ImagesBean> candidates = new ArrayList<>();
        for (ImagesInfo.ImagesBean bean : getAllImages()) {
            if (bean.getUnlock_type() == Constants.IMAGE_UNLOCK_TYPE_AD && !DbHelper.isImageUnlocked(bean.getId())) {
                candidates.add(bean);
            }
        }
        return pickRandom(candidates);
    }

    /**
     * Every picture of every tab, once each (a picture may stand in several tabs).
     */
    private List<ImagesInfo.ImagesBean> getAllImages() {
        loadIfEmpty();
        // LinkedHashMap keeps the first occurrence of each id in tab order. Beans without an id
        // are dropped.
        Map<String, ImagesInfo.ImagesBean> images = new LinkedHashMap<>();
        for (ImagesInfo.TabBean tab : tabs) {
            if (tab.getImages() == null) {
                continue;
            }
            for (ImagesInfo.ImagesBean bean : tab.getImages()) {
                if (bean != null && bean.getId() != null && !images.containsKey(bean.getId())) {
                    images.put(bean.getId(), bean);
                }
            }
        }
        return new ArrayList<>(images.values());
    }

    private boolean isLocked(ImagesInfo.ImagesBean bean) {
        // Anything not of the normal unlock type counts as locked until the database records its
        // unlock.
        return bean.getUnlock_type() != Constants.IMAGE_UNLOCK_TYPE_NORMAL && !DbHelper.isImageUnlocked(bean.getId());
    }

    private ImagesInfo.ImagesBean pickRandom(List<ImagesInfo.ImagesBean> candidates) {
        if (candidates.isEmpty()) {
            return null;
        }
        return candidates.get(random.nextInt(candidates.size()));
    }
}
