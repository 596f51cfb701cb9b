/*
 * Writes objects with Java serialization to files named by a key, in the folder that init stores;
 * init has to run before any read or write.
 */
package com.zenvobex.mobile.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Saves objects under a name in the app's own files folder and reads them back.
 */
public class SerialUtil {
    private static File dir;

    public static void init(Context context) {
        dir = context.getFilesDir();
    }

    public static Object readObjectByName(String name) {
        File file = new File(dir, name);
        // A missing file returns null, and so does any read or class error, so the caller gets
        // null in both cases.
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveObjectByName(String name, Serializable object) {
        // Overwrites any existing file of that name; failures are printed and not thrown.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, name)))) {
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
