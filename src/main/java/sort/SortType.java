package sort;

import java.io.File;
import java.util.Comparator;

public enum SortType {
    NAME;

    /**
     * Orders files by name, ignoring case.
     */
    public Comparator<File> getComparator() {
        return new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                return first.getName().compareToIgnoreCase(second.getName());
            }
        };
    }
}
