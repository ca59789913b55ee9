/*
 * Shows one list of local files, chosen by intent extras as either the contents of a folder or a
 * media collection, and lets the user open, share, move, copy, delete or inspect the entries. All
 * of this works on the files list: it is passed to the FileBrowserAdapter, and openDirectory
 * assigns it back to the adapter's items. Each SelectableFile in it carries its own selected flag.
 * Folder taps go through onFileClick and openDirectory, which refill that list and raise depth,
 * while back presses and the back button lower depth through getParentPath before leaving for
 * MainActivity. Move, copy and delete run as AsyncTasks that do the file work in doInBackground,
 * then prune the list and restore the browsing header in onPostExecute.
 */
package filemanager.master.com.filemanger;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.kaopiz.kprogresshud.KProgressHUD;

import confirmdialog.ConfirmDialog;
import dialoglist.StorageListAdapter;
import app.filebrowser.FileBrowserAdapter;
import app.filebrowser.FileEntry;
import app.filebrowser.SelectableFile;
import filesize.FileSizeUtil;
import units.SizeUnit;
import sort.SortType;
import pickerconfig.PickerConfig;
import pickerdialog.DirectoryPickerDialog;
import pickerlistener.PathSelectionListener;
import utils.FileExtensions;
import utils.FileUtils;
import utils.StorageUtils;
import utils.VolumeChecker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Listens for three kinds of click: taps on file rows from the adapter (onFileClick), taps on the
 * header and action-bar views (onClick), and taps on items of the More popup menu
 * (onMenuItemClick).
 */
public class LocalFilesActivity  extends AppCompatActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener, FileBrowserAdapter.OnFileClickListener{

    /**
     * Flips on each tap of txt_select_all. It decides whether that tap selects or deselects every
     * row, and which label is shown next.
     */
    private boolean allSelected = false;
    /**
     * Counts the folders entered by tapping below the starting folder. While it is above zero,
     * back goes to the parent folder instead of leaving the screen. Example: start at Download,
     * tap Sub and then Inner, and depth is 2, so two back presses return to Download.
     */
    private int depth = 0;
    /**
     * Used in getStorageVolumes to split the primary external storage path into segments, so that
     * the last segment can be tested as a numeric user id.
     */
    final Pattern slashPattern = Pattern.compile("/");
    /**
     * Holds the entries on screen, each with its own selected flag. Every count, share, move, copy
     * and delete in this class reads the flags from this list, so it has to stay the list the
     * adapter shows.
     */
    public ArrayList<SelectableFile> files = new ArrayList<>();
    public FileBrowserAdapter adapter;
    /**
     * Absolute path of the folder on screen. getParentPath strips its last segment when going
     * back. onCreate sets it only for the folder and public-directory cases, and every
     * openDirectory call sets it again.
     */
    private String currentPath;
    public ImageView backButton;
    public TextView editText;
    public TextView selectAllText;
    public TextView selectedCountText;
    public TextView titleText;
    public TextView cancelText;
    public LinearLayout editLayout;
    private ImageView moreImage;
    private ImageView shareImage;
    private ImageView copyImage;
    private ImageView deleteImage;
    private ImageView cutImage;
    private TextView deleteText;
    private TextView copyText;
    private TextView cutText;
    private TextView shareText;
    private TextView moreText;
    /**
     * Native banner ad whose view is inflated into adContainer once the ad loads.
     */
    NativeBannerAd nativeAd;
    /**
     * Holds the native banner. It is hidden while edit mode shows the action bar and shown again
     * when edit mode closes.
     */
    public RelativeLayout adContainer;
    LinearLayout nativeAdView;
    private FileSizeUtil fileSizeUtil;
    /**
     * Spinner shown with the label "Ads Show" during the 1.5 second wait before the screen leaves
     * for MainActivity.
     */
    KProgressHUD progressHud;
    /**
     * Full-screen ad. It is shown, if already loaded, when the screen is left at depth 0, and it
     * is requested again after each dismissal.
     */
    InterstitialAd interstitialAd;

