package filemanager.master.com.filemanger;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import media.MediaIndexProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Executor;

/**
 * What a device gives the app under Robolectric: the storage permission, a mounted external
 * storage with its folder's real size figures, and the media index over that storage.
 */
final class Device {
    /** Prepares the device and returns its external storage folder. */
    static File prepare(boolean storagePermission) {
        // Granted only on request, so a test can also run the app without storage access.
        if (storagePermission) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // The storage is marked mounted before anything reads it, so the app treats it as
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // As on a device, the external storage is the volume that holds the app's external files.
        File filesDir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // Keeps what comes before "/Android", so ".../Android/data/<package>/files" becomes the
        // volume root itself.
        File storage = new File(filesDir.getPath().split("/Android")[0]);
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // StatFs reports whole blocks, so each byte figure is divided by BLOCK_SIZE, rounded down
        // and cast to the int that registerStats takes.
        ShadowStatFs.registerStats(storage, (int) (storage.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                (int) (storage.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (storage.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
        // Registered under the MediaStore authority, so the app's MediaStore queries reach this
        // index.
        Robolectric.setupContentProvider(MediaIndexProvider.class, MediaStore.AUTHORITY);
        // Background tasks run as soon as they start; their results arrive when the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable task) {
                // Runs on the calling thread, so the background work has finished when execute
                // returns.
                task.run();
            }
        });
        return storage;
    }

    /** Runs what is waiting on the main looper. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches the view, holds it past the long-press time and lifts the finger. */
    static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        // Point (1,1) lies inside the view. The same down time links the later lift to this
        // gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Twice the timeout, so the long-press callback posted with that delay has surely run
        // before the lift.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * ViewConfiguration.getLongPressTimeout()));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs whatever the lift posted on the main looper.
        idle();
    }
}
