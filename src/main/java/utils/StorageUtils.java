package utils;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the roots of the storage volumes the app can reach.
 */
public final class StorageUtils {

    /**
     * The app's external files folders cut back to their volume roots, e.g.
     * /storage/XXXX-XXXX/Android/data/... gives /storage/XXXX-XXXX. Unmounted volumes are skipped.
     */
    public static String[] getStorageDirectories(Context context) {
        List<String> paths = new ArrayList<>();
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null) {
                paths.add(dir.getPath().split("/Android")[0]);
            }
        }
        return paths.toArray(new String[0]);
    }
}
