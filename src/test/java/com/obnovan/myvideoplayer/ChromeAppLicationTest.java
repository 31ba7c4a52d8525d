package com.obnovan.myvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.mozillaonline.providers.downloads.DownloadService;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ChromeAppLicationTest {

    /** the app starts: it is the instance that getInstance hands out; cache folders, image loader, download service, channel from the manifest */
    @Test
    public void startsTheApp() {
        // Robolectric builds the manifest's application class as the app.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ChromeAppLication);
        assertSame(app, ChromeAppLication.getInstance());
        // Both cache folders are created when the app starts.
        assertTrue(new File(Contants.APP_VIDEO_CHAHE_PATH).isDirectory());
        assertTrue(new File(Contants.APP_IMAGE_CHAHE_PATH).isDirectory());
        assertTrue(ImageLoader.getInstance().isInited());
        // DownloadService is the first service the app starts.
        assertEquals(DownloadService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
        // The channel "googleplay" is read from the manifest.
        assertEquals("googleplay", Config.getMarket(app));
        // isUpdate is static and stays false after start.
        assertFalse(Config.isUpdate);
    }
}
