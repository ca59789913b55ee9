/*
 * Shows a list of files as rows with the name and an icon or image thumbnail chosen by type; the
 * size view is filled but hidden in every row. The caller sets files and listener directly. A tap
 * hands the row's file to listener, and a long press is consumed without effect.
 */
package filemanager.ui.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import filemanager.master.com.filemanger.R;

import filesize.FileSizeUtil;
import imageloader.ImageLoader;
import imageoptions.ImageOptions;
import utils.FileUtils.FileType;
import units.SizeUnit;

import java.io.File;
import java.util.List;

public final class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Context context;
  /**
   * Null until the caller assigns it; getItemCount then reports no rows.
   */
  public List<File> files;
  /**
   * Invoked without a null check whenever a row is tapped, so it must be assigned before rows
   * become tappable.
   */
  public OnFileSelectedListener listener;
  private FileSizeUtil fileSizeUtil;

  public FileListAdapter(Context context) {
    this.context = context;
    this.fileSizeUtil = new FileSizeUtil(context);
  }

  public interface OnFileSelectedListener {
    void onFileClick(File file);
  }

  @Override
  public final int getItemCount() {
    return files != null ? files.size() : 0;
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View view =
        LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.file_line_view, viewGroup, false);
    RecyclerView.ViewHolder viewHolder = new ListViewHolder(view);
    return viewHolder;
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
    // Captured per bind, so the tap handler reports whichever file this holder currently shows.
    final File file = files.get(position);
    final ListViewHolder holder = (ListViewHolder) holder1;
    holder.itemView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            listener.onFileClick(file);
          }
        });
    // Consuming the long press means it has no effect and is not followed by a tap.
    holder.itemView.setOnLongClickListener(
        new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View view) {
            return true;
          }
        });

    holder.nameText.setText(file.getName());
    holder.sizeText.setText(SizeUnit.format(file.length()));
    boolean file2 = file.isDirectory();
    // The size view is hidden for every row and nothing here shows it again, so the size text set
    // around it stays off screen.
    holder.sizeText.setVisibility(View.GONE);
    holder.sizeText.setText(SizeUnit.format(file.length()));
    // The first matching test picks the picture. ZIP gets the zip icon; PPT, XLS, PDF and TXT get
    // the document icon; a type named in no test, such as DOC, gets the plain file icon.
    if (FileType.fromFile(file) == FileType.ZIP) {
      holder.iconImage.setImageResource(R.drawable.file_icon_zip);
    } else if (FileType.fromFile(file) == FileType.PPT) {
      holder.iconImage.setImageResource(R.drawable.file_icon_doc);
    } else if (FileType.fromFile(file) == FileType.XLS) {
      holder.iconImage.setImageResource(R.drawable.file_icon_doc);
    } else if (FileType.fromFile(file) == FileType.PDF) {
      holder.iconImage.setImageResource(R.drawable.file_icon_doc);
    } else if (FileType.fromFile(file) == FileType.TXT) {
      holder.iconImage.setImageResource(R.drawable.file_icon_doc);
    } else if (FileType.fromFile(file) == FileType.MISC_FILE) {
      // misc files show the plain file icon that a new row starts with
      holder.iconImage.setImageResource(R.drawable.ic_file_primary_24dp);
    } else if (FileType.fromFile(file) == FileType.DIRECTORY) {
      holder.iconImage.setImageResource(R.drawable.ic_icon_folder);
    } else if (FileType.fromFile(file) == FileType.IMAGE) {
      // Image files load a thumbnail into the icon view instead of a fixed drawable.
      ImageLoader.with(context)
          .load(file)
          .apply(new ImageOptions().forThumbnail())
          .into(holder.iconImage);
    } else if (FileType.fromFile(file) == FileType.AUDIO) {
      holder.iconImage.setImageResource(R.drawable.file_icon_music);
    } else if (FileType.fromFile(file) == FileType.VIDEO) {
      holder.iconImage.setImageResource(R.drawable.file_icon_video);
    } else {
      holder.iconImage.setImageResource(R.drawable.ic_file_primary_24dp);
    }
  }

  /**
   * Caches the name, size and icon views once per row, so binding only assigns values.
   */
  static final class ListViewHolder extends RecyclerView.ViewHolder {
    TextView nameText;
    TextView sizeText;
    ImageView iconImage;

    ListViewHolder(View itemView) {
      super(itemView);
      nameText = (TextView) itemView.findViewById(R.id.name);
      sizeText = (TextView) itemView.findViewById(R.id.size);
      iconImage = (ImageView) itemView.findViewById(R.id.icon);
    }
  }
}
