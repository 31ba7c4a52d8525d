package com.evlara.customizedad.adinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evlara.customizedad.core.base.codec.Encoder;
import com.evlara.customizedad.core.support.crypto.StringCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdInfoStoreTest {
    /**
     * Builds one row as the store reads it: columns a to c are passed through Encoder and then
     * StringCipher with the key "android", and d to g are plain ints. Column e comes back as esr,
     * and column f is the iip flag.
     */
    private static ContentValues row(String pkgName, int iip) throws Exception {
        ContentValues values = new ContentValues();
        values.put("a", StringCipher.encrypt(Encoder.encode(pkgName), "android"));
        values.put("b", StringCipher.encrypt(Encoder.encode("w-" + pkgName), "android"));
        values.put("c", StringCipher.encrypt(Encoder.encode("App"), "android"));
        values.put("d", 1);
        values.put("e", 2);
        values.put("f", iip);
        values.put("g", 3);
        return values;
    }

    @Test
    public void readsListsAndUpdatesEncryptedRows() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Rows are written straight into the table, and the handle is closed before the store
        // opens the same database.
        SQLiteDatabase db = new AdInfoDbHelper(app).getWritableDatabase();
        db.insert("b5I3kl9i", null, row("com.example.one", 1));
        db.insert("b5I3kl9i", null, row("com.example.two", 0));
        db.close();

        AdInfoStore store = AdInfoStore.getInstance(app);
        AdInfoModel one = store.getAdInfo("com.example.one");
        assertEquals("com.example.one", one.getPkgName());
        assertEquals(2, one.getEsr());
        // Only rows with iip 1 are listed, so com.example.two, stored with 0, is left out.
        assertEquals(Collections.singletonList("com.example.one"), store.getPkgNames());
        assertNull(store.getAdInfo("com.example.none"));

        one.setIip(0);
        one.setIsr(7);
        assertTrue(store.updateAdInfo(one));
        assertEquals(7, store.getAdInfo("com.example.one").getIsr());
        // Once iip drops to 0 no row qualifies, and the list comes back as null, not as an empty
        // list.
        assertNull(store.getPkgNames());
        AdInfoModel none = new AdInfoModel();
        none.setPkgName("com.example.none");
        // A package with no row is not inserted by an update, and the call returns false.
        assertFalse(store.updateAdInfo(none));
    }
}
