package com.gardara.etc_android.common;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A small file cache: one file per key in the cache folder "ACache", holding a string value.
 */
public class ACache {
    private File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
        mCacheDir.mkdirs();
    }

    public static ACache get(Context ctx) {
        return new ACache(new File(ctx.getCacheDir(), "ACache"));
    }

    private File newFile(String key) {
        return new File(mCacheDir, key.hashCode() + "");
    }

    public void put(String key, String value) {
        mCacheDir.mkdirs();
        try {
            OutputStream out = new FileOutputStream(newFile(key));
            out.write(value.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored string, or null when the key has none.
     */
    public String getAsString(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            in.close();
            return new String(bos.toByteArray(), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The stored string read as a JSON array, or null when there is none or it is no array.
     */
    public JSONArray getAsJSONArray(String key) {
        String json = getAsString(key);
        if (json == null) {
            return null;
        }
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes every cached file; the folder stays.
     */
    public void clear() {
        File[] files = mCacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
