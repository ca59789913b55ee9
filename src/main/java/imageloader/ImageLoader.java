package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

import imageoptions.ImageOptions;

import java.io.File;

/**
 * Shows a picture file, or a frame of a video file, in an ImageView. Decodes at once on the
 * calling thread. When nothing can be decoded the view keeps what it showed.
 */
public final class ImageLoader {
    private File file;
    private ImageOptions options;

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(File file) {
        this.file = file;
        return this;
    }

    public ImageLoader apply(ImageOptions options) {
        this.options = options;
        return this;
    }

    public void into(ImageView view) {
        Bitmap bitmap = null;
        try {
            bitmap = decode(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }

    private Bitmap decode(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            // not a picture: try a frame of a video
            return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        if (options.size > 0) {
            while (bounds.outWidth / (decode.inSampleSize * 2) >= options.size
                    && bounds.outHeight / (decode.inSampleSize * 2) >= options.size) {
                decode.inSampleSize *= 2;
            }
        }
        return BitmapFactory.decodeFile(path, decode);
    }
}
