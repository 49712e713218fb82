/*
 * Checks the picture data on top of the unpacked bundled materials. It covers turning a json into
 * an unpainted RoundData, the catalogue's tabs, pictures, random picks and unlocks, and a cached
 * round that reads back with the same colours and selection and drives the progress card bitmap.
 * setUp unpacks the materials and refreshes the catalogue before every test.
 */
package com.daltedex.module_pixelpaint.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.daltedex.TestEnv;
import com.daltedex.module_pixelpaint.bean.ImageData;
import com.daltedex.module_pixelpaint.bean.ImagesInfo;
import com.daltedex.module_pixelpaint.bean.Pixel;
import com.daltedex.module_pixelpaint.bean.RoundData;
import com.daltedex.module_pixelpaint.manager.BitmapManager;
import com.daltedex.module_pixelpaint.util.Util;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PictureDataTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TestEnv.unzipMaterials(context);
        ImageDataHelper.get().updateData();
    }

    /**
     * Builds a fresh round from a picture's bundled json.
     */
    private RoundData bundled(String id) {
        return new RoundData(new Gson().fromJson(ImageFileHelper.getExternalFileJson(context, id), ImageData.class));
    }

    @Test
    public void bundledPictureBecomesAnUnpaintedRound() {
        RoundData round = bundled("m1001");
        // m1001 is 16 by 16, and colour 0 is the white background entry.
        assertEquals(16, round.row);
        assertEquals(16, round.col);
        assertEquals(Arrays.asList("#ffffff", "#ffffff", "n"), Arrays.asList(round.colors.get(0)));
        for (List<Pixel> line : round.map) {
            for (Pixel pixel : line) {
                assertFalse(pixel.selected);
                // Before painting, no pixel is selected and each current id equals its id.
                assertEquals(pixel.id, pixel.curId);
            }
        }
        // The white background has no number; the other colours are numbered 1..n in order.
        assertNull(round.colorMap.get(0));
        for (int i = 1; i < round.colors.size(); i++) {
            assertEquals(Integer.valueOf(i), round.colorMap.get(i));
        }
        // An unknown id gives null instead of json.
        assertNull(ImageFileHelper.getExternalFileJson(context, "missing"));
    }

    @Test
    public void catalogueListsTabsPicturesAndLocks() {
        List<ImagesInfo.TabBean> tabs = ImageDataHelper.get().getTabs();
        // There are three tabs with "animal" first, m1001 opens tab 0, and catalogue group 7 is
        // empty.
        assertEquals(3, tabs.size());
        assertEquals("animal", tabs.get(0).getEn_name());
        assertEquals("m1001", ImageDataHelper.get().getImages(0).get(0).getId());
        assertTrue(ImageDataHelper.get().getImages(7).isEmpty());
        // A storyline pick always has a chapter title, while a normal pick has none and is never
        // m1004.
        assertFalse(ImageDataHelper.get().getRandomImageBeanByType(true).getChapter_title().isEmpty());
        ImagesInfo.ImagesBean normal = ImageDataHelper.get().getRandomImageBeanByType(false);
        assertTrue(normal.getChapter_title().isEmpty());
        assertFalse("m1004".equals(normal.getId()));

        // m1004 is the only picture needing an unlock; once it is recorded as unlocked, no locked
        // picture remains.
        assertEquals("m1004", ImageDataHelper.get().getRandomImageBeanWithNeedUnlock().getId());
        DbHelper.saveUnlockImageInfo("m1004");
        assertNull(ImageDataHelper.get().getRandomImageBeanWithNeedUnlock());
    }

    @Test
    public void savedProgressReadsBack() {
        RoundData round = bundled("m1002");
        Pixel painted = null;
        // The first non-background cell of row 8 becomes the single painted cell.
        for (Pixel pixel : round.map.get(8)) {
            if (pixel.id != 0) {
                painted = pixel;
                break;
            }
        }
        painted.selected = true;
        // No cache exists before the round is saved.
        assertFalse(ImageFileHelper.hasCacheFile(context, "m1002"));

        Util.cacheRoundData(context, round, "m1002");

        assertTrue(ImageFileHelper.hasCacheFile(context, "m1002"));
        // The cached json is parsed back, and its colorMap is rebuilt by initColors before it is
        // compared.
        RoundData back = new Gson().fromJson(ImageFileHelper.getCacheFileJson(context, "m1002"), RoundData.class);
        back.initColors();
        assertEquals(round.colorMap, back.colorMap);
        // Exactly one selected pixel survives the round trip.
        int selected = 0;
        for (List<Pixel> line : back.map) {
            for (Pixel pixel : line) {
                if (pixel.selected) selected++;
            }
        }
        assertEquals(1, selected);
        // The card shows the progress picture: the painted cell in its colour, the others gray.
        Bitmap card = BitmapManager.getUpdate("m1002", context);
        // The card has one bitmap pixel per cell, so cell (8, col) is read at x col, y 8.
        int col = round.map.get(8).indexOf(painted);
        assertEquals(Color.parseColor(round.colors.get(painted.id)[0]), card.getPixel(col, 8));
        // An unpainted cell shows its colour's second entry, here for cell (0,0).
        assertEquals(Color.parseColor(round.colors.get(round.map.get(0).get(0).id)[1]), card.getPixel(0, 0));
    }
}
