package com.daltedex;

import android.content.Context;

import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.util.FileUtil;


/** Test set-up the library screen would otherwise do. */
public class TestEnv {

    /** Copies and unzips the bundled materials into Constants.BASE_PATH, as the library screen does on first start. */
    public static void unzipMaterials(Context context) {
        // getParent drops BASE_PATH's last folder, so the two assets land one level above it.
        String root = new java.io.File(Constants.BASE_PATH).getParent();
        FileUtil.copyAssetsData(context.getAssets(), "materials/data.zip", root);
        FileUtil.copyAssetsData(context.getAssets(), "materials/material_data_source.json", root);
        FileUtil.unZipFolder(Constants.BASE_PATH + "data.zip", Constants.BASE_PATH);
    }
}
