package com.obnovan.myvideoplayer.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.obnovan.myvideoplayer.bean.Filedown;
import com.obnovan.myvideoplayer.bean.POMedia;
import com.obnovan.myvideoplayer.bean.Website;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void storesAndReadsRecords() {
        FiledownDao filedownDao = new FiledownDao();
        Filedown f = new Filedown();
        f.title = "clip1.mp4";
        f.url = "http://www.sites.example/videos/clip1.mp4";
        // create returns 1 when it writes one new row.
        assertEquals(1, filedownDao.create(f));
        assertEquals("clip1.mp4", filedownDao.queryForEq(Filedown.class, "url", f.url).get(0).title);
        assertEquals(1, filedownDao.remove(f));
        // Removing the only record leaves the table empty, so no other test may leave Filedown
        // rows behind.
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
        // An id with no row reads back as null rather than throwing.
        assertNull(websiteDao.get(w.id + 1));
    }

    /** createIfNotExists adds only when nothing matches; update by a column's value or by the row's id */
    @Test
    public void createsOnceAndUpdates() {
        FiledownDao dao = new FiledownDao();
        Filedown f = new Filedown();
        f.url = "http://www.sites.example/videos/clip1.3gp";
        Map<String, Object> where = Collections.<String, Object>singletonMap("url", f.url);
        assertFalse(dao.exists(f, where));
        assertEquals(1, dao.createIfNotExists(f, where));
        assertTrue(dao.exists(f, where));
        // With a matching row already present, a second call returns -1 and adds nothing.
        assertEquals(-1, dao.createIfNotExists(f, where));
        f.title = "clip1.3gp";
        assertEquals(1, dao.update(f));
        ContentValues values = new ContentValues();
        values.put("size", 2000L);
        // Updating by a column's value writes only the keys in values; the title set just before
        // is kept, as the next asserts show.
        assertEquals(1, dao.update(Filedown.class, values, "url", f.url));
        Filedown read = dao.queryForEq(Filedown.class, "url", f.url).get(0);
        assertEquals("clip1.3gp", read.title);
        assertEquals(2000L, read.size);
        // Removing the row leaves the table empty for the other test.
        dao.remove(f);
    }
}
