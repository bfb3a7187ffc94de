package com.sollatec.myposman;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's process start: sets up Universal-Image-Loader once, which the screens and adapters use
 * through ImageLoader.getInstance() without setting it up themselves.
 */
public class ClsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
