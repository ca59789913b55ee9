package utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import filesize.FileSizeUtil;
import units.SizeUnit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * File helpers used by the browsers, the adapters and the details dialogs.
 */
public final class FileUtils {

    /**
     * The entries of a folder, or null when it cannot be read.
     */
    public static File[] listFiles(File dir) {
        return dir.listFiles();
    }

    public static String getModifiedDate(File file) {
        return new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault()).format(new Date(file.lastModified()));
    }

    /**
     * Short size text; a folder counts everything inside it.
     */
    public static String getFileSize(File file) {
        return SizeUnit.format((long) FileSizeUtil.getFileSize(file, SizeUnit.B));
    }

    public static String getFilePath(File file) {
        return file.getAbsolutePath();
    }

    /**
     * The MIME type for the name's extension, or the extension itself when none is known.
     */
    public static String getFileType(String name) {
        String extension = FileExtensions.getExtension(name);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeType != null ? mimeType : extension;
    }

    /**
     * Copies a file, or a folder with everything in it, into dir under the same name.
     */
    public static void copyToDirectory(File src, File dir) throws IOException {
        File target = new File(dir, src.getName());
        String srcPath = src.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (targetPath.equals(srcPath) || targetPath.startsWith(srcPath + File.separator)) {
            throw new IOException("Cannot copy " + src + " into itself");
        }
        if (src.isDirectory()) {
            if (!target.isDirectory() && !target.mkdirs()) {
                throw new IOException("Cannot create " + target);
            }
            File[] children = src.listFiles();
            if (children == null) {
                throw new IOException("Cannot read " + src);
            }
            for (File child : children) {
                copyToDirectory(child, target);
            }
            return;
        }
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Deletes a file, or a folder with everything in it; throws when something stays behind.
     */
    public static void delete(File file) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (!file.delete()) {
            throw new IOException("Cannot delete " + file);
        }
    }

    public static ArrayList<File> getAudioFiles(Context context) {
        return getMediaFiles(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
    }

    public static ArrayList<File> getVideoFiles(Context context) {
        return getMediaFiles(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    public static ArrayList<File> getImageFiles(Context context) {
        return getMediaFiles(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * The files the media index lists under uri that still exist.
     */
    private static ArrayList<File> getMediaFiles(Context context, Uri uri) {
        ArrayList<File> files = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                File file = new File(cursor.getString(0));
                if (file.exists()) {
                    files.add(file);
                }
            }
            cursor.close();
        }
        return files;
    }

    public static File getPublicDirectory(String type) {
        return Environment.getExternalStoragePublicDirectory(type);
    }

    /**
     * Files and folders anywhere under root whose name contains query, ignoring case.
     */
    public static List<File> search(File root, String query) {
        List<File> result = new ArrayList<>();
        String lowerQuery = query.toLowerCase();
        File[] children = root.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.getName().toLowerCase().contains(lowerQuery)) {
                    result.add(child);
                }
                if (child.isDirectory()) {
                    result.addAll(search(child, query));
                }
            }
        }
        return result;
    }

    /**
     * The kind of a file, from its extension; .apk files are MISC_FILE.
     */
    public enum FileType {
        DIRECTORY, IMAGE, AUDIO, VIDEO, ZIP, DOC, PPT, XLS, PDF, TXT, MISC_FILE, OTHER;

        public static FileType fromFile(File file) {
            if (file.isDirectory()) {
                return DIRECTORY;
            }
            switch (FileExtensions.getExtension(file.getName())) {
                case "jpg":
                case "jpeg":
                case "png":
                case "gif":
                case "bmp":
                case "webp":
                    return IMAGE;
                case "mp3":
                case "wav":
                case "ogg":
                case "m4a":
                case "aac":
                case "flac":
                    return AUDIO;
                case "mp4":
                case "3gp":
                case "mkv":
                case "webm":
                case "avi":
                    return VIDEO;
                case "zip":
                case "rar":
                case "iso":
                    return ZIP;
                case "doc":
                case "docx":
                    return DOC;
                case "ppt":
                case "pptx":
                    return PPT;
                case "xls":
                case "xlsx":
                    return XLS;
                case "pdf":
                    return PDF;
                case "txt":
                case "html":
                    return TXT;
                case "apk":
                    return MISC_FILE;
                default:
                    return OTHER;
            }
        }
    }
}
