/*
 * Builds the home screen: two storage cards showing free and total space with a usage bar, a
 * six-cell category grid of file counts, and a native ad slot. onCreate stores the context that
 * later steps read. onCreateView then wires the views, starts the ad load, sizes the external card
 * from findExternalVolumes and the internal card from findStoragePaths, and launches
 * LoadMediaTask. That task fills the shared file lists off the main thread and rebuilds
 * storageItems with their sizes; on completion it hides the spinner and refreshes the grid
 * adapter. Card and grid clicks open file-browsing activities.
 */
package filemanager.home;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.facebook.ads.NativeAd;

import app.filebrowser.GridFileAdapter;
import app.filebrowser.StorageItem;

import filemanager.master.com.filemanger.FileActivity;
import filemanager.master.com.filemanger.LocalFilesActivity;
import filemanager.master.com.filemanger.R;

import utils.VolumeChecker;
import utils.StorageUtils;

import v.MountUtils;

import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public final class HomeFragment extends Fragment{
    private GridView gridView;
    private GridFileAdapter adapter;
    /**
     * Backing list of the grid adapter; LoadMediaTask replaces its contents with six entries whose
     * order matches the grid click positions 0 to 5.
     */
    private ArrayList<StorageItem> storageItems;

    /**
     * Set in onCreate and read by onCreateView, the path helpers, the click handlers and
     * AdLoadCallback, all of which run after onCreate.
     */
    Context context;
    private RelativeLayout internalSpaceLayout;
    private RelativeLayout externalSpaceLayout;

    private TextView internalSpaceText;
    private TextView externalSpaceText;

    private AnimateHorizontalProgressBar internalProgress;
    private AnimateHorizontalProgressBar externalProgress;
    /**
     * Extra volumes from findExternalVolumes; index 0 is the one measured and opened by the
     * external card.
     */
    private String[] storagePaths;

    /**
     * Splits a path on slashes in findStoragePaths to reach its last folder name.
     */
    final Pattern slashPattern = Pattern.compile("/");
    /**
     * Per-category results of one LoadMediaTask run. collectFiles appends to the document, archive
     * and APK lists, and the MediaStore queries append to the video, music and picture lists, so
     * each run clears all six first.
     */
    private ArrayList<File> videoFiles = new ArrayList<>();
    private ArrayList<File> musicFiles = new ArrayList<>();
    private ArrayList<File> pictureFiles = new ArrayList<>();
    private ArrayList<File> documentFiles = new ArrayList<>();
    private ArrayList<File> archiveFiles = new ArrayList<>();
    private ArrayList<File> apkFiles = new ArrayList<>();

    /**
     * Spinner shown while LoadMediaTask runs.
     */
    ProgressBar pbLoading;

    /**
     * Collects candidate storage roots from environment variables and, on KitKat and later, from
     * StorageUtils. The first entry is always present, because each branch of the emulated check
     * adds exactly one. Secondary volumes follow, then extra directories that are not already
     * listed and that VolumeChecker accepts. Callers rely on this non-empty result when they index
     * it.
     */
    private List<String> findStoragePaths() {
        List<String> list = new ArrayList<>();
        // Primary physical SD-CARD (not emulated)
        String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
        // All Secondary SD-CARDs (all exclude primary) separated by ":"
        String rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE");
        // Primary emulated SD-CARD
        String rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");
        // When no emulated target is set, exactly one primary path is added first, so index 1 is
        // there only when secondary or extra volumes are present.
        if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
            // Device has physical external storage; use plain paths.
            if (TextUtils.isEmpty(rawExternalStorage)) {
                // EXTERNAL_STORAGE undefined; falling back to default.
                rawExternalStorage = "/storage/sdcard0";
            }
            list.add(rawExternalStorage);
        } else {
            String rawUserId;

            // Before Jelly Bean MR1 there is no per-user suffix, so the emulated target is used as
            // is.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                rawUserId = "";
            } else {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                // For example an external storage directory of /storage/emulated/0 splits to a
                // last folder of 0, which parses as an integer and becomes the user id; a
                // non-numeric last folder gives an empty id, and the bare target is added.
                String[] folders = slashPattern.split(path);
                String lastFolder = folders[folders.length - 1];
                boolean isDigit = false;
                try {
                    Integer.valueOf(lastFolder);
                    isDigit = true;
                } catch (NumberFormatException ignored) {
                }
                rawUserId = isDigit ? lastFolder : "";
            }
            // /storage/emulated/0[1,2,...]
            if (TextUtils.isEmpty(rawUserId)) {
                list.add(rawEmulatedStorageTarget);
            } else {
                list.add(rawEmulatedStorageTarget + File.separator + rawUserId);
            }
        }
        // Add all secondary storages
        if (!TextUtils.isEmpty(rawSecondaryStoragesStr)) {
            // All Secondary SD-CARDs split into array
            final String[] rawSecondaryStorages = rawSecondaryStoragesStr.split(File.pathSeparator);
            Collections.addAll(list, rawSecondaryStorages);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String strings[] = StorageUtils.getStorageDirectories(context);
            for(String s : strings) {
                File f = new File(s);
                if (!list.contains(s)
                        && VolumeChecker.isValid(f))
                    list.add(s);
            }
        }
        return list;
    }

    /**
     * Scales a byte count to the largest 1024-based unit not above it, with at most one decimal
     * and digit grouping. For 1536 bytes, log10(1536)/log10(1024) is about 1.06, truncated to 1,
     * and 1536/1024 = 1.5 formats as 1.5KB; 500 bytes gives group 0 and 500B. Zero or negative
     * sizes return "0" with no unit, which also keeps log10 away from non-positive input.
     */
    private static String formatSize(long size) {
        if (size <= 0) {
            return "0";
        }
        final String[] units = {"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + units[digitGroups];
    }


    /**
     * Walks the tree under f depth first and appends each regular file to the APK, archive or
     * document list by its lower-cased extension, so .PDF and .pdf match alike. Files with other
     * extensions are ignored, and a directory whose listFiles returns null is skipped. Results
     * accumulate in the shared lists, so the caller clears them before a walk.
     */
    private void collectFiles(File f) {
        File[] list = f.listFiles();

        if(list != null)
            for (File aList : list) {
                if (aList.isDirectory()) {
                    collectFiles(aList);

                } else {
                    String name = aList.getName().toLowerCase();

                    if(name.endsWith(".apk")) {
                        apkFiles.add(aList);
                    }
                    if (name.endsWith(".iso") || name.endsWith(".zip") || name.endsWith(".rar")) {
                        archiveFiles.add(aList);
                    }
                    if (name.endsWith(".pdf") || name.endsWith(".txt") || name.endsWith(".html")
                            || name.endsWith(".doc") || name.endsWith(".docx")
                            || name.endsWith(".xls") || name.endsWith(".xlsx") || name.endsWith(".ppt") || name.endsWith(".pptx")) {
                        documentFiles.add(aList);
                    }
                }
            }
    }

    /**
     * Finds secondary volumes such as SD cards, other than primary external storage. On KitKat and
     * later it derives each volume root from the app's external files directories; if that yields
     * nothing, it parses the shell mount listing. A final filter keeps only names that look like a
     * card. The result may be empty.
     */
    private String[] findExternalVolumes() {
        List<String> tempVolumes = new ArrayList<>();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            File externalFilesDirs[] = context.getExternalFilesDirs(null);
            String externalPath =  Environment.getExternalStorageDirectory().getAbsolutePath().toLowerCase();
            for (File file : externalFilesDirs) {
                if (file != null) {
                    // An app directory such as /storage/ABCD-1234/Android/data/... splits to the
                    // volume root /storage/ABCD-1234; roots under the primary external storage
                    // path are skipped, compared in lower case.
                    String splitTest[] = file.getPath().split("/Android");
                    String path = splitTest[0];
                    if (!path.toLowerCase().startsWith(externalPath)) {
                        boolean b = true;
                        // Lollipop and later ask whether the volume is removable; older versions
                        // keep it only when MountUtils reports its state as MEDIA_MOUNTED.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            b = Environment.isExternalStorageRemovable(file);
                        } else {
                            String status = MountUtils.getStorageState(file);
                            b = Environment.MEDIA_MOUNTED.equals(status);
                        }
                        if(b) {
                            tempVolumes.add(path);
                        }
                    }
                }
            }
        }
        // Fallback used only when the directory scan found no volume.
        if(tempVolumes.isEmpty()) {
            Process sh;

            String addr="";
            try {
                // The shell runs the pipeline.
                sh = new ProcessBuilder().command("sh", "-c", "mount | grep /dev/block/vold")
                        .redirectErrorStream(true).start();
                // Waits for the shell to exit before its output is read.
                sh.waitFor();
                InputStream in = sh.getInputStream();
                byte[] re = new byte[1024];
                int count;
                while ((count = in.read(re)) != -1) {
                    // Only the bytes this read returned are converted.
                    addr = addr + new String(re, 0, count);
                }
                in.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if(!addr.trim().isEmpty()){
                //the output will be string addresses separated by "\n", so split:

                String[] lines = addr.split("\n");
                for(String line : lines){
                    // Each output line is split on single spaces and its field at index 2 is kept
                    // as the volume path.
                    tempVolumes.add(line.split(" ")[2]);
                }
            }
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            for (int i = 0; i < tempVolumes.size(); i++) {
                // matches needs the whole string to fit, so the leading .* makes this an ends-with
                // test: /storage/abcd-1234 passes after lower-casing, /storage/emulated/0 does
                // not. Removing with i-- re-examines the index the next entry slid into, so no
                // entry is skipped.
                if (!tempVolumes.get(i).toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")) {
                    tempVolumes.remove(i--);
                }
            }
        }else {
            for (int i = 0; i < tempVolumes.size(); i++) {
                // Keeps entries containing ext or sdcard in lower case, e.g. /mnt/extSdCard; the
                // same i-- step avoids skipping the entry after a removal.
                if (!tempVolumes.get(i).toLowerCase().contains("ext") && !tempVolumes.get(i).toLowerCase().contains("sdcard")) {
                    tempVolumes.remove(i--);
                }
            }

        }

        // Copies the surviving entries in order, so index 0 is the first volume found.
        String out[] = new String[tempVolumes.size()];
        for (int i = 0; i < tempVolumes.size(); i++) {
            out[i] = tempVolumes.get(i);
        }
        return out;
    }

    /**
     * Shared with AdLoadCallback, which reads these three fields when the ad loads.
     */
    NativeAd nativeAd;
    LinearLayout nativeAdContainer;
    LinearLayout nativeAdView;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View rootView = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
        internalSpaceLayout = (RelativeLayout) rootView.findViewById(R.id.rlout_internal_space);
        externalSpaceLayout = (RelativeLayout) rootView.findViewById(R.id.rlout_external_space);
        externalSpaceText = (TextView) rootView.findViewById(R.id.txt_external);
        internalSpaceText = (TextView) rootView.findViewById(R.id.txt_internal);
        internalProgress = (AnimateHorizontalProgressBar) rootView.findViewById(R.id.progressbar_internal);
        externalProgress = (AnimateHorizontalProgressBar) rootView.findViewById(R.id.progressbar_external);
        pbLoading = rootView.findViewById(R.id.pbLoading);
        gridView = rootView.findViewById(R.id.gvCatalogue);
        nativeAdContainer = rootView.findViewById(R.id.native_ad_container);

        // The listener is attached before loadAd so the load result reaches AdLoadCallback, which
        // builds the ad view later.
        nativeAd = new NativeAd(context, getResources().getString(R.string.NativAd));
        nativeAd.setAdListener(new AdLoadCallback(this));
        nativeAd.loadAd();

        storagePaths = findExternalVolumes();
        String tempState = Environment.getExternalStorageState();
        // The external card section is filled only when primary storage is reported mounted and
        // at least one extra volume was found.
        if (tempState.equals(android.os.Environment.MEDIA_MOUNTED)) {

            externalSpaceLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < storagePaths.length; i++) {
                new File("/storage/sdcard0").exists();
            }
            if (storagePaths.length != 0) {
                StatFs externalStat = new StatFs(this.storagePaths[0]);
                {
                    List<String> listPath = new ArrayList<>();listPath = findStoragePaths();
                    List<String> paths = findStoragePaths();
                    // The first extra volume found is the external card.
                    File path = new File(storagePaths[0]);
                    File externalPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                    StatFs stat = new StatFs(path.getPath());
                    long blockSize = stat.getBlockSize();
                    long availableBlocks = stat.getAvailableBlocks();
                    // Available bytes are available blocks times block size; the total below is
                    // block count times the same size.
                    String AvailableSize = formatSize(availableBlocks * blockSize);
                    {
                        List<String> listPathsh = new ArrayList<>();
                        listPathsh = findStoragePaths();
                        File newPath = new File(storagePaths[0]);
                        File newexternalPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                        StatFs externals = new StatFs(newPath.getPath());
                        long blockCounts = externals.getBlockSize();
                        long totalBlocks = externals.getBlockCount();
                        String totalSize = formatSize(totalBlocks * blockCounts);
                        externalSpaceText.setText(AvailableSize + " / " + totalSize);
                        // The bar and the text both describe storagePaths[0].
                        long percentage = ((externalStat.getAvailableBlocks() * 100L) / externalStat.getBlockCount());
                        externalProgress.setMax(100);
                        externalProgress.setProgress(100 - (int) percentage);

                    }
                }
            } else {
                externalSpaceLayout.setVisibility(View.GONE);
            }
        } else {
            externalSpaceLayout.setVisibility(View.GONE);
        }
        {
            List<String> listApps = new ArrayList<>();
            listApps = findStoragePaths();
            // Index 1 of findStoragePaths is used as internal storage, or index 0 when it is the
            // only entry.
            File path = new File(listApps.get(Math.min(1, listApps.size() - 1)));
            File externalPath = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            String AvailableSize = formatSize(availableBlocks * blockSize);

            {
                List<String> listapp = new ArrayList<>();
                listapp = findStoragePaths();
                List<String> paths = findStoragePaths();
                // Uses the same index rule as the free-space lookup above, so free and total in
                // the text come from one path.
                File newPath = new File(paths.get(Math.min(1, paths.size() - 1)));
                System.getenv("EXTERNAL_STORAGE");
                File newexternalPath = Environment.getDataDirectory();
                StatFs externals = new StatFs(newPath.getPath());
                long blockCounts = externals.getBlockSize();
                long totalBlocks = externals.getBlockCount();
                String totalSize = formatSize(totalBlocks * blockCounts);
                internalSpaceText.setText(AvailableSize + " / " + totalSize);
                File externalStorage = Environment.getExternalStorageDirectory();
                // The usage bar is computed from the primary external storage directory rather
                // than the path used for the text: e.g. 333 free of 1000 blocks gives 33 after
                // integer division and a bar of 67.
                StatFs statFs = new StatFs(externalStorage.getPath());
                long availableBlocksData = statFs.getAvailableBlocks();
                externalStorage = Environment.getExternalStorageDirectory();
                statFs = new StatFs(externalStorage.getPath());
                long TotalExternalBlocks = statFs.getBlockCount();
                long InternalSD1 = (availableBlocksData * 100) / TotalExternalBlocks;
                internalProgress.setMax(100);
                internalProgress.setProgress(100 - (int) InternalSD1);
            }
        }
        // Starts empty; LoadMediaTask fills it and notifies the adapter, so the grid has no cells
        // until the task finishes.
        storageItems = new ArrayList<>();
        adapter = new GridFileAdapter(context, storageItems);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent;

                // Each position passes itself as keyFile, matching the item order LoadMediaTask
                // builds: 0 video, 1 music, 2 pictures, 3 documents, 4 archives, 5 APKs; other
                // positions do nothing.
                switch (i){
                    case 0:
                        intent = new Intent(context, FileActivity.class);
                        intent.putExtra("keyFile", 0);
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(context, FileActivity.class);
                        intent.putExtra("keyFile", 1);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(context, FileActivity.class);
                        intent.putExtra("keyFile", 2);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(context, FileActivity.class);
                        intent.putExtra("keyFile", 3);
                        startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(context, FileActivity.class);
                        intent.putExtra("keyFile", 4);
                        startActivity(intent);
                        break;
                    case 5:
                        intent = new Intent(context, FileActivity.class);
                        intent.putExtra("keyFile", 5);
                        startActivity(intent);
                        break;
                }
            }
        });

        // Runs on the thread-pool executor, so it does not wait behind other tasks on AsyncTask's
        // serial executor.
        new LoadMediaTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        {
            // Paths are captured once here, so the internal click opens whatever index 1 (or the
            // only entry) held when the view was created; the external click opens the card.
            final List<String> paths = findStoragePaths();
            internalSpaceLayout.setOnClickListener(new RelativeLayout.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    final Intent internalintent = new Intent(context, LocalFilesActivity.class);
                    internalintent.putExtra("File","");
                    internalintent.putExtra("FileType", paths.get(Math.min(1, paths.size() - 1)));
                    startActivity(internalintent);
                }
            });
            externalSpaceLayout.setOnClickListener(new RelativeLayout.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    final Intent externalintent = new Intent(context, LocalFilesActivity.class);
                    externalintent.putExtra("File","");
                    // storagePaths is read at click time; the card is visible only when the array
                    // is non-empty, so index 0 exists when it can be clicked.
                    externalintent.putExtra("FileType",storagePaths[0]);
                    startActivity(externalintent);
                }
            });
        }
        return rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before onCreateView runs, since view setup, the ad request and the path helpers
        // all read it.
        context = getContext();
    }

    /**
     * The background step fills the shared lists and storageItems; the spinner is shown before it
     * starts and hidden, with the grid refreshed, on the main thread after it ends.
     */
    final class LoadMediaTask extends AsyncTask {
        /**
         * Returns null in every case. An exception in one media query is swallowed by that query's
         * own catch, so the other categories still fill. Any other exception is swallowed by the
         * outer catch and skips the steps after it, including the storageItems rebuild.
         */
        private Void loadMediaFiles() {

            try {
                videoFiles.clear();
                musicFiles.clear();
                pictureFiles.clear();
                documentFiles.clear();
                archiveFiles.clear();
                apkFiles.clear();

                File sdcard = Environment.getExternalStorageDirectory();
                collectFiles(sdcard);

                // The media queries are skipped when the fragment has no context, leaving the
                // video, music and picture counts at zero.
                Context context = HomeFragment.this.context;
                if(context != null) {

                    // Query video files
                    try {
                        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        String[] projection = {MediaStore.Video.VideoColumns.DATA};
                        ContentResolver resolver = context.getContentResolver();
                        if (resolver != null) {
                            // Only the file path column is read; rows with a null path or a file
                            // that no longer exists are dropped.
                            Cursor c = resolver.query(uri, projection, null, null, null);
                            if (c != null) {
                                while (c.moveToNext()) {
                                    String path = c.getString(0);
                                    if (path != null) {
                                        File temp = new File(path);
                                        if (temp.exists()) {
                                            videoFiles.add(temp);
                                        }
                                    }
                                }
                                c.close();
                            }
                        }
                    } catch (Exception invoe) {
                    }
                    try {

                        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        String[] projection = {MediaStore.Audio.AudioColumns.DATA};
                        ContentResolver resolver = context.getContentResolver();

                        if (resolver != null) {
                            Cursor c = resolver.query(uri,
                                    projection, null, null, null);
                            if (c != null) {
                                while (c.moveToNext()) {
                                    String path = c.getString(0);
                                    if (path != null) {
                                        File temp = new File(path);
                                        if (temp.exists()) {
                                            musicFiles.add(temp);
                                        }
                                    }
                                }
                                c.close();
                            }
                        }

                    } catch (Exception invoe) {
                    }
                    try {
                        String path;
                        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        String[] projection = {MediaStore.Images.ImageColumns.DATA};
                        ContentResolver resolver = context.getContentResolver();

                        if (resolver != null) {
                            Cursor c = resolver.query(uri,
                                    projection, null, null, null);
                            if (c != null) {
                                while (c.moveToNext()) {
                                    path = c.getString(0);
                                    if (path != null) {
                                        File temp = new File(path);
                                        if (temp.exists()) {
                                            pictureFiles.add(temp);
                                        }
                                    }
                                }
                                c.close();
                            }
                        }

                    } catch (Exception invoe) {
                    }
                }
                // Counts are taken after all lists are filled; this insertion order fixes the grid
                // positions the click handler maps to keyFile.
                storageItems.clear();
                storageItems.add(new StorageItem(R.string.video, R.drawable.file_icon_video, videoFiles.size()));
                storageItems.add(new StorageItem(R.string.music, R.drawable.file_icon_music, musicFiles.size()));
                storageItems.add(new StorageItem(R.string.picture, R.drawable.file_icon_image, pictureFiles.size()));
                storageItems.add(new StorageItem(R.string.documents, R.drawable.file_icon_doc, documentFiles.size()));
                storageItems.add(new StorageItem(R.string.rar, R.drawable.file_icon_zip, archiveFiles.size()));
                storageItems.add(new StorageItem(R.string.apk, R.drawable.file_icon_apk, apkFiles.size()));
            } catch (Exception ignored) {
            }

            return null;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return loadMediaFiles();
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute((Void) result);

            // Runs on the main thread after the background step, including when that step caught
            // an exception.
            pbLoading.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            pbLoading.setVisibility(View.VISIBLE);
        }
    }

}
