/*
 * Robolectric tests that build one pluginclass per test, call startCamera, and then work through
 * the shadow of its camera1. They feed preview frames with invokePreviewCallback and move the main
 * looper's clock forward, then check what getData and getCurrentExposure report. Each test calls
 * startCamera before it touches camera1.
 */
package com.prinolia.unityplugin;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.hardware.Camera;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginclassTest {
    private final pluginclass plugin = new pluginclass();

    @Test
    public void startCameraPreviewsWithItsSettings() {
        assertEquals(40, plugin.startCamera());
        Camera.Parameters p = plugin.camera1.getParameters();
        // Checks preview size and format in one string, so a failure shows both values.
        assertEquals("640x480 4", p.get("preview-size") + " " + p.getPreviewFormat());
        assertTrue(shadowOf(plugin.camera1).isPreviewing());
        Camera first = plugin.camera1;
        plugin.startCamera();
        // A second startCamera call must release the camera that the first call opened.
        assertTrue(shadowOf(first).isReleased());
    }

    @Test
    public void getDataGivesNewestFrame() {
        plugin.startCamera();
        assertNull(plugin.getData());
        byte[] newest = {2};
        // Two frames arrive in order, and getData must return the later array itself, not a copy.
        shadowOf(plugin.camera1).invokePreviewCallback(new byte[] {1});
        shadowOf(plugin.camera1).invokePreviewCallback(newest);
        assertSame(newest, plugin.getData());
    }

    @Test
    public void exposureLocksAtThreeSeconds() {
        plugin.startCamera();
        plugin.camera1.getParameters().setExposureCompensation(2);
        // At 2999 ms nothing has changed yet. One more millisecond reaches 3000 ms, and only then
        // do the compensation of 2 and the lock appear.
        idleMainLooper(2999, MILLISECONDS);
        assertEquals(0, plugin.getCurrentExposure());
        assertFalse(plugin.camera1.getParameters().getAutoExposureLock());
        idleMainLooper(1, MILLISECONDS);
        assertEquals(2, plugin.getCurrentExposure());
        assertTrue(plugin.camera1.getParameters().getAutoExposureLock());
    }
}
