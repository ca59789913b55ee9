/*
 * Robolectric tests for LocalFilesActivity, reached either through the Home page's storage tap or
 * started directly with "File", "keyFile" and "FileType" extras. Before each test the storage
 * holds the Docs folder with two files, an empty Target folder and three files at the root. The
 * tests browse folders, open files, select rows, share, move, copy and delete, show details, and
 * list the drawer's media and public folders. Rows are found by their tvName text among the
 * RecyclerView's attached children, and name lists are sorted before comparing. The
 * DeviceEnvironment shadow is used only by the drawer test, so that public folders resolve under
 * the storage.
 */
package filemanager.master.com.filemanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalFilesActivityTest {
    /**
     * The trailing slash lets the share test strip the prefix. Only the prefix and the last path
     * segment are checked, not the path in between.
     */
    private static final String FILES = "content://filemanager.master.com.filemanger.external_files/";
    private File storage;
    private LocalFilesActivity activity;

    @Before
    public void setUp() throws IOException {
        storage = Device.prepare(true);
        // Sizes in bytes: a.txt 3, b.pdf 4, note.txt 5 (the text "hello", shown later as "5 B"),
        // and 10 zero bytes each for app.apk and arch.zip.
        write(new File(storage, "Docs/a.txt"), 3);
        write(new File(storage, "Docs/b.pdf"), 4);
        new File(storage, "Target").mkdirs();
        write(new File(storage, "note.txt"), "hello".getBytes());
        write(new File(storage, "app.apk"), 10);
        write(new File(storage, "arch.zip"), 10);
    }

    /** The Home page's storage tap, then the LocalFilesActivity it started. */
    private void openStorage() {
        // MainActivity is idled before the tap so its storage row is ready. Building the new
        // activity from the intent MainActivity sent keeps exactly the extras the Home page
        // passes.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.idle();
        main.findViewById(R.id.rlout_internal_space).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LocalFilesActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(LocalFilesActivity.class, intent).setup().get();
        Device.idle();
    }

    @Test
    public void storageTapBrowsesFoldersAndBackReturnsHome() {
        openStorage();
        // The Android folder is listed because Device.prepare takes the storage root from the
        // app's external files folder, which lies below it.
        assertEquals(names("Android", "Docs", "Target", "note.txt", "app.apk", "arch.zip"), names());
        // A folder row shows its item count instead of a byte size: Docs holds a.txt and b.pdf.
        assertEquals("2 items", text(row("Docs"), R.id.tvSize));
        assertEquals("5 B", text(row("note.txt"), R.id.tvSize));
        assertEquals(R.drawable.ic_icon_folder, icon(R.id.ivThumb, row("Docs")));
        assertEquals(R.drawable.file_icon_apk, icon(R.id.ivThumb, row("app.apk")));

        row("Docs").performClick();
        assertEquals(names("a.txt", "b.pdf"), names());
        activity.onBackPressed();
        // Back inside a folder goes up one level, back to the 6 root rows.
        assertEquals(6, names().size());

        activity.onBackPressed();
        ProgressDialog hud = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        assertEquals("Ads Show", shadowOf(hud).getMessage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The flags are masked, so the two flags must both be set but other flags are allowed,
        // unlike FileActivityTest's exact check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                home.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        assertFalse(hud.isShowing());
    }

    @Test
    public void openingAFileOffersItToAViewerOrShowsSmallTextFiles() throws IOException {
        // A 614400-byte text file, tapped later after the check on resolvable activities is turned
        // on.
        write(new File(storage, "big.txt"), 600 * 1024);
        openStorage();

        row("note.txt").performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String uri = view.getData().toString();
        // The file path inside the URI is not fixed, so only the prefix and the ending are
        // checked.
        assertTrue(uri, uri.startsWith(FILES) && uri.endsWith("/note.txt"));
        assertEquals("text/plain", view.getType());

        // From here on, startActivity fails for intents nothing resolves, which makes the activity
        // fall back to its own text viewer for note.txt.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row("note.txt").performClick();
        Intent text = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewTextActivity.class.getName(), text.getComponent().getClassName());
        ViewTextActivity viewer = Robolectric.buildActivity(ViewTextActivity.class, text).setup().get();
        assertEquals("note.txt", text(viewer.findViewById(R.id.view_text_title)));
        assertEquals("hello", text(viewer.findViewById(R.id.view_text_content)));

        row("big.txt").performClick();
        // For the large text file the activity starts nothing, not even its own viewer, as this
        // assertion expects.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void editLongPressSelectAllCancelAndBack() {
        openStorage();
        // The row count is taken before selecting, so the select-all count can be compared with
        // it.
        int rows = names().size();
        find(R.id.txt_edit).performClick();
        assertEquals(View.VISIBLE, find(R.id.lout_edit).getVisibility());
        assertEquals(View.GONE, find(R.id.tvTitle).getVisibility());
        assertEquals(Color.parseColor("#c4b2ff"), colour(R.id.txt_share));
        find(R.id.txt_cancel).performClick();
        assertEquals(View.GONE, find(R.id.lout_edit).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.tvTitle).getVisibility());

        Device.longPress(row("note.txt"));
        assertEquals("1 Selected Item", text(R.id.txt_selected_item));
        // With one row selected, the delete label turns white.
        assertEquals(Color.WHITE, colour(R.id.txt_delete));
        assertEquals(R.drawable.ic_icon_checked, icon(R.id.img_check, row("note.txt")));

        find(R.id.txt_select_all).performClick();
        // Select all counts every row, folders included, and Docs shows checked.
        assertEquals(rows + " Selected Item", text(R.id.txt_selected_item));
        assertEquals("Deselect All", text(R.id.txt_select_all));
        assertEquals(R.drawable.ic_icon_checked, icon(R.id.img_check, row("Docs")));
        find(R.id.txt_select_all).performClick();
        assertEquals("0 Selected Item", text(R.id.txt_selected_item));
        assertEquals("Select All", text(R.id.txt_select_all));
        assertEquals(Color.parseColor("#c4b2ff"), colour(R.id.txt_share));
        assertEquals(R.drawable.ic_icon_unchecked, icon(R.id.img_check, row("note.txt")));

        // Clicking the check image selects the folder. Tapping the folder row in edit mode then
        // clears it (1 to 0) instead of opening the folder.
        row("Docs").findViewById(R.id.img_check).performClick();
        assertEquals("1 Selected Item", text(R.id.txt_selected_item));
        row("Docs").performClick();
        assertEquals("0 Selected Item", text(R.id.txt_selected_item));
        row("Docs").findViewById(R.id.img_check).performClick();
        // Back in edit mode only leaves edit mode. It hides the check column, clears the check and
        // navigates nowhere.
        activity.onBackPressed();
        assertEquals(View.GONE, find(R.id.lout_edit).getVisibility());
        assertEquals(View.GONE, row("Docs").findViewById(R.id.rlCheck).getVisibility());
        assertEquals(R.drawable.ic_icon_unchecked, icon(R.id.img_check, row("Docs")));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a long press in selection mode starts the selection again from its row
        Device.longPress(row("note.txt"));
        // A second long press while selecting restarts the selection from that row: the count is 1
        // with only Docs checked and note.txt unchecked.
        Device.longPress(row("Docs"));
        assertEquals("1 Selected Item", text(R.id.txt_selected_item));
        assertEquals(View.VISIBLE, row("note.txt").findViewById(R.id.rlCheck).getVisibility());
        assertEquals(R.drawable.ic_icon_unchecked, icon(R.id.img_check, row("note.txt")));
        assertEquals(R.drawable.ic_icon_checked, icon(R.id.img_check, row("Docs")));
        // A plain tap then adds note.txt, making 2, and opens nothing.
        row("note.txt").performClick();
        assertEquals("2 Selected Item", text(R.id.txt_selected_item));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backArrowGoesUpThenHome() {
        openStorage();
        row("Docs").performClick();
        // The back arrow goes up a folder like back does. At the root it shows the dialog and
        // returns Home after the delay.
        find(R.id.ivBack).performClick();
        assertTrue(names().contains("Docs"));
        find(R.id.ivBack).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareSendsTheSelectedFiles() {
        openStorage();
        find(R.id.txt_edit).performClick();
        find(R.id.lout_share).performClick();
        assertEquals("Not Share", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Edit mode was entered above, so these taps select the rows instead of opening the files.
        row("note.txt").performClick();
        row("app.apk").performClick();
        find(R.id.lout_share).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<String> uris = new ArrayList<>();
        for (Uri uri : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            // URIs under the prefix are reduced to their last segment. Any other URI is kept
            // whole, so a mismatch shows in full in the failure message.
            uris.add(uri.toString().startsWith(FILES) ? uri.getLastPathSegment() : uri.toString());
        }
        assertEquals(names("app.apk", "note.txt"), sorted(uris));
    }

    @Test
    public void moveCopyAndDeleteThroughPickerAndConfirm() {
        openStorage();
        File target = new File(storage, "Target");
        // performLongClick is enough to start selection with note.txt selected. No touch sequence
        // is needed.
        row("note.txt").performLongClick();
        find(R.id.lout_cut).performClick();
        // The picker at the storage root lists only folders, so the root files do not appear.
        pick(names("Android", "Docs", "Target"), "Target");
        assertTrue(new File(target, "note.txt").exists());
        assertFalse(new File(storage, "note.txt").exists());
        assertFalse(names().contains("note.txt"));

        // copy a folder with its contents and a file
        find(R.id.txt_edit).performClick();
        // Copying a folder copies its contents too, so Target/Docs/a.txt must exist afterwards
        // while the source stays.
        row("Docs").performClick();
        row("app.apk").performClick();
        find(R.id.lout_copy).performClick();
        pick(names("Android", "Docs", "Target"), "Target");
        assertTrue(new File(target, "Docs/a.txt").exists());
        assertTrue(new File(target, "app.apk").exists());
        assertTrue(new File(storage, "Docs/a.txt").exists());
        assertTrue(names().contains("Docs"));

        // delete a folder and a file: cancel keeps them, confirm removes them
        find(R.id.txt_edit).performClick();
        row("Docs").performClick();
        row("arch.zip").performClick();
        find(R.id.lout_delete).performClick();
        // Cancel keeps both the folder and the file.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Device.idle();
        assertTrue(new File(storage, "Docs").exists());
        assertTrue(names().contains("arch.zip"));
        find(R.id.lout_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog's message is checked before the positive button is pressed.
        assertEquals("Delete the selected files?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertFalse(new File(storage, "Docs").exists());
        assertFalse(new File(storage, "arch.zip").exists());
        // Docs and arch.zip are gone, and the note.txt moved earlier is no longer at the root.
        assertEquals(names("Android", "Target", "app.apk"), names());
    }

    @Test
    public void copyOrMoveOntoItselfKeepsTheSourceAndDeleteTakesNamesWithSpaces() throws IOException {
        // Names with spaces, used by the delete at the end.
        write(new File(storage, "My Folder/x.txt"), 1);
        write(new File(storage, "my file.txt"), 1);
        openStorage();
        row("Docs").performLongClick();
        find(R.id.lout_cut).performClick();
        // Moving Docs into itself is refused: no Docs/Docs is created, the contents stay, and the
        // toast reports the failure.
        pick(names("Android", "Docs", "My Folder", "Target"), "Docs");
        assertTrue(new File(storage, "Docs/a.txt").exists());
        assertFalse(new File(storage, "Docs/Docs").exists());
        assertTrue(names().contains("Docs"));
        assertEquals("Some files were not moved", ShadowToast.getTextOfLatestToast());

        row("note.txt").performLongClick();
        find(R.id.lout_copy).performClick();
        // The copy picker opens in note.txt's own folder, and selecting there copies onto the file
        // itself. The length staying 5 shows the file was neither truncated nor overwritten.
        ShadowDialog.getLatestDialog().findViewById(R.id.picker_select).performClick();
        Device.idle();
        assertEquals(5, new File(storage, "note.txt").length());
        assertEquals("Some files were not copied", ShadowToast.getTextOfLatestToast());

        find(R.id.txt_edit).performClick();
        row("My Folder").performClick();
        row("my file.txt").performClick();
        find(R.id.lout_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        // Folders and files whose names contain spaces are deleted like any others.
        assertFalse(new File(storage, "My Folder").exists());
        assertFalse(new File(storage, "my file.txt").exists());
    }

    @Test
    public void moveOrCopyWithoutMountedStorageOffersTheStoragesThatExist() {
        openStorage();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        row("note.txt").performLongClick();
        for (int id : new int[]{R.id.lout_cut, R.id.lout_copy}) {
            find(id).performClick();
            ((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_list)).performItemClick(null, 0, 0);
            assertEquals(storage.getPath(), text(ShadowDialog.getLatestDialog().findViewById(R.id.picker_path)));
            ShadowDialog.getLatestDialog().dismiss();

            // with no card among the storages, the SD Card row only closes the list
            find(id).performClick();
            AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
            ((ListView) choices.findViewById(R.id.dialog_list)).performItemClick(null, 1, 1);
            assertFalse(choices.isShowing());
            // Compared by reference: the SD Card row closed the list and opened no other dialog.
            assertTrue(choices == ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void foldersThatCannotBeListedShowNoRows() {
        // A folder that does not exist, passed as "FileType", gives zero rows.
        assertEquals(0, start("", 0, new File(storage, "Gone").getPath()).size());

        // up from a folder at the top of the tree
        String top = storage.getAbsolutePath().split("/")[1];
        // Starting at "/" lists the top folders. Entering one and going back is expected to leave
        // no rows at all.
        start("", 0, "/");
        row(top).performClick();
        activity.onBackPressed();
        assertEquals(0, names().size());
    }

    @Test
    public void detailsOfExactlyOneSelectedFile() {
        openStorage();
        find(R.id.txt_edit).performClick();
        find(R.id.lout_more).performClick();
        assertEquals("Please select File", ShadowToast.getTextOfLatestToast());

        row("note.txt").performClick();
        find(R.id.lout_more).performClick();
        activity.onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.action_details));
        Dialog details = ShadowDialog.getLatestDialog();
        File note = new File(storage, "note.txt");
        // The expected time is formatted from the file's own lastModified with the same pattern,
        // so the check does not rely on a fixed clock.
        assertEquals(new SimpleDateFormat("dd MMM yyyy, HH:mm").format(note.lastModified()),
                text(details.findViewById(R.id.txt_modified)));
        assertEquals("5 B", text(details.findViewById(R.id.txt_file_size)));
        assertEquals(note.getAbsolutePath(), text(details.findViewById(R.id.txt_path)));
        assertEquals("text/plain", text(details.findViewById(R.id.txt_file_type)));
        assertEquals("Ok", ((AlertDialog) details).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        row("app.apk").performClick();
        find(R.id.lout_more).performClick();
        activity.onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.action_details));
        assertEquals("Please select One File", ShadowToast.getTextOfLatestToast());
        // With two files selected, details show a toast and the latest dialog is still the earlier
        // details dialog.
        assertTrue(details == ShadowDialog.getLatestDialog());
    }

    /** As on a device: the public folders are in the external storage, and asking for one makes none. */
    @Implements(Environment.class)
    public static class DeviceEnvironment extends ShadowEnvironment {
        /**
         * A null type goes to the base shadow. Any other type becomes a child of the external
         * storage named by the type, built as a File without creating the folder.
         */
        @Implementation
        protected static File getExternalStoragePublicDirectory(String type) {
            return type == null ? ShadowEnvironment.getExternalStoragePublicDirectory(null)
                    : new File(Environment.getExternalStorageDirectory(), type);
        }
    }

    @Test
    @Config(shadows = DeviceEnvironment.class)
    public void drawerExtrasListMediaAndPublicFolders() throws IOException {
        write(new File(storage, "Music/song.mp3"), 1);
        write(new File(storage, "Movies/clip.mp4"), 1);
        write(new File(storage, "Pictures/pic.png"), 1);
        write(new File(storage, "DCIM/shot.jpg"), 1);
        // The audio, video and image kinds use keyFile 2, 3 and 1. The image listing picks up both
        // Pictures and DCIM.
        assertEquals(names("song.mp3"), drawer("audio", 2));
        assertEquals(names("clip.mp4"), drawer("video", 3));
        assertEquals(names("pic.png", "shot.jpg"), drawer("image", 1));
        // A public folder name with keyFile 0 lists only that folder's files.
        assertEquals(names("clip.mp4"), drawer("Movies", 0));
        assertEquals(names("pic.png", "shot.jpg"), drawer("Pictures", 1));
        assertEquals(names("shot.jpg"), drawer("DCIM", 0));
        // Reset so that the toast checked next can only come from the Download listing.
        ShadowToast.reset();
        // Download was never created, so there are no rows and a toast is expected.
        assertEquals(0, drawer("Download", 0).size());
        assertEquals("No Files Available", ShadowToast.getTextOfLatestToast());
    }

    /** LocalFilesActivity with the drawer's extras; returns the names its rows show. */
    private List<String> drawer(String kind, int keyFile) {
        // A null "FileType" leaves the listing to the "File" and "keyFile" extras.
        return start(kind, keyFile, null);
    }

    /** LocalFilesActivity with these extras; returns the names its rows show. */
    private List<String> start(String kind, int keyFile, String folder) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalFilesActivity.class);
        intent.putExtra("File", kind);
        intent.putExtra("keyFile", keyFile);
        intent.putExtra("FileType", folder);
        // Names are read right after setup, without idling the main looper as openStorage does.
        activity = Robolectric.buildActivity(LocalFilesActivity.class, intent).setup().get();
        return names();
    }

    /** In the open folder picker: checks the folders listed, opens one, and selects it. */
    private static void pick(List<String> folders, String folder) {
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(R.id.picker_list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add((String) list.getAdapter().getItem(i));
        }
        assertEquals(folders, shown);
        // Opens the folder inside the picker. Inside it, entry 0 is the ".." link to the parent,
        // which the next line checks.
        list.performItemClick(null, shown.indexOf(folder), 0);
        assertEquals("..", list.getAdapter().getItem(0));
        // Select closes the picker. The idle afterwards delivers the move or copy result to the
        // rows.
        picker.findViewById(R.id.picker_select).performClick();
        assertFalse(picker.isShowing());
        Device.idle();
    }

    private static void write(File file, int size) throws IOException {
        // A new byte array is all zeros, so the file holds size zero bytes.
        write(file, new byte[size]);
    }

    private static void write(File file, byte[] data) throws IOException {
        // Creates missing parent folders, so nested paths such as "Docs/a.txt" can be written
        // directly.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    private View find(int id) {
        return activity.findViewById(id);
    }

    /** The names the rows show, sorted. */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        ViewGroup rows = (ViewGroup) find(R.id.rvFile);
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(text(rows.getChildAt(i), R.id.tvName));
        }
        return sorted(names);
    }

    private View row(String name) {
        ViewGroup rows = (ViewGroup) find(R.id.rvFile);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text(rows.getChildAt(i), R.id.tvName).equals(name)) {
                // Returns the llRow child, the part of the row with the click and long-click
                // handlers, rather than the item's root view.
                return rows.getChildAt(i).findViewById(R.id.llRow);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static List<String> names(String... names) {
        return sorted(new ArrayList<>(Arrays.asList(names)));
    }

    private static List<String> sorted(List<String> names) {
        Collections.sort(names);
        return names;
    }

    /**
     * The resource id the image's drawable was created from. This works only for drawables set
     * from resources.
     */
    private static int icon(int id, View row) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int colour(int id) {
        return ((TextView) find(id)).getCurrentTextColor();
    }

    private String text(int id) {
        return text(find(id));
    }

    private static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    private static String text(View view) {
        // String.valueOf turns a null text into "null" instead of throwing.
        return String.valueOf(((TextView) view).getText());
    }
}