    /**
     * Appends to files every video that MediaStore lists in the external video collection. Only
     * the DATA column is read, which holds the file path. The list is not cleared first, so the
     * videos are added to whatever it already holds; onCreate calls this once, before the adapter
     * is built.
     */
    private void loadVideos(Context context)
    {
        FileEntry fileEntry=new FileEntry();
        Uri contentResolverUri= MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] string={MediaStore.Video.Media.DATA};
        ContentResolver contentResolver=context.getContentResolver();
        // ContentResolver.query can return null, and a null cursor leaves the list unchanged.
        Cursor cursor=contentResolver.query(contentResolverUri,string,null,null,null);
        if(cursor!=null)
        {
            for(int i=0;i<cursor.getCount();i++)
            {
            }
            while(cursor.moveToNext())
            {
                String filePath=cursor.getString(0);
                File file=new File(filePath);


                // A MediaStore row can point to a file that is no longer on disk, so each path is
                // checked before it is added.
                if(file.exists()) {
                    SelectableFile file1 = (new SelectableFile(file));
                    (this.files).add(file1);
                }
            }
            cursor.close();
        }
    }

    /**
     * Removes a file or a whole directory tree by running the shell "rm -r" command. The call
     * waits for the command to finish but does not check its exit code; the caller looks whether
     * the path is gone.
     */
    public static void deletePath(String path) {
        final File file = new File(path);
        // When the path does not exist, no command runs at all.
        if (file.exists()) {
            // passed as separate arguments so paths containing spaces stay whole
            String[] deleteCmd = {"rm", "-r", path};
            Runtime runtime = Runtime.getRuntime();
            try {
                // An IOException from starting the process, or an interrupt while waiting for it,
                // is swallowed, and the caller has no way to tell that anything failed.
                runtime.exec(deleteCmd).waitFor();
            } catch (IOException | InterruptedException e) { }
        }
    }

    /**
     * Works like loadVideos but on the external images collection: each DATA path whose file still
     * exists is appended to files, and the cursor is closed afterwards.
     */
    private void loadImages(final Context context) {
        FileEntry fileEntry = new FileEntry();
        Uri contentResolverUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] string = {MediaStore.Images.Media.DATA};
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(contentResolverUri, string, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String filePath = cursor.getString(0);
                File file = new File(filePath);
                if (file.exists()) {
                    SelectableFile file1 = (new SelectableFile(file));
                    (this.files).add(file1);
                }
            }
            cursor.close();

            return;
        }
    }

    /**
     * Replaces the shown entries with the contents of path and redraws them. currentPath is set
     * first so that a later back press can derive the parent from it. Example: opening
     * /storage/emulated/0/Download/Sub makes that path current and lists its children.
     */
    private void openDirectory(String path) {
        this.currentPath = path;
        List files = FileSizeUtil.getFileList(path);
        if (files != null) {
            Collections.sort(files, SortType.NAME.getComparator());
        }
        File[] dirFiles = FileUtils.listFiles(new File(path));

        (this.files).clear();

        // A folder that cannot be listed shows an empty list.
        for (int i = 0; dirFiles != null && i < dirFiles.length; i++) {
            SelectableFile file = (new SelectableFile(dirFiles[i]));
            (this.files).add(file);
        }
        FileBrowserAdapter adapter = this.adapter;
        // The adapter gets the same files list again and is told to redraw every row, since
        // clearing and refilling changed every position.
        adapter.items = this.files;
        adapter.notifyDataSetChanged();

    }

    /**
     * Compares the state with the string that Environment.MEDIA_MOUNTED stands for. Any other
     * state, such as removed or shared, counts as not mounted.
     */
    private static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * Cuts currentPath at its last separator. Example: /storage/emulated/0/Download/Sub gives
     * /storage/emulated/0/Download. A path with no separator comes back unchanged. Callers lower
     * depth by one each time, so the walk upward stops at the starting folder.
     */
    private String getParentPath() {
        String mCurrentPath = this.currentPath;
        if (mCurrentPath.lastIndexOf(File.separator) < 0) {
            return this.currentPath;
        }
        return mCurrentPath.substring(0, mCurrentPath.lastIndexOf(File.separator));
    }

    /**
     * Called by the adapter for a tapped row. A folder opens in place and is counted in depth. A
     * file is offered to other apps through an ACTION_VIEW intent that carries a FileProvider
     * content URI and a MIME type taken from its extension.
     */
    @Override
    public final void onFileClick(File file) {
        if (file.isDirectory()) {
            String absolutePath = file.getAbsolutePath();
            depth++;
            openDirectory(absolutePath);
        } else {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                String extension = FileExtensions.getExtension(file.getAbsolutePath());
                // For an unknown extension getMimeTypeFromExtension returns null, and the intent
                // then carries the URI with no type.
                String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                // This authority string has to match the FileProvider the app declares. The share
                // action uses the same string.
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), "filemanager.master.com.filemanger.external_files", file);
                intent.setDataAndType(uri, mimeTypeFromExtension);
                // Lets the receiving app read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no viewer app: small files open in the built-in text viewer
                if (FileSizeUtil.getFileSize(file, SizeUnit.KB) > 500.0d) {
                    // Example: with no app to open it, a 600 KB file stays unopened and no message
                    // is shown, while a 20 KB file goes to ViewTextActivity.
                    return;
                }
                // ViewTextActivity gets the display name and the absolute path as the name and
                // path extras.
                Intent intent2 = new Intent(getApplicationContext(), ViewTextActivity.class);
                intent2.putExtra("name", file.getName());
                intent2.putExtra("path", file.getAbsolutePath());
                startActivity(intent2);
            }
        }
    }

    /**
     * Counts the selected flags in files, shows the count in the header and then refreshes the
     * action buttons. Example: 3 of 10 rows flagged shows "3 Selected Item" and gives the buttons
     * their selected look.
     */
    @SuppressLint("SetTextI18n")
    public final void updateSelectionCount() {
        int i = 0;
        for (int i2 = 0; i2 < this.files.size(); i2++) {
            if ((this.files.get(i2)).selected) {
                i++;
            }
        }
        this.selectedCountText.setText(String.valueOf(i) + (" Selected Item"));
        updateActionButtons();
    }

    /**
     * Builds the list of storage roots that the cut and copy chooser picks from by index. The
     * primary root comes first, then each SECONDARY_STORAGE entry, then, on API 19 and up, any
     * StorageUtils directory that is not yet listed and that VolumeChecker accepts. The order
     * matters, because the chooser takes index 1 or 2 as the second or third root.
     */
    public final List<String> getStorageVolumes() {
        ArrayList volumes = new ArrayList();
        String externalStorage = System.getenv("EXTERNAL_STORAGE");
        String secondaryStorage = System.getenv("SECONDARY_STORAGE");
        String emulatedTarget = System.getenv("EMULATED_STORAGE_TARGET");
        String userId = "";
        // When an emulated storage target is set, the primary root is that target plus the numeric
        // user id from the last segment of the external storage path. Example: target
        // /storage/emulated and external path /storage/emulated/0 give /storage/emulated/0.
        if (!TextUtils.isEmpty(emulatedTarget)) {
            if (Build.VERSION.SDK_INT >= 17) {
                String[] split = this.slashPattern.split(Environment.getExternalStorageDirectory().getAbsolutePath());
                userId = split[split.length - 1];
                boolean isNumber = false;
                // Integer.valueOf serves only as a test. A last segment such as legacy throws, so
                // isNumber stays false and the target is added with no user id.
                try {
                    Integer.valueOf(userId);
                    isNumber = true;
                } catch (NumberFormatException e) {
                }
                if (!isNumber) {
                    userId = "";
                }
            }
            if (TextUtils.isEmpty(userId)) {
                volumes.add(emulatedTarget);
            } else {
                volumes.add(emulatedTarget + File.separator + userId);
            }
        } else {
            // With no emulated target, the EXTERNAL_STORAGE variable is used, and /storage/sdcard0
            // is the fallback when it is unset or empty.
            if (TextUtils.isEmpty(externalStorage)) {
                externalStorage = "/storage/sdcard0";
            }
            volumes.add(externalStorage);
        }
        if (!TextUtils.isEmpty(secondaryStorage)) {
            // SECONDARY_STORAGE can hold several roots joined by the path separator, which is ':'
            // on Android, and each one becomes its own entry. Example:
            // /storage/sdcard1:/storage/usbdisk adds two entries.
            Collections.addAll(volumes, secondaryStorage.split(File.pathSeparator));
        }
        if (Build.VERSION.SDK_INT >= 19) {
            for (String directory : StorageUtils.getStorageDirectories(getApplicationContext())) {
                File file = new File(directory);
                // The duplicate check compares exact strings, so a root already in the list is
                // skipped only when it is spelled the same way.
                if (!volumes.contains(directory) && VolumeChecker.isValid(file)) {
                    volumes.add(directory);
                }
            }
        }
        return volumes;
    }

    /**
     * Counts the selected rows and switches all five action buttons (copy, share, delete, cut,
     * more) together. With at least one row selected they get white text, the selected icons and
     * clickable images. With none they get #c4b2ff text, the unselected icons and images that are
     * not clickable. The click listeners set in onCreate are on the enclosing lout_* layouts, not
     * on these images.
     */
    public final void updateActionButtons() {
        int i = 0;
        for (int i2 = 0; i2 < this.files.size(); i2++) {
            if ((this.files.get(i2)).selected) {
                i++;
            }
        }
        if (i > 0) {
            this.copyText.setTextColor(Color.parseColor("#ffffff"));
            this.shareText.setTextColor(Color.parseColor("#ffffff"));
            this.deleteText.setTextColor(Color.parseColor("#ffffff"));
            this.cutText.setTextColor(Color.parseColor("#ffffff"));
            this.moreText.setTextColor(Color.parseColor("#ffffff"));
            this.copyImage.setImageResource(R.drawable.ic_icon_copy_select);
            this.deleteImage.setImageResource(R.drawable.ic_icon_delete_select);
            this.cutImage.setImageResource(R.drawable.ic_icon_cut_selected);
            this.moreImage.setImageResource(R.drawable.ic_icon_more_select);
            this.shareImage.setImageResource(R.drawable.ic_icon_share_select);
            this.copyImage.setClickable(true);
            this.deleteImage.setClickable(true);
            this.cutImage.setClickable(true);
            this.moreImage.setClickable(true);
            this.shareImage.setClickable(true);
            // Returning here keeps the branch below from overwriting the selected look.
            return;
        }
        this.copyText.setTextColor(Color.parseColor("#c4b2ff"));
        this.shareText.setTextColor(Color.parseColor("#c4b2ff"));
        this.deleteText.setTextColor(Color.parseColor("#c4b2ff"));
        this.cutText.setTextColor(Color.parseColor("#c4b2ff"));
        this.moreText.setTextColor(Color.parseColor("#c4b2ff"));
        this.copyImage.setImageResource(R.drawable.ic_icon_copy_unselect);
        this.deleteImage.setImageResource(R.drawable.ic_icon_delete_unselect);
        this.cutImage.setImageResource(R.drawable.ic_icon_cut_unselecte);
        this.moreImage.setImageResource(R.drawable.ic_icon_more_unselect);
        this.shareImage.setImageResource(R.drawable.ic_icon_share_unselect);
        this.copyImage.setClickable(false);
        this.deleteImage.setClickable(false);
        this.cutImage.setClickable(false);
        this.moreImage.setClickable(false);
        this.shareImage.setClickable(false);
    }

    /**
     * Shows the full-screen ad only when one exists and is loaded; otherwise nothing happens.
     */
    public final void showInterstitialAd() {
        InterstitialAd ad = this.interstitialAd;
        if (ad != null && ad.isAdLoaded()) {
            this.interstitialAd.show();
        }
    }

    /**
     * The three cases here match the ivBack branch of onClick line for line, so a change to one
     * should be made in the other too.
     */
    @Override
    public void onBackPressed() {
        // Back leaves edit mode first, then walks up the directories, and only
        // at depth 0 returns to MainActivity.
        if (this.editLayout.getVisibility() == View.VISIBLE) {
            // This is the selection toggle. When selection mode is on, it turns it off and clears
            // every flag through the adapter; when it is off, it turns it on. The same toggle
            // appears in every path into or out of edit mode.
            if (this.adapter.selectionMode) {
                this.adapter.setSelectionMode(false);
                adapter.setAllSelected(false);
            } else {
                this.adapter.setSelectionMode(true);
            }
            // Restores the browsing header: the action bar and selection controls are hidden, and
            // the ad banner, back button, title and Edit are shown.
            this.editLayout.setVisibility(View.GONE);
            this.adContainer.setVisibility(View.VISIBLE);
            this.backButton.setVisibility(View.VISIBLE);
            this.titleText.setVisibility(View.VISIBLE);
            this.editText.setVisibility(View.VISIBLE);
            this.selectAllText.setVisibility(View.GONE);
            this.cancelText.setVisibility(View.GONE);
            selectedCountText.setVisibility(View.GONE);
        } else if (this.depth > 0) {
            // getParentPath reads currentPath before openDirectory replaces it with the parent.
            String parentPath = getParentPath();
            this.depth--;
            openDirectory(parentPath);
        } else {
            // At depth 0 the spinner shows for 1.5 seconds before the screen moves to
            // MainActivity.
            progressHud.setLabel("Ads Show").show();
            // Runs for 1500 ms with ticks every 1000 ms. onTick is empty, so only onFinish does
            // anything.
            new CountDownTimer(1500,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        // An existing MainActivity is brought forward instead of stacking a new one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        // Runs right after startActivity. If no ad is loaded yet, the next lines
                        // request one so that a later exit can show it.
                        showInterstitialAd();
                        if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
                            interstitialAd.loadAd();
                        }
                        // The spinner is dismissed last, after the navigation and the ad call.
                        progressHud.dismiss();
                }
            }.start();
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onClick(View view) {
        // Loop counter shared by the Select All and More cases. Each click reaches at most one of
        // the loops that use it, so it always starts from 0.
        int i = 0;
        // Every case ends with return, so each click runs one branch only. Ids not listed fall
        // through to the empty default.
        switch (view.getId()) {
            // Uses the same three-way back logic as onBackPressed: leave edit mode, else go up a
            // folder, else leave for MainActivity.
            case R.id.ivBack:
                if (this.editLayout.getVisibility() == View.VISIBLE) {
                    if (this.adapter.selectionMode) {
                        this.adapter.setSelectionMode(false);
                        adapter.setAllSelected(false);
                    } else {
                        this.adapter.setSelectionMode(true);
                    }
                    this.editLayout.setVisibility(View.GONE);
                    this.adContainer.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                    this.titleText.setVisibility(View.VISIBLE);
                    this.editText.setVisibility(View.VISIBLE);
                    this.selectAllText.setVisibility(View.GONE);
                    this.cancelText.setVisibility(View.GONE);
                    selectedCountText.setVisibility(View.GONE);
                } else if (this.depth > 0) {
                    String parentPath = getParentPath();
                    this.depth--;
                    openDirectory(parentPath);
                } else {
                    progressHud.setLabel("Ads Show").show();
                    new CountDownTimer(1500,1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                showInterstitialAd();
                                if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
                                    interstitialAd.loadAd();
                                }
                                progressHud.dismiss();
                        }
                    }.start();
                }
                return;
            // The five buttons first get their selected look. updateActionButtons at the end of
            // either branch then sets the look that matches the real count.
            case R.id.txt_select_all:
                this.copyText.setTextColor(Color.parseColor("#ffffff"));
                this.shareText.setTextColor(Color.parseColor("#ffffff"));
                this.deleteText.setTextColor(Color.parseColor("#ffffff"));
                this.cutText.setTextColor(Color.parseColor("#ffffff"));
                this.moreText.setTextColor(Color.parseColor("#ffffff"));
                this.copyImage.setImageResource(R.drawable.ic_icon_copy_select);
                this.deleteImage.setImageResource(R.drawable.ic_icon_delete_select);
                this.cutImage.setImageResource(R.drawable.ic_icon_cut_selected);
                this.moreImage.setImageResource(R.drawable.ic_icon_more_select);
                this.shareImage.setImageResource(R.drawable.ic_icon_share_select);
                // A true allSelected means the last tap selected everything, so this tap clears
                // every row. Example: 8 rows all flagged; the adapter clears them, the count is 0,
                // the label reads Select All and the buttons go back to the unselected look.
                if (this.allSelected) {
                    this.adapter.setAllSelected(false);
                    this.allSelected = false;
                    this.selectAllText.setText(("Select All"));
                    int count = 0;
                    while (i < this.files.size()) {
                        if ((this.files.get(i)).selected) {
                            count++;
                        }
                        i++;
                    }
                    this.selectedCountText.setText(String.valueOf(count) + (" Selected Item"));
                    // The buttons take the look of what is left selected, even with no rows to
                    // rebind.
                    updateActionButtons();
                    return;
                }
                // Selects every row through the adapter, then counts the flags that call left set.
                // Example: a folder of 12 entries shows "12 Selected Item".
                this.adapter.setAllSelected(true);
                this.selectAllText.setText(("Deselect All"));
                this.allSelected = true;
                int checkedCount = 0;
                while (i < this.files.size()) {
                    if ((this.files.get(i)).selected) {
                        checkedCount++;
                    }
                    i++;
                }
                this.selectedCountText.setText(String.valueOf(checkedCount) + (" Selected Item"));
                updateActionButtons();
                return;
            // Cancel leaves edit mode the same way back does, then refreshes the buttons for
            // whatever selection is left.
            case R.id.txt_cancel:
                if (this.adapter.selectionMode) {
                    this.adapter.setSelectionMode(false);
                    adapter.setAllSelected(false);
                } else {
                    this.adapter.setSelectionMode(true);
                }
                this.editLayout.setVisibility(View.GONE);
                adContainer.setVisibility(View.VISIBLE);
                this.backButton.setVisibility(View.VISIBLE);
                this.titleText.setVisibility(View.VISIBLE);
                this.editText.setVisibility(View.VISIBLE);
                this.selectAllText.setVisibility(View.GONE);
                this.cancelText.setVisibility(View.GONE);
                selectedCountText.setVisibility(View.GONE);
                updateActionButtons();
                return;
            // Edit shows the action bar and the selection controls in place of the title, back
            // button, Edit and banner. Through the toggle, selection mode turns on if it was off.
            case R.id.txt_edit:
                if (this.adapter.selectionMode) {
                    this.adapter.setSelectionMode(false);
                    adapter.setAllSelected(false);
                } else {
                    this.adapter.setSelectionMode(true);
                }
                this.editLayout.setVisibility(View.VISIBLE);
                this.adContainer.setVisibility(View.GONE);
                this.backButton.setVisibility(View.GONE);
                this.titleText.setVisibility(View.GONE);
                this.editText.setVisibility(View.GONE);
                this.selectAllText.setVisibility(View.VISIBLE);
                this.cancelText.setVisibility(View.VISIBLE);
                selectedCountText.setVisibility(View.VISIBLE);
                updateActionButtons();
                return;
            case R.id.lout_share:
                // Collects one content URI for each selected entry, using the same provider
                // authority as onFileClick.
                ArrayList uris = new ArrayList();
                int shareCount = 0;
                for (int i5 = 0; i5 < this.files.size(); i5++) {
                    if ((this.files.get(i5)).selected) {
                        shareCount++;
                        File file = this.files.get(i5).file;
                        Context applicationContext = getApplicationContext();
                        uris.add(FileProvider.getUriForFile(applicationContext, "filemanager.master.com.filemanger.external_files", file));
                    }
                }
                // With nothing selected, a toast shows and no intent is sent.
                if (shareCount > 0) {
                    Intent intent = new Intent(("android.intent.action.SEND_MULTIPLE"));
                    intent.setType(("*/*"));
                    intent.putParcelableArrayListExtra(("android.intent.extra.STREAM"), uris);
                    startActivity(intent);
                    return;
                }
                Toast.makeText(getApplicationContext(), ("Not Share"), Toast.LENGTH_SHORT).show();
                return;
            case R.id.lout_cut:
                // When primary storage reports any state other than mounted, a chooser dialog
                // lists the entries of R.array.main_overflow. Otherwise the folder picker opens
                // straight away at the external storage directory.
                if (!isExternalStorageMounted()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(true);
                    FrameLayout frameLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.dialog_list, null, false);
                    builder.setView(frameLayout);
                    final String[] stringArray = getResources().getStringArray(R.array.main_overflow);
                    final List<String> storageOptions = new ArrayList<>();
                    storageOptions.addAll(Arrays.asList(stringArray));
                    final ListView listView = frameLayout.findViewById(R.id.dialog_list);
                    // StorageListAdapter shows the option strings. The click listener below
                    // compares the clicked string with the array to choose a root.
                    StorageListAdapter listAdapter = new StorageListAdapter(this, storageOptions);
                    listView.setAdapter(listAdapter);
                    listAdapter.notifyDataSetChanged();
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                            new ArrayList();
                            List<String> storageVolumes = getStorageVolumes();
                            // The clicked row is read by position from the copied list and then
                            // matched by its text against stringArray.
                            String selected = (String) storageOptions.get(i);
                            if (selected.equals(stringArray[0])) {
                                // The first storage option opens the picker at list index 1, the
                                // second volume, or at the only one. The second option further
                                // down uses index 2.
                                File file = new File(storageVolumes.get(Math.min(1, storageVolumes.size() - 1)));
                                PickerConfig properties = new PickerConfig();
                                properties.selectionMode = 0;
                                properties.selectionType = 1;
                                properties.rootDir = file;
                                // errorDir and offsetDir are /mnt in every picker this class
                                // builds.
                                properties.errorDir = new File("/mnt");
                                properties.offsetDir = new File("/mnt");
                                properties.extensions = null;
                                DirectoryPickerDialog pickerDialog = new DirectoryPickerDialog(LocalFilesActivity.this, properties);
                                pickerDialog.setTitle(getString(R.string.move));
                                // Starts a move into the first chosen path; any further paths are
                                // ignored.
                                pickerDialog.selectionListener = new PathSelectionListener() {
                                    @Override
                                    public final void onPathsSelected(String[] paths) {
                                        new MoveFilesTask(LocalFilesActivity.this).execute(new String[]{paths[0]});
                                    }
                                };
                                pickerDialog.show();
                            } else if (selected.equals(stringArray[1]) && storageVolumes.size() > 2) {
                                // Index 2 is used here. With fewer than three roots there is no
                                // card, and the row simply closes the dialog.
                                File file2 = new File(storageVolumes.get(2));
                                PickerConfig properties = new PickerConfig();
                                properties.selectionMode = 0;
                                properties.selectionType = 1;
                                properties.rootDir = file2;
                                properties.errorDir = new File("/mnt");
                                properties.offsetDir = new File("/mnt");
                                properties.extensions = null;
                                DirectoryPickerDialog pickerDialog = new DirectoryPickerDialog(LocalFilesActivity.this, properties);
                                pickerDialog.setTitle(getString(R.string.move));
                                pickerDialog.selectionListener = new PathSelectionListener() {
                                    @Override
                                    public final void onPathsSelected(String[] paths) {
                                        new MoveFilesTask(LocalFilesActivity.this).execute(new String[]{paths[0]});
                                    }
                                };
                                pickerDialog.show();
                            }
                            // hide and then dismiss close the chooser whichever option was tapped.
                            // A picker opened above is a separate dialog and stays open.
                            dialog.hide();
                            dialog.dismiss();
                        }
                    });
                    updateActionButtons();
                    return;
                }
                // When storage is mounted, the picker is rooted at the primary external storage
                // directory.
                PickerConfig cutProperties = new PickerConfig();
                cutProperties.selectionMode = 0;
                cutProperties.selectionType = 1;
                cutProperties.rootDir = Environment.getExternalStorageDirectory();
                cutProperties.errorDir = new File("/mnt");
                cutProperties.offsetDir = new File("/mnt");
                cutProperties.extensions = null;
                DirectoryPickerDialog cutPicker = new DirectoryPickerDialog(this, cutProperties);
                cutPicker.setTitle(getString(R.string.move));
                // Choosing a folder starts MoveFilesTask with that folder as its only argument.
                // The task moves every row whose flag is set at the moment it runs.
                cutPicker.selectionListener = new PathSelectionListener() {
                    @Override
                    public final void onPathsSelected(String[] paths) {
                        new MoveFilesTask(LocalFilesActivity.this).execute(new String[]{paths[0]});
                    }
                };
                cutPicker.show();
                // Runs as soon as the picker opens, before any folder is chosen, so the buttons
                // show the selection as it is at that point.
                updateActionButtons();
                return;
            case R.id.lout_copy:
                // Follows the same chooser and picker flow as Cut, except that the listeners start
                // CopyFilesTask. The picker title still uses the move string.
                if (!isExternalStorageMounted()) {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                    builder2.setCancelable(true);
                    FrameLayout frameLayout2 = (FrameLayout) getLayoutInflater().inflate(R.layout.dialog_list, null, false);
                    builder2.setView(frameLayout2);
                    final String[] stringArray2 = getResources().getStringArray(R.array.main_overflow);
                    final List<String> storageOptions2 = new ArrayList<>();
                    storageOptions2.addAll(Arrays.asList(stringArray2));
                    final ListView listView2 = frameLayout2.findViewById(R.id.dialog_list);
                    StorageListAdapter listAdapter2 = new StorageListAdapter(this, storageOptions2);
                    listView2.setAdapter(listAdapter2);
                    listAdapter2.notifyDataSetChanged();
                    final AlertDialog dialog2 = builder2.create();
                    dialog2.show();
                    listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                            new ArrayList();
                            List<String> storageVolumes = getStorageVolumes();
                            String selected = (String) storageOptions2.get(i);
                            if (selected.equals(stringArray2[0])) {
                                File file = new File(storageVolumes.get(Math.min(1, storageVolumes.size() - 1)));
                                PickerConfig properties = new PickerConfig();
                                properties.selectionMode = 0;
                                properties.selectionType = 1;
                                properties.rootDir = file;
                                properties.errorDir = new File("/mnt");
                                properties.offsetDir = new File("/mnt");
                                properties.extensions = null;
                                DirectoryPickerDialog pickerDialog = new DirectoryPickerDialog(LocalFilesActivity.this, properties);
                                pickerDialog.setTitle(getString(R.string.move));
                                pickerDialog.selectionListener = new PathSelectionListener() {
                                    @Override
                                    public final void onPathsSelected(String[] paths) {
                                        new CopyFilesTask(LocalFilesActivity.this).execute(new String[]{paths[0]});
                                    }
                                };
                                pickerDialog.show();
                            } else if (selected.equals(stringArray2[1]) && storageVolumes.size() > 2) {
                                File file2 = new File(storageVolumes.get(2));
                                PickerConfig properties = new PickerConfig();
                                properties.selectionMode = 0;
                                properties.selectionType = 1;
                                properties.rootDir = file2;
                                properties.errorDir = new File("/mnt");
                                properties.offsetDir = new File("/mnt");
                                properties.extensions = null;
                                DirectoryPickerDialog pickerDialog = new DirectoryPickerDialog(LocalFilesActivity.this, properties);
                                pickerDialog.setTitle(getString(R.string.move));
                                pickerDialog.selectionListener = new PathSelectionListener() {
                                    @Override
                                    public final void onPathsSelected(String[] paths) {
                                        new CopyFilesTask(LocalFilesActivity.this).execute(new String[]{paths[0]});
                                    }
                                };
                                pickerDialog.show();
                            }
                            dialog2.hide();
                            dialog2.dismiss();
                        }
                    });
                    return;
                }
                PickerConfig copyProperties = new PickerConfig();
                copyProperties.selectionMode = 0;
                copyProperties.selectionType = 1;
                copyProperties.rootDir = Environment.getExternalStorageDirectory();
                copyProperties.errorDir = new File("/mnt");
                copyProperties.offsetDir = new File("/mnt");
                copyProperties.extensions = null;
                DirectoryPickerDialog copyPicker = new DirectoryPickerDialog(this, copyProperties);
                copyPicker.setTitle(getString(R.string.move));
                copyPicker.selectionListener = new PathSelectionListener() {
                    @Override
                    public final void onPathsSelected(String[] paths) {
                        new CopyFilesTask(LocalFilesActivity.this).execute(new String[]{paths[0]});
                    }
                };
                copyPicker.show();
                return;
            case R.id.lout_delete:
                // ConfirmDialog asks first. DeleteFilesTask starts only from onConfirm, so
                // cancelling leaves the files and edit mode as they were.
                new ConfirmDialog.Builder(this).withTitle().withMessage().withConfirmButton().withCancelButton().setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public final void onConfirm() {
                        new DeleteFilesTask(LocalFilesActivity.this).execute(new Void[0]);
                        // The header switches back before the task finishes. The task's
                        // onPostExecute resets it again and also hides the selected-count text,
                        // which stays visible here.
                        editLayout.setVisibility(View.GONE);
                        adContainer.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                        titleText.setVisibility(View.VISIBLE);
                        editText.setVisibility(View.VISIBLE);
                        selectAllText.setVisibility(View.GONE);
                        cancelText.setVisibility(View.GONE);
                    }
                }).show();
                return;
            // Counts the selected rows. The popup opens only when there is at least one, and its
            // details item then needs exactly one.
            case R.id.lout_more:
                int moreCount = 0;
                while (i < this.files.size()) {
                    if ((this.files.get(i)).selected) {
                        moreCount++;
                    }
                    i++;
                }
                if (moreCount > 0) {
                    PopupMenu popupMenu = new PopupMenu(this, view);
                    // The popup's item clicks come back to onMenuItemClick in this activity.
                    popupMenu.setOnMenuItemClickListener(this);
                    popupMenu.inflate(R.menu.detail);
                    popupMenu.show();
                    return;
                }
                Toast.makeText(getApplicationContext(), ("Please select File"), Toast.LENGTH_SHORT).show();
                return;
            default:
        }
    }

    /**
     * Binds the header, list and action-bar views, starts loading the native banner, builds the
     * spinner and the interstitial, and routes every click to onClick. It then fills files from
     * the intent extras and hands the list to a new FileBrowserAdapter. The adapter is created
     * last, so the fill code writes straight into files and needs no redraw.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_local_files);
        this.backButton = (ImageView) findViewById(R.id.ivBack);
        editText = (TextView) findViewById(R.id.txt_edit);
        selectAllText = (TextView) findViewById(R.id.txt_select_all);
        selectedCountText= (TextView) findViewById(R.id.txt_selected_item);
        titleText = (TextView) findViewById(R.id.tvTitle);
        cancelText = (TextView) findViewById(R.id.txt_cancel);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.rvFile);
        editLayout = (LinearLayout) findViewById(R.id.lout_edit);
        LinearLayout shareLayout = (LinearLayout) findViewById(R.id.lout_share);
        LinearLayout cutLayout = (LinearLayout) findViewById(R.id.lout_cut);
        LinearLayout copyLayout = (LinearLayout) findViewById(R.id.lout_copy);
        LinearLayout deleteLayout = (LinearLayout) findViewById(R.id.lout_delete);
        LinearLayout moreLayout = (LinearLayout) findViewById(R.id.lout_more);
        shareImage = (ImageView) findViewById(R.id.img_share);
        cutImage = (ImageView) findViewById(R.id.img_cut);
        copyImage = (ImageView) findViewById(R.id.img_copy);
        deleteImage = (ImageView) findViewById(R.id.img_delete);
        moreImage = (ImageView) findViewById(R.id.img_more);
        shareText = (TextView) findViewById(R.id.txt_share);
        cutText = (TextView) findViewById(R.id.txt_cut);
        copyText = (TextView) findViewById(R.id.txt_copy);
        deleteText = (TextView) findViewById(R.id.txt_delete);
        moreText = (TextView) findViewById(R.id.txt_more);
        adContainer = (RelativeLayout) findViewById(R.id.nativeBannerAdContainer1);
        // The ad's placement id comes from the NativBannerAd string resource.
        nativeAd = new NativeBannerAd(this, getResources().getString(R.string.NativBannerAd));

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded() {
                // When the ad loads, the banner layout is inflated into adContainer and filled
                // from it. unregisterView first detaches the ad from any view it was registered
                // with before.
                nativeAd.unregisterView();
                nativeAdView = (LinearLayout) LayoutInflater.from(LocalFilesActivity.this).inflate(R.layout.item_native_banner, adContainer, false);
                adContainer.addView(nativeAdView);


                RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
                AdOptionsView adOptionsView = new AdOptionsView(LocalFilesActivity.this, nativeAd);
                // The ad options view goes in at index 0 of its container.
                adChoicesContainer.addView(adOptionsView, 0);


                TextView nativeAdTitle =  nativeAdView.findViewById(R.id.native_ad_title);
                TextView sponsoredLabel =  nativeAdView.findViewById(R.id.native_ad_sponsored_label);
                AdIconView nativeAdIcon =  nativeAdView.findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction =  nativeAdView.findViewById(R.id.native_ad_call_to_action);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                // When the ad has no call to action, the button is made INVISIBLE rather than
                // GONE, so it still takes up its space in the layout.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());


                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // Only the title and the call-to-action button are registered as clickable. The
                // icon view is passed as the ad's icon.
                nativeAd.registerViewForInteraction(nativeAdView, nativeAdIcon, clickableViews);
            }
        });
        nativeAd.loadAd();
        // This is the spinner instance that the exit path at depth 0 shows.
        progressHud = new KProgressHUD(this);
        KProgressHUD hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .a();
        hud.setAnimationSpeed(2);
        hud.setDimAmount(0.5f);
        // All nine header and action views share this activity's onClick, which chooses a branch
        // by view id.
        backButton.setOnClickListener(this);
        editText.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        cutLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        this.fileSizeUtil = new FileSizeUtil(getApplicationContext());
        getApplicationContext();
        // The interstitial's placement id comes from the Intertial_ad string resource.
        this.interstitialAd = new InterstitialAd(this, getResources().getString(R.string.Intertial_ad));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed() {
            }
            @Override
            public void onInterstitialDismissed() {
                // A new ad is requested after each dismissal so that a later exit can show one.
                if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
                    interstitialAd.loadAd();
                }
            }
        });
        Intent intent = getIntent();
        int i = 0;
        // keyFile is read with a default of 0 and passed unchanged to the adapter.
        int intExtra = intent.getIntExtra("keyFile", 0);
        // An empty File extra means FileType carries a folder path to list; otherwise File names a
        // collection or a public directory. Both are read without a default, so callers have to
        // put File in the intent, and also FileType when File is empty.
        if (getIntent().getStringExtra("File").equalsIgnoreCase("")) {
            File file = new File(getIntent().getStringExtra("FileType"));
            // currentPath is set here so that back navigation inside this folder has a starting
            // point.
            this.currentPath = getIntent().getStringExtra("FileType");

            File[] mFile = FileUtils.listFiles(file);
            // A folder that cannot be listed leaves the list empty.
            while (mFile != null && i < mFile.length) {
                this.files.add(new SelectableFile(mFile[i]));

                i++;
            }
        } else {
            String stringExtra = getIntent().getStringExtra("File");
            // Matching ignores case. audio, video and image come from FileUtils lists; Movies and
            // Pictures query MediaStore directly; any other value is taken as a public directory
            // name.
            if (stringExtra.equalsIgnoreCase("audio")) {
                new ArrayList();
                ArrayList<File> mArrayList = FileUtils.getAudioFiles(getApplicationContext());
                int i2 = 0;
                while (i2 < mArrayList.size()) {
                    files.add(new SelectableFile(mArrayList.get(i2)));
                    i2++;
                }
            } else if (stringExtra.equalsIgnoreCase("video")) {
                new ArrayList();

                ArrayList videoFiles = FileUtils.getVideoFiles(getApplicationContext());
                int i3 = 0;
                while (i3 < videoFiles.size()) {
                    files.add(new SelectableFile((File) videoFiles.get(i3)));
                    i3++;
                }
            } else if (stringExtra.equalsIgnoreCase("image")) {
                new ArrayList();
                ArrayList imageFiles = FileUtils.getImageFiles(getApplicationContext());
                int i4 = 0;
                while (i4 < imageFiles.size()) {
                    files.add(new SelectableFile((File) imageFiles.get(i4)));
                    i4++;
                }
            } else if (stringExtra.equalsIgnoreCase("Movies")) {
                // Movies and Pictures fill the list from MediaStore through loadVideos and
                // loadImages, and currentPath stays unset.
                loadVideos(getApplicationContext());
            } else if (stringExtra.equalsIgnoreCase("Pictures")) {
                loadImages(getApplicationContext());
            } else {

                // Any other value is a public directory type. Example: Download resolves through
                // Environment.getExternalStoragePublicDirectory to that folder on primary storage,
                // and that folder becomes currentPath.
                this.currentPath = Environment.getExternalStoragePublicDirectory(stringExtra).getAbsolutePath();
                File publicDirectory = FileUtils.getPublicDirectory(stringExtra);
                File[] mFiles = FileUtils.listFiles(publicDirectory);

                // When the folder cannot be listed, a toast says so and the list stays empty.
                if (mFiles != null) {
                    int i5 = 0;
                    while (i5 < mFiles.length) {
                        files.add(new SelectableFile(mFiles[i5]));

                        i5++;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No Files Available", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Logs the number of entries loaded at verbose level.
        Log.v("logfilee-", "" + files.size());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager());
         // The adapter gets the files field itself, together with the keyFile value.
         adapter = new FileBrowserAdapter(this, this.files, intExtra);
        mRecyclerView.setAdapter(adapter);
        // Setting the listener sends row taps to onFileClick.
        adapter.listener = this;
    }

    /**
     * Handles the More popup, where only action_details does anything. With exactly one row
     * selected it shows a properties dialog with the modified date, size, path and type from
     * FileUtils; with any other count it shows a toast. It returns false on every path.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_details) {
            int i = 0;
            for (int i2 = 0; i2 < files.size(); i2++) {
                if ((files.get(i2)).selected) {
                    i++;
                }
            }
            // Example: two selected rows give the "Please select One File" toast, and one selected
            // row gives the dialog.
            if (i == 1) {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                View inflate = getLayoutInflater().inflate(R.layout.file_properties_dailoge, null);
                builder.setView(inflate);
                TextView modifiedText = inflate.findViewById(R.id.txt_modified);
                TextView sizeText = inflate.findViewById(R.id.txt_file_size);
                TextView pathText = inflate.findViewById(R.id.txt_path);
                TextView typeText = inflate.findViewById(R.id.txt_file_type);
                // Scans from the end to find the selected row. With exactly one flag set, the
                // fields are filled once.
                for (int size = files.size() - 1; size >= 0; size--) {
                    if ((files.get(size)).selected) {
                        // When a FileUtils call throws, the stack trace is logged, the fields
                        // after it keep their layout text and the dialog still opens.
                        try {
                            modifiedText.setText(FileUtils.getModifiedDate(files.get(size).file));
                            sizeText.setText(FileUtils.getFileSize(files.get(size).file));
                            pathText.setText(FileUtils.getFilePath(files.get(size).file));
                            typeText.setText(FileUtils.getFileType(files.get(size).file.getName()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The Ok button only closes the dialog.
                builder.setPositiveButton(("Ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                builder.create().show();
            } else {
                Toast.makeText(getApplicationContext(), ("Please select One File"), Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    /**
     * Moves every selected entry into the folder given as the first argument, by copying it there
     * and then deleting the original. The file work runs in doInBackground. The progress dialog
     * runs on the main thread before it, and the toast, list pruning and header reset run on the
     * main thread after it.
     */
    @SuppressLint("StaticFieldLeak")
    final class MoveFilesTask extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;
        /**
         * The activity that started the task. It is used for the progress dialog, the strings and
         * the toast.
         */
        private Context context;
        /**
         * Entries whose copy and delete both finished. onPostExecute removes exactly these from
         * files.
         */
        private final ArrayList<SelectableFile> moved = new ArrayList<>();
        /**
         * Set when any entry throws. A single failure turns the final toast into move_failed, even
         * when the other entries moved.
         */
        private boolean failed = false;

        public MoveFilesTask(Context context) {
            this.context = context;
        }

        private Void moveSelected(String... paths) {
            File file = new File(paths[0]);
            // Iterates backwards, over the list that the adapter is showing; it is left as it is
            // here, on the worker thread.
            for (int size = LocalFilesActivity.this.files.size() - 1; size >= 0; size--) {
                if ((LocalFilesActivity.this.files.get(size)).selected) {
                    try {
                        // The copy comes first, so if it throws, the delete is skipped and the
                        // original stays. If the copy succeeds and the delete then throws, the
                        // copy stays in the target, the entry is not added to moved and failed is
                        // set.
                        FileUtils.copyToDirectory(LocalFilesActivity.this.files.get(size).file, file);
                        FileUtils.delete(LocalFilesActivity.this.files.get(size).file);
                        // The moved entry leaves the shown list in onPostExecute, on the main
                        // thread.
                        moved.add(LocalFilesActivity.this.files.get(size));
                    } catch (Exception e) {
                        e.printStackTrace();
                        failed = true;

                    }
                }
            }
            return null;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Created on the main thread before doInBackground starts, with the moving string as
            // its message.
            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setMessage(this.context.getString(R.string.moving));
            this.progressDialog.show();
        }

        @Override
        protected final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The isShowing check skips dismiss when the dialog is already closed.
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // Example: five entries selected and one copy fails, so four leave the list and the
            // toast shows move_failed.
            Toast.makeText(this.context, this.context.getString(failed ? R.string.move_failed : R.string.move_success), Toast.LENGTH_SHORT).show();
            LocalFilesActivity.this.files.removeAll(moved);
            // This is the same selection toggle as in the other exit paths from edit mode, and it
            // redraws the list. The layout is then reset to the browsing header with the ad banner
            // visible.
            if (LocalFilesActivity.this.adapter.selectionMode) {
                LocalFilesActivity.this.adapter.setSelectionMode(false);
                adapter.setAllSelected(false);
            } else {
                LocalFilesActivity.this.adapter.setSelectionMode(true);
            }
            LocalFilesActivity.this.editLayout.setVisibility(View.GONE);
            adContainer.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            LocalFilesActivity.this.titleText.setVisibility(View.VISIBLE);
            LocalFilesActivity.this.editText.setVisibility(View.VISIBLE);
            LocalFilesActivity.this.selectAllText.setVisibility(View.GONE);
            LocalFilesActivity.this.cancelText.setVisibility(View.GONE);
            selectedCountText.setVisibility(View.GONE);
            LocalFilesActivity.this.updateActionButtons();
        }

        /**
         * Runs on a worker thread. paths holds the single destination folder from the picker.
         */
        @Override
        protected final Void doInBackground(String... paths) {
            return moveSelected(paths);
        }
    }

    /**
     * Copies every selected entry into the folder given as the first argument and leaves the
     * originals and the shown list as they are. It then shows a toast and restores the browsing
     * header the same way MoveFilesTask does.
     */
    @SuppressLint("StaticFieldLeak")
    final class CopyFilesTask extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;
        private Context context;
        /**
         * Set by any failed copy. One failure is enough to switch the toast to copy_failed.
         */
        private boolean failed = false;

        public CopyFilesTask(Context context) {
            this.context = context;
        }

        private Void copySelected(String... paths) {
            File file = new File(paths[0]);
            for (int size = LocalFilesActivity.this.files.size() - 1; size >= 0; size--) {
                if ((LocalFilesActivity.this.files.get(size)).selected) {
                    try {
                        // A failure on one file is logged and reported when the task ends, and
                        // the loop goes on with the remaining selected entries.
                        FileUtils.copyToDirectory(LocalFilesActivity.this.files.get(size).file, file);
                    } catch (Exception e) {
                        e.printStackTrace();
                        failed = true;

                    }
                }
            }
            return null;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setMessage(this.context.getString(R.string.moving));
            this.progressDialog.show();
        }

        @Override
        protected final void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // The copy task reuses the "moving" message and the move-success string, so the user
            // sees the same text for copy as for move; a failed copy says so.
            Toast.makeText(this.context, this.context.getString(failed ? R.string.copy_failed : R.string.move_success), Toast.LENGTH_SHORT).show();
            // Uses the same selection toggle and header reset as MoveFilesTask.onPostExecute.
            if (LocalFilesActivity.this.adapter.selectionMode) {
                LocalFilesActivity.this.adapter.setSelectionMode(false);
                adapter.setAllSelected(false);
            } else {
                LocalFilesActivity.this.adapter.setSelectionMode(true);
            }
            LocalFilesActivity.this.editLayout.setVisibility(View.GONE);
            adContainer.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            LocalFilesActivity.this.titleText.setVisibility(View.VISIBLE);
            LocalFilesActivity.this.editText.setVisibility(View.VISIBLE);
            LocalFilesActivity.this.selectAllText.setVisibility(View.GONE);
            LocalFilesActivity.this.cancelText.setVisibility(View.GONE);
            selectedCountText.setVisibility(View.GONE);
            LocalFilesActivity.this.updateActionButtons();
        }

        /**
         * Runs on a worker thread, with the destination folder chosen in the picker.
         */
        @Override
        protected final Void doInBackground(String... paths) {
            return copySelected(paths);
        }
    }

    /**
     * Deletes every selected entry with deletePath, which runs rm -r, on a worker thread.
     * Afterwards it removes from the shown list only the entries whose paths are gone.
     */
    @SuppressLint("StaticFieldLeak")
    final class DeleteFilesTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private Context context;
        /**
         * Entries confirmed gone after their delete. onPostExecute removes exactly these from
         * files.
         */
        private final ArrayList<SelectableFile> deleted = new ArrayList<>();

        public DeleteFilesTask(Context context) {
            this.context = context;
        }

        private Void deleteSelected() {
            // Walks the list from the end. The list that the adapter is showing is left as it is
            // here, on the worker thread; onPostExecute drops the deleted entries.
            for (int size = LocalFilesActivity.this.files.size() - 1; size >= 0; size--) {
                if ((LocalFilesActivity.this.files.get(size)).selected) {
                    try {
                        // deletePath waits for its "rm -r" process to end, so the delete is done
                        // before the path is looked at below.
                        deletePath(LocalFilesActivity.this.files.get(size).file.getPath());
                        // Only an entry whose path is gone counts as deleted.
                        if (!LocalFilesActivity.this.files.get(size).file.exists()) {
                            deleted.add(LocalFilesActivity.this.files.get(size));
                        }
                    } catch (Exception e) {
                        // deletePath handles its own process errors, so this catch only sees
                        // exceptions from reading the list or checking the path.
                        e.printStackTrace();

                    }
                }
            }
            return null;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // The dialog uses the deleting string and is shown before the worker starts.
            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setMessage(this.context.getString(R.string.deleting));
            this.progressDialog.show();
        }

        @Override
        protected final void onPostExecute(Void result) {
            // Entries that still exist after rm stay in the list.
            LocalFilesActivity.this.files.removeAll(deleted);
            if (LocalFilesActivity.this.adapter.selectionMode) {
                LocalFilesActivity.this.adapter.setSelectionMode(false);
                adapter.setAllSelected(false);
            } else {
                LocalFilesActivity.this.adapter.setSelectionMode(true);
            }
            LocalFilesActivity.this.editLayout.setVisibility(View.GONE);
            adContainer.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            LocalFilesActivity.this.titleText.setVisibility(View.VISIBLE);
            LocalFilesActivity.this.editText.setVisibility(View.VISIBLE);
            LocalFilesActivity.this.selectAllText.setVisibility(View.GONE);
            LocalFilesActivity.this.cancelText.setVisibility(View.GONE);
            selectedCountText.setVisibility(View.GONE);
            LocalFilesActivity.this.updateActionButtons();
            super.onPostExecute(result);
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // Whatever state the toggle above left, these two calls finish with selection mode off
            // and setAllSelected(false) applied through the adapter.
            LocalFilesActivity.this.adapter.setSelectionMode(false);
            adapter.setAllSelected(false);
        }

        /**
         * Takes no input: the selected flags in files decide what gets deleted.
         */
        @Override
        protected final Void doInBackground(Void... params) {
            return deleteSelected();
        }
    }
}
