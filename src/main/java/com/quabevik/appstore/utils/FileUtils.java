package com.quabevik.appstore.utils;

import java.io.File;
import java.util.Locale;

/**
 * File helpers: existence checks, deleting, scanning a folder, file extensions, and the
 * video formats of local/downloaded videos.
 *
 * Video formats (as the players use them): 1 = 2D, 2 = 3D (side by side), 3 = 360° panorama,
 * 4 = 360° 3D top-bottom, 5 = 360° 3D left-right; 0 = unknown.
 */
public class FileUtils {

    /** Called for every file found by {@link #scanDirectory}. */
    public interface ScanCallback {
        void onScanned(File file);
    }

    private FileUtils() {
    }

    /**
     * A null path counts as missing.
     */
    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    /**
     * Children go first because File.delete fails on a non-empty folder. A child that cannot be
     * deleted is skipped silently, and the folder's own delete then returns false.
     */
    private static boolean delete(File file) {
        if (file.isDirectory()) {
            // listFiles is null when the folder cannot be read, so only the folder itself is
            // tried.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    /** Reports every file under the folder (sub-folders included) to the callback. */
    public static void scanDirectory(String dirPath, ScanCallback callback) {
        if (dirPath == null) {
            return;
        }
        // Null when the path is missing, is not a folder or cannot be read; nothing is reported
        // then. Recursion goes depth first, files in listFiles order.
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scanDirectory(file.getPath(), callback);
            } else {
                callback.onScanned(file);
            }
        }
    }

    /** The file name's extension without the dot, "" if it has none. */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Only the last name segment counts: "a/b.mp4" gives "mp4", "a/b." gives "", "x.d/b" gives
        // "".
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1);
    }

    /** Sub-folder (ending with "/") of the video download root for a video format; "" if unknown. */
    public static String getFormatFolder(int videoFormat) {
        switch (videoFormat) {
            case 1:
                return "2D" + File.separator;
            case 2:
                return "3D" + File.separator;
            case 3:
                return "360" + File.separator;
            case 4:
                return "360_3D_TB" + File.separator;
            case 5:
                return "360_3D_LR" + File.separator;
            default:
                return "";
        }
    }

    /** Guesses a video's format from its file name; 0 when the name does not tell. */
    public static int getVideoFormat(String fileName) {
        if (fileName == null) {
            return 0;
        }
        // Locale.ROOT keeps "3D", "SBS", "TB" matching in every locale.
        String name = fileName.toLowerCase(Locale.ROOT);
        // Plain substring tests, so "vr" or "360" anywhere in the name marks a panorama.
        boolean panorama = name.contains("360") || name.contains("全景") || name.contains("vr");
        boolean topBottom = name.contains("_tb") || name.contains("-tb") || name.contains("上下");
        boolean leftRight = name.contains("_lr") || name.contains("-lr") || name.contains("sbs") || name.contains("左右");
        // A top-bottom or left-right tag alone also makes the video 3D.
        boolean threeD = name.contains("3d") || topBottom || leftRight;
        // Panorama is checked first and top-bottom wins over left-right: "a_360_tb" gives 4,
        // "a_360_3d" gives 5, "a_360" gives 3.
        if (panorama) {
            if (topBottom) {
                return 4;
            }
            if (leftRight || threeD) {
                return 5;
            }
            return 3;
        }
        // "a_3d_2d" gives 2, because 3D is tested before the "2d" tag.
        if (threeD) {
            return 2;
        }
        if (name.contains("2d")) {
            return 1;
        }
        return 0;
    }
}
