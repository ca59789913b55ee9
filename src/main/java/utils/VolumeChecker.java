package utils;

import java.io.File;

/**
 * Tells whether a storage root can be listed.
 */
public final class VolumeChecker {

    /**
     * True for a directory that exists and can be read.
     */
    public static boolean isValid(File file) {
        // isDirectory is already false for a missing path, so no separate existence check is
        // needed.
        return file.isDirectory() && file.canRead();
    }
}
