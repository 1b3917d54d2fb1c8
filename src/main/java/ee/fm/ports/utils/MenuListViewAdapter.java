/*
 * Supplies the rows of a menu list, each showing a label and an icon from parallel arrays. The row
 * whose position equals the shared selected index gets the highlight background, text color and
 * icon from the selected-icons array. Rows are recycled through a ViewHolder kept in the view's
 * tag, and setSelected only changes the index that later getView calls read.
 */
package ee.fm.ports.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ee.fm.ports.R;

public class MenuListViewAdapter extends BaseAdapter {

	private Context mContext;
	protected LayoutInflater mInflater;

	private String[] items = null;
	private int[] icons = null;
	private int[] iconsSelected = null;
	/**
	 * Static, so a single selected index is shared by every instance of this adapter; it starts at
	 * the first row.
	 */
	private static int selected = 0;

	/**
	 * All three arrays are read by position, so icons and iconsS must be at least as long as
	 * values or getView throws.
	 */
	public MenuListViewAdapter(Context context, String[] values,
			int[] icons, int[] iconsS) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.items = values;
		this.icons = icons;
		this.iconsSelected = iconsS;
	}

	@Override
	public int getCount() {
		return items.length;
	}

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
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_menu, null);
			holder = new ViewHolder();
			holder.item = (LinearLayout) convertView.findViewById(R.id.menu_item);
			holder.name = (TextView) convertView.findViewById(R.id.menu_name);
			holder.pic = (ImageView) convertView.findViewById(R.id.menu_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the background, color and icon, because a recycled row may still carry
		// the other state.
		if (position == selected) {
			holder.item.setBackgroundResource(R.drawable.menu_item_selected);
			holder.name.setTextColor(mContext.getResources().getColor(R.color.menuTextSelected));
			holder.pic.setImageResource(iconsSelected[position]);
		}
		else {
			holder.item.setBackgroundColor(0xFF383838);
			holder.name.setTextColor(mContext.getResources().getColor(R.color.menuText));
			holder.pic.setImageResource(icons[position]);
		}
		holder.name.setText(items[position]);
		return convertView;
	}

	static class ViewHolder {
		LinearLayout item;
		TextView name;
		ImageView pic;
	}
	
	public void setSelected(int position) {
		selected = position;
	}
}
