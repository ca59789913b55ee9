package pickerlistener;

public interface PathSelectionListener {
    void onPathsSelected(String[] files);
}
