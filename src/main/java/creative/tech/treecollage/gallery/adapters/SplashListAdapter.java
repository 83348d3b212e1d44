/*
 * Fills the splash screen's app list. Each card shows an app entry's name and an icon loaded by
 * Glide, with the launcher icon as placeholder. Tapping a card opens the entry's link through an
 * ACTION_VIEW intent and shows a toast when no app can handle it. The adapter keeps the caller's
 * list by reference.
 */
package creative.tech.treecollage.gallery.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import creative.tech.treecollage.R;
import creative.tech.treecollage.aaaaaa.parser.AppEntry;

import java.util.ArrayList;

public class SplashListAdapter extends RecyclerView.Adapter {
    LayoutInflater inflater;
    Context context;
    ArrayList<AppEntry> apps = new ArrayList<>();
    /**
     * Holds only the most recently inflated row; each new holder replaces it.
     */
    View inflatedView;

    public SplashListAdapter(Context context, ArrayList<AppEntry> apps) {
        this.context = context;
        this.apps = apps;
        // Resolved once from the constructor's context and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SplashViewHolder) holder, position);
    }

    /**
     * Sets only text and icon. The click listener is attached once in the holder constructor, so
     * rebinding a recycled holder does not add listeners.
     */
    public void bindItem(final SplashViewHolder holder, final int position) {
        holder.nameText.setText(apps.get(position).getName());
        Glide
                .with(context)
                .load(apps.get(position).getIconUrl())
                .placeholder(R.mipmap.ic_launcher).into(holder.logo);
    }

    public SplashViewHolder createHolder(ViewGroup parent, int viewType) {
        inflatedView = inflater.inflate(R.layout.splash_list_item, parent, false);
        return new SplashViewHolder(inflatedView);
    }

    /**
     * Not static, because the click handler needs the adapter's context and apps list.
     */
    class SplashViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView logo;
        CardView card;

        public SplashViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.txtName);
            // A TextView must be selected for marquee ellipsizing to scroll, if the layout uses
            // it.
            nameText.setSelected(true);
            logo = (ImageView) itemView.findViewById(R.id.imgLogo);
            card = (CardView) itemView.findViewById(R.id.card_view);

            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The position is read when the card is clicked, not captured at bind
                        // time, so a recycled holder opens the entry it currently shows.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(SplashViewHolder.this.getAdapterPosition()).getLink())));
                    } catch (android.content.ActivityNotFoundException e) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }

                }
            });
        }
    }
}
