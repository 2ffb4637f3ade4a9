/* The start: Unity's part, as its C# script calls pluginclass, on Robolectric's Android. */
package com.prinolia.unityplugin;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() {
        pluginclass plugin = new pluginclass();
        // getData is printed before any frame has arrived, when the tests expect it to return
        // null.
        System.out.println("startCamera: " + plugin.startCamera() + ", getData: " + plugin.getData());
        // Each pass delivers one frame and then runs one second of main-looper time. The third
        // pass reaches the three-second mark, so its line and the fourth show the locked state.
        for (int s = 1; s <= 4; s++) {
            byte[] frame = new byte[640 * 480 * 2];
            // The pass number in the first byte shows which frame getData handed back.
            frame[0] = (byte) s;
            shadowOf(plugin.camera1).invokePreviewCallback(frame);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            frame = plugin.getData();
            System.out.println(s + " s: frame " + frame[0] + ", " + frame.length + " bytes, exposure "
                    + plugin.getCurrentExposure() + ", locked "
                    + plugin.camera1.getParameters().getAutoExposureLock());
        }
    }
}
