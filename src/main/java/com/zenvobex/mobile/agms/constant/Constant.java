/*
 * The path is built once, when the class loads, from the storage directory reported at that
 * moment.
 */
package com.zenvobex.mobile.agms.constant;

import android.os.Environment;

import java.io.File;

public class Constant {
    /**
     * The app's folder on external storage, ending in a separator.
     */
    public static final String FILE_DIR = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "agms" + File.separator;
}
