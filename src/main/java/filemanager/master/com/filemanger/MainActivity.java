/*
 * Sets up the main screen: a toolbar with a search view, a navigation drawer whose entries open
 * file category screens, folder screens, sharing or store pages, and a two-tab pager ("Recent" at
 * position 0, "Home" at position 1). The pager's adapter is created only once read external
 * storage permission is granted, either at once in onCreate or later in onRequestPermissionsResult
 * for request code 1. Until then pagerAdapter stays null, so back handling and search submission
 * check it before touching any page. Both the back handling and search submission treat the cached
 * fragment on page 0 as a HomeFragment and work on its fields directly.
 */
package filemanager.master.com.filemanger;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

import draweritems.IconItem;
import draweritems.PrimaryItem;
import draweritems.SectionItem;

import drawermodel.DrawerItem;

import home.HomeFragment;

import navdrawer.Drawer;
import navdrawer.DrawerBuilder;

import filemanager.ui.list.FilePagerAdapter;

import sort.SortType;

import utils.FileUtils;
import utils.VolumeChecker;
import utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class MainActivity extends AppCompatActivity {


    private Toolbar toolbar;
    private Drawer drawer = null;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Null until storage permission is granted; every reader checks for null before use.
     */
    private FilePagerAdapter pagerAdapter;
    MaterialSearchView searchView;
    private ImageView menuButton;
    /**
     * Splits the external storage directory path into folder names for the numeric user folder
     * check in getStoragePaths.
     */
    final Pattern slashPattern = Pattern.compile("/");
    /**
     * Builds a list of storage roots from environment variables, the external storage directory
     * and, on API 19 and above, StorageUtils; the first entry is always the primary storage path,
     * and entries from SECONDARY_STORAGE are not checked for duplicates.
     */
    private List<String> getStoragePaths() {
        List<String> pathsList = new ArrayList<>();
        String rawExStorage = System.getenv("EXTERNAL_STORAGE");
        String rawSecStorage = System.getenv("SECONDARY_STORAGE");
        String rawEmStorage = System.getenv("EMULATED_STORAGE_TARGET");

        // Without an emulated storage target, the primary path is EXTERNAL_STORAGE, or the fixed
        // sdcard0 path when that variable is empty too.
        if(TextUtils.isEmpty(rawEmStorage)) {
            if(TextUtils.isEmpty(rawExStorage)) {
                pathsList.add("/storage/sdcard0");
            } else {
                pathsList.add(rawExStorage);
            }
        } else {
            String path = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Splitting "/storage/emulated/0" on "/" gives ["", "storage", "emulated", "0"];
                // Pattern.split drops trailing empty strings, so the last element is the final
                // folder name.
                final String[] folders = slashPattern.split(Environment.getExternalStorageDirectory().getAbsolutePath());

                String lastFolder = folders[folders.length - 1];
                boolean isDigit = false;
                try {
                    // Only a parse check: "0" parses and sets isDigit, while a name such as
                    // "sdcard" throws and leaves isDigit false.
                    Integer.valueOf(lastFolder);
                    isDigit = true;
                } catch (NumberFormatException ignored) {
                }
                path = isDigit ? lastFolder : "";
            }else{
                path = "";
            }

            // Example: with EMULATED_STORAGE_TARGET "/storage/emulated" and last folder "0", the
            // entry is "/storage/emulated/0"; with a non-numeric last folder or an API level below
            // 17 it is just "/storage/emulated".
            if (TextUtils.isEmpty(path)) {
                pathsList.add(rawEmStorage);
            }else{
                pathsList.add(rawEmStorage+ File.separator+path);
            }
        }

        if (!TextUtils.isEmpty(rawSecStorage)) {
            // The variable may hold several paths joined by the platform path separator; each one
            // is added as it stands.
            final String[] paths = rawSecStorage.split(File.pathSeparator);
            for (String path : paths) {
                pathsList.add(path);
            }

        }
        if (Build.VERSION.SDK_INT >= 19) {
            String strings[] = StorageUtils.getStorageDirectories(this);
            for (String path : strings) {

                File file = new File(path);
                // Only paths not already in the list and accepted by VolumeChecker are added, so
                // this step adds no duplicates of earlier entries.
                if (!pathsList.contains(path) && VolumeChecker.isValid(file)) {
                    pathsList.add(path);
                }
            }
        }

        return pathsList;
    }

    @Override
    public void onBackPressed() {
        // The adapter is created only once read permission is granted; until then there is no
        // fragment, and back leaves.
        Fragment currentFragment = pagerAdapter == null ? null : pagerAdapter.getCachedFragment(tabLayout.getSelectedTabPosition());

        if(currentFragment==null)
        {
            super.onBackPressed();
        }
        else {
            // On page 0 the fragment gets the back press first; only when its handler returns true
            // does the activity act.
            if (viewPager.getCurrentItem() == 0) {
                if (((HomeFragment) currentFragment).onBackPressed()) {
                    // The page is read again after the fragment's handler ran; if it is still page
                    // 0, back moves to page 1 instead of leaving.
                    if (viewPager.getCurrentItem() == 1) {
                        if (searchView.isSearchOpen() && !drawer.isOpen()) {//If is open search view, we need to close it.
                            searchView.closeSearch();
                        } else if (!searchView.isSearchOpen() && drawer.isOpen()) {//If drawer is open, we need to close it.
                            drawer.close();
                        } else if (!searchView.isSearchOpen() && !drawer.isOpen()) {
                            super.onBackPressed();
                        }
                    } else if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(1);
                    }
                }
            } else {
                // On page 1 an open search view or open drawer is closed before the activity
                // itself handles back; when both are open, none of the branches matches and the
                // press does nothing.
                if (viewPager.getCurrentItem() == 1) {
                    if (searchView.isSearchOpen() && !drawer.isOpen()) {//If is open search view, we need to close it.
                        searchView.closeSearch();
                    } else if (!searchView.isSearchOpen() && drawer.isOpen()) {//If drawer is open, we need to close it.
                        drawer.close();
                    } else if (!searchView.isSearchOpen() && !drawer.isOpen()) {
                        super.onBackPressed();
                    }
                } else if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(1);
                }
            }
        }
    }

    /**
     * Builds the views, drawer and listeners, then either creates the pager adapter or asks for
     * read storage permission.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        searchView = (MaterialSearchView)findViewById(R.id.searchView);
        searchView.setVoiceSearch(false);
        searchView.setEllipsize(true);
        tabLayout=(TabLayout)findViewById(R.id.tablayout);
        viewPager=(ViewPager)findViewById(R.id.viewpager);
        menuButton = findViewById(R.id.img_menu);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar shows no title, leaving room for the search view and menu button.
        getSupportActionBar().setDisplayShowTitleEnabled(false);



        // Each drawer item's identifier is what the click listener below switches on; 0 is the
        // back icon item and has no branch.
        drawer =new DrawerBuilder()
                .withActivity(this)
                .withSavedInstance(savedInstanceState)
                .addItems(
                        new IconItem().withIcon(R.drawable.ic_keyboard_backspace_black_24dp).withIdentifier(0L).build(),

                        new PrimaryItem().withName("Image").withIcon(R.drawable.ic_icon_image).withIdentifier(1L).build(),
                        new PrimaryItem().withName("Music").withIcon(R.drawable.ic_icon_music).withIdentifier(2L).build(),
                        new PrimaryItem().withName("Video").withIcon(R.drawable.ic_icon_video).withIdentifier(3L).build(),


                        new SectionItem().withName("Most Used Folder"),

                        new PrimaryItem().withName("DCIM").withIcon(R.drawable.drawer_folder).withIdentifier(4L).build(),
                        new PrimaryItem().withName("Download").withIcon(R.drawable.drawer_folder).withIdentifier(5L).build(),
                        new PrimaryItem().withName("Movies").withIcon(R.drawable.drawer_folder).withIdentifier(6L).build(),
                        new PrimaryItem().withName("Pictures").withIcon(R.drawable.drawer_folder).withIdentifier(7L).build(),





                        new SectionItem().withName("More"),


                        new PrimaryItem().withName("Share").withIcon(R.drawable.ic_icon_share).withIdentifier(8L).build(),
                        new PrimaryItem().withName("Review").withIcon(R.drawable.ic_icon_review).withIdentifier(9L).build(),
                        new PrimaryItem().withName("More App").withIcon(R.drawable.ic_icon_more).withIdentifier(10L).build()
                )
                .withOnItemClickListener(new Drawer.OnItemClickListener() {
                    @Override
                    public boolean onItemClick(DrawerItem item) {

                        // Each match starts LocalFilesActivity with a "File" value naming the
                        // category or folder and a "keyFile" value: 1 for image, 2 for audio, 3
                        // for video and 0 for the folder entries, except Pictures, which passes 1.
                        if (item.getIdentifier() == 1) {
                            Intent ii = new Intent(getApplicationContext(), LocalFilesActivity.class);
                            ii.putExtra("File", "image");
                            ii.putExtra("keyFile", 1);


                            startActivity(ii);
                        }
                        if (item.getIdentifier() == 2) {
                            Intent ii = new Intent(getApplicationContext(), LocalFilesActivity.class);
                            ii.putExtra("File", "audio");
                            ii.putExtra("keyFile", 2);

                            startActivity(ii);

                        }
                        if (item.getIdentifier() == 3) {
                            Intent ii = new Intent(getApplicationContext(), LocalFilesActivity.class);
                            ii.putExtra("File", "video");
                            ii.putExtra("keyFile", 3);

                            startActivity(ii);
                        }

                        if (item.getIdentifier() == 4) {
                            Intent ii = new Intent(getApplicationContext(), LocalFilesActivity.class);
                            ii.putExtra("File", "DCIM");
                            ii.putExtra("keyFile", 0);


                            startActivity(ii);
                        }
                        if (item.getIdentifier() == 5) {
                            Intent ii = new Intent(getApplicationContext(), LocalFilesActivity.class);
                            ii.putExtra("File", "Download");
                            ii.putExtra("keyFile", 0);

                            startActivity(ii);

                        }
                        if (item.getIdentifier() == 6) {
                            Intent ii = new Intent(getApplicationContext(), LocalFilesActivity.class);
                            ii.putExtra("File", "Movies");
                            ii.putExtra("keyFile", 0);

                            startActivity(ii);
                        }

                        if (item.getIdentifier() == 7) {
                            Intent ii = new Intent(getApplicationContext(), LocalFilesActivity.class);
                            ii.putExtra("File", "Pictures");
                            ii.putExtra("keyFile", 1);

                            startActivity(ii);
                        }
                        if (item.getIdentifier() == 8) {
                            // Shares the store page address for this app's own package as plain
                            // text through a system chooser.
                            String link="https://play.google.com/store/apps/details?id="+getPackageName();
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, link);

                            startActivity(Intent.createChooser(shareIntent, "Share via"));


                        }
                        if (item.getIdentifier() == 9) {

                            try {
                                // Opens the store page for this package in whatever app handles
                                // the address.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName())));
                            } catch (ActivityNotFoundException anfe) {

                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName())));
                            }

                        }
                        if (item.getIdentifier() == 10) {

                            try {
                                // Opens the developer's store listing page.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample%20Studio&hl=en")));
                            } catch (ActivityNotFoundException anfe) {

                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample%20Studio&hl=en")));
                            }

                        }
                        if (item.getIdentifier() == 11) {
                            Intent ii = new Intent(getApplicationContext(), SettingsActivity.class);
                            startActivity(ii);
                        }
                        // Returns false for every item, whichever branch ran.
                        return false;
                    }
                }).build();

        ArrayList<String> storageList = new ArrayList<>();
        List<String> paths;

        // The storage paths are only written to the verbose log here; storageList is left empty.
        paths = getStoragePaths();
        for (int i = 0 ; i < paths.size(); i++)
        {
            Log.v("getSizeee" , "" + paths.get(i));
        }
        // Search runs only on submit and only acts when the adapter exists and page 0 is showing.
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Without the storage permission there are no pages to search.
                Fragment currentFragment = pagerAdapter == null ? null : pagerAdapter.getCachedFragment(tabLayout.getSelectedTabPosition());
                if(currentFragment!=null)

                {
                    if (viewPager.getCurrentItem() == 0)

                    {
                        ((HomeFragment) currentFragment).fileList = FileUtils.search(((HomeFragment) currentFragment).rootDir, query);
                        if (((HomeFragment) currentFragment).fileList.size() > 0) {
                            ((HomeFragment) currentFragment).emptyView.setVisibility(View.GONE);
                            ((HomeFragment) currentFragment).contentView.setVisibility(View.VISIBLE);
                            ((HomeFragment) currentFragment).pathText.setText(((HomeFragment) currentFragment).fileList.get(0).getAbsolutePath());
                            ((HomeFragment) currentFragment).currentPath = ((HomeFragment) currentFragment).fileList.get(0).getAbsolutePath();
                            if (((HomeFragment) currentFragment).fileList != null) {
                                Collections.sort(((HomeFragment) currentFragment).fileList, SortType.NAME.getComparator());
                            }

                            ((HomeFragment) currentFragment).listAdapter.files = ((HomeFragment) currentFragment).fileList;
                            ((HomeFragment) currentFragment).listAdapter.notifyDataSetChanged();

                            ((HomeFragment) currentFragment).gridAdapter.files = ((HomeFragment) currentFragment).fileList;
                            ((HomeFragment) currentFragment).gridAdapter.notifyDataSetChanged();
                        } else {
                            ((HomeFragment) currentFragment).emptyView.setVisibility(View.VISIBLE);
                            ((HomeFragment) currentFragment).contentView.setVisibility(View.GONE);
                        }

                    }
                    int indexCurrentFragment=viewPager.getCurrentItem();
                }
                // Returns false whether or not the search ran.
                return false;
            }

        });

        searchView.setOnSearchViewListener(new MaterialSearchView.OnSearchViewListener() {
            @Override
            public void onSearchViewShown() {
                // Opening the search view moves to page 0, the only page the submit handler
                // searches.
                viewPager.setCurrentItem(0);
            }
        });

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The tabs are added before the adapter is built, so getTabCount passes 2 as the page
        // count.
        tabLayout.addTab(tabLayout.newTab().setText("Recent"));
        tabLayout.addTab(tabLayout.newTab().setText("Home"));

        boolean permission= ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED;
        if(permission) {

            // Same setup as in onRequestPermissionsResult; a change to one must be copied to the
            // other.
            pagerAdapter = new FilePagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
            viewPager.setAdapter(pagerAdapter);
            // A limit of 2 keeps both pages alive, so the cached fragments stay available to back
            // handling and search.
            viewPager.setOffscreenPageLimit(2);
            // Swiping the pager updates the selected tab, and the tab listener below moves the
            // pager on a tab tap, keeping both in step.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            // The app opens on page 1, "Home".
            viewPager.setCurrentItem(1);

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    viewPager.setCurrentItem(position);

                }
            });


        }
        else{
            //request permission
            ActivityCompat.requestPermissions(MainActivity.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1);
        }

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's menu image is the way this screen opens the drawer.
                drawer.open();
            }
        });


    }



    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Binds the search action in the toolbar menu to the search view, which onCreate has
        // already found by then.
        getMenuInflater().inflate(R.menu.search_menu,menu);
        MenuItem item = menu.findItem(R.id.Action_Search);
        searchView.setMenuItem(item);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Request code 1 matches the request made in onCreate; other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        switch (requestCode){
            case 1:
                // An empty result array, as when the request is interrupted, counts as a denial.
                if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){

                    // Builds the pager the same way onCreate does when permission was already
                    // held.
                    pagerAdapter = new FilePagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setOffscreenPageLimit(2);
                    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                    viewPager.setCurrentItem(1);
                    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            int position = tab.getPosition();
                            viewPager.setCurrentItem(position);

                        }
                    });
                }
                else{
                    // On denial the adapter stays null, so the pager stays empty until the
                    // activity is created again with permission.
                    Toast.makeText(getApplicationContext(),"Please Allow Permission",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
