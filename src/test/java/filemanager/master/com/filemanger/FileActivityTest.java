/*
 * Robolectric tests that open FileActivity with a "keyFile" category and check what it does with
 * files written under the storage folder from Device.prepare. They check its rows, selection mode,
 * share, move, copy, delete, details and back. Each test writes its files first, then opens the
 * activity, because the rows are loaded only when it starts. Taps go to views found by id, and the
 * checks read started intents, toasts, dialogs and the files on disk. The row helpers search only
 * the RecyclerView's attached children, so a file is found only if its row has been laid out.
 */
package filemanager.master.com.filemanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** FileActivity as the Home page's categories start it ("keyFile" 0..5), on files in the storage. */
@RunWith(RobolectricTestRunner.class)
public class FileActivityTest {
    /**
     * Prefix for the content URIs the activity is expected to hand out. uri() appends the file's
     * absolute path, which starts with a slash, so the file path becomes the URI path.
     */
    private static final String FILES = "content://filemanager.master.com.filemanger.external_files";
    /**
     * Text colour of action labels while nothing is selected. It is compared as an int with
     * getCurrentTextColor, and white means the action is available.
     */
    private static final int GREY = Color.parseColor("#c4b2ff");
    /**
     * Storage root returned by Device.prepare. The "Docs" folder below it is recreated before each
     * test and holds most of the test files.
     */
    private File storage;
    private File docs;

    @Before
    public void setUp() {
        // Passing true grants the storage permissions, so the activity can list the storage
        // instead of being refused access.
        storage = Device.prepare(true);
        docs = new File(storage, "Docs");
        docs.mkdirs();
    }

