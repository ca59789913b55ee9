/*
 * Returns the platform's storage-state string for the volume that holds the given file.
 */
package v;

import android.os.Environment;

import java.io.File;

public final class MountUtils {

    public static String getStorageState(File file) {
        return Environment.getStorageState(file);
    }
}
