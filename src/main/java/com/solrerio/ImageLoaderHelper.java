package com.solrerio;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.solrerio.cloudimagelib.Constants;

/**
 * Shows the devices' pictures, which the app packages: nothing is fetched.
 */
public class ImageLoaderHelper {
    private static final ImageLoaderHelper instance = new ImageLoaderHelper();

    public static ImageLoaderHelper getInstance() {
        return instance;
    }

    /** Shows the picture at this address, or the default one when there is none. */
    public void loadImage(ImageView view, String url, int defaultImage, Constants.DeviceType type) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defaultImage);
        } else {
            view.setImageURI(Uri.parse(url));
        }
    }

    /** Shows the device's packaged picture, or the default one when it has none. */
    public void loadImage(ImageView view, int image, String serial, int defaultImage, Constants.DeviceType type) {
        view.setImageResource(image != 0 ? image : defaultImage);
    }

    /** Nothing is held between screens. */
    public void release() {
    }

    /** The devices' pictures are packaged: there is nothing to download. */
    public void downloadAssets(String serial, String assetPrefix) {
    }
}
