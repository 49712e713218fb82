package com.daltedex.module_pixelpaint.activity;

/**
 * The full-screen screen for an express ad (one that draws its own view), started by
 * InfoFlowAdHelper.startInfoFlowAd with the same extras as InfoFlowAdActivity.
 */
public class SplashExpressAdActivity extends InfoFlowAdActivity {
}
