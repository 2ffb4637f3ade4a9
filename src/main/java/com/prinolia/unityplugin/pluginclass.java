/*
 * Opens the default camera, routes its preview into an offscreen SurfaceTexture, applies fixed
 * preview settings, and stores each incoming preview frame for callers to poll through getData.
 * Three seconds after startCamera, a timer reads the current exposure compensation and writes it
 * back with auto-exposure lock enabled.
 */
package com.prinolia.unityplugin;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.CountDownTimer;
import android.util.Log;

import java.io.IOException;

public class pluginclass implements Camera.PreviewCallback{

    public pluginclass instance;
    public Camera camera1;
    SurfaceTexture texture;
    public int len = 40;
    public String datas;
    public int[] pixels;
    public byte[] mdata;
    public int len2 = 100;

    private int currentExposure;
    private boolean exposureSet;

    public Camera.Parameters params;

    public pluginclass(){
        this.texture = new SurfaceTexture(10);
    }


    public int startCamera(){
        instance = new pluginclass();
        // Releasing a previously opened camera first lets repeated startCamera calls reopen the
        // device instead of holding two handles.
        if(camera1 != null) camera1.release();
        camera1 = Camera.open();
        try {
            camera1.setPreviewTexture(texture);
            Log.i("Unity", "JAVA: camera started" );
        } catch (IOException ioe) {
            Log.w("Unity", "JAVA: CAM LAUNCH FAILED" );
            // Rethrowing ends startCamera before any parameters are set, so preview never starts.
            throw new RuntimeException(ioe);
        }
        params = camera1.getParameters();

        params.setPreviewSize(640,480);
        params.setSceneMode("sports");
        params.set("brightness","low");
        params.set("iso-speed", "100");
        params.set("preview-frame-rate", "30");
        params.set("shutter-value", "200");

        // If the device accepts RGB_565, each pixel takes 2 bytes, so a 640x480 frame is 614400
        // bytes.
        params.setPreviewFormat(ImageFormat.RGB_565);
        camera1.setParameters(params);
        camera1.setPreviewCallback(this);
        camera1.startPreview();

        //delay in future to get locked camera values
        new CountDownTimer(3000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            // Calling getExposure sets exposureSet, so this branch runs on every finish and
            // re-reads the parameters before locking.
            public void onFinish() {
                currentExposure = getExposure();
                if(exposureSet){
                    params = camera1.getParameters();
                    params.setExposureCompensation(currentExposure);
                    params.setAutoExposureLock(true);
                }
                camera1.setParameters(params);
            }

        }.start();


        return len;
    }


    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Only the newest frame is kept, and each callback replaces it; mdata stays null until the
        // first frame arrives.
        mdata = data;
    }

    public byte[] getData(){
        return mdata;
    }

    public int getCurrentExposure(){
        return currentExposure;
    }


    //reads the current exposure compensation and marks it as set
    public int getExposure(){
        // params is first assigned in startCamera, so calling this earlier throws a
        // NullPointerException.
        exposureSet = true;
        return params.getExposureCompensation();
    }


}
