/*
 * Checks that AdsUtils.updateNagaReqJson replaces the s field of a request JSON while keeping
 * placementId. It must also return a string that is not such a request, like 12345, unchanged.
 */
package com.daltedex.smartdialer.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.daltedex.ads.platform.impl.naga.NagaAdReqEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsUtilsTest {

    @Test
    public void nagaRequestGetsAFreshSessionAndOtherPositionsStay() {
        String json = AdsUtils.updateNagaReqJson("{\"placementId\":\"p1\",\"tu\":7,\"s\":\"old\"}");
        NagaAdReqEntity entity = NagaAdReqEntity.fromJsonString(json);
        assertEquals("p1", entity.placementId);
        assertNotEquals("old", entity.s);
        assertEquals("12345", AdsUtils.updateNagaReqJson("12345"));
    }
}
