package pickerdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import dialoglist.StorageListAdapter;
import filemanager.master.com.filemanger.R;
import pickerconfig.PickerConfig;
import pickerlistener.PathSelectionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lets the user walk the folders under the configured root and pick one. The select button hands
 * the folder being shown to the selection listener.
 */
public class DirectoryPickerDialog extends Dialog {
    public PathSelectionListener selectionListener;
    private PickerConfig config;
    private File startDir;
    private File currentDir;
    private List<String> names = new ArrayList<>();
    private StorageListAdapter adapter;
    private TextView pathText;

    public DirectoryPickerDialog(Context context, PickerConfig config) {
        super(context);
        this.config = config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picker);
        pathText = findViewById(R.id.picker_path);
        ListView listView = findViewById(R.id.picker_list);
        adapter = new StorageListAdapter(getContext(), names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String name = names.get(position);
                if (name.equals("..")) {
                    openDir(currentDir.getParentFile());
                } else {
                    openDir(new File(currentDir, name));
                }
            }
        });
        findViewById(R.id.picker_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionListener.onPathsSelected(new String[]{currentDir.getAbsolutePath()});
                dismiss();
            }
        });
        findViewById(R.id.picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // An unreadable root falls back to the error folder, which then becomes the top.
        startDir = config.rootDir.canRead() ? config.rootDir : config.errorDir;
        openDir(startDir);
    }

    private void openDir(File dir) {
        currentDir = dir;
        pathText.setText(dir.getAbsolutePath());
        names.clear();
        List<String> folders = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    folders.add(file.getName());
                }
            }
        }
        Collections.sort(folders, String.CASE_INSENSITIVE_ORDER);
        if (!dir.equals(startDir)) {
            names.add("..");
        }
        names.addAll(folders);
        adapter.notifyDataSetChanged();
    }
}
