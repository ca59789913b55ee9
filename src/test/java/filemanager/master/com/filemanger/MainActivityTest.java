/*
 * Robolectric tests of the main screen. Each test starts from the same small tree of empty files,
 * launches MainActivity through launch(), and drives it by clicking views, pressing back or
 * answering the permission request. It then checks what the views show and which intents were
 * started. The helpers find views by position (tabs, pager pages, drawer rows, list rows), so they
 * depend on the order in which the activity builds its layout. getNextStartedActivity hands out
 * started intents one at a time, so each tap is checked before the next one is made.
 */
package filemanager.master.com.filemanger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Prefix of the store addresses that the Share, Review and More App drawer items are expected
     * to carry.
     */
    private static final String STORE = "https://play.google.com/store/apps/";
    private File storage;

    @Before
    public void makeFiles() throws IOException {
        // Runs before each test, so every test sees a fresh storage folder from Device.prepare
        // holding these ten files; createNewFile returns false if a file already exists, and that
        // fails setup.
        storage = Device.prepare(true);
        // The expected category counts follow from these names: two videos, two mp3s, one jpg, a
        // pdf and a txt, one zip and one apk, while apple has no extension and sits at the top
        // level.
        for (String path : new String[]{"DCIM/d.jpg", "DCIM/clip.mp4", "Movies/a.mp4", "Music/b.mp3", "Music/c.mp3",
                "Documents/e.pdf", "Documents/f.txt", "Download/g.zip", "Download/h.apk", "apple"}) {
            File file = new File(storage, path);
            // Files in the same folder repeat this mkdirs, which then just returns false; for the
            // top-level apple there is nothing to create.
            file.getParentFile().mkdirs();
            assertTrue(file.createNewFile());
        }
    }

    @Test
    public void startShowsHomeTabOrAsksForPermission() {
        MainActivity activity = launch();
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        // Each tab is a TextView child of the TabLayout here, so the child count equals the tab
        // count.
        assertEquals(2, tabs.getChildCount());
        assertEquals("Recent", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Home", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertHomeShown(activity);

        // The denial is kept on the application, so it holds for this launch and for the launch
        // near the end of the test.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        ViewGroup pager = activity.findViewById(R.id.viewpager);
        // No pages are added while the permission is missing.
        assertEquals(0, pager.getChildCount());
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please Allow Permission", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager.getChildCount());
        // Searching while the permission is still denied must not keep the later grant from
        // showing Home.
        openSearch(activity);
        search(activity, "apple");
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Device.idle();
        assertHomeShown(activity);

        // without the pages, back leaves
        activity = launch();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeShowsStorageAndCategoryCounts() {
        // 3 GB in all, 768 MB of it free: 75 % used
        ShadowStatFs.registerStats(storage, 786432, 196608, 196608);
        // ShadowStatFs uses 4096-byte blocks: 786432 blocks make 3 GB and 196608 free blocks make
        // 768 MB, so the used share is 1 - 196608/786432 = 0.75, shown as 75 of 100.
        MainActivity activity = launch();
        // The label puts the free size first and the total second.
        assertEquals("768MB / 3GB", text(activity.findViewById(R.id.txt_internal)));
        ProgressBar bar = activity.findViewById(R.id.progressbar_internal);
        assertEquals(100, bar.getMax());
        assertEquals(75, bar.getProgress());
        GridView grid = activity.findViewById(R.id.gvCatalogue);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row for each position, so this reads
            // the adapter's data without relying on the grid having laid out its children.
            View item = grid.getAdapter().getView(i, null, grid);
            shown.add(text(item.findViewById(R.id.tvName)) + " " + text(item.findViewById(R.id.tvCount)));
        }
        // The counts add up to 9 of the 10 files, because apple has no extension and falls in no
        // category.
        assertEquals("[Video 2, Music 2, Picture 1, Documents 2, Archives 1, Apk 1]", shown.toString());
    }

    /** As on a device with a memory card: the app has a files folder on the card too. */
    @Implements(className = "android.app.ContextImpl")
    public static class CardContext extends ShadowContextImpl {
        /**
         * Static, so that the shadow instance, which Robolectric creates itself, can read the
         * value the test sets before launch; the value stays set after the test.
         */
        static File cardFiles;

        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            // The primary files folder comes first and the card's folder second.
            return new File[]{getExternalFilesDir(type), cardFiles};
        }
    }

    @Test
    @Config(shadows = CardContext.class)
    public void homeShowsTheCardAndOpensIt() {
        // The card root sits beside the storage folder, outside the tree that makeFiles fills.
        File card = new File(storage.getParentFile(), "card/1234-ABCD");
        // The shadow is given only the app's files folder on the card, but the expected results
        // use the card root four levels up, so the activity is expected to derive that root
        // itself.
        CardContext.cardFiles = new File(card, "Android/data/filemanager.master.com.filemanger/files");
        assertTrue(CardContext.cardFiles.mkdirs());
        // Marked removable, as Environment reports a memory card.
        ShadowEnvironment.setExternalStorageRemovable(CardContext.cardFiles, true);
        // 8 MB in all, 2 MB of it free: 75 % used
        ShadowStatFs.registerStats(card, 2048, 512, 512);
        // With 4096-byte blocks, 2048 blocks are 8 MB and 512 free blocks are 2 MB, so 1536/2048 =
        // 75 % is used.
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlout_external_space).getVisibility());
        assertEquals("2MB / 8MB", text(activity.findViewById(R.id.txt_external)));
        assertEquals(75, ((ProgressBar) activity.findViewById(R.id.progressbar_external)).getProgress());
        activity.findViewById(R.id.rlout_external_space).performClick();
        // Tapping the card panel is expected to start an activity with the card root path in the
        // FileType extra.
        assertEquals(card.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("FileType"));
    }

    @Test
    public void categoryTapOpensItsFiles() {
        MainActivity activity = launch();
        GridView grid = activity.findViewById(R.id.gvCatalogue);
        String[] titles = {"Video", "Music", "Picture", "Documents", "Archives", "Apk"};
        String[] files = {"a.mp4 clip.mp4", "b.mp3 c.mp3", "d.jpg", "e.pdf f.txt", "g.zip", "h.apk"};
        for (int i = 0; i < titles.length; i++) {
            // performItemClick calls the grid's item listener as a tap would, with both position
            // and id set to i.
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(FileActivity.class.getName(), intent.getComponent().getClassName());
            // The category's position travels as the keyFile extra, from Video at 0 through Apk at
            // 5.
            assertEquals(i, intent.getIntExtra("keyFile", -1));
            // The intent is fed to a real FileActivity, so the test checks the list that screen
            // builds and not just the extras.
            FileActivity screen = Robolectric.buildActivity(FileActivity.class, intent).setup().get();
            Device.idle();
            assertEquals(titles[i], text(screen.findViewById(R.id.tvTitle)));
            // Names are sorted before comparing, so the screen's own order is not tested; the
            // title serves as the failure message.
            assertEquals(titles[i], files[i], sortedNames(screen.findViewById(R.id.rvFile), R.id.tvName));
        }
    }

    @Test
    public void drawerItemsOpenTheirScreensAndLinks() {
        MainActivity activity = launch();
        // Each row holds the drawer label, the expected File extra, the expected keyFile and the
        // expected file names. Pictures expects key 1 and d.jpg like Image, even though makeFiles
        // makes no Pictures folder.
        String[][] items = {
                {"Image", "image", "1", "d.jpg"},
                {"Music", "audio", "2", "b.mp3 c.mp3"},
                {"Video", "video", "3", "a.mp4 clip.mp4"},
                {"DCIM", "DCIM", "0", "clip.mp4 d.jpg"},
                {"Download", "Download", "0", "g.zip h.apk"},
                {"Movies", "Movies", "0", "a.mp4 clip.mp4"},
                {"Pictures", "Pictures", "1", "d.jpg"}};
        for (String[] item : items) {
            // Each tap reopens the drawer, because a tap that starts a screen also closes it.
            Intent intent = tapDrawerItem(activity, item[0]);
            assertEquals(LocalFilesActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(item[1], intent.getStringExtra("File"));
            assertEquals(Integer.parseInt(item[2]), intent.getIntExtra("keyFile", -1));
            LocalFilesActivity screen = Robolectric.buildActivity(LocalFilesActivity.class, intent).setup().get();
            assertEquals(item[0], item[3], sortedNames(screen.findViewById(R.id.rvFile), R.id.tvName));
        }

        String appLink = STORE + "details?id=filemanager.master.com.filemanger";
        Intent chooser = tapDrawerItem(activity, "Share");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(appLink, share.getStringExtra(Intent.EXTRA_TEXT));
        // Review and More App are expected to open their addresses directly with ACTION_VIEW,
        // while Share goes through a chooser.
        Intent review = tapDrawerItem(activity, "Review");
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals(Uri.parse(appLink), review.getData());
        Intent more = tapDrawerItem(activity, "More App");
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(Uri.parse(STORE + "developer?id=Sample%20Studio&hl=en"), more.getData());

        activity.findViewById(R.id.img_menu).performClick();
        // The first drawer row closes the drawer but starts nothing; the null check also shows
        // that the taps above left no extra intent queued.
        drawerList(activity).getChildAt(0).performClick();
        assertFalse(drawerPanel(activity).isShown());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void recentTabBrowsesAndSearches() {
        MainActivity activity = launch();
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        // Tab 0 is Recent; selecting it is expected to show the first pager page and hide the
        // second.
        tabs.getChildAt(0).performClick();
        ViewGroup pager = activity.findViewById(R.id.viewpager);
        assertEquals(View.VISIBLE, pager.getChildAt(0).getVisibility());
        assertEquals(View.GONE, pager.getChildAt(1).getVisibility());
        ViewGroup list = activity.findViewById(R.id.rv_list);
        // Top-level entries, folders and the file apple alike, are expected sorted by name
        // ignoring case, which puts apple after Android; the Android entry does not come from
        // makeFiles.
        assertEquals("Android apple DCIM Documents Download Movies Music", names(list, R.id.name));
        assertEquals(storage.getAbsolutePath(), text(activity.findViewById(R.id.txt_path)));
        assertFalse(activity.findViewById(R.id.rv_grid).isShown());

        // Index 6 is Music: Android 0, apple 1, DCIM 2, Documents 3, Download 4, Movies 5.
        list.getChildAt(6).performClick();
        assertEquals("b.mp3 c.mp3", names(list, R.id.name));
        assertEquals(new File(storage, "Music").getAbsolutePath(), text(activity.findViewById(R.id.txt_path)));
        // Back first climbs to the parent folder and stays on Recent; only at the top does it
        // return to Home.
        activity.onBackPressed();
        assertEquals("Android apple DCIM Documents Download Movies Music", names(list, R.id.name));
        assertEquals(0, tabs.getSelectedTabPosition());
        activity.onBackPressed();
        assertHomeShown(activity);

        openSearch(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchView).getVisibility());
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(View.VISIBLE, pager.getChildAt(0).getVisibility());
        // The query is expected to match file names anywhere below storage, ignoring case: .MP
        // finds a.mp4, b.mp3, c.mp3 and clip.mp4 but not the Music folder, and the hits are listed
        // by name.
        search(activity, ".MP");
        assertEquals("a.mp4 b.mp3 c.mp3 clip.mp4", names(list, R.id.name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lout_content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txt_empty).getVisibility());
        // a row that showed another kind of file shows an apk with the plain file icon
        search(activity, "h.apk");
        // Both the list and the grid are checked, each reusing a first row that had shown a.mp4.
        for (int id : new int[]{R.id.rv_list, R.id.rv_grid}) {
            ImageView icon = ((ViewGroup) activity.findViewById(id)).getChildAt(0).findViewById(R.id.icon);
            assertEquals(R.drawable.ic_file_primary_24dp, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // A query with no hits swaps the content layout for the empty text.
        search(activity, "zzz");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lout_content).getVisibility());
    }

    @Test
    public void backClosesSearchThenDrawerThenLeaves() {
        MainActivity activity = launch();
        // Search is opened and then Home is selected, so back must close the search first even
        // though Home is showing.
        openSearch(activity);
        ((TabLayout) activity.findViewById(R.id.tablayout)).getChildAt(1).performClick();
        assertHomeShown(activity);
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.searchView).getVisibility());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.img_menu).performClick();
        assertTrue(drawerPanel(activity).isShown());
        activity.onBackPressed();
        assertFalse(drawerPanel(activity).isShown());
        assertFalse(activity.isFinishing());

        // With neither the search nor the drawer open, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void headerAndEmptyFolderShowNothing() {
        // Adding Empty makes eight top-level entries and shifts Movies and Music down by one.
        assertTrue(new File(storage, "Empty").mkdir());
        MainActivity activity = launch();
        // a section header is no item: tapping it leaves the drawer open
        activity.findViewById(R.id.img_menu).performClick();
        // performClick returns false because no click listener is set on the header row.
        assertFalse(drawerRow(activity, "More").performClick());
        assertTrue(drawerPanel(activity).isShown());
        // an empty folder in the Recent tab shows the empty view
        ((TabLayout) activity.findViewById(R.id.tablayout)).getChildAt(0).performClick();
        ((ViewGroup) activity.findViewById(R.id.rv_list)).getChildAt(5).performClick();
        // Index 5 is Empty, since Android, apple, DCIM, Documents and Download come before it.
        assertEquals(new File(storage, "Empty").getAbsolutePath(), text(activity.findViewById(R.id.txt_path)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lout_content).getVisibility());
    }

    private static MainActivity launch() {
        // setup runs create, start, resume and makes the activity visible, so its views are
        // attached and laid out before any check.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.idle();
        return activity;
    }

    private static void assertHomeShown(MainActivity activity) {
        // Home is tab 1; the pager keeps both pages as children and shows Home by hiding page 0,
        // not by removing it.
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tablayout)).getSelectedTabPosition());
        ViewGroup pager = activity.findViewById(R.id.viewpager);
        assertEquals(2, pager.getChildCount());
        assertEquals(View.GONE, pager.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, pager.getChildAt(1).getVisibility());
    }

    private static String text(View view) {
        // Throws ClassCastException if the view is not a TextView, which fails the test.
        return ((TextView) view).getText().toString();
    }

    /** The name texts of a list's rows, in the order shown. */
    private static String names(View list, int nameId) {
        // Reads only the rows the list currently has as children, that is, what is laid out and
        // not all of the adapter's data.
        ViewGroup rows = (ViewGroup) list;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(text(rows.getChildAt(i).findViewById(nameId)));
        }
        return TextUtils.join(" ", names);
    }

    private static String sortedNames(View list, int nameId) {
        List<String> names = new ArrayList<>();
        // Splitting on spaces assumes that no name contains one, which holds for the files made
        // here.
        Collections.addAll(names, names(list, nameId).split(" "));
        Collections.sort(names);
        return TextUtils.join(" ", names);
    }

    private static View drawerPanel(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The drawer panel is taken to be the last child added to the content frame, on top of the
        // activity's own layout.
        return content.getChildAt(content.getChildCount() - 1);
    }

    private static ViewGroup drawerList(MainActivity activity) {
        // The panel's first child is taken to hold the rows.
        return (ViewGroup) ((ViewGroup) drawerPanel(activity)).getChildAt(0);
    }

    private static View drawerRow(MainActivity activity, String name) {
        ViewGroup list = drawerList(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row built as a LinearLayout carries its label as its second child; any other row
            // is checked as the label itself.
            View label = row instanceof LinearLayout ? ((LinearLayout) row).getChildAt(1) : row;
            if (label instanceof TextView && name.equals(text(label))) {
                return row;
            }
        }
        // Fails the test, naming the label, when no row matches.
        throw new AssertionError("No drawer row " + name);
    }

    /** Opens the drawer with the menu button, taps the named row and returns the started intent. */
    private static Intent tapDrawerItem(MainActivity activity, String name) {
        activity.findViewById(R.id.img_menu).performClick();
        // Asserting open before the tap and closed after it checks that the tap itself closes the
        // drawer.
        assertTrue(drawerPanel(activity).isShown());
        drawerRow(activity, name).performClick();
        assertFalse(drawerPanel(activity).isShown());
        // Returns null if the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void openSearch(MainActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        View button = toolbar.findViewById(R.id.Action_Search);
        // performClick returns true only if the search button has a click listener.
        assertTrue(button.performClick());
    }

    private static void search(MainActivity activity, String query) {
        ViewGroup searchView = activity.findViewById(R.id.searchView);
        // The text field is taken to be the search view's first child.
        EditText field = (EditText) searchView.getChildAt(0);
        field.setText(query);
        // Sends the keyboard's search action to the field's editor-action listener, as pressing
        // search on the keyboard would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
