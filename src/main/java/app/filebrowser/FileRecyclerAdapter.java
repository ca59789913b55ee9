/*
 * Binds a list of SelectableFile rows into a RecyclerView, one row per list element, and keeps
 * each row's check icon, checkbox and selected flag in step. Each bind attaches listeners that
 * capture the row's position. The icon and checkbox toggle the flag and tell FileActivity to
 * refresh its count and move buttons. A long press switches the activity's header into select mode
 * through setSelectionMode. A plain tap either toggles the row in select mode or opens the file
 * according to fileType. selectAll and setSelectionMode change the shared flags and then redraw
 * every row with notifyDataSetChanged.
 */
package app.filebrowser;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import filemanager.master.com.filemanger.FileActivity;
import filemanager.master.com.filemanger.R;
import filemanager.master.com.filemanger.ViewTextActivity;
import filesize.FileSizeUtil;
import utils.FileExtensions;
import utils.FileUtils;
import imageloader.ImageLoader;
import imageoptions.ImageOptions;
import units.SizeUnit;

import java.io.File;
import java.util.ArrayList;

public final class FileRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * FileActivity reads this, and so does the long-press handler; each bind shows or hides the
     * check column from it.
     */
    public boolean selectMode = false;
    /**
     * Chooses both the row artwork in onBindViewHolder and what a tap opens; the shown code
     * handles the values 0 to 5.
     */
    int fileType;
    /**
     * Source of every row and of every selected flag that the listeners read and write.
     */
    ArrayList<SelectableFile> files;
    ArrayList<FileEntry> entries;
    FileActivity activity;
    private SparseBooleanArray checkStates;
    private FileSizeUtil fileSizeUtil;
    /**
     * Set by a long press, and cleared again by the setSelectionMode call that the same press
     * makes. A click does nothing while it is set.
     */
    boolean longPressed = false;

    /**
     * Both lists are stored by reference, not copied, so the adapter sees later changes the caller
     * makes to them once it is notified.
     */
    public FileRecyclerAdapter(final FileActivity activity, ArrayList<SelectableFile> fileList, ArrayList<FileEntry> entries, int type) {
        this.activity = activity;
        this.files = fileList;
        this.fileType = type;
        this.checkStates = new SparseBooleanArray();
        this.entries = entries;
        fileSizeUtil = new FileSizeUtil(activity);
    }

    @Override
    public final int getItemCount() {
        return files.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view is inflated against the parent for its layout params but not attached, because
        // RecyclerView adds the view itself.
        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.rv_file_row_layout, viewGroup, false);
        return new FileViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
        // The cast holds because onCreateViewHolder only ever creates FileViewHolder.
        final FileViewHolder viewHolder = (FileViewHolder) holder;

        // The check column follows selectMode, so a setSelectionMode call shows or hides it on
        // every row through its redraw.
        if (selectMode) {
            viewHolder.checkContainer.setVisibility(View.VISIBLE);
        } else
            viewHolder.checkContainer.setVisibility(View.GONE);

        // The icon is set from the flag on each bind because a recycled holder may still show the
        // state of the row it held before.
        if (files.get(i).selected) {
            viewHolder.checkIcon.setImageResource(R.drawable.ic_icon_checked);
            files.get(i).selected = true;
        } else {
            files.get(i).selected = false;
            viewHolder.checkIcon.setImageResource(R.drawable.ic_icon_unchecked);
        }

        // Each listener captures this bind's position i, and rebinding replaces it, so a recycled
        // row never acts on its old position.
        viewHolder.checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (files.get(i).selected) {
                    viewHolder.checkIcon.setImageResource(R.drawable.ic_icon_unchecked);
                    files.get(i).selected = false;
                } else {
                    viewHolder.checkIcon.setImageResource(R.drawable.ic_icon_checked);
                    files.get(i).selected = true;
                }
                // The box follows the flag, so a tap on the row toggles from this state.
                viewHolder.checkBox.setChecked(files.get(i).selected);
                // The checkbox change above may already have made these two calls through its own
                // listener; they run again here either way.
                activity.updateSelectionCount();
                activity.setMoveButtonsEnabled(hasSelection());
            }
        });

        // The box's new state is written straight into the flag, so any later setChecked call,
        // here or in the tap handler, updates the model too.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    files.get(i).selected = true;
                } else files.get(i).selected = false;
                activity.updateSelectionCount();
                activity.setMoveButtonsEnabled(hasSelection());
            }
        });

        // A long press turns select mode on, or clears every flag when it is on already, and then
        // marks this row as selected.
        viewHolder.rowLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                longPressed = true;
                FileActivity fileActivity = activity;
                // Logs each flag in the activity's own list at verbose level and changes nothing.
                for (int i = 0; i < fileActivity.files.size(); i++) {
                    Log.v("isChcckc", "" + fileActivity.files.get(i).selected);
                }
                // Switches the activity's header into edit mode: the edit controls, select-all,
                // cancel and count appear, while the ad, back button, title and edit label are
                // hidden.
                fileActivity.editLayout.setVisibility(View.VISIBLE);
                fileActivity.adContainer.setVisibility(View.GONE);
                fileActivity.backButton.setVisibility(View.GONE);
                fileActivity.titleText.setVisibility(View.GONE);
                fileActivity.editLabel.setVisibility(View.GONE);
                fileActivity.selectAllLabel.setVisibility(View.VISIBLE);
                fileActivity.cancelLabel.setVisibility(View.VISIBLE);
                fileActivity.selectedCountText.setVisibility(View.VISIBLE);
                // When select mode is on already it stays on, and every flag is cleared before this
                // row is marked again below.
                if (fileActivity.adapter.selectMode) {
                    fileActivity.adapter.setSelectionMode(true);
                    fileActivity.bottomActionBar.setVisibility(View.VISIBLE);
                    fileActivity.editButton.setText(fileActivity.getString(R.string.done));
                    // This must run before this row is flagged at the end of the handler, or it
                    // would clear that flag too.
                    fileActivity.adapter.selectAll(false);
                    fileActivity.selectAllCheckBox.setChecked(false);
                } else {
                    // Outside select mode, any earlier flags are left as they are.
                    fileActivity.adapter.setSelectionMode(true);
                    fileActivity.bottomActionBar.setVisibility(View.VISIBLE);
                    fileActivity.editButton.setText(fileActivity.getString(R.string.done));
                }
                for (int i = 0; i < fileActivity.files.size(); i++) {
                    fileActivity.files.get(i);
                }
                // The count text is one item: in select mode the other flags were just cleared.
                fileActivity.selectedCountText.setText("1 Selected Item");
                // This is called before this row's flag is set below, so it sees the flags as they
                // stand at this point.
                fileActivity.updateActionButtons();
                // Uses the position captured at bind time; the loop counters above shadow it only
                // inside their own loops.
                files.get(i).selected = true;
                viewHolder.checkIcon.setImageResource(R.drawable.ic_icon_checked);
                // Redraws every row, so the check column appears and rows that were just cleared
                // lose their ticks.
                notifyDataSetChanged();
                // Returning true consumes the long press, so no click follows it when the finger is
                // lifted.
                return true;
            }
        });

        viewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored only while longPressed is set; the long press clears it through
                // setSelectionMode.
                if (longPressed) {
                    return;
                }
                if (selectMode) {
                    // The checkbox is flipped first, and its listener writes the new state into
                    // the flag. The lines after then read that flag to set the icon; setting the
                    // same state again does not fire the listener, because CompoundButton reports
                    // only real changes.
                    viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
                    if (files.get(i).selected) {
                        viewHolder.checkBox.setChecked(true);
                        viewHolder.checkIcon.setImageResource(R.drawable.ic_icon_checked);
                    } else {
                        viewHolder.checkIcon.setImageResource(R.drawable.ic_icon_unchecked);
                        viewHolder.checkBox.setChecked(false);
                    }
                } else if (fileType == 5) {
                    Intent intent;
                    intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    Uri photoURI = FileProvider.getUriForFile(activity, "filemanager.master.com.filemanger.external_files",
                            files.get(i).file);
                    intent.setDataAndType(photoURI, "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(intent);
                } else if (fileType == 4) {
                    // Type 4 only shows a toast; no archive is opened.
                    Toast.makeText(activity, "Please Install ZipViewer", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String newExtension = FileExtensions.getExtension(files.get(i).file.getAbsolutePath());
                        // The MIME type comes from the extension; MimeTypeMap returns null for an
                        // unknown extension, which leaves the intent with no type.
                        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(newExtension);
                        Uri photoURI = FileProvider.getUriForFile(activity, "filemanager.master.com.filemanger.external_files",
                                files.get(i).file);
                        intent.setDataAndType(photoURI, mime);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // startActivity throws ActivityNotFoundException when no app handles this
                        // URI and type, and that sends control to the fallback below.
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No viewer installed: small files open as plain text
                        double size = FileSizeUtil.getFileSize(files.get(i).file, SizeUnit.KB);
                        // Example: a 120 KB file opens in ViewTextActivity, while an 800 KB file
                        // does nothing at all.
                        if (size > 500) {
                            return;
                        }
                        Intent intent = new Intent(activity, ViewTextActivity.class);
                        // ViewTextActivity receives the name and absolute path as extras rather
                        // than a content URI.
                        intent.putExtra("name", files.get(i).file.getName());
                        intent.putExtra("path", files.get(i).file.getAbsolutePath());
                        activity.startActivity(intent);
                    }
                }
            }
        });

        // Types 0 and 2 load a thumbnail of the file itself and show its modified date, 0 into
        // thumbOne and 2 into thumb. Types 1, 3, 4 and 5 show a fixed icon in thumb and hide the
        // date. Any other type sets none of these views, so they keep whatever the recycled holder
        // last showed.
        switch (fileType) {
            case 0: {
                viewHolder.dateView.setVisibility(View.VISIBLE);
                viewHolder.thumb.setVisibility(View.GONE);
                viewHolder.thumbOne.setVisibility(View.VISIBLE);
                viewHolder.thumbTwo.setVisibility(View.GONE);
                ImageLoader.with(this.activity).load(files.get(i).file).apply(new ImageOptions().forThumbnail()).into(viewHolder.thumbOne);
                viewHolder.dateView.setText(FileUtils.getModifiedDate(files.get(i).file));
                break;
            }
            case 1: {
                viewHolder.dateView.setVisibility(View.GONE);
                viewHolder.thumb.setVisibility(View.VISIBLE);
                viewHolder.thumbOne.setVisibility(View.GONE);
                viewHolder.thumbTwo.setVisibility(View.GONE);
                viewHolder.thumb.setImageResource(R.drawable.file_icon_music);
                break;
            }
            case 2: {
                viewHolder.dateView.setVisibility(View.VISIBLE);
                viewHolder.thumb.setVisibility(View.VISIBLE);
                viewHolder.thumbOne.setVisibility(View.GONE);
                viewHolder.thumbTwo.setVisibility(View.GONE);
                ImageLoader.with(this.activity).load(files.get(i).file).apply(new ImageOptions().forThumbnail()).into(viewHolder.thumb);
                viewHolder.dateView.setText(FileUtils.getModifiedDate(files.get(i).file));
                break;
            }
            case 3: {
                viewHolder.dateView.setVisibility(View.GONE);
                viewHolder.thumb.setVisibility(View.VISIBLE);
                viewHolder.thumbOne.setVisibility(View.GONE);
                viewHolder.thumbTwo.setVisibility(View.GONE);
                viewHolder.thumb.setImageResource(R.drawable.file_icon_doc);
                break;
            }
            case 4: {
                viewHolder.dateView.setVisibility(View.GONE);
                viewHolder.thumb.setVisibility(View.VISIBLE);
                viewHolder.thumbOne.setVisibility(View.GONE);
                viewHolder.thumbTwo.setVisibility(View.GONE);
                viewHolder.thumb.setImageResource(R.drawable.file_icon_zip);
                break;
            }
            case 5: {
                viewHolder.dateView.setVisibility(View.GONE);
                viewHolder.thumb.setVisibility(View.VISIBLE);
                viewHolder.thumbOne.setVisibility(View.GONE);
                viewHolder.thumbTwo.setVisibility(View.GONE);
                viewHolder.thumb.setImageResource(R.drawable.file_icon_apk);
                break;
            }
        }

        // The checkbox listener is already bound to this position. So if setChecked changes a
        // recycled box, it writes the same value back into this row's flag, not into the row the
        // holder showed before.
        if (files.get(i).selected) {
            viewHolder.checkBox.setChecked(true);
            viewHolder.checkIcon.setImageResource(R.drawable.ic_icon_checked);
        } else {
            viewHolder.checkIcon.setImageResource(R.drawable.ic_icon_unchecked);
            viewHolder.checkBox.setChecked(false);
        }
        viewHolder.nameView.setText(files.get(i).file.getName());
        // Directories show their item count, files their formatted size
        File file = files.get(i).file;
        String sizeText;
        if (file.isDirectory()) {
            File[] children = FileUtils.listFiles(file);
            // A null listing leaves sizeText null, which TextView shows as empty text; an empty
            // folder shows "0 items".
            sizeText = children == null ? null : String.format("%s items", Integer.valueOf(children.length));
        } else {
            // Formatted in the platform's short file-size style for the current locale.
            sizeText = Formatter.formatShortFileSize(activity, file.length());
        }
        viewHolder.sizeView.setText(sizeText);
    }

    /**
     * Besides setting the flag, this clears longPressed and rebinds every row, which is how the
     * check column appears or disappears.
     */
    public final void setSelectionMode(boolean checking) {
        selectMode = checking;
        longPressed = false;
        notifyDataSetChanged();
    }

    /**
     * Stops at the first selected row; an empty list gives false.
     */
    public final boolean hasSelection() {
        boolean selected = false;
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).selected) {
                selected = true;
                break;
            }
        }
        return selected;
    }

    /**
     * Sets every flag to the same value and redraws. The long press calls it with false to clear
     * the selection before marking one row.
     */
    public final void selectAll(boolean selected) {
        for (int i = 0; i < files.size(); i++) {
            files.get(i).selected = selected;
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up each row view once, when the row is inflated. Each cast must match the view type in
     * rv_file_row_layout, or construction throws ClassCastException.
     */
    public static final class FileViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public ImageView thumb, thumbOne;
        public ImageView checkIcon, thumbTwo;
        public TextView nameView, sizeView, dateView;
        public LinearLayout rowLayout;
        public RelativeLayout checkContainer;

        public FileViewHolder(View row) {
            super(row);
            checkContainer = (RelativeLayout) row.findViewById(R.id.rlCheck);
            checkBox = (CheckBox) row.findViewById(R.id.cbPick);
            rowLayout = (LinearLayout) row.findViewById(R.id.llRow);
            thumb = (ImageView) row.findViewById(R.id.ivThumb);
            thumbOne = (ImageView) row.findViewById(R.id.ivThumbOne);
            thumbTwo = (ImageView) row.findViewById(R.id.ivThumbTwo);
            nameView = (TextView) row.findViewById(R.id.tvName);
            sizeView = (TextView) row.findViewById(R.id.tvSize);
            dateView = (TextView) row.findViewById(R.id.tvDate);
            checkIcon = (ImageView) row.findViewById(R.id.img_check);
        }
    }
}
