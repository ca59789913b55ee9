package pickerconfig;

import java.io.File;

/**
 * Settings of a DirectoryPickerDialog.
 */
public class PickerConfig {
    public int selectionMode;
    public int selectionType;
    public File rootDir;
    public File errorDir;
    public File offsetDir;
    public String[] extensions;
}
