/*
 * Holds a file together with a public, mutable selected flag that starts false.
 */
package app.filebrowser;

import java.io.File;

public final class FileEntry {
    public File file;
    public boolean selected = false;
}
