/*
 * downLoadZip resolves the target directory on the caller's thread. It then runs one task on the
 * shared pool that creates the directory and fetches each zip URL in order, then the json URL.
 * Each fetch goes through download, which streams an OkHttp response body into a file. Any
 * failure, including a non-success status, ends the task with onError, and onSuccess comes only
 * after every file is written. Files are named by position, so each update overwrites the files of
 * the one before.
 */
package com.daltedex.module_pixelpaint.net;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.SharedOkHttpConnectPool;
import com.daltedex.module_pixelpaint.bean.ResourceData;
import com.daltedex.module_pixelpaint.util.ExecutorServiceManager;
import com.daltedex.module_pixelpaint.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a material update offered by the server: every zip of ResourceData.zip_urls and the
 * catalogue at ResourceData.json_url, off the main thread, into files of the app's cache
 * directory. The callback is told once, on the download thread.
 */
public class DownloadManager {
    private static final String DOWNLOAD_DIR = "material_download";

    /**
     * The client uses the connection pool from SharedOkHttpConnectPool.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectionPool(SharedOkHttpConnectPool.getInst())
            .build();

    public void downLoadZip(final ResourceData data, final DownloadCallBack callBack) {
        final File dir = new File(BaseUtil.getAppContext().getCacheDir(), DOWNLOAD_DIR);
        ExecutorServiceManager.getIns().getExecutorService().submit(() -> {
            Set<String> zipPaths = new LinkedHashSet<>();
            // The catalogue always goes to the same file name, replacing the previous download.
            File json = new File(dir, "material_data_source.json");
            try {
                if (!FileUtil.makeMaterialDir(dir.getAbsolutePath())) {
                    throw new IOException("cannot create " + dir);
                }
                if (data.zip_urls != null) {
                    for (String url : data.zip_urls) {
                        // Named by how many zips are done so far: the first is material_0.zip, the
                        // second material_1.zip. A repeated URL still gets its own file.
                        File zip = new File(dir, "material_" + zipPaths.size() + ".zip");
                        download(url, zip);
                        zipPaths.add(zip.getAbsolutePath());
                    }
                }
                // The catalogue is fetched only after every zip has succeeded.
                download(data.json_url, json);
            } catch (Exception e) {
                TLog.printStackTrace(e);
                callBack.onError();
                // The return stops onSuccess from running after onError. Files written before the
                // failure stay in the directory.
                return;
            }
            // Called outside the try, so an exception thrown by onSuccess is not turned into
            // onError.
            callBack.onSuccess(zipPaths, json.getAbsolutePath());
        });
    }

    private void download(String url, File file) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = mClient.newCall(request).execute()) {
            // A non-2xx status or a missing body is raised as an IOException, which reaches the
            // catch in downLoadZip.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("download failed: " + response.code() + " " + url);
            }
            // FileOutputStream truncates an existing file, and a read that fails partway leaves a
            // partial file behind.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
        }
    }

    /**
     * Both methods are called on the pool thread, not the main thread.
     */
    public interface DownloadCallBack {
        /**
         * @param zipPaths the downloaded zips, local files
         * @param jsonPath the downloaded catalogue, a local file
         */
        void onSuccess(Set<String> zipPaths, String jsonPath);

        void onError();
    }
}
