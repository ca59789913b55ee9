// Stand-in for the device's media index (MediaStore), which Robolectric lacks: answers the video, audio and
// image queries with the DATA path of each such file on the external storage. Not in the manifest (a device has
// its own); the start launcher and the tests register it for the "media" authority.
package media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;

public class MediaIndexProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // content://media/external/video|audio|images/media: files whose MIME type is video/, audio/ or image/
        String kind = uri.getPathSegments().get(1).replace("images", "image") + "/";
        // Only DATA is returned; projection, selection and sort order are ignored, unlike
        // MediaStore.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        addFiles(Environment.getExternalStorageDirectory(), kind, cursor);
        return cursor;
    }

    private static void addFiles(File dir, String kind, MatrixCursor cursor) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase();
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1));
            if (child.isDirectory()) {
                addFiles(child, kind, cursor);
            } else if (type != null && type.startsWith(kind)) {
                cursor.addRow(new Object[]{child.getAbsolutePath()});
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