    /**
     * Overwrites any existing file. The ASCII text is written as UTF-8, so the byte count equals
     * the character count.
     */
    private static File write(File dir, String name, String text) throws IOException {
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The tests use keyFile 3 for documents, 4 for archives and 5 for apk files. setup() runs the
     * activity through create, start and resume, and idle() then delivers the loading results
     * posted to the main looper. Without it the list could still be empty.
     */
    private static FileActivity open(int keyFile) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileActivity.class).putExtra("keyFile", keyFile);
        FileActivity activity = Robolectric.buildActivity(FileActivity.class, intent).setup().get();
        Device.idle();
        return activity;
    }

    /**
     * Matches on the tvName text of each attached child. A missing row fails the test with its
     * name instead of returning null.
     */
    private static View row(FileActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.rvFile);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvName)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("No row " + name);
    }

    /**
     * Sorted, so the tests compare the set of names and not the display order.
     */
    private static List<String> rows(FileActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rvFile);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        }
        Collections.sort(names);
        return names;
    }

    private static void tap(FileActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Clicks the check image inside the row, which is a separate target from clicking the row
     * itself.
     */
    private static void check(FileActivity activity, String name) {
        row(activity, name).findViewById(R.id.img_check).performClick();
    }

    private static String text(FileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int colour(FileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    private static void assertShown(FileActivity activity, int visibility, int... ids) {
        for (int id : ids) {
            assertEquals(visibility, activity.findViewById(id).getVisibility());
        }
    }

    /**
     * Compares the resource id the drawable was created from. This works only when the icon was
     * set from a drawable resource.
     */
    private static boolean checked(View row) {
        ImageView icon = row.findViewById(R.id.img_check);
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_icon_checked;
    }

    private static Uri uri(File file) {
        return Uri.parse(FILES + file.getAbsolutePath());
    }

    /** Picks folder name in the latest folder picker and presses its select button. */
    private static void pick(String name) {
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(R.id.picker_list);
        // -1 means not found. The loop keeps the last match, so with duplicate names the later
        // position is used.
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).equals(name)) {
                position = i;
            }
        }
        assertTrue("picker lists " + name, position >= 0);
        // Clicking a folder opens it inside the picker, which the following path check confirms:
        // the shown path must then end with "/" plus the name.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertTrue(((TextView) picker.findViewById(R.id.picker_path)).getText().toString().endsWith("/" + name));
        picker.findViewById(R.id.picker_select).performClick();
        // Idles after select so the move or copy result posted back to the main looper is applied
        // before the test reads the disk and the rows.
        Device.idle();
    }

    @Test
    public void tapOnRowOpensTheFile() throws IOException {
        File pdf = write(docs, "a.pdf", "%PDF");
        File note = write(docs, "note.txt", "hello text");
        File apk = write(storage, "app.apk", "apk");
        write(storage, "pack.zip", "zip");

        FileActivity documents = open(3);
        row(documents, "a.pdf").performClick();
        // getNextStartedActivity removes and returns the oldest unread intent, so each check reads
        // the intent from its own tap.
        Intent view = shadowOf(documents).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri(pdf), view.getData());
        assertEquals("application/pdf", view.getType());

        FileActivity apks = open(5);
        row(apks, "app.apk").performClick();
        Intent install = shadowOf(apks).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals(uri(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // Archives get no viewer intent. The test expects only a toast.
        FileActivity archives = open(4);
        row(archives, "pack.zip").performClick();
        assertEquals("Please Install ZipViewer", ShadowToast.getTextOfLatestToast());

        // With checkActivities(true), Robolectric makes startActivity fail when no activity
        // resolves the intent. The plain text view intent then has no handler, and the test
        // expects the activity to fall back to its own ViewTextActivity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(documents, "note.txt").performClick();
        Intent text = shadowOf(documents).getNextStartedActivity();
        assertEquals(ViewTextActivity.class.getName(), text.getComponent().getClassName());
        assertEquals(note.getAbsolutePath(), text.getStringExtra("path"));
        // Builds the viewer from the intent the activity sent, so the viewer reads the same "path"
        // extra the activity put in.
        ViewTextActivity viewer = Robolectric.buildActivity(ViewTextActivity.class, text).setup().get();
        assertEquals("note.txt", ((TextView) viewer.findViewById(R.id.view_text_title)).getText().toString());
        assertEquals("hello text", ((TextView) viewer.findViewById(R.id.view_text_content)).getText().toString());
    }

    @Test
    public void editSelectsFilesAndCancelClearsThem() throws IOException {
        write(docs, "a.txt", "a");
        write(docs, "b.txt", "b");
        write(docs, "c.txt", "c");
        FileActivity activity = open(3);
        // The check column stays hidden until edit mode starts.
        assertEquals(View.GONE, row(activity, "a.txt").findViewById(R.id.rlCheck).getVisibility());

        tap(activity, R.id.txt_edit);
        assertShown(activity, View.VISIBLE, R.id.txt_select_all, R.id.txt_selected_item, R.id.txt_cancel);
        assertShown(activity, View.GONE, R.id.ivBack, R.id.tvTitle);
        assertEquals(View.VISIBLE, row(activity, "a.txt").findViewById(R.id.rlCheck).getVisibility());
        // With zero files selected, share is shown grey and delete does not accept clicks.
        assertEquals(GREY, colour(activity, R.id.txt_share));
        assertFalse(activity.findViewById(R.id.img_delete).isClickable());

        check(activity, "a.txt");
        assertEquals("1 Selected Item", text(activity, R.id.txt_selected_item));
        // Once one file is selected, share turns white and delete becomes clickable again.
        assertEquals(Color.WHITE, colour(activity, R.id.txt_share));
        assertTrue(activity.findViewById(R.id.img_delete).isClickable());
        check(activity, "b.txt");
        assertEquals("2 Selected Item", text(activity, R.id.txt_selected_item));
        // Checking b.txt a second time clears it, so the count goes from 2 back to 1.
        check(activity, "b.txt");
        assertEquals("1 Selected Item", text(activity, R.id.txt_selected_item));

        // Select all selects every row whatever was selected before, so the count goes from 1 to 3
        // and the label flips. A second tap clears all rows and the count goes to 0.
        tap(activity, R.id.txt_select_all);
        assertEquals("Deselect All", text(activity, R.id.txt_select_all));
        assertEquals("3 Selected Item", text(activity, R.id.txt_selected_item));
        assertTrue(checked(row(activity, "b.txt")) && checked(row(activity, "c.txt")));
        tap(activity, R.id.txt_select_all);
        assertEquals("Select All", text(activity, R.id.txt_select_all));
        assertEquals("0 Selected Item", text(activity, R.id.txt_selected_item));
        assertFalse(checked(row(activity, "a.txt")));
        assertEquals(GREY, colour(activity, R.id.txt_share));

        // In edit mode, tapping the row body toggles its selection instead of opening the file.
        row(activity, "c.txt").performClick();
        assertEquals("1 Selected Item", text(activity, R.id.txt_selected_item));
        assertTrue(checked(row(activity, "c.txt")));
        // Cancel leaves edit mode and drops the selection, so c.txt shows unchecked and share
        // turns grey again.
        tap(activity, R.id.txt_cancel);
        assertShown(activity, View.GONE, R.id.txt_select_all, R.id.txt_selected_item, R.id.txt_cancel);
        assertShown(activity, View.VISIBLE, R.id.ivBack, R.id.tvTitle);
        assertEquals(View.GONE, row(activity, "c.txt").findViewById(R.id.rlCheck).getVisibility());
        assertFalse(checked(row(activity, "c.txt")));
        assertEquals(GREY, colour(activity, R.id.txt_share));

        // A long press outside edit mode starts edit mode with only the pressed row selected.
        Device.longPress(row(activity, "b.txt"));
        assertEquals("1 Selected Item", text(activity, R.id.txt_selected_item));
        assertShown(activity, View.VISIBLE, R.id.txt_cancel);
        assertTrue(checked(row(activity, "b.txt")));
        assertFalse(checked(row(activity, "a.txt")));

        // The cbAll control also selects all three rows.
        tap(activity, R.id.cbAll);
        for (String name : Arrays.asList("a.txt", "b.txt", "c.txt")) {
            assertTrue(checked(row(activity, name)));
        }
    }

    @Test
    public void shareSendsTheSelectedFiles() throws IOException {
        File a = write(docs, "a.txt", "a");
        File b = write(docs, "b.txt", "b");
        write(docs, "c.txt", "c");
        FileActivity activity = open(3);
        // Outside edit mode nothing is selected, so share shows a toast and starts no intent.
        tap(activity, R.id.lout_share);
        assertEquals("Not Share", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        tap(activity, R.id.txt_edit);
        check(activity, "a.txt");
        check(activity, "b.txt");
        tap(activity, R.id.lout_share);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The two stream URIs are compared as a set because their order is not fixed. The size
        // check is needed as well, because a set would hide a duplicate.
        assertEquals(new HashSet<>(Arrays.asList(uri(a), uri(b))), new HashSet<>(streams));
        assertEquals(2, streams.size());
    }

    @Test
    public void moveCopyAndDeleteSelectedFiles() throws IOException {
        write(docs, "a.txt", "a");
        write(docs, "b.txt", "b");
        write(docs, "c.txt", "c");
        // Target sits beside Docs at the storage root, so the folder picker lists it.
        File target = new File(storage, "Target");
        target.mkdirs();
        FileActivity activity = open(3);

        tap(activity, R.id.txt_edit);
        check(activity, "a.txt");
        // Cut means move. After the pick, a.txt exists only in Target and the list is reloaded to
        // b.txt and c.txt.
        tap(activity, R.id.lout_cut);
        pick("Target");
        assertEquals("a", read(new File(target, "a.txt")));
        assertFalse(new File(docs, "a.txt").exists());
        assertEquals(Arrays.asList("b.txt", "c.txt"), rows(activity));
        assertEquals("Files moved", ShadowToast.getTextOfLatestToast());

        // Edit mode is entered again before each selection. After the copy, b.txt shows unchecked,
        // so the finished operation cleared the selection.
        tap(activity, R.id.txt_edit);
        check(activity, "b.txt");
        tap(activity, R.id.lout_copy);
        pick("Target");
        assertTrue(new File(target, "b.txt").exists());
        assertTrue(new File(docs, "b.txt").exists());
        assertEquals(Arrays.asList("b.txt", "c.txt"), rows(activity));
        assertFalse(checked(row(activity, "b.txt")));

        tap(activity, R.id.txt_edit);
        check(activity, "c.txt");
        tap(activity, R.id.lout_delete);
        // The negative button cancels, so c.txt stays on disk and in the list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Device.idle();
        assertTrue(new File(docs, "c.txt").exists());
        assertEquals(Arrays.asList("b.txt", "c.txt"), rows(activity));
        // Delete is tapped again without re-checking c.txt. The file that gets deleted shows that
        // cancelling kept the selection.
        tap(activity, R.id.lout_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertFalse(new File(docs, "c.txt").exists());
        assertTrue(new File(docs, "b.txt").exists());
        assertEquals(Collections.singletonList("b.txt"), rows(activity));
        assertEquals("Files deleted", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Picking the folder the file already lives in leaves the file and its content untouched. The
     * activity reports this as a failed move or copy instead of overwriting the file.
     */
    @Test
    public void moveIntoTheFilesOwnFolderKeepsIt() throws IOException {
        write(docs, "a.txt", "keep");
        FileActivity activity = open(3);
        tap(activity, R.id.txt_edit);
        check(activity, "a.txt");
        tap(activity, R.id.lout_cut);
        pick("Docs");
        assertEquals("keep", read(new File(docs, "a.txt")));
        assertEquals(Collections.singletonList("a.txt"), rows(activity));
        assertEquals("Some files were not moved", ShadowToast.getTextOfLatestToast());

        tap(activity, R.id.txt_edit);
        check(activity, "a.txt");
        tap(activity, R.id.lout_copy);
        pick("Docs");
        assertEquals("keep", read(new File(docs, "a.txt")));
        assertEquals("Some files were not copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsOfOneSelectedFile() throws IOException {
        // A char array starts as 1536 '\0' characters, which are replaced by 'x'. That gives 1536
        // bytes, and 1536 / 1024 = 1.5, hence "1.5 KB".
        File a = write(docs, "a.txt", new String(new char[1536]).replace('\0', 'x'));
        write(docs, "b.txt", "b");
        // GregorianCalendar months count from 0, so month 0 appears as "Jan" in the expected text.
        // The calendar uses the default time zone, as the formatter presumably does.
        a.setLastModified(new java.util.GregorianCalendar(2020, 0, 2, 3, 4).getTimeInMillis());
        FileActivity activity = open(3);
        // With no file selected, the more button only shows a toast.
        tap(activity, R.id.lout_more);
        assertEquals("Please select File", ShadowToast.getTextOfLatestToast());

        tap(activity, R.id.txt_edit);
        check(activity, "a.txt");
        tap(activity, R.id.lout_more);
        MenuItem details = ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.action_details);
        // The details item is passed straight to the activity's onMenuItemClick, standing in for a
        // tap on the popup.
        activity.onMenuItemClick(details);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("02 Jan 2020, 03:04", ((TextView) dialog.findViewById(R.id.txt_modified)).getText().toString());
        assertEquals("1.5 KB", ((TextView) dialog.findViewById(R.id.txt_file_size)).getText().toString());
        assertEquals(a.getAbsolutePath(), ((TextView) dialog.findViewById(R.id.txt_path)).getText().toString());
        assertEquals("text/plain", ((TextView) dialog.findViewById(R.id.txt_file_type)).getText().toString());
        assertEquals("Ok", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // With two files selected, details are refused with a toast.
        check(activity, "b.txt");
        tap(activity, R.id.lout_more);
        activity.onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.action_details));
        assertEquals("Please select One File", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsTheHudThenReturnsToMain() {
        FileActivity activity = open(3);
        activity.onBackPressed();
        // Back first shows a progress dialog and does not navigate yet. The next check finds no
        // started intent.
        ProgressDialog hud = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        assertEquals("Ads Show", shadowOf(hud).getMessage().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Advancing the looper clock by 1500 ms runs the delayed step, which starts MainActivity
        // and dismisses the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Exact equality, so no flags other than these two may be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());
        assertFalse(hud.isShowing());
    }

    @Test
    public void moveOrCopyWithoutMountedStorageOffersTheStorages() throws IOException {
        write(docs, "a.txt", "a");
        FileActivity activity = open(3);
        // The storage state is changed after the activity opens, so listing still works, but cut
        // and copy now see removed storage and offer a list of storages first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        tap(activity, R.id.txt_edit);
        check(activity, "a.txt");
        for (int id : new int[]{R.id.lout_cut, R.id.lout_copy}) {
            tap(activity, id);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(dialog, ShadowDialog.getLatestDialog());
            ListView list = dialog.findViewById(R.id.dialog_list);
            assertEquals(2, list.getAdapter().getCount());
            assertEquals("Internal Storage", list.getAdapter().getItem(0));
            assertEquals("SD Card", list.getAdapter().getItem(1));
            // The first entry opens the folder picker at the storage root and closes the list
            // dialog.
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            Dialog picker = ShadowDialog.getLatestDialog();
            assertTrue(picker.isShowing() && !dialog.isShowing());
            assertEquals(storage.getPath(), ((TextView) picker.findViewById(R.id.picker_path)).getText().toString());
            picker.dismiss();

            // with no card among the storages, the SD Card row only closes the list
            tap(activity, id);
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            list = dialog.findViewById(R.id.dialog_list);
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
            assertFalse(dialog.isShowing());
            // The latest dialog is still the list, so tapping the SD Card row opened no new
            // dialog.
            assertEquals(dialog, ShadowDialog.getLatestDialog());
        }
    }
}
