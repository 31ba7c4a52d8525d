package net.ixvitro.kakacredit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Test helper: resets the SDK singletons (they keep the first test's context) and waits for background work. */
class Sdk {
    /**
     * Each named class must keep a static field called "instance", or reset throws.
     */
    static void reset() throws Exception {
        for (String c : new String[] {"nativeads.NgpManager", "nativeads.AdAppOpener", "core.ad.service.dispatch.AdDispatcher",
                "push.PushManager", "pop.PopManager"}) {
            Field f = Class.forName("net.ixvitro.kakacredit." + c).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /**
     * Polls until the value is neither null nor FALSE, idling the main looper and sleeping 50 ms
     * for background threads; fails after 15 s.
     */
    static <T> T await(Callable<T> c) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        T v;
        while ((v = c.call()) == null || Boolean.FALSE.equals(v)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return v;
    }
}
