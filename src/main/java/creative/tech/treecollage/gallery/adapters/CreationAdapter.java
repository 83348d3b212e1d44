/*
 * Drives the list of saved creations. Each row shows an image loaded from its path, the file name,
 * a readable file size, and a floating menu with share and delete. Taps on the image or the menu
 * actions are forwarded as a row position to a CreationActionListener, which owns the list and
 * does the work. The adapter reads the caller's paths list directly, so the caller must notify it
 * after removing entries.
 */
package creative.tech.treecollage.gallery.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;

import creative.tech.treecollage.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class CreationAdapter extends RecyclerView.Adapter {
    CreationActionListener listener;
    SparseBooleanArray selected;
    Context context;
    /**
     * The caller's list, held by reference; getItemCount and binding always reflect its current
     * contents.
     */
    ArrayList<String> paths;
    ArrayList<String> entries = new ArrayList<>();

    public CreationAdapter(Context context, CreationActionListener listener, ArrayList<String> paths) {
        this.context = context;
        this.listener = listener;
        this.paths = paths;
        selected = new SparseBooleanArray(entries.size());
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Every position passed to these callbacks is an index into paths at bind time.
     */
    public static interface CreationActionListener {
        void onZoom(int position);

        void onShare(int position);

        void onDelete(int position);
    }

    /**
     * Binary units: 1 MiB is 1,048,576 bytes and 1 KiB is 1,024 bytes.
     */
    private static long bytesPerMiB = 1024 * 1024;
    private static long bytesPerKiB = 1024;

    /**
     * Shows up to two decimals and drops trailing zeros, so 2.50 becomes "2.5".
     */
    private static DecimalFormat sizeFormat = new DecimalFormat("#.##");

    /**
     * Format the size, eg 3.64 MiB, 23.05 KiB, 315 B.
     */
    public String formatSize(File file) {
        // Throws for anything that is not a regular file. Because binding calls this method, a
        // path removed from disk while still in the list makes binding throw.
        if (!file.isFile())
            throw new IllegalArgumentException("Expected a file");

        double size = file.length();

        // Both thresholds are strict. For example, 3,817,472 bytes gives 3.64 MiB, 23,603 bytes
        // gives 23.05 KiB, and exactly 1,024 bytes stays "1024 B".
        return size > bytesPerMiB
                ? sizeFormat.format(size / bytesPerMiB) + " MiB"
                : size > bytesPerKiB
                ? sizeFormat.format(size / bytesPerKiB) + " KiB"
                : sizeFormat.format(size) + " B";
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCreation((CreationViewHolder) holder, position);
    }

    /**
     * Holders are recycled, so the listeners are set again on every bind to refer to the current
     * position. Each action calls menu.close(true) before passing the position to the listener.
     */
    public void bindCreation(final CreationViewHolder holder, final int position) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int deviceWidth = displayMetrics.widthPixels;
        holder.image.setImageURI(Uri.parse(paths.get(position)));

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.menu.close(true);
                listener.onZoom(position);
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.menu.close(true);
                listener.onShare(position);
            }
        });


        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.menu.close(true);
                listener.onDelete(position);
            }
        });
        // Only the last path segment is shown, e.g. "Name  :  img_1.jpg".
        holder.nameText.setText("Name  :  " + new File(paths.get(position)).getName());
        holder.sizeText.setText("Size  :  " + formatSize(new File(paths.get(position))));

    }

    public CreationViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycreation_item, parent, false);
        return new CreationViewHolder(v);
    }

    public class CreationViewHolder extends RecyclerView.ViewHolder {
        ImageView image, shareButton, deleteButton;
        TextView sizeText, nameText;
        FloatingActionMenu menu;

        public CreationViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.iv_creationimage);
            shareButton = (ImageView) itemView.findViewById(R.id.imgShare);
            deleteButton = (ImageView) itemView.findViewById(R.id.imgDelete);
            sizeText = (TextView) itemView.findViewById(R.id.img_size);
            nameText = (TextView) itemView.findViewById(R.id.txtTitle);
            menu = (FloatingActionMenu) itemView.findViewById(R.id.menu);
        }
    }
}
