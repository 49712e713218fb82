/*
 * Checks RewardInfo's amount: a COIN reward of 250 becomes 2.5, so coins are divided by 100, while
 * a MINUTES reward keeps 250. It also checks that tryCacheAdsFromNetwork calls its callback once
 * the background fetch of a startup ad ends.
 */
package com.daltedex.smartdialer.commercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CommercialDataManagerImplTest {

    @Test
    public void coinRewardsComeInHundredthsAndOthersAsTheyAre() {
        assertEquals(2.5f, new CommercialDataManagerImpl.RewardInfo(CommercialDataManagerImpl.RewardInfo.COIN, 250f).amount, 0f);
        assertEquals(250f, new CommercialDataManagerImpl.RewardInfo(CommercialDataManagerImpl.RewardInfo.MINUTES, 250f).amount, 0f);
    }

    @Test
    public void anAdFetchedInTheBackgroundTellsItsCaller() throws InterruptedException {
        CountDownLatch told = new CountDownLatch(1);
        DaltedexAdRequest request = new DaltedexAdRequest.Builder().tu(AdsConstant.TYPE_STARTUP_ADS).build();
        CommercialDataManagerImpl.getInst().tryCacheAdsFromNetwork(request, told::countDown, "startup");
        // The callback may arrive on another thread, so the latch waits up to 20 s. A false result
        // means the callback never came.
        assertTrue(told.await(20, TimeUnit.SECONDS));
    }
}
