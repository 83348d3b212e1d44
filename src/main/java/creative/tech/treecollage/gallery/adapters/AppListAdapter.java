/*
 * Supplies the cells of the exit screen's app grid: each cell shows an app entry's name and its
 * icon, which Glide loads with the launcher icon as placeholder. Cells are recycled through a
 * holder stored in the view tag. The adapter keeps the caller's list by reference and never
 * changes it.
 */
package creative.tech.treecollage.gallery.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import creative.tech.treecollage.R;
import creative.tech.treecollage.aaaaaa.parser.AppEntry;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {
	/**
	 * Replaced in the constructor by the caller's list, so this initial empty list is never read.
	 */
	ArrayList<AppEntry> apps = new ArrayList<>();
	private Activity activity;

	private static LayoutInflater inflater = null;
	SparseBooleanArray checkedItems;
	boolean compact, bordered;

	public AppListAdapter(Activity activity, ArrayList<AppEntry> apps, boolean compact, boolean bordered) {
		this.apps = apps;
		this.activity = activity;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		checkedItems = new SparseBooleanArray(apps.size());
		this.compact = compact;
		this.bordered = bordered;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	/**
	 * Returns the position itself rather than the AppEntry, so callers look entries up by index,
	 * as ExitActivity does with AppConfig.apps.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppListViewHolder holder;
		// A new cell is inflated only when nothing can be recycled; a recycled view reuses the
		// holder stored in its tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			convertView = (LayoutInflater.from(activity)).inflate(
					R.layout.exit_list_item, parent, false);
			holder = new AppListViewHolder();

			holder.icon = (ImageView) convertView.findViewById(R.id.ivApp);
			holder.label = (TextView) convertView.findViewById(R.id.txtName);
			holder.card = (LinearLayout) convertView.findViewById(R.id.card_view);

			convertView.setTag(holder);
		} else {
			holder = (AppListViewHolder) convertView.getTag();
		}

		holder.label.setText(apps.get(position).getName());
		// A TextView has to be selected for marquee ellipsizing to scroll, if the layout uses it.
		holder.label.setSelected(true);
		Glide.with(activity)
				.load(apps.get(position).getIconUrl())
				.placeholder(R.mipmap.ic_launcher).into(holder.icon);
		// setClipToOutline exists only from API 21, so older devices skip clipping the icon to its
		// outline.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			holder.icon.setClipToOutline(true);
		}
		System.gc();
		return convertView;
	}

	static class AppListViewHolder {
		ImageView icon;
		TextView label;
		LinearLayout card;
	}
}
