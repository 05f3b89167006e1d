/*
 * Streams one HTTP download into a file and reports to the service through its handler, writing
 * directly into the service's shared fields started, downloading, apkFile and progress. The
 * progress field is shared with the service, so a progress message goes out only when the whole
 * percent rises above the value stored there. On success the file is handed over as message 2. Any
 * exception, including a non-2xx status, takes one failure path: message 0, then 4. The finally
 * block clears downloading and releases the streams and connection on both paths.
 */
package com.zalmetia.stadium.utils;

import android.os.Environment;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包的线程: reports the progress to the service's handler (message 3), hands it the
 * finished file to install (message 2), or a failure text (message 0) and the removal of the
 * notification (message 4).
 */
class DownloadThread extends Thread {

    private final UpdateService service;
    private final String url;

    DownloadThread(UpdateService service, String url) {
        this.service = service;
        this.url = url;
    }

    @Override
    public void run() {
        // Both flags are set before any network work, so the service sees the download as running
        // from the thread's first step.
        service.started = true;
        service.downloading = true;
        HttpURLConnection connection = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // A connect or read that stalls for 10 s throws and ends in the failure branch.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            // A non-2xx status is turned into an exception so it is reported like an I/O error.
            if (code < 200 || code >= 300) {
                throw new Exception("HTTP " + code);
            }
            // getContentLength gives -1 when the server sends no length; total is then not above
            // 0, so no progress messages are sent, only the final one.
            long total = connection.getContentLength();
            in = connection.getInputStream();
            // The service's apkFile is assigned before the first byte is written, so after a
            // failure it still refers to the partly written file.
            service.apkFile = new File(getDownloadDir(), getFileName());
            out = new FileOutputStream(service.apkFile);
            byte[] buffer = new byte[8192];
            long done = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                if (total > 0) {
                    // The arithmetic is done in long, so large files cannot overflow; for example,
                    // done 4,194,304 of total 8,388,608 gives 50.
                    int percent = (int) (done * 100 / total);
                    // 每增加1%刷新一次通知
                    if (percent > service.progress) {
                        // The stored value is raised before sending, so the next message needs a
                        // strictly higher percent.
                        service.progress = percent;
                        service.downloadHandler.sendMessage(
                                service.downloadHandler.obtainMessage(3, Integer.valueOf(percent)));
                    }
                }
            }
            out.flush();
            // 下载完成，安装
            Message msg = service.downloadHandler.obtainMessage(2, service.apkFile);
            service.downloadHandler.sendMessage(msg);
        } catch (Exception e) {
            service.downloadHandler.sendMessage(
                    service.downloadHandler.obtainMessage(0, "下载更新失败，请稍后重试"));
            service.downloadHandler.sendEmptyMessage(4);
            // started is cleared only on failure; after a successful download it stays true.
            service.started = false;
        } finally {
            service.downloading = false;
            // Errors while closing are ignored so that disconnect below still runs.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** 有SD卡时放在SD卡的应用目录，否则放在机身缓存目录 */
    private File getDownloadDir() {
        File dir;
        // With mounted external storage the file goes to a folder "zalmetia" under its root;
        // mkdirs' result is not checked, so a failure shows up as an exception from
        // FileOutputStream.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = new File(Environment.getExternalStorageDirectory(), "zalmetia");
        } else {
            dir = service.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The last part of the url's path when it names an apk, else zalmetia.apk. */
    private String getFileName() {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.endsWith(".apk") ? name : "zalmetia.apk";
    }
}
