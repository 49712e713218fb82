/*
 * Builds the whole page once, inside onCreateView, with no adapter. It scans every tab's images
 * from ImageDataHelper and groups picture ids by chapter title. It then appends a title TextView
 * and rows of cards to story_line_container for each chapter. Nothing refreshes the page
 * afterwards, so it changes only when onCreateView runs again. Each card decides when it is
 * tapped, by checking for a saved cache file, whether its picture opens as new.
 */
package com.daltedex.module_pixelpaint.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.DrawActivity;
import com.daltedex.module_pixelpaint.base.PixelBaseFragment;
import com.daltedex.module_pixelpaint.bean.ImagesInfo;
import com.daltedex.module_pixelpaint.data.ImageDataHelper;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.module_pixelpaint.view.ImageCardView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The story-line pictures (those with a chapter title), chapter by chapter in catalogue order, two
 * square cards a row under each chapter's title. A tap opens the picture in the story-line style.
 */
public class StoryLineFragment extends PixelBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_story_line, container, false);
        LinearLayout content = root.findViewById(R.id.story_line_container);
        // LinkedHashMap keeps chapters in the order their first picture is met across the tabs.
        // For example, titles A, B, A in tab 0 give chapter A with two ids, then chapter B.
        Map<String, List<String>> chapters = new LinkedHashMap<>();
        // A picture listed in several tabs is kept once, at its first appearance, because seen.add
        // returns false for a repeat. Untitled pictures never reach seen, since the isEmpty check
        // comes first.
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < ImageDataHelper.get().getTabs().size(); i++) {
            for (ImagesInfo.ImagesBean bean : ImageDataHelper.get().getImages(i)) {
                if (!TextUtils.isEmpty(bean.getChapter_title()) && seen.add(bean.getId())) {
                    if (!chapters.containsKey(bean.getChapter_title())) {
                        chapters.put(bean.getChapter_title(), new ArrayList<String>());
                    }
                    chapters.get(bean.getChapter_title()).add(bean.getId());
                }
            }
        }
        // 12 dp in pixels, applied to each title's left, top and right sides but not below it.
        int padding = Util.dip2px(getContext(), 12);
        for (Map.Entry<String, List<String>> chapter : chapters.entrySet()) {
            TextView title = new TextView(getContext());
            title.setText(chapter.getKey());
            title.setPadding(padding, padding, padding, 0);
            content.addView(title);
            LinearLayout row = null;
            for (int i = 0; i < chapter.getValue().size(); i++) {
                // A new row starts at each even index. With 5 ids the rows hold ids 0–1, 2–3 and
                // 4.
                if (i % 2 == 0) {
                    row = new LinearLayout(getContext());
                    // With a weight sum of 2 and each card at weight 1 and width 0, every card
                    // takes half the row, so a lone last card keeps half width.
                    row.setWeightSum(2);
                    content.addView(row);
                }
                final String id = chapter.getValue().get(i);
                // Inflated against row only for its layout parameters and not attached; the next
                // line replaces those parameters anyway.
                View card = inflater.inflate(R.layout.item_library_image, row, false);
                card.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                ((ImageCardView) card.findViewById(R.id.image_card)).setId(id);
                card.setOnClickListener(v -> {
                    // Checked at tap time rather than at build time. The picture counts as new
                    // when <app root><id>/cache.json does not exist.
                    boolean isNew = !Util.isFileExist(Util.getAppRoot(getContext()) + id + "/cache.json");
                    DrawActivity.startActivity(getContext(), id, false, isNew, true);
                });
                row.addView(card);
            }
        }
        return root;
    }
}
