/*
 * Shares the library's global ImageLoader and one set of display options. The options show a
 * default drawable for empty or failed image addresses and cache images in memory and on disk.
 * init must run first, or getDefaultImageDisplayOptions returns null.
 */
package com.seltetix.create.app.v2.utility;

import com.createappv2.cr_group.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The image loader and the display options every list and screen loads images with.
 */
public class ImageLoadingSingleton {

    private static DisplayImageOptions defaultOptions;

    public static void init() {
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_image)
                .showImageOnFail(R.drawable.default_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public static ImageLoader getInstance() {
        return ImageLoader.getInstance();
    }

    public static DisplayImageOptions getDefaultImageDisplayOptions() {
        return defaultOptions;
    }
}
