package com.obnovan.myvideoplayer.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.mozillaonline.providers.DownloadManager;
import com.obnovan.myvideoplayer.Contants;
import com.obnovan.myvideoplayer.net.bean.VideoDetailListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** a chosen format is queued: title, media type the lists read, thumbnail, file in the video cache */
    @Test
    public void startDownloadQueuesTheFormat() {
        VideoDetailListBean bean = new Gson().fromJson("{\"title\":\"Demo clip\",\"formats\":[{\"format\":\"MP4\","
                + "\"url\":\"http://www.sites.example/videos/clip1.mp4\"}],\"thumbnails\":[{\"url\":\"http://t/a.png\"}]}",
                VideoDetailListBean.class);
        DownloadManager dm = new DownloadManager(ctx.getContentResolver(), ctx.getPackageName());
        ToolUtils.startDownload(bean.getTitle(), bean.getFormats().get(0), bean.getThumbnails(), dm);
        Cursor c = dm.query(new DownloadManager.Query().setStatus(0));
        c.moveToFirst();
        assertEquals("Demo clip", c.getString(c.getColumnIndexOrThrow("title")));
        assertEquals(".mp4", c.getString(c.getColumnIndexOrThrow("media_type")));
        assertEquals("http://t/a.png", c.getString(c.getColumnIndexOrThrow("description")));
        assertEquals(new File(Contants.APP_VIDEO_CHAHE_PATH, "Demo clip.mp4").getPath(),
                android.net.Uri.parse(c.getString(c.getColumnIndexOrThrow("local_uri"))).getPath());
        c.close();
    }

    @Test
    public void deviceInfo() {
        assertEquals("", DeviceInfoUtil.getIMEI(ctx)); // no READ_PHONE_STATE grant: SecurityException
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals(3, DeviceInfoUtil.getNetType(ctx));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(4, DeviceInfoUtil.getNetType(ctx));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(-1, DeviceInfoUtil.getNetType(ctx));
        assertEquals("mp4", FileUtil.getFileType("http://www.sites.example/files/Sample.MP4?x=1"));
        assertEquals("sample.mp4", FileUtil.getFileName("http://www.sites.example/files/sample.mp4?x=1"));
    }
}
