/*
 * Checks DbHelper's image work rows: saving the same picture again keeps its single row and its
 * play time, play times for an id accumulate, and adding play time for an id with no row creates
 * one.
 */
package com.daltedex.module_pixelpaint.data;

import static org.junit.Assert.assertEquals;

import com.daltedex.module_pixelpaint.data.dbmodel.ImageWorkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    @Test
    public void openingKeepsTheRowAndPlayTimeAddsUp() {
        DbHelper.saveImageWorkInfo(new ImageWorkInfo("m1001", 0, 0L, 0));
        DbHelper.saveOrUpdateImagePlayTime("m1001", 1500L);
        // Opened again: the row and its play time stay.
        DbHelper.saveImageWorkInfo(new ImageWorkInfo("m1001", 0, 0L, 0));
        DbHelper.saveOrUpdateImagePlayTime("m1001", 500L);
        // A play time for a picture never recorded records it.
        DbHelper.saveOrUpdateImagePlayTime("up1", 700L);

        // Two rows remain: m1001 with 1500 + 500 = 2000 and up1 with 700.
        List<ImageWorkInfo> works = DbHelper.getImageWorkInfos();
        assertEquals(2, works.size());
        // The row order is not assumed, so each row is picked by its id.
        ImageWorkInfo first = "m1001".equals(works.get(0).imageId) ? works.get(0) : works.get(1);
        ImageWorkInfo upload = first == works.get(0) ? works.get(1) : works.get(0);
        assertEquals(2000L, first.playTime);
        assertEquals("up1", upload.imageId);
        assertEquals(700L, upload.playTime);
    }
}
