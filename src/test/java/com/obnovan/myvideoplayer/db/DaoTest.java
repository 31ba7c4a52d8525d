package com.obnovan.myvideoplayer.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.obnovan.myvideoplayer.bean.Filedown;
import com.obnovan.myvideoplayer.bean.POMedia;
import com.obnovan.myvideoplayer.bean.Website;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void storesAndReadsRecords() {
        FiledownDao filedownDao = new FiledownDao();
        Filedown f = new Filedown();
        f.title = "clip1.mp4";
        f.url = "http://www.sites.example/videos/clip1.mp4";
        assertEquals(1, filedownDao.create(f));
        assertEquals("clip1.mp4", filedownDao.queryForEq(Filedown.class, "url", f.url).get(0).title);
        assertEquals(1, filedownDao.remove(f));
        assertEquals(0, filedownDao.queryForAll(Filedown.class).size());

        POMediaDao mediaDao = new POMediaDao(ctx);
        POMedia m = new POMedia();
        m.title = "Demo clip";
        mediaDao.add(m);
        assertEquals("Demo clip", mediaDao.get(m.id).title);

        WebsiteDao websiteDao = new WebsiteDao(ctx);
        Website w = new Website();
        w.url = "http://www.sites.example/watch/1.html";
        websiteDao.add(w);
        assertEquals(w.url, websiteDao.get(w.id).url);
        assertNull(websiteDao.get(w.id + 1));
    }
}
