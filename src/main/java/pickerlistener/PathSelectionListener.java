package pickerlistener;

public interface PathSelectionListener {
    void onPathsSelected(String[] paths);
}
