/*
 * Shows one category of files, chosen by the "keyFile" intent extra, and lets the user select
 * entries to share, move, copy, delete or inspect. Codes 0 to 2 come from MediaStore queries, and
 * codes 3 to 5 come from recursive walks of external storage. The list is loaded on a worker
 * thread into files and displayItems. The adapter holds those same two lists and is refreshed when
 * loading ends. The selected flag on each SelectableFile in files is the single selection state.
 * The action-bar styling, the share and more handlers, and the Delete, Copy and Move tasks all
 * read it. Move and copy first pick a destination directory, through a storage chooser when
 * external storage is not mounted and otherwise through a picker rooted at external storage, and
 * then run a background task that resets the edit header when it finishes.
 */
package filemanager.master.com.filemanger;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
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
import app.filebrowser.FileEntry;
import app.filebrowser.FileRecyclerAdapter;
import app.filebrowser.SelectableFile;
import utils.FileUtils;
import utils.VolumeChecker;
import utils.StorageUtils;
import dialoglist.StorageListAdapter;
import pickerconfig.PickerConfig;
import pickerdialog.DirectoryPickerDialog;
import pickerlistener.PathSelectionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class FileActivity extends AppCompatActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Used only by getStorageVolumes to break the external storage path into segments; for example
     * "/storage/emulated/0" splits into "", "storage", "emulated" and "0", and only the last
     * segment is kept.
     */
    final Pattern slashPattern = Pattern.compile("/");
    public ImageView backButton;
    public TextView titleText;
    public TextView editLabel;
    public TextView selectAllLabel;
    public TextView selectedCountText;
    public TextView cancelLabel;
    public LinearLayout editLayout;
    public CheckBox selectAllCheckBox;
    /**
     * Built in onCreate over the same files and displayItems instances this activity fills, so
     * their contents reach the screen only after notifyDataSetChanged. Its selectMode flag decides
     * which branch toggleEditMode, the cancel handler and the task callbacks take.
     */
    public FileRecyclerAdapter adapter;
    /**
     * Holds every listed file and its selected flag. LoadFilesTask appends to it on a worker
     * thread; DeleteTask and MoveTask remove entries from it only in onPostExecute on the UI
     * thread.
     */
    public ArrayList<SelectableFile> files;
    public TextView editButton;
    public LinearLayout bottomActionBar;
    public RelativeLayout adContainer;
    /**
     * Loaded in onCreate, after each dismissal and at the end of the back-press timer; it is shown
     * only from onBackPressed and only when isAdLoaded reports true.
     */
    InterstitialAd interstitialAd;
    /**
     * The HUD that onBackPressed shows with the label "Ads Show" and dismisses when its 1.5 second
     * timer ends.
     */
    KProgressHUD progressHud;
    NativeBannerAd nativeBannerAd;
    LinearLayout nativeBannerView;
    RelativeLayout recycleLayout;
    private LinearLayout shareLayout;
    private LinearLayout cutLayout;
    private LinearLayout copyLayout;
    private LinearLayout deleteLayout;
    private LinearLayout moreLayout;
    private TextView deleteButton;
    private TextView moveButton;
    private LinearLayout detailsLayout;
    private ProgressBar loadingBar;
    private RelativeLayout renameLayout;
    /**
     * Read once in onCreate from the "keyFile" extra, defaulting to -1; it picks the title there
     * and the loading source in LoadFilesTask, where values outside 0 to 5 load nothing.
     */
    private int fileType;
    /**
     * Remembers what the "Select All" label last did. Only the txt_select_all case changes it; the
     * checkbox and cancel paths leave it as is. Inside onClick a local variable of the same name
     * hides it, so that case reaches it through this.
     */
    private boolean allSelected = false;
    private RelativeLayout detailsItemLayout;
    private RecyclerView fileList;
    private ImageView shareIcon;
    private ImageView cutIcon;
    private ImageView copyIcon;
    private ImageView deleteIcon;
    private ImageView moreIcon;
    private TextView shareLabel;
    private TextView cutLabel;
    private TextView copyLabel;
    private TextView deleteLabel;
    private TextView moreLabel;
    /**
     * Kept one-for-one with files by the loaders: each time files grows, an entry with the same
     * File and selected set to false is appended here.
     */
    private ArrayList<FileEntry> displayItems;

    public FileActivity() {
    }

    /**
     * True only when the external storage state string equals MEDIA_MOUNTED; any other state, such
     * as read-only or removed, makes cut and copy open the storage chooser instead of the direct
     * picker.
     */
    private static boolean isStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Enables or disables the tvDelete and tvMove views together, so the two always share one
     * state.
     */
    public final void setMoveButtonsEnabled(boolean enabled) {
        deleteButton.setEnabled(enabled);
        moveButton.setEnabled(enabled);
    }

    /**
     * Counts the entries whose selected flag is set and writes the count with a fixed suffix, so
     * three selected files give "3 Selected Item" and none gives "0 Selected Item". It then
     * restyles the action bar from the same flags.
     */
    public final void updateSelectionCount() {
        int selectedItemCount = 0;

        for (int i = 0; i < files.size(); ++i) {
            if (files.get(i).selected) {
                ++selectedItemCount;
            }
        }

        selectedCountText.setText(String.valueOf(selectedItemCount) + " Selected Item");
        updateActionButtons();
    }

    /**
     * Decides from files alone whether any entry is selected, then switches all five actions
     * (copy, more, delete, cut, share) as a group between an active look and an inactive look.
     */
    public final void updateActionButtons() {
        boolean actionAvailable = false;

        int selectedItemCount;
        // The loop does not stop at the first hit; with ten files where only index 7 is selected
        // it still visits all ten and ends with actionAvailable true.
        for (selectedItemCount = 0; selectedItemCount < files.size(); ++selectedItemCount) {
            if (files.get(selectedItemCount).selected) {
                actionAvailable = true;
            }
        }

        // With a selection, labels turn white, each icon switches to its "select" drawable and
        // every icon becomes clickable.
        if (actionAvailable) {
            copyLabel.setTextColor(Color.parseColor("#ffffff"));
            moreLabel.setTextColor(Color.parseColor("#ffffff"));
            deleteLabel.setTextColor(Color.parseColor("#ffffff"));
            cutLabel.setTextColor(Color.parseColor("#ffffff"));
            shareLabel.setTextColor(Color.parseColor("#ffffff"));
            copyIcon.setImageResource(R.drawable.ic_icon_copy_select);
            deleteIcon.setImageResource(R.drawable.ic_icon_delete_select);
            cutIcon.setImageResource(R.drawable.ic_icon_cut_selected);
            moreIcon.setImageResource(R.drawable.ic_icon_more_select);
            shareIcon.setImageResource(R.drawable.ic_icon_share_select);
            copyIcon.setClickable(true);
            deleteIcon.setClickable(true);
            cutIcon.setClickable(true);
            moreIcon.setClickable(true);
            shareIcon.setClickable(true);
        } else if (!actionAvailable) {
            copyLabel.setTextColor(Color.parseColor("#c4b2ff"));
            moreLabel.setTextColor(Color.parseColor("#c4b2ff"));
            deleteLabel.setTextColor(Color.parseColor("#c4b2ff"));
            cutLabel.setTextColor(Color.parseColor("#c4b2ff"));
            shareLabel.setTextColor(Color.parseColor("#c4b2ff"));
            copyIcon.setImageResource(R.drawable.ic_icon_copy_unselect);
            deleteIcon.setImageResource(R.drawable.ic_icon_delete_unselect);
            cutIcon.setImageResource(R.drawable.ic_icon_cut_unselecte);
            moreIcon.setImageResource(R.drawable.ic_icon_more_unselect);
            shareIcon.setImageResource(R.drawable.ic_icon_share_unselect);
            copyIcon.setClickable(false);
            deleteIcon.setClickable(false);
            cutIcon.setClickable(false);
            moreIcon.setClickable(false);
            shareIcon.setClickable(false);
        }

    }

    /**
     * Walks targetDir depth first and appends every file whose lowercased name ends in one of the
     * listed document extensions. listFiles returns null for a directory it cannot read, and that
     * directory is skipped without error.
     */
    private void scanDocuments(File targetDir) {
        FileEntry displayItem;

        int currentFile;
        File temp;
        File[] children = targetDir.listFiles();

        if (children != null) {
            File[] entries = children;
            for (File value : entries) {
                temp = value;
                // Subdirectories are entered before the files that come after them in this
                // listing, so the order in files follows the walk, not a sort.
                if (temp.isDirectory()) {
                    scanDocuments(temp);
                } else {
                    // Lowercasing lets "REPORT.PDF" and "notes.Txt" match the lowercase suffixes.
                    // The suffix test is by name only, so a directory named "x.pdf" would be
                    // entered as a directory, never added.
                    String d = temp.getName().toLowerCase();
                    if (d.endsWith(".pdf") || d.endsWith(".txt") || d.endsWith(".html") || d.endsWith(".doc") || d.endsWith(".docx") || d.endsWith(".xls") || d.endsWith(".xlsx") || d.endsWith(".ppt") || d.endsWith(".pptx")) {
                        files.add(new SelectableFile(temp));
                    }
                }
            }
        }

        // This runs at every level of the recursion. Each level adds a new entry only for the files
        // found since displayItems was last brought up to files.size().
        for (currentFile = displayItems.size(); currentFile < this.files.size(); ++currentFile) {
            displayItem = new FileEntry();
            displayItem.file = this.files.get(currentFile).file;
            displayItem.selected = false;
            displayItems.add(displayItem);
        }

    }

    /**
     * Same recursive walk as scanDocuments, keeping only names ending in .iso, .zip or .rar after
     * lowercasing, so "Backup.ZIP" is listed.
     */
    private void scanArchives(File targetDir) {
        FileEntry displayItem;

        int currentFile;
        File temp;
        File[] children = targetDir.listFiles();
        if (children != null) {
            File[] entries = children;
            for (File value : entries) {
                temp = value;
                if (temp.isDirectory()) {
                    scanArchives(temp);
                } else {
                    String d = temp.getName().toLowerCase();
                    if (d.endsWith(".iso") || d.endsWith(".zip") || d.endsWith(".rar")) {
                        files.add(new SelectableFile(temp));
                    }
                }
            }
        }

        // Same catch-up loop as in scanDocuments. For example, if displayItems holds 4 entries and
        // files holds 6 after this level's additions, entries are added for indexes 4 and 5 only.
        for (currentFile = displayItems.size(); currentFile < files.size(); ++currentFile) {
            displayItem = new FileEntry();
            displayItem.file = files.get(currentFile).file;
            displayItem.selected = false;
            displayItems.add(displayItem);
        }

    }

    /**
     * Same recursive walk again, keeping only names ending in .apk; an unreadable directory gives
     * null from listFiles and is skipped.
     */
    private void scanApks(File targetDir) {
        FileEntry displayItem;

        int currentFile;
        File temp;
        File[] children = targetDir.listFiles();
        if (children != null) {
            File[] entries = children;
            for (File value : entries) {
                temp = value;
                if (temp.isDirectory()) {
                    scanApks(temp);
                } else {
                    String d = temp.getName().toLowerCase();
                    if (d.endsWith(".apk")) {
                        files.add(new SelectableFile(temp));
                    }
                }
            }
        }

        // Brings displayItems up to the size of files after this directory and its subtrees are
        // done, without duplicating entries added at deeper levels.
        for (currentFile = displayItems.size(); currentFile < files.size(); ++currentFile) {
            displayItem = new FileEntry();
            displayItem.file = files.get(currentFile).file;
            displayItem.selected = false;
            displayItems.add(displayItem);
        }

    }

    /**
     * Flips the adapter's selection mode. Leaving the mode also hides the bottom bar, restores the
     * "edit" text, clears every selection and unchecks the select-all box; entering it shows the
     * bar and the "done" text. The action bar is restyled in both cases.
     */
    private void toggleEditMode() {
        if (adapter.selectMode) {
            adapter.setSelectionMode(false);
            bottomActionBar.setVisibility(View.INVISIBLE);
            editButton.setText(getString(R.string.edit));
            adapter.selectAll(false);
            selectAllCheckBox.setChecked(false);
        } else {
            adapter.setSelectionMode(true);
            bottomActionBar.setVisibility(View.VISIBLE);
            editButton.setText(getString(R.string.done));
        }

        updateActionButtons();
    }

    /**
     * Skips the request when the interstitial is null. It is called from onCreate, from the
     * dismissal callback and from the back-press timer, so repeated calls are expected.
     */
    final void loadInterstitialAd() {
        // Skips the load when an ad is already loaded. The same check gates the show call in
        // onBackPressed.
        if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }

    }

    /**
     * Builds a list of storage root paths. The first entry is always the primary root. It comes
     * from EMULATED_STORAGE_TARGET, with the numeric user folder appended when there is one;
     * otherwise from EXTERNAL_STORAGE; otherwise the fixed /storage/sdcard0. Next come any
     * SECONDARY_STORAGE entries, split on the path separator. On API 19 and above it adds each
     * volume from StorageUtils that is not already listed and that VolumeChecker.isValid accepts.
     * The list is never empty, but it can have only one entry.
     */
    public final List<String> getStorageVolumes() {
        List<String> result = new ArrayList<>();
        String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
        String rawSecondaryStorage = System.getenv("SECONDARY_STORAGE");
        String rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");
        String path;
        if (!TextUtils.isEmpty(rawEmulatedStorageTarget)) {
            String rawPhysicalTarget = "";
            // Below API 17 the segment check is skipped and rawPhysicalTarget stays empty, so the
            // emulated target is added on its own.
            if (Build.VERSION.SDK_INT >= 17) {
                // For "/storage/emulated/0" the last segment is "0", which parses as a number and
                // is kept, giving EMULATED_STORAGE_TARGET + "/0".
                String[] pathSegments = this.slashPattern.split(Environment.getExternalStorageDirectory().getAbsolutePath());
                rawPhysicalTarget = pathSegments[pathSegments.length - 1];

                try {
                    // The parsed value is discarded; the call only tests whether the segment is
                    // numeric. For a last segment such as "sdcard" it throws, the segment is
                    // cleared and the target is used without a suffix.
                    Integer.valueOf(rawPhysicalTarget);
                } catch (NumberFormatException e) {
                    rawPhysicalTarget = "";
                }
            }

            if (TextUtils.isEmpty(rawPhysicalTarget)) {
                result.add(rawEmulatedStorageTarget);
            } else {
                path = rawEmulatedStorageTarget + File.separator + rawPhysicalTarget;
                result.add(path);
            }
        } else {
            // Without an emulated target, the EXTERNAL_STORAGE variable is used, and the fixed
            // path is used only when that variable is unset or empty.
            if (TextUtils.isEmpty(rawExternalStorage)) {
                path = "/storage/sdcard0";
            } else {
                path = rawExternalStorage;
            }

            result.add(path);
        }

        if (!TextUtils.isEmpty(rawSecondaryStorage)) {
            // Entries are split on the platform path separator, so a value such as
            // "/storage/sdcard1:/storage/usbdisk" adds two roots. No duplicate check is made here;
            // contains is applied only to the StorageUtils volumes below.
            Collections.addAll(result, rawSecondaryStorage.split(File.pathSeparator));
        }

        if (Build.VERSION.SDK_INT >= 19) {
            String[] volumes = StorageUtils.getStorageDirectories(this.getApplicationContext());
            int volumeCount = volumes.length;

            for (int i = 0; i < volumeCount; ++i) {
                String vol = volumes[i];
                // A volume is added only if it is not already listed and the checker accepts it,
                // so a StorageUtils path that repeats the primary root is not added twice.
                if (!result.contains(vol) && VolumeChecker.isValid(new File(vol))) {
                    result.add(vol);
                }
            }
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Shows the HUD, then waits 1.5 seconds before going back to MainActivity. The
        // interstitial is shown only if it is loaded, then loading starts again and the HUD
        // is dismissed.
        progressHud.setLabel("Ads Show").show();

        (new CountDownTimer(1500L, 1000L) {

            @Override
            public final void onFinish() {
                // MainActivity is started before the interstitial is shown, so the ad appears once
                // navigation is already under way.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // If MainActivity is already in the back stack, the activities above it are
                // cleared and the existing instance is reused.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
                // Requests a new interstitial at once; with one still loaded the call does
                // nothing.
                loadInterstitialAd();
                progressHud.dismiss();
            }

            @Override
            public final void onTick(long millisUntilFinished) {
            }
        }).start();
    }

    /**
     * Handles every view that onCreate registers with this listener, switching on the view id; ids
     * with no case fall through and do nothing.
     */
    @Override
    public void onClick(View v) {
        // Shadows the field; in the share and more cases it means "at least one entry is
        // selected", not that every entry is.
        boolean allSelected;

        switch (v.getId()) {
            case R.id.ivBack:

                finish();
                break;
            // The edit button in the bottom area switches selection mode only; it does not swap
            // the header the way txt_edit does.
            case R.id.tvEdit:

                toggleEditMode();
                break;
            // Enters or leaves selection mode and switches the header to its edit form: the edit
            // layout, select-all, count and cancel views appear, and back, title, edit label and
            // ad container are hidden.
            case R.id.txt_edit:

                toggleEditMode();
                editLayout.setVisibility(View.VISIBLE);
                adContainer.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                editLabel.setVisibility(View.GONE);
                selectAllLabel.setVisibility(View.VISIBLE);
                selectedCountText.setVisibility(View.VISIBLE);
                cancelLabel.setVisibility(View.VISIBLE);
                updateActionButtons();
                break;
            // Builds one content URI per selected file through FileProvider, with an authority
            // that has to match a provider declared for the app; getUriForFile throws
            // IllegalArgumentException for a path outside that provider's configured roots.
            case R.id.lout_share:
                allSelected = false;
                ArrayList<Uri> uris = new ArrayList<>();
                for (int i = 0; i < this.files.size(); ++i) {
                    if (files.get(i).selected) {
                        allSelected = true;
                        uris.add(FileProvider.getUriForFile(getApplicationContext(), "filemanager.master.com.filemanger.external_files", files.get(i).file));
                    }
                }

                // Sends all URIs in one ACTION_SEND_MULTIPLE intent with a wildcard type. With
                // nothing selected, the "Not Share" toast is shown instead.
                if (allSelected) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.setType("*/*");
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    startActivity(shareIntent);
                } else if (!allSelected) {
                    Toast.makeText(getApplicationContext(), "Not Share", Toast.LENGTH_SHORT).show();
                }
                break;
            // Move: when storage is not mounted, a chooser built from R.array.main_overflow is
            // shown first; otherwise the directory picker opens straight away at the external
            // storage root.
            case R.id.lout_cut:
                if (!isStorageMounted()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(true);
                    FrameLayout frameLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.dialog_list, null, false);
                    builder.setView(frameLayout);
                    // The row clicked is matched back to this array by text, so the first and
                    // second entries decide which storage root the picker starts in.
                    final String[] stringArray = getResources().getStringArray(R.array.main_overflow);
                    final List<String> storageOptions = new ArrayList<>();
                    storageOptions.addAll(Arrays.asList(stringArray));
                    ListView listView = frameLayout.findViewById(R.id.dialog_list);
                    StorageListAdapter adapter = new StorageListAdapter(this, storageOptions);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    final android.app.AlertDialog storageDialog = builder.create();
                    storageDialog.show();
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                            File dir;
                            final List<String> storageRoots = new ArrayList<>();
                            // The roots are recomputed on every row click, so they reflect the
                            // volumes present at that moment.
                            storageRoots.addAll(getStorageVolumes());

                            final String selected = storageOptions.get(position);
                            if (selected.equals(stringArray[0])) {
                                // Index 1 exists only when getStorageVolumes found at least one
                                // volume beyond the primary root. With a single entry, that one
                                // is opened.
                                dir = new File(storageRoots.get(Math.min(1, storageRoots.size() - 1)));
                                // The picker settings here are the same as in the other branches
                                // of this method; only rootDir differs.
                                PickerConfig dialogConfig = new PickerConfig();
                                dialogConfig.selectionMode = 0;
                                dialogConfig.selectionType = 1;
                                dialogConfig.rootDir = dir;
                                dialogConfig.errorDir = new File("/mnt");
                                dialogConfig.offsetDir = new File("/mnt");
                                dialogConfig.extensions = null;
                                DirectoryPickerDialog dialog = new DirectoryPickerDialog(FileActivity.this, dialogConfig);
                                dialog.setTitle(getString(R.string.move));
                                dialog.selectionListener = new PathSelectionListener() {
                                    @Override
                                    public final void onPathsSelected(String[] files) {
                                        // Only the first path returned by the picker is used as
                                        // the destination directory for the move.
                                        new MoveTask(FileActivity.this).execute(files[0]);
                                    }
                                };
                                dialog.show();
                            } else if (selected.equals(stringArray[1]) && storageRoots.size() > 2) {
                                // Index 2 needs at least three entries from getStorageVolumes.
                                // With fewer there is no card, and the row only closes the dialog.
                                dir = new File(storageRoots.get(2));
                                PickerConfig dialogConfig = new PickerConfig();
                                dialogConfig.selectionMode = 0;
                                dialogConfig.selectionType = 1;
                                dialogConfig.rootDir = dir;
                                dialogConfig.errorDir = new File("/mnt");
                                dialogConfig.offsetDir = new File("/mnt");
                                dialogConfig.extensions = null;
                                DirectoryPickerDialog dialog = new DirectoryPickerDialog(FileActivity.this, dialogConfig);
                                dialog.setTitle(getString(R.string.move));
                                dialog.selectionListener = new PathSelectionListener() {
                                    @Override
                                    public final void onPathsSelected(String[] files) {
                                        new MoveTask(FileActivity.this).execute(files[0]);
                                    }
                                };
                                dialog.show();
                            }

                            // The chooser is closed after any row click, including a second-entry
                            // click that opened no picker.
                            storageDialog.hide();
                            storageDialog.dismiss();

                        }
                    });
                } else {
                    // Mounted storage: the picker opens directly at the external storage directory
                    // with the same settings as the chooser branches.
                    PickerConfig dialogConfig = new PickerConfig();
                    dialogConfig.selectionMode = 0;
                    dialogConfig.selectionType = 1;
                    dialogConfig.rootDir = Environment.getExternalStorageDirectory();
                    dialogConfig.errorDir = new File("/mnt");
                    dialogConfig.offsetDir = new File("/mnt");
                    dialogConfig.extensions = null;
                    DirectoryPickerDialog dialog = new DirectoryPickerDialog(this, dialogConfig);
                    dialog.setTitle(getString(R.string.move));
                    dialog.selectionListener = new PathSelectionListener() {
                        @Override
                        public final void onPathsSelected(String[] files) {
                            new MoveTask(FileActivity.this).execute(files[0]);
                        }
                    };
                    dialog.show();
                }
                break;
            // Copy mirrors the move case step for step, with the same chooser, root indexing and
            // picker settings, but starts CopyTask with the picked directory.
            case R.id.lout_copy:
                if (!isStorageMounted()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(true);
                    FrameLayout frameLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.dialog_list, null, false);
                    builder.setView(frameLayout);
                    final String[] stringArray = getResources().getStringArray(R.array.main_overflow);
                    final List<String> storageOptions = new ArrayList<>();
                    storageOptions.addAll(Arrays.asList(stringArray));
                    ListView listView = frameLayout.findViewById(R.id.dialog_list);
                    StorageListAdapter adapter = new StorageListAdapter(this, storageOptions);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    final android.app.AlertDialog storageDialog = builder.create();
                    storageDialog.show();
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            File dir;
                            final List<String> storageRoots = new ArrayList<>();
                            storageRoots.addAll(getStorageVolumes());
                            // Rows are matched by text against the overflow array, as in the move
                            // branch.
                            final String selected = storageOptions.get(position);
                            if (selected.equals(stringArray[0])) {
                                // Same volume indexing as the move branch: index 1, or the only
                                // storage root.
                                dir = new File(storageRoots.get(Math.min(1, storageRoots.size() - 1)));
                                PickerConfig dialogConfig = new PickerConfig();
                                dialogConfig.selectionMode = 0;
                                dialogConfig.selectionType = 1;
                                dialogConfig.rootDir = dir;
                                dialogConfig.errorDir = new File("/mnt");
                                dialogConfig.offsetDir = new File("/mnt");
                                dialogConfig.extensions = null;
                                DirectoryPickerDialog dialog = new DirectoryPickerDialog(FileActivity.this, dialogConfig);
                                dialog.setTitle(getString(R.string.move));
                                dialog.selectionListener = new PathSelectionListener() {
                                    @Override
                                    public final void onPathsSelected(String[] files) {
                                        new CopyTask(FileActivity.this).execute(files[0]);
                                    }
                                };
                                dialog.show();
                            } else if (selected.equals(stringArray[1]) && storageRoots.size() > 2) {
                                dir = new File(storageRoots.get(2));
                                PickerConfig dialogConfig = new PickerConfig();
                                dialogConfig.selectionMode = 0;
                                dialogConfig.selectionType = 1;
                                dialogConfig.rootDir = dir;
                                dialogConfig.errorDir = new File("/mnt");
                                dialogConfig.offsetDir = new File("/mnt");
                                dialogConfig.extensions = null;
                                DirectoryPickerDialog dialog = new DirectoryPickerDialog(FileActivity.this, dialogConfig);
                                dialog.setTitle(getString(R.string.move));
                                dialog.selectionListener = new PathSelectionListener() {
                                    @Override
                                    public final void onPathsSelected(String[] files) {
                                        new CopyTask(FileActivity.this).execute(files[0]);
                                    }
                                };
                                dialog.show();
                            }
                            // Closes the chooser whichever row was clicked.
                            storageDialog.hide();
                            storageDialog.dismiss();
                        }
                    });
                } else {
                    // With mounted storage the picker opens at the external storage root and its
                    // result goes to CopyTask.
                    PickerConfig dialogConfig = new PickerConfig();
                    dialogConfig.selectionMode = 0;
                    dialogConfig.selectionType = 1;
                    dialogConfig.rootDir = Environment.getExternalStorageDirectory();
                    dialogConfig.errorDir = new File("/mnt");
                    dialogConfig.offsetDir = new File("/mnt");
                    dialogConfig.extensions = null;
                    DirectoryPickerDialog dialog = new DirectoryPickerDialog(this, dialogConfig);
                    dialog.setTitle(getString(R.string.move));
                    dialog.selectionListener = new PathSelectionListener() {
                        @Override
                        public final void onPathsSelected(String[] files) {
                            new CopyTask(FileActivity.this).execute(files[0]);
                        }
                    };
                    dialog.show();
                }
                break;
            // Refreshes the adapter, then opens the "detail" popup menu only when at least one
            // entry is selected; its item clicks go to onMenuItemClick.
            case R.id.lout_more:

                adapter.notifyDataSetChanged();
                allSelected = false;

                for (int i = 0; i < files.size(); ++i) {
                    if (files.get(i).selected) {
                        allSelected = true;
                    }
                }

                if (allSelected) {
                    PopupMenu popup = new PopupMenu(this, v);
                    popup.setOnMenuItemClickListener(this);
                    popup.inflate(R.menu.detail);
                    popup.show();
                } else if (!allSelected) {
                    Toast.makeText(getApplicationContext(), "Please select File", Toast.LENGTH_SHORT).show();
                }
                break;
            // Deletion waits for confirmation. On confirm, DeleteTask starts and the normal header
            // comes back at once, before the task finishes; the task's onPostExecute sets the same
            // views again.
            case R.id.lout_delete:

                new ConfirmDialog.Builder(this).withTitle().withMessage().withConfirmButton().withCancelButton().setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public final void onConfirm() {
                        new DeleteTask(FileActivity.this).execute();

                        editLayout.setVisibility(View.GONE);
                        adContainer.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                        titleText.setVisibility(View.VISIBLE);
                        editLabel.setVisibility(View.VISIBLE);
                        selectAllLabel.setVisibility(View.GONE);
                        cancelLabel.setVisibility(View.GONE);

                    }
                }).show();

                break;
            // Selects or clears every entry to match the checkbox state; it does not touch
            // this.allSelected or the "Select All" label text.
            case R.id.cbAll:
                adapter.selectAll(selectAllCheckBox.isChecked());
                break;
            // Toggles using the field: the first tap selects every entry and shows "Deselect All",
            // and the next tap clears them and shows "Select All".
            case R.id.txt_select_all:
                if (this.allSelected) {
                    adapter.selectAll(false);
                    this.allSelected = false;
                    selectAllLabel.setText("Select All");
                } else {
                    adapter.selectAll(true);
                    selectAllLabel.setText("Deselect All");
                    this.allSelected = true;
                }
                updateActionButtons();

                break;
            case R.id.txt_cancel:
                // Cancel leaves select mode off, also when the edit button already turned it off.
                if (adapter.selectMode) {
                    adapter.setSelectionMode(false);
                    adapter.selectAll(false);
                } else {
                    adapter.setSelectionMode(false);
                }
                // Restores the normal header: ad, back, title and edit label are shown again, and
                // the edit-mode views are hidden.
                editLayout.setVisibility(View.GONE);
                adContainer.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                editLabel.setVisibility(View.VISIBLE);
                selectAllLabel.setVisibility(View.GONE);
                cancelLabel.setVisibility(View.GONE);
                selectedCountText.setVisibility(View.GONE);
                updateActionButtons();
                break;
            // The rename row only shows a toast.
            case R.id.rlout_rename:

                Toast.makeText(getApplicationContext(), "rename", Toast.LENGTH_SHORT).show();
                break;
            // The details row only shows a toast; the full details dialog comes from the popup
            // menu.
            case R.id.rlout_file_details:

                Toast.makeText(getApplicationContext(), "details", Toast.LENGTH_SHORT).show();
                break;
        }

    }

    /**
     * Binds views and click listeners, reads the category code, creates the shared lists and
     * adapter, starts the background load and then sets up the native banner and interstitial ads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file);
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);
        titleText = findViewById(R.id.tvTitle);
        editLabel = findViewById(R.id.txt_edit);
        selectAllLabel = findViewById(R.id.txt_select_all);
        selectedCountText = findViewById(R.id.txt_selected_item);
        cancelLabel = findViewById(R.id.txt_cancel);
        editLayout = findViewById(R.id.lout_edit);
        shareLayout = findViewById(R.id.lout_share);
        cutLayout = findViewById(R.id.lout_cut);
        copyLayout = findViewById(R.id.lout_copy);
        deleteLayout = findViewById(R.id.lout_delete);
        moreLayout = findViewById(R.id.lout_more);
        fileList = findViewById(R.id.rvFile);
        fileList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager();
        fileList.setLayoutManager(llm);
        bottomActionBar = this.findViewById(R.id.llCus);
        selectAllCheckBox = this.findViewById(R.id.cbAll);
        selectAllCheckBox.setOnClickListener(this);
        editButton = this.findViewById(R.id.tvEdit);
        editButton.setOnClickListener(this);
        deleteButton = this.findViewById(R.id.tvDelete);
        deleteButton.setOnClickListener(this);
        editLabel.setOnClickListener(this);
        cancelLabel.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        cutLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        selectAllLabel.setOnClickListener(this);
        moveButton = this.findViewById(R.id.tvMove);
        moveButton.setOnClickListener(this);
        detailsLayout = findViewById(R.id.lout_file_details);
        loadingBar = findViewById(R.id.pbLoading);
        renameLayout = findViewById(R.id.rlout_rename);
        detailsItemLayout = findViewById(R.id.rlout_file_details);
        recycleLayout = findViewById(R.id.lout_recycle);

        try {
            // A missing extra gives -1. finish() does not stop the rest of this method, so the
            // adapter is still built and the load still runs, adding nothing for an unknown code.
            fileType = this.getIntent().getIntExtra("keyFile", -1);
            switch (fileType) {
                case 0:
                    titleText.setText(getString(R.string.video));
                    break;
                case 1:
                    titleText.setText(getString(R.string.music));
                    break;
                case 2:
                    titleText.setText(getString(R.string.picture));
                    break;
                case 3:
                    titleText.setText(getString(R.string.documents));
                    break;
                case 4:
                    titleText.setText(getString(R.string.rar));
                    break;
                case 5:
                    titleText.setText(getString(R.string.apk));
                    break;
                default:
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These two new lists are the instances the adapter keeps and the loaders fill, so they
        // must exist before the adapter is built.
        this.files = new ArrayList<>();
        this.displayItems = new ArrayList<>();
        this.adapter = new FileRecyclerAdapter(this, this.files, this.displayItems, fileType);
        fileList.setAdapter(this.adapter);
        (new LoadFilesTask()).execute();
        shareIcon = findViewById(R.id.img_share);
        cutIcon = findViewById(R.id.img_cut);
        copyIcon = findViewById(R.id.img_copy);
        deleteIcon = findViewById(R.id.img_delete);
        moreIcon = findViewById(R.id.img_more);
        shareLabel = findViewById(R.id.txt_share);
        cutLabel = findViewById(R.id.txt_cut);
        copyLabel = findViewById(R.id.txt_copy);
        deleteLabel = findViewById(R.id.txt_delete);
        moreLabel = findViewById(R.id.txt_more);
        // The native banner is built from a placement id in resources; its listener fills
        // adContainer once an ad arrives.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.NativBannerAd));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public final void onAdLoaded() {
                // The ad views are filled in only after this callback fires. By then adContainer
                // has been assigned below, because loadAd() is asynchronous.
                nativeBannerAd.unregisterView();
                LayoutInflater inflater = LayoutInflater.from(FileActivity.this);
                nativeBannerView = (LinearLayout) inflater.inflate(R.layout.item_native_banner, adContainer, false);
                adContainer.addView(nativeBannerView);
                RelativeLayout adChoicesContainer = nativeBannerView.findViewById(R.id.ad_choices_container);
                AdOptionsView adOptionsView = new AdOptionsView(FileActivity.this, nativeBannerAd);
                adChoicesContainer.addView(adOptionsView, 0);
                TextView nativeAdTitle = nativeBannerView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = nativeBannerView.findViewById(R.id.native_ad_social_context);
                TextView sponsoredLabel = nativeBannerView.findViewById(R.id.native_ad_sponsored_label);
                AdIconView nativeAdIcon = nativeBannerView.findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction = nativeBannerView.findViewById(R.id.native_ad_call_to_action);
                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? Button.VISIBLE : Button.INVISIBLE);
                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                nativeBannerAd.registerViewForInteraction(nativeBannerView, nativeAdIcon, clickableViews);
            }
        });
        nativeBannerAd.loadAd();
        adContainer = findViewById(R.id.nativeBannerAdContainer);
        getApplicationContext();
        // The interstitial uses its own placement id from resources.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.Intertial_ad));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public final void onInterstitialDisplayed() {
            }

            // Each dismissal triggers a fresh load, so one is usually ready for the next back
            // press.
            @Override
            public final void onInterstitialDismissed() {
                // Starts loading the next interstitial once this one is dismissed.
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();
        // progressHud is the instance onBackPressed shows. The style, animation speed and half dim
        // below are set on hud, a second instance, not on progressHud.
        progressHud = new KProgressHUD(this);
        KProgressHUD hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).a();
        hud.setAnimationSpeed(2);
        hud.setDimAmount(0.5F);
    }

    /**
     * Handles only the details item; it always returns false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_details:

                int selectedItemCount = 0;
                for (int i = 0; i < files.size(); ++i) {
                    if (files.get(i).selected) {
                        ++selectedItemCount;
                    }
                }
                // The properties dialog opens only when exactly one entry is selected; zero or two
                // or more give the "Please select One File" toast.
                if (selectedItemCount == 1) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                    LayoutInflater inflater = this.getLayoutInflater();
                    View view = inflater.inflate(R.layout.file_properties_dailoge, null);
                    builder.setView(view);
                    TextView modifiedTV = view.findViewById(R.id.txt_modified);
                    TextView sizeTV = view.findViewById(R.id.txt_file_size);
                    TextView pathTV = view.findViewById(R.id.txt_path);
                    TextView fileTypeTV = view.findViewById(R.id.txt_file_type);
                    // Scans from the end and fills the four fields from the selected entry. With
                    // exactly one selected, the fields are set once; if a FileUtils call throws,
                    // the trace is printed and any field not yet set keeps its layout text.
                    for (int i = files.size() - 1; i >= 0; i--) {
                        if (files.get(i).selected) {
                            try {
                                modifiedTV.setText(FileUtils.getModifiedDate(files.get(i).file));
                                sizeTV.setText(FileUtils.getFileSize(files.get(i).file));
                                pathTV.setText(FileUtils.getFilePath(files.get(i).file));
                                fileTypeTV.setText(FileUtils.getFileType(files.get(i).file.getName()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The listener is empty; the dialog closes on the button press as an
                    // AlertDialog does by default.
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    android.support.v7.app.AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    Toast.makeText(getApplicationContext(), "Please select One File", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return false;
    }

    /**
     * Fills files and displayItems on a worker thread, choosing the source by fileType, and tells
     * the adapter only in onPostExecute, after the lists stop changing.
     */
    private class LoadFilesTask extends AsyncTask<Void, String, Void> {

        private LoadFilesTask() {
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            FileActivity.this.loadingBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected final Void doInBackground(Void... param) {
            FileEntry displayItem;
            switch (FileActivity.this.fileType) {
                case 0: {
                    FileActivity context = FileActivity.this;
                    ArrayList<SelectableFile> files = context.files;
                    ArrayList<FileEntry> displayItems = context.displayItems;
                    int i = 0;
                    // Queries only the DATA column, which holds a file path, from the external
                    // video store; a null cursor adds nothing and skips the displayItems loop.
                    Uri video = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    String[] projection = {MediaStore.Video.VideoColumns.DATA};
                    Cursor cursor = context.getContentResolver().query(video, projection, null, null, null);
                    if (cursor != null) {
                        while (i < cursor.getCount()) {
                            i++;
                        }
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(0);
                            File file = new File(path);
                            // Rows whose path no longer exists on disk are skipped, so entries
                            // stay in step with real files.
                            if (file.exists()) {
                                files.add(new SelectableFile(file));
                            }
                        }
                        cursor.close();
                        // Adds one new entry for each file in the list.
                        for (i = 0; i < files.size(); i++) {
                            displayItem = new FileEntry();
                            displayItem.file = files.get(i).file;
                            displayItem.selected = false;
                            displayItems.add(displayItem);
                        }
                    }
                    break;
                }
                case 1: {
                    FileActivity context = FileActivity.this;
                    ArrayList<SelectableFile> files = context.files;
                    ArrayList<FileEntry> displayItems = context.displayItems;
                    int i = 0;
                    // Same pattern as the video case over the external audio store, keeping only
                    // paths that exist.
                    Uri audio = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    String[] projection = {MediaStore.Audio.AudioColumns.DATA};
                    Cursor cursor = context.getContentResolver().query(audio, projection, null, null, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(0);
                            File file = new File(path);
                            if (file.exists()) {
                                files.add(new SelectableFile(file));
                            }
                        }
                        cursor.close();
                        // Starts at index 0 over the whole list; since files is empty when
                        // onCreate starts the task, this gives one display entry per loaded file.
                        for (i = 0; i < files.size(); i++) {
                            displayItem = new FileEntry();
                            displayItem.file = files.get(i).file;
                            displayItem.selected = false;
                            displayItems.add(displayItem);
                        }
                    }
                    break;
                }
                case 2: {
                    FileActivity context = FileActivity.this;
                    ArrayList<SelectableFile> files = context.files;
                    ArrayList<FileEntry> displayItems = context.displayItems;
                    int i = 0;
                    // Same pattern again over the external images store.
                    Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    String[] projection = {MediaStore.Images.ImageColumns.DATA};
                    Cursor cursor = context.getContentResolver().query(images, projection, null, null, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(0);
                            File file = new File(path);
                            if (file.exists()) {
                                files.add(new SelectableFile(file));
                            }
                        }
                        cursor.close();
                        for (i = 0; i < files.size(); i++) {
                            displayItem = new FileEntry();
                            displayItem.file = files.get(i).file;
                            displayItem.selected = false;
                            displayItems.add(displayItem);
                        }
                    }
                    break;
                }
                // Codes 3 to 5 walk the whole external storage tree recursively, so time grows
                // with the number of files on the device.
                case 3:
                    scanDocuments(Environment.getExternalStorageDirectory());
                    break;
                case 4:
                    scanArchives(Environment.getExternalStorageDirectory());
                    break;
                case 5:
                    scanApks(Environment.getExternalStorageDirectory());
                    break;
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Refreshes the list once the background load has finished, then hides the loading bar.
            FileActivity.this.adapter.notifyDataSetChanged();
            FileActivity.this.loadingBar.setVisibility(View.GONE);
        }

    }

    /**
     * Raw AsyncTask started with no arguments. It deletes every selected file on a worker thread
     * and removes the deleted entries from files on the UI thread.
     */
    final class DeleteTask extends AsyncTask {

        public DeleteTask(Context context) {
            this.context = context;
        }

        private Context context;

        private ProgressDialog progressDialog;

        /**
         * Holds the same SelectableFile references that are in files, so removeAll in
         * onPostExecute drops exactly those entries.
         */
        private final ArrayList<SelectableFile> deleted = new ArrayList<>();

        /**
         * One failure anywhere is enough for the toast to report failure, even when the other
         * deletions worked.
         */
        private boolean failed = false;

        @Override
        protected Object doInBackground(final Object[] params) {
            Void aResult = null;
            // The size is read once; the loop relies on files not shrinking while it runs, which
            // holds because removal waits for onPostExecute.
            int count = files.size();
            // Walks the list from the end. The list that the adapter is showing is left as it is
            // here, on the worker thread; onPostExecute drops the deleted entries. An entry counts
            // as deleted only when FileUtils.delete returns without throwing, so a failed delete
            // leaves the file listed.
            for (int i = count - 1; i >= 0; i--) {
                if (files.get(i).selected) {
                    try {
                        FileUtils.delete(files.get(i).file);
                        deleted.add(files.get(i));
                    } catch (Exception e) {
                        e.printStackTrace();
                        failed = true;
                    }
                }
            }
            return aResult;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the UI thread after the worker loop, so the list shrinks only once every
            // deletion has been tried.
            files.removeAll(deleted);

            if (adapter.selectMode) {
                adapter.setSelectionMode(false);
                adapter.selectAll(false);
            } else {
                adapter.setSelectionMode(true);
            }
            editLayout.setVisibility(View.GONE);
            adContainer.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            editLabel.setVisibility(View.VISIBLE);
            selectAllLabel.setVisibility(View.GONE);
            cancelLabel.setVisibility(View.GONE);
            selectedCountText.setVisibility(View.GONE);
            // Restyles the action bar from the flags of the entries still listed.
            updateActionButtons();

            final Void aResult = (Void) result;
            super.onPostExecute(aResult);
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // One toast sums up the whole batch: delete_failed if any deletion threw, otherwise
            // delete_success.
            Toast.makeText(this.context, this.context.getString(failed ? R.string.delete_failed : R.string.delete_success), Toast.LENGTH_SHORT).show();

            // Whichever branch ran above, the task ends with selection mode off and every
            // remaining entry cleared.
            adapter.setSelectionMode(false);
            adapter.selectAll(false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setMessage(this.context.getString(R.string.deleting));
            this.progressDialog.show();
        }

    }

    /**
     * Typed AsyncTask whose first String parameter is the destination directory from the picker.
     * Copied entries stay in files, because the sources are left in place.
     */
    final class CopyTask extends AsyncTask<String, Integer, Object> {

        private Context context;

        private ProgressDialog progressDialog;

        private boolean failed = false;

        public CopyTask(Context context) {
            this.context = context;
        }

        @Override
        protected Object doInBackground(String... params) {
            Void aResult = null;
            // Only params[0] is read; the picker listeners always pass exactly one path.
            String location = params[0];
            File destination = new File(location);
            int count = files.size();
            // Copies every selected file into the single destination and never changes files, so
            // the reverse order has no effect on the result here. A failed copy is printed and the
            // loop moves on to the next file; onPostExecute then reports the failure instead of
            // success.
            for (int i = count - 1; i >= 0; i--) {
                if (files.get(i).selected) {
                    try {
                        FileUtils.copyToDirectory(files.get(i).file, destination);
                    } catch (Exception e) {
                        e.printStackTrace();
                        failed = true;
                    }
                }
            }
            return aResult;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the UI thread after every copy has been tried.
            super.onPostExecute((Void) result);

            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // The message is picked from the single failed flag, so a partial failure is reported
            // as a failure.
            Toast.makeText(this.context, this.context.getString(failed ? R.string.copy_failed : R.string.move_success), Toast.LENGTH_SHORT).show();
            // Resets selection mode and the header the same way DeleteTask does, but leaves files
            // as it was.
            if (adapter.selectMode) {
                adapter.setSelectionMode(false);
                adapter.selectAll(false);
            } else {
                adapter.setSelectionMode(true);
            }
            editLayout.setVisibility(View.GONE);
            adContainer.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            editLabel.setVisibility(View.VISIBLE);
            selectAllLabel.setVisibility(View.GONE);
            cancelLabel.setVisibility(View.GONE);
            selectedCountText.setVisibility(View.GONE);
            updateActionButtons();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            this.progressDialog = new ProgressDialog(this.context);
            // The dialog is shown before copying begins and is dismissed in onPostExecute.
            this.progressDialog.setMessage(this.context.getString(R.string.moving));
            this.progressDialog.show();
        }

    }

    /**
     * Raw AsyncTask that moves every selected file into one directory by copying and then deleting
     * it, removing each moved entry from files once all are done.
     */
    final class MoveTask extends AsyncTask {
        private ProgressDialog progressDialog;

        private Context context;

        /**
         * Collects only entries whose copy and delete both finished without throwing; these are
         * the ones removed from files afterwards.
         */
        private final ArrayList<SelectableFile> moved = new ArrayList<>();

        private boolean failed = false;

        public MoveTask(Context context) {
            this.context = context;
        }

        @Override
        protected Object doInBackground(final Object[] params) {
            Void aResult = null;
            // The single parameter is the destination path string the picker listener passes to
            // execute.
            String location = (String) params[0];
            File destination = new File(location);
            int count = files.size();
            // Iterates backwards like the delete loop, and like it leaves files as it is until
            // onPostExecute. Every selected file is copied into the one destination directory and
            // then deleted. If copyToDirectory throws, delete is skipped and the entry stays in
            // the list, so a failure partway leaves the source in place.
            for (int i = count - 1; i >= 0; i--) {
                if (files.get(i).selected) {
                    try {
                        FileUtils.copyToDirectory(files.get(i).file, destination);
                        // The delete runs only after the copy returns normally, so an exception
                        // from the copy leaves the source untouched.
                        FileUtils.delete(files.get(i).file);
                        moved.add(files.get(i));
                    } catch (Exception e) {
                        e.printStackTrace();
                        failed = true;
                    }
                }
            }
            return aResult;
        }

        @Override
        protected void onPostExecute(final Object result) {
            super.onPostExecute((Void) result);
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // The toast reports move_failed when any file failed, even if others moved.
            Toast.makeText(this.context, this.context.getString(failed ? R.string.move_failed : R.string.move_success), Toast.LENGTH_SHORT).show();
            // Removal happens here on the UI thread, after the dialog closes, so the worker never
            // changes the list the adapter is showing.
            files.removeAll(moved);
            if (adapter.selectMode) {
                adapter.setSelectionMode(false);
                adapter.selectAll(false);
            } else {
                adapter.setSelectionMode(true);
            }
            editLayout.setVisibility(View.GONE);
            adContainer.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            editLabel.setVisibility(View.VISIBLE);
            selectAllLabel.setVisibility(View.GONE);
            cancelLabel.setVisibility(View.GONE);
            selectedCountText.setVisibility(View.GONE);
            // Restyles the action bar from whatever entries remain in files after the removal.
            updateActionButtons();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown on the UI thread before the worker starts moving files.
            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setMessage(this.context.getString(R.string.moving));
            this.progressDialog.show();
        }

    }
}
