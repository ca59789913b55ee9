package utils;

import java.io.File;

public final class FileExtensions {

    /**
     * The extension of the last path segment in lower case without the dot, or "" when it has
     * none.
     */
    public static String getExtension(String path) {
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf(File.separatorChar)) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase();
    }
}
