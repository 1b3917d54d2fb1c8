/*
 * Binds Lines to list rows for a schedule that shows either arrivals or departures, depending on
 * mArrivalSelected. Each row shows the ship name, the translated port, date and time, an in-port
 * marker, the ship picture loaded through ImageLoader, a background chosen by ship type and by
 * whether the shown time has passed, and a terminal code. setNewData swaps in new data and a new
 * mode, and getCurrenltyFreshListItem gives the first entry whose time is still ahead. Row height
 * is fixed from the screen width.
 */
package ee.fm.ports.utils;

import android.app.Activity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ee.fm.ports.R;
import ee.fm.ports.models.Lines;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class LinesListViewAdapter extends BaseAdapter {
	protected LayoutInflater mInflater;
	private Lines mLines;
	private Activity mActivity;

	private int elementWidth = 0;
	private int elementHeight = 0;
	/**
	 * Width-to-height ratio of the row: a 1080 px screen gives a width of 1064 and a height of
	 * 1064 / 2.387 = 445 after truncation.
	 */
	private static final double BACKGROUND_SCALE=2.387;
	
	/**
	 * true shows arrival port and time, false shows departure; set only through setNewData.
	 */
	private boolean mArrivalSelected = true;

	public ImageLoader imageLoader;
	private HashMap<String, String> langCache;

	public LinesListViewAdapter(final Activity context, final Lines lines) {
		mInflater = LayoutInflater.from(context);
		mActivity = context;
		mLines = lines;
		// Invalid ships are unset on each data set before any row is bound, here and in
		// setNewData.
		mLines.unsetInvalidShips();

		imageLoader = new ImageLoader(context);

		// May be null if the translation XML failed to load; it is passed on as is to
		// translatePortName.
		langCache = LangUtil.getLang(context);

		// get the dimensions of the views
		Display display = mActivity.getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		
		//list element parrings from window
		int approxParrings = 16;
		
		elementWidth = screenWidth - approxParrings;
		
		elementHeight = (int) (elementWidth/BACKGROUND_SCALE);
	}

	public int getCount() {
		return mLines.size();
	}

	/**
	 * Returns the position itself, not the Line; callers must index mLines themselves.
	 */
	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Scans in list order and returns the first index whose time is after now: the real arrival
	 * when present, else the scheduled arrival, in arrival mode, or the departure otherwise. It
	 * returns 0 when nothing is upcoming, and also for an empty list.
	 */
	public int getCurrenltyFreshListItem() {
		for (int i=0;i<mLines.size();i++) {			

			Date arrival,departure;
			if(mLines.get(i).getRealArrivalDateTime() != null)
				arrival = mLines.get(i).getRealArrivalDateTime();
			else
				arrival = mLines.get(i).getArrivalDateTime();
			departure = mLines.get(i).getDepartureDateTime();
			
			if(mArrivalSelected) {
				if(arrival.after(new Date()))
					return i;
			} else {
				if(departure.after(new Date()))
					return i;
			}
		}
		
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Child views are looked up once per inflated row and cached in its tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_lines, null);

			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.line_name);
			holder.lineDep = (TextView) convertView.findViewById(R.id.line_dep);
			holder.lineDepDate = (TextView) convertView
					.findViewById(R.id.line_dep_date);
			holder.lineDepTime = (TextView) convertView
					.findViewById(R.id.line_dep_time);
			holder.kai = (TextView) convertView.findViewById(R.id.line_kai);
			holder.pic = (ImageView) convertView.findViewById(R.id.line_pic);
			holder.gr = (LinearLayout) convertView
					.findViewById(R.id.line_graphic);
			
			holder.inThePort = (FrameLayout) convertView.findViewById(R.id.in_the_port);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows without a linked ship show the literal text "None".
		if (mLines.get(position).getShip() != null)
			holder.name.setText(mLines.get(position).getShip().getShipName());
		else
			holder.name.setText("None");

		if (mArrivalSelected)
			holder.lineDep
					.setText(PortsUtils.translatePortName(mLines.get(position)
							.getPortOfArrival(), langCache));
		else
			holder.lineDep
					.setText(PortsUtils.translatePortName(mLines.get(position)
							.getPortOfDeparture(), langCache));

		SimpleDateFormat formatterOutputDate = new SimpleDateFormat("dd/MM/yy");
		SimpleDateFormat formatterOutputTime = new SimpleDateFormat("HH:mm");

		// A real arrival time, when present, replaces the scheduled one for display, the in-port
		// check and the past background.
		Date arrival;
		if(mLines.get(position).getRealArrivalDateTime() != null)
			arrival = mLines.get(position).getRealArrivalDateTime();
		else
			arrival = mLines.get(position).getArrivalDateTime();
		Date departure = mLines.get(position).getDepartureDateTime();
		if (mArrivalSelected) {
			holder.lineDepDate.setText(formatterOutputDate.format(arrival));
			holder.lineDepTime.setText(formatterOutputTime.format(arrival));
		} else {
			holder.lineDepDate.setText(formatterOutputDate.format(departure));
			holder.lineDepTime.setText(formatterOutputTime.format(departure));
		}
		
		// The in-port marker uses the arrival time in both modes: it shows when now lies strictly
		// between arrival and departure.
		if(new Date().after(arrival) && new Date().before(departure)) {
			// in the port
			holder.inThePort.setVisibility(View.VISIBLE);
		} else
			holder.inThePort.setVisibility(View.GONE);
		

		if (mLines.get(position).getShip() != null)
			imageLoader.DisplayImage(mLines.get(position).getShip().getPicture(),
					holder.pic);

		// setting the wanted measurements
		AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView
				.getLayoutParams();
		// Every row gets the same computed height, whether its layout params are new or reused.
		if (params == null)
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, elementHeight));
		else
			params.height = elementHeight;

		// Ships typed "Cruise" (any case) get the list_bg drawables and an empty terminal label;
		// all other rows, including rows with no ship, get the cruise_list_bg drawables and a
		// terminal label. In both branches the past variant is used once the shown time is before
		// now.
		if (mLines.get(position).getShip() != null
				&& mLines.get(position).getShip().getShipType() != null
				&& mLines.get(position).getShip().getShipType()
						.equalsIgnoreCase("Cruise")) {
			if (mArrivalSelected) {
				if(arrival.before(new Date()))
					holder.gr.setBackgroundResource(R.drawable.list_bg_past);
				else
					holder.gr.setBackgroundResource(R.drawable.list_bg);
			} else {
				if(departure.before(new Date()))
					holder.gr.setBackgroundResource(R.drawable.list_bg_past);
				else
					holder.gr.setBackgroundResource(R.drawable.list_bg);
			}
			holder.kai.setText("");
		} else {
			if (mArrivalSelected) {
				if(arrival.before(new Date()))
					 holder.gr.setBackgroundResource(R.drawable.cruise_list_bg_past);
				else
					holder.gr.setBackgroundResource(R.drawable.cruise_list_bg);
			} else {
				if(departure.before(new Date()))
					holder.gr.setBackgroundResource(R.drawable.cruise_list_bg_past);
				else
					holder.gr.setBackgroundResource(R.drawable.cruise_list_bg);
			}
			// The terminal label is "-" when there is no ship, no terminal or the literal text
			// "null", "PA" when the name contains Paldiski, and the terminal name otherwise.
			if (mLines.get(position).getShip() != null) {
				if (mLines.get(position).getShip().getTerminal() != null) {
					if (!mLines.get(position).getShip().getTerminal()
							.equals("null")) {
						if (mLines.get(position).getShip().getTerminal()
								.contains("Paldiski"))
							holder.kai.setText("PA");
						else
							holder.kai.setText(mLines.get(position)
									.getShip().getTerminal());
					} else
						holder.kai.setText("-");
				} else
					holder.kai.setText("-");
			} else
				holder.kai.setText("-");
		}

		return convertView;
	}

	/**
	 * Replaces the data and the mode together and refreshes the list; the new Lines also has its
	 * invalid ships unset.
	 */
	public void setNewData(Lines lines, boolean arrivalSelected) {
		mArrivalSelected = arrivalSelected;
		mLines = lines;
		mLines.unsetInvalidShips();
		notifyDataSetChanged();
	}

	/**
	 * Row view cache stored in each convertView's tag.
	 */
	static class ViewHolder {
		TextView name;
		TextView lineDep;
		TextView lineDepDate;
		TextView lineDepTime;
		TextView kai;
		ImageView pic;
		LinearLayout gr;
		FrameLayout inThePort;
	}

}
