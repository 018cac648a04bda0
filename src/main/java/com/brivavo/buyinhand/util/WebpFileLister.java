/*
 * Finds the downloaded frames of one panorama by hashing its URL into a folder name under the
 * rotate directory and filtering that folder's entries by extension.
 */
package com.brivavo.buyinhand.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Lists the 360° frames already on disk for a panorama. DownloadImageService stores the frames of
 * a panorama URL as "&lt;n&gt;.jpg.webp" in StoragePaths.rotateDir + md5(url).
 */
public class WebpFileLister {

    /**
     * Returns the names (not paths) of the .webp files downloaded for the given panorama URL, or
     * null when its folder does not exist.
     */
    public String[] listWebpFiles(String panoramaPath) {
        if (panoramaPath == null) {
            return null;
        }
        // The folder name is the MD5 of the URL text, so the same URL always maps to the same
        // folder.
        File dir = new File(StoragePaths.rotateDir, Md5Utils.md5(panoramaPath));
        if (!dir.isDirectory()) {
            return null;
        }
        // File.list also returns null when the folder cannot be read, and an empty array when it
        // holds no .webp files. The order of the names is not defined.
        return dir.list(new FilenameFilter() {
            @Override
            public boolean accept(File folder, String name) {
                // The test is case-sensitive, so names ending in ".WEBP" are left out.
                return name.endsWith(".webp");
            }
        });
    }
}
