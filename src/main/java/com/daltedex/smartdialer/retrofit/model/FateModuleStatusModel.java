package com.daltedex.smartdialer.retrofit.model;

/**
 * Body of the module status answer of AdService.getAdStatus.
 */
public class FateModuleStatusModel {
}
