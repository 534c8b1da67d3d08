/*
 * Adds up the length of a file, or of every file under a folder (recursing into subfolders), and
 * formats the sum with a unit picked by size.
 */
package com.gardara.etc_android.common;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Size of a file or of all files in a folder, formatted as B, KB, MB or GB.
 */
public class FileSizeUtil {

    private FileSizeUtil() {
    }

    public static String getAutoFileOrFilesSize(String filePath) {
        File file = new File(filePath);
        long size = file.isDirectory() ? getFileSizes(file) : file.length();
        return formatFileSize(size);
    }

    private static long getFileSizes(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles returns null for an unreadable folder or an I/O error, and such a folder
        // counts as zero bytes.
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getFileSizes(file) : file.length();
            }
        }
        return size;
    }

    private static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // The thresholds are 1024, 1024² and 1024³. For example, 1023 gives "1023B", 1536 gives
        // "1.50KB" and 3145728 gives "3.00MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1073741824) {
            return df.format(size / 1048576.0) + "MB";
        }
        return df.format(size / 1073741824.0) + "GB";
    }
}
