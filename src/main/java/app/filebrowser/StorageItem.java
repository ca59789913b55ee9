package app.filebrowser;

/**
 * One cell of the home grid: a label, an icon and how many files it holds.
 */
public final class StorageItem {
    public int labelRes;
    public int iconRes;
    public int count;

    public StorageItem(int labelRes, int iconRes, int count) {
        this.labelRes = labelRes;
        this.iconRes = iconRes;
        this.count = count;
    }
}
