/*
 * Prints and saves what MainActivity shows after launch instead of asserting it, so the test
 * passes unless setup, copying or drawing throws. Storage is prepared by Device.prepare as in
 * MainActivityTest, and the optional folder is copied in before launch so that the home counts
 * include it.
 */
package filemanager.master.com.filemanger;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Starts the app under Robolectric, its host here: copies the folder given as -Dstorage into the
 * device's storage, launches MainActivity, prints what the screen shows and writes a screenshot.
 * Run: mvn -B test -Dtest=StartApp -Dstorage=some/folder
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws IOException {
        File storage = Device.prepare(true);
        // Without -Dstorage, the app sees only what Device.prepare made.
        String folder = System.getProperty("storage");
        if (folder != null) {
            copy(new File(folder), storage);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.idle();

        TabLayout tabs = activity.findViewById(R.id.tablayout);
        // Reads tab labels by child index, which works because each tab is a direct TextView
        // child.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + ((TextView) tabs.getChildAt(i)).getText()
                    + (i == tabs.getSelectedTabPosition() ? " (shown)" : ""));
        }
        System.out.println("Internal storage: " + ((TextView) activity.findViewById(R.id.txt_internal)).getText());
        GridView grid = activity.findViewById(R.id.gvCatalogue);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            System.out.println("Category: " + ((TextView) item.findViewById(R.id.tvName)).getText()
                    + " " + ((TextView) item.findViewById(R.id.tvCount)).getText());
        }

        View window = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes draw produce real pixels; createBitmap throws if the decor
        // view has zero width or height.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, and writing fails if the target folder
        // does not exist.
        File shot = new File("target/screenshot.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(shot)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + shot);
    }

    private static void copy(File source, File target) throws IOException {
        // listFiles gives null for a path that is not a readable folder, and that is turned into
        // an IOException.
        File[] children = source.listFiles();
        if (children == null) {
            throw new IOException("Not a folder: " + source);
        }
        for (File child : children) {
            File copy = new File(target, child.getName());
            if (child.isDirectory()) {
                copy.mkdirs();
                copy(child, copy);
            } else {
                // Files.copy throws if the target file already exists.
                Files.copy(child.toPath(), copy.toPath());
            }
        }
    }
}
