package filesize;

import android.content.Context;

import units.SizeUnit;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Sizes and listings of files and folders.
 */
public final class FileSizeUtil {

    public FileSizeUtil(Context context) {
    }

    /**
     * The size in the given unit; a folder counts everything inside it.
     */
    public static double getFileSize(File file, SizeUnit unit) {
        return (double) getBytes(file) / unit.bytes;
    }

    private static long getBytes(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long bytes = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                bytes += getBytes(child);
            }
        }
        return bytes;
    }

    /**
     * The entries of the folder, or null when it cannot be read.
     */
    public static List<File> getFileList(String dir) {
        File[] files = new File(dir).listFiles();
        return files == null ? null : Arrays.asList(files);
    }
}
