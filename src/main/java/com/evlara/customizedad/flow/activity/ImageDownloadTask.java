/*
 * Fetches one image by URL on whatever thread runs this task, with a disk cache in the app's
 * private files directory keyed by HashUtil.hash of the URL. A cached file is decoded and handed
 * to the ImageCallback at once; otherwise the image is downloaded, written to that file, then
 * decoded from it. A null URL, an empty hash, a non-200 response or a thrown error before the
 * callback ends the task without calling the callback.
 */
package com.evlara.customizedad.flow.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.evlara.customizedad.core.base.hash.HashUtil;
import com.evlara.customizedad.base.util.log.AdLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloadTask implements Runnable {

    private Context context;
    private ImageCallback listener;
    private String url;

    // 构造函数
    public ImageDownloadTask(Context context, ImageCallback imageCallback, String url) {
        this.context = context;
        this.listener = imageCallback;
        this.url = url;
    }

    @Override
    public void run() {
        InputStream inputStream = null;
        FileOutputStream fout = null;

        try {
            if (url != null) {
                // 由url得到缓存文件名称
                String fileName = HashUtil.hash(url);
                if (!TextUtils.isEmpty(fileName)) {
                    File fileStreamPath = context.getFileStreamPath(fileName);
                    // A cached file skips the network entirely. It is only written after a 200
                    // response, and removed again when the download fails partway.
                    if (fileStreamPath.exists()) {
                        // BitmapFactory.decodeFile returns null for a file it cannot decode, so
                        // the callback may receive a null bitmap.
                        listener.onImageLoaded(url, BitmapFactory.decodeFile(fileStreamPath.getPath()));
                        return;
                    }
                    // 打开图片的连接
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.connect();

                    // 加载失败时只记录日志
                    if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        AdLog.log("flowads", url + " failed to load icon");
                        httpURLConnection.disconnect();
                        return;
                    }

                    // 写入文件
                    fout = new FileOutputStream(fileStreamPath);
                    byte[] buffer = new byte[1024];
                    int bytes;
                    inputStream = httpURLConnection.getInputStream();

                    // read returns -1 at end of stream, which stops the loop; each pass copies up
                    // to 1024 bytes.
                    while ((bytes = inputStream.read(buffer)) > 0) {
                        fout.write(buffer, 0, bytes);
                    }
                    fout.flush();
                    fout.close();
                    // Nulling fout after a successful close marks the file as complete, so a later
                    // error, say in decoding or in the callback, does not delete the cached file.
                    fout = null;

                    // 回调解码后的图片
                    listener.onImageLoaded(url, BitmapFactory.decodeFile(fileStreamPath.getPath()));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // fout is still open only when the download broke off: drop the partial file
            if (fout != null) {
                context.deleteFile(HashUtil.hash(url));
            }
        } finally {
            try {
                if (fout != null) {
                    // Also reached after a partial download was deleted, since fout is then still
                    // open; errors while closing are only printed.
                    fout.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Throwable closeError) {
                closeError.printStackTrace();
            }

        }

    }
}
