/*
 * Pairs a file with a selection flag that starts false; adapter rows read and toggle it.
 */
package app.filebrowser;

import java.io.File;

public final class SelectableFile {
    public boolean selected = false;
    public File file;

    public SelectableFile(File file) {
        this.file = file;
        selected = false;
    }
}
