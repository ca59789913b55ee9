package home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import filemanager.master.com.filemanger.R;
import filemanager.master.com.filemanger.ViewTextActivity;
import filemanager.ui.list.FileGridAdapter;
import filemanager.ui.list.FileListAdapter;
import filesize.FileSizeUtil;
import sort.SortType;
import units.SizeUnit;
import utils.FileExtensions;
import utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The Recent tab's page: browses the primary external storage from its root, shown in a list; the
 * grid is bound too but its layout keeps it hidden. MainActivity's search fills the same fields.
 */
public final class HomeFragment extends Fragment implements FileListAdapter.OnFileSelectedListener, FileGridAdapter.OnFileSelectedListener {
    public List<File> fileList;
    public File rootDir;
    public View emptyView;
    public View contentView;
    public TextView pathText;
    public String currentPath;
    public FileListAdapter listAdapter;
    public FileGridAdapter gridAdapter;
    Context context;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        rootDir = Environment.getExternalStorageDirectory();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View rootView = layoutInflater.inflate(R.layout.fragment_recent, viewGroup, false);
        pathText = rootView.findViewById(R.id.txt_path);
        emptyView = rootView.findViewById(R.id.txt_empty);
        contentView = rootView.findViewById(R.id.lout_content);
        listAdapter = new FileListAdapter(context);
        listAdapter.listener = this;
        gridAdapter = new FileGridAdapter(context);
        gridAdapter.listener = this;
        RecyclerView listView = rootView.findViewById(R.id.rv_list);
        listView.setLayoutManager(new LinearLayoutManager());
        listView.setAdapter(listAdapter);
        RecyclerView gridView = rootView.findViewById(R.id.rv_grid);
        gridView.setLayoutManager(new LinearLayoutManager());
        gridView.setAdapter(gridAdapter);
        openDirectory(rootDir);
        return rootView;
    }

    /**
     * Shows the folder's entries sorted by name, or the empty view when it has none.
     */
    private void openDirectory(File dir) {
        currentPath = dir.getAbsolutePath();
        pathText.setText(currentPath);
        File[] entries = FileUtils.listFiles(dir);
        fileList = entries == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(entries));
        Collections.sort(fileList, SortType.NAME.getComparator());
        emptyView.setVisibility(fileList.isEmpty() ? View.VISIBLE : View.GONE);
        contentView.setVisibility(fileList.isEmpty() ? View.GONE : View.VISIBLE);
        listAdapter.files = fileList;
        listAdapter.notifyDataSetChanged();
        gridAdapter.files = fileList;
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * A folder opens in place; a file opens in a viewer app, or, when there is none, in
     * ViewTextActivity if it is 500 KB or less.
     */
    @Override
    public final void onFileClick(File file) {
        if (file.isDirectory()) {
            openDirectory(file);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileExtensions.getExtension(file.getAbsolutePath()));
        intent.setDataAndType(FileProvider.getUriForFile(context, "filemanager.master.com.filemanger.external_files", file), mime);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (FileSizeUtil.getFileSize(file, SizeUnit.KB) > 500) {
                return;
            }
            Intent textIntent = new Intent(context, ViewTextActivity.class);
            textIntent.putExtra("name", file.getName());
            textIntent.putExtra("path", file.getAbsolutePath());
            startActivity(textIntent);
        }
    }

    /**
     * Goes up one folder and returns false, or returns true at rootDir.
     */
    public final boolean onBackPressed() {
        if (currentPath.equals(rootDir.getAbsolutePath())) {
            return true;
        }
        openDirectory(new File(currentPath).getParentFile());
        return false;
    }
}
