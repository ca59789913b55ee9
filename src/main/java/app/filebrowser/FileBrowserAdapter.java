/*
 * Binds a list of SelectableFile entries to file rows that each show a check box, a type icon or
 * thumbnail, the name, a date and a size or entry count. Selection lives in each entry's selected
 * flag. The check image, the check box and a row tap in selection mode all write that flag, then
 * ask the activity to refresh its count. A long press switches the host activity's header into
 * edit mode and enters selection mode with the pressed row marked. setSelectionMode and
 * setAllSelected change state and then rebind every row; outside selection mode a tap hands the
 * row's file to listener.
 */
package app.filebrowser;

import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import filemanager.master.com.filemanger.LocalFilesActivity;
import filemanager.master.com.filemanger.R;

import filesize.FileSizeUtil;
import imageloader.ImageLoader;
import imageoptions.ImageOptions;
import utils.FileUtils;
import utils.FileUtils.FileType;

import java.io.File;
import java.util.ArrayList;

public final class FileBrowserAdapter
        extends RecyclerView.Adapter {
    /**
     * Read at bind time and on each tap, so a change shows on screen only after the rows are
     * rebound, as setSelectionMode does.
     */
    public boolean selectionMode = false;
    /**
     * Set by a long press, and cleared again by the setSelectionMode call that the same press
     * makes. A tap does nothing while it is set.
     */
    boolean longPressActive = false;
    /**
     * Host screen whose header views, adapter, file list and counter methods the row handlers
     * drive directly.
     */
    LocalFilesActivity activity;
    /**
     * Receives the file of a row tapped outside selection mode; it is called without a null check,
     * so it must be set before the first such tap.
     */
    public OnFileClickListener listener;
    private SparseBooleanArray checkedStates;
    /**
     * Held by reference, not copied, so each entry's selected flag is selection state that the
     * caller sees as well.
     */
    public ArrayList<SelectableFile> items;
    private FileSizeUtil fileSizeUtil;
    private int layoutMode;

    /**
     * Stores the arguments as given; items must be non-null because getItemCount and binding read
     * it without a check.
     */
    public FileBrowserAdapter(LocalFilesActivity activity, ArrayList<SelectableFile> items, int layoutMode) {
        this.activity = activity;
        this.items = items;
        this.layoutMode = layoutMode;
        this.checkedStates = new SparseBooleanArray();
        this.fileSizeUtil = new FileSizeUtil(activity);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same row layout, with parent supplying only layout parameters
        // because the view is not attached here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_file_row_layout, parent, false);
        return new FileViewHolder(view);
    }

    /**
     * Sets the check-box container from selectionMode, installs the four handlers, picks an icon
     * or thumbnail by file type, then fills the check state, name, date and size. Each handler
     * captures position as it was at this bind and indexes items by that value until the holder is
     * bound again.
     */
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
        final FileBrowserAdapter.FileViewHolder holder = (FileViewHolder) holder1;
        if (this.selectionMode) {
            holder.checkBoxContainer.setVisibility(View.VISIBLE);
        } else {
            holder.checkBoxContainer.setVisibility(View.GONE);
        }
        // The check image is first drawn from the entry's flag; the writes back to the flag leave
        // its value unchanged.
        if (this.items.get(position).selected) {
            holder.checkImage.setImageResource(R.drawable.ic_icon_checked);
            this.items.get(position).selected = true;
        } else {
            this.items.get(position).selected = false;
            holder.checkImage.setImageResource(R.drawable.ic_icon_unchecked);
        }
        // A tap on the check image flips the flag and swaps the image itself, without waiting for
        // a rebind.
        holder.checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FileBrowserAdapter.this.items.get(position).selected) {
                    holder.checkImage.setImageResource(R.drawable.ic_icon_unchecked);
                    FileBrowserAdapter.this.items.get(position).selected = false;
                } else {
                    holder.checkImage.setImageResource(R.drawable.ic_icon_checked);
                    FileBrowserAdapter.this.items.get(position).selected = true;
                }
                // The box follows the flag, so a tap on the row toggles from this state.
                holder.checkBox.setChecked(FileBrowserAdapter.this.items.get(position).selected);
                FileBrowserAdapter.this.activity.updateSelectionCount();
                FileBrowserAdapter.this.hasCheckedItems();

            }
        });
        // Fires for a tap on the box and for every setChecked that changes its state, including
        // those in the row tap, the check-image tap and the binding further down. Each time it
        // writes the flag for the captured position and refreshes the activity's count.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    FileBrowserAdapter.this.items.get(position).selected = true;
                } else {
                    FileBrowserAdapter.this.items.get(position).selected = false;
                }
                FileBrowserAdapter.this.activity.updateSelectionCount();
                FileBrowserAdapter.this.hasCheckedItems();

            }
        });
        // A long press enters selection mode with this row selected. If selection mode is already
        // on, it stays on and every row is cleared before this one is marked.
        holder.rowLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // switch the screen into edit mode
                longPressActive = true;
                activity.editLayout.setVisibility(View.VISIBLE);
                activity.adContainer.setVisibility(View.GONE);
                activity.backButton.setVisibility(View.GONE);
                activity.titleText.setVisibility(View.GONE);
                activity.editText.setVisibility(View.GONE);
                activity.selectAllText.setVisibility(View.VISIBLE);
                activity.cancelText.setVisibility(View.VISIBLE);
                activity.selectedCountText.setVisibility(View.VISIBLE);
                FileBrowserAdapter rvAdapter = activity.adapter;
                // Outside selection mode the existing flags are kept, so rows already marked stay
                // marked next to the pressed one.
                if (rvAdapter.selectionMode) {
                    activity.adapter.setSelectionMode(true);
                    activity.adapter.setAllSelected(false);
                } else {
                    activity.adapter.setSelectionMode(true);
                }
                for (int a = 0; a < activity.files.size(); a++) {
                    activity.files.get(a);
                }
                // The count label is set to one: in selection mode the other rows were just
                // cleared.
                activity.selectedCountText.setText("1 Selected Item");
                activity.updateActionButtons();
                // The flag and image are set directly, and notifyDataSetChanged then rebinds every
                // row, which redraws this one from its flag and shows the check-box containers.
                items.get(position).selected = true;
                holder.checkImage.setImageResource(R.drawable.ic_icon_checked);
                notifyDataSetChanged();


                // Returning true consumes the long press, so no click follows it when the finger
                // is lifted.
                return true;
            }
        });
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap is ignored only while longPressActive is set; the long press clears it
                // through setSelectionMode.
                if (!longPressActive) {
                    if (selectionMode) {
                        // Flipping the box fires its listener, which stores the new value in the
                        // flag, and the lines below then redraw image and box from that flag. For
                        // example, on an unselected row the box goes from false to true, selected
                        // becomes true and the checked image is shown.
                        holder.checkBox.setChecked(!holder.checkBox.isChecked());
                        if (items.get(position).selected) {
                            holder.checkBox.setChecked(true);
                            holder.checkImage.setImageResource(R.drawable.ic_icon_checked);
                        } else {
                            holder.checkImage.setImageResource(R.drawable.ic_icon_unchecked);
                            holder.checkBox.setChecked(false);
                        }


                    } else {
                        // Outside selection mode the row's file goes to listener, which is called
                        // without a null check.
                        listener.onFileClick(items.get(position).file);
                    }

                }


            }
        });

        // The type decides the picture. ZIP skips this block and reaches the zip branch at the
        // bottom, DOC takes the else branch with the document icon, and other types are matched in
        // the chain inside. Only an image shows its date, and a video uses thumbOneImage instead
        // of thumbImage.
        FileType fileType = FileType.fromFile(items.get(position).file);
        if (fileType != FileType.ZIP) {
            fileType = FileType.fromFile(items.get(position).file);
            if (fileType != FileType.DOC) {
                fileType = FileType.fromFile(items.get(position).file);
                if (fileType == FileType.DIRECTORY) {
                    holder.dateText.setVisibility(View.GONE);
                    holder.thumbImage.setVisibility(View.VISIBLE);
                    holder.thumbOneImage.setVisibility(View.GONE);
                    holder.thumbTwoImage.setVisibility(View.GONE);
                    holder.thumbImage.setImageResource(R.drawable.ic_icon_folder);
                } else if (FileType.fromFile(items.get(position).file) == FileType.AUDIO) {
                    holder.dateText.setVisibility(View.GONE);
                    holder.thumbImage.setVisibility(View.VISIBLE);
                    holder.thumbOneImage.setVisibility(View.GONE);
                    holder.thumbTwoImage.setVisibility(View.GONE);
                    holder.thumbImage.setImageResource(R.drawable.file_icon_music);

                } else if (FileType.fromFile(items.get(position).file) == FileType.IMAGE) {
                    holder.dateText.setVisibility(View.VISIBLE);
                    holder.thumbImage.setVisibility(View.VISIBLE);
                    holder.thumbOneImage.setVisibility(View.GONE);
                    holder.thumbTwoImage.setVisibility(View.GONE);
                    // Image files get a loaded thumbnail, with the modified date made visible
                    // beside it.
                    ImageLoader.with(activity).load(items.get(position).file).apply(new ImageOptions().forThumbnail()).into(holder.thumbImage);
                    holder.dateText.setText(FileUtils.getModifiedDate(items.get(position).file));

                } else if (FileType.fromFile(items.get(position).file) == FileType.VIDEO) {
                    holder.dateText.setVisibility(View.GONE);
                    holder.thumbImage.setVisibility(View.GONE);
                    holder.thumbOneImage.setVisibility(View.VISIBLE);
                    holder.thumbTwoImage.setVisibility(View.GONE);
                    ImageLoader.with(activity).load(items.get(position).file).apply(new ImageOptions().forThumbnail()).into(holder.thumbOneImage);
                } else if (FileType.fromFile(items.get(position).file) == FileType.MISC_FILE) {
                    holder.dateText.setVisibility(View.GONE);
                    holder.thumbImage.setVisibility(View.VISIBLE);
                    holder.thumbOneImage.setVisibility(View.GONE);
                    holder.thumbTwoImage.setVisibility(View.GONE);
                    holder.thumbImage.setImageResource(R.drawable.file_icon_apk);

                } else {
                    fileType = FileType.fromFile(items.get(position).file);
                    // DOC never reaches this test, so it catches PPT, XLS, PDF and TXT. A type
                    // matching nothing in the chain changes no thumbnail view, so the row keeps
                    // what its holder showed before.
                    if (fileType == FileType.DOC || fileType == FileType.PPT || fileType == FileType.XLS || fileType == FileType.PDF || fileType == FileType.TXT) {
                        holder.dateText.setVisibility(View.GONE);
                        holder.thumbImage.setVisibility(View.VISIBLE);
                        holder.thumbOneImage.setVisibility(View.GONE);
                        holder.thumbTwoImage.setVisibility(View.GONE);
                        holder.thumbImage.setImageResource(R.drawable.file_icon_doc);
                    } else {
                        fileType = FileType.fromFile(items.get(position).file);
                        if (fileType == FileType.ZIP) {
                            holder.dateText.setVisibility(View.GONE);
                            holder.thumbImage.setVisibility(View.VISIBLE);
                            holder.thumbOneImage.setVisibility(View.GONE);
                            holder.thumbTwoImage.setVisibility(View.GONE);
                            holder.thumbImage.setImageResource(R.drawable.file_icon_zip);
                        }
                    }

                }

            } else {
                holder.dateText.setVisibility(View.GONE);
                holder.thumbImage.setVisibility(View.VISIBLE);
                holder.thumbOneImage.setVisibility(View.GONE);
                holder.thumbTwoImage.setVisibility(View.GONE);
                holder.thumbImage.setImageResource(R.drawable.file_icon_doc);
            }
            // The box is brought in line with the flag, so a later row tap, which flips the box,
            // toggles from the stored state.
            if (items.get(position).selected) {
                holder.checkBox.setChecked(true);
                holder.checkImage.setImageResource(R.drawable.ic_icon_checked);
            } else {
                holder.checkImage.setImageResource(R.drawable.ic_icon_unchecked);
                holder.checkBox.setChecked(false);
            }
            holder.nameText.setText(items.get(position).file.getName());
            // The date text is filled for every type but stays visible only where a branch above
            // made it so, which is images alone.
            holder.dateText.setText(FileUtils.getModifiedDate(items.get(position).file));
            long length = items.get(position).file.length();
            File file = items.get(position).file;
            String size;
            // folders show their entry count, files their short size
            if (file.isDirectory()) {
                File[] children = FileUtils.listFiles(file);
                // For example, a folder with 3 entries shows "3 items"; when the listing is null,
                // the size text is set to null.
                size = children == null ? null : String.format("%s items", children.length);
            } else {
                // Files show their length in the platform's short size format, so the unit and
                // rounding follow the context's locale.
                size = Formatter.formatShortFileSize(activity, file.length());
            }
            holder.sizeText.setText(size);
            // Returning here keeps the zip handling below for ZIP files alone.
            return;
        }
        // Only ZIP files reach this point: they get the zip icon with a hidden date, then the same
        // check, name, date and size steps as the path above.
        holder.dateText.setVisibility(View.GONE);
        holder.thumbImage.setVisibility(View.VISIBLE);
        holder.thumbOneImage.setVisibility(View.GONE);
        holder.thumbTwoImage.setVisibility(View.GONE);
        holder.thumbImage.setImageResource(R.drawable.file_icon_zip);
        if (items.get(position).selected) {
            holder.checkBox.setChecked(true);
            holder.checkImage.setImageResource(R.drawable.ic_icon_checked);
        } else {
            holder.checkImage.setImageResource(R.drawable.ic_icon_unchecked);
            holder.checkBox.setChecked(false);
        }
        holder.nameText.setText(items.get(position).file.getName());
        holder.dateText.setText(FileUtils.getModifiedDate(items.get(position).file));
        long length2 = items.get(position).file.length();
        File file = items.get(position).file;
        String size;
        if (file.isDirectory()) {
            File[] children = FileUtils.listFiles(file);
            size = children == null ? null : String.format("%s items", children.length);
        } else {
            size = Formatter.formatShortFileSize(activity, file.length());
        }
        holder.sizeText.setText(size);
    }

    /**
     * Switches check-box visibility for all rows by rebinding them. The selected flags are left
     * untouched, so leaving and re-entering selection mode keeps earlier picks unless
     * setAllSelected clears them. Clearing longPressActive lets row taps through again.
     */
    public final void setSelectionMode(boolean enable) {
        selectionMode = enable;
        longPressActive = false;
        notifyDataSetChanged();
    }

    /**
     * Scans the flags in order and stops at the first set one; an empty list gives false.
     */
    public final boolean hasCheckedItems() {

        for (int a = 0; a < items.size(); a++) {
            SelectableFile fileType = items.get(a);
            if (fileType.selected == true) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the same flag into every entry and rebinds all rows. The activity's count is not
     * refreshed here, so a caller that shows it must update it.
     */
    public final void setAllSelected(boolean checked) {
        for (int a = 0; a < items.size(); a++) {
            items.get(a).selected = checked;
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once when the row is created, so binding only sets values; the
     * casts require the row layout to use these view types for these ids.
     */
    public static final class FileViewHolder
            extends RecyclerView.ViewHolder {
        public RelativeLayout checkBoxContainer;
        public CheckBox checkBox;
        public LinearLayout rowLayout;
        public ImageView thumbImage;
        public ImageView thumbOneImage;
        public ImageView thumbTwoImage;
        public TextView nameText;
        public TextView sizeText;
        public ImageView checkImage;
        public TextView dateText;

        public FileViewHolder(View view) {
            super(view);
            checkBoxContainer = (RelativeLayout) view.findViewById(R.id.rlCheck);
            checkBox = (CheckBox) view.findViewById(R.id.cbPick);
            rowLayout = (LinearLayout) view.findViewById(R.id.llRow);
            thumbImage = (ImageView) view.findViewById(R.id.ivThumb);
            thumbOneImage = (ImageView) view.findViewById(R.id.ivThumbOne);
            nameText = (TextView) view.findViewById(R.id.tvName);
            sizeText = (TextView) view.findViewById(R.id.tvSize);
            dateText = (TextView) view.findViewById(R.id.tvDate);
            checkImage = (ImageView) view.findViewById(R.id.img_check);
            thumbTwoImage = (ImageView) view.findViewById(R.id.ivThumbTwo);
        }
    }

    /**
     * Receives the file behind a row tapped while selection mode is off.
     */
    public interface OnFileClickListener {
        void onFileClick(File file);
    }
}
