/*
 * Shows a list of lines that can be ordered by arrival or by departure, switched with two buttons.
 * newInstance keeps the full data in mLines and a working copy in mLinesShown.
 * getDirectionFiltered rebuilds and sorts that copy in place, and the adapter and onItemClick both
 * read the same object, so a row position matches the sorted order. A button tap flips
 * mArrivalSelected, re-sorts, passes the result through reload and restyles the buttons. onResume
 * and onCreateView reapply the styling from the flag, and empty data hides the list in favour of a
 * label.
 */
package ee.fm.ports.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import ee.fm.ports.MainActivity;
import ee.fm.ports.R;
import ee.fm.ports.interfaces.Translatable;
import ee.fm.ports.models.Lines;
import ee.fm.ports.utils.C;
import ee.fm.ports.utils.JSONParser;
import ee.fm.ports.utils.LangUtil;
import ee.fm.ports.utils.LinesListViewAdapter;
import ee.fm.ports.utils.PreferencesPort;

import java.util.HashMap;

public class LinesFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnTouchListener, Translatable {
	private View mMainView; 
	private TextView mEmptyLabel;
	private ListView mListView;
	private Lines mLines;
	/**
	 * Working copy rebuilt from mLines; the adapter holds this same object and onItemClick indexes
	 * it, so its order must match the rows on screen.
	 */
	private Lines mLinesShown;
	private Button mArrival;
	private Button mDeparture;
	private LinesListViewAdapter mAdapter;
	/**
	 * True means arrival ordering and arrival styling; onResume, onCreateView and onTouch all read
	 * it.
	 */
	private boolean mArrivalSelected;
	int xDown = 0;
	
	
	/**
	 * mLines keeps the caller's object by reference, so later changes to it appear the next time
	 * getDirectionFiltered rebuilds the copy; the copy stays unsorted until onCreateView sorts it.
	 */
	public static LinesFragment newInstance(Lines lines) {
		LinesFragment f = new LinesFragment();
		f.mLines = lines;
		f.mLinesShown = new Lines();
		f.mLinesShown.addAll(lines);
		return f;
	}
	

	/** Constructor */
    public LinesFragment(){
    	mLinesShown = new Lines();
    	// Arrival order is the default.
    	mArrivalSelected = true;
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the button styling from mArrivalSelected each time the fragment returns to the
		// foreground.
		if (mArrivalSelected)
			enableArrival();
		else
			disableArrival();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.fragment_lines,
				container, false);
		
		mListView = (ListView)mMainView.findViewById(R.id.lines_list);
		mEmptyLabel = (TextView)mMainView.findViewById(R.id.lines_center_lable);
		mArrival =(Button)mMainView.findViewById(R.id.arrival_btn);
		mDeparture = (Button)mMainView.findViewById(R.id.departure_btn);
		mArrival.setOnTouchListener(this);
		mDeparture.setOnTouchListener(this);
		if(mArrivalSelected) 
        	enableArrival(); 
        else 
        	disableArrival(); 
		
		// mAdapter is created only when there are lines; it starts in the kept mode.
		if (mLines != null && mLines.size() > 0) {
			// getDirectionFiltered sorts mLinesShown in place and returns it, so the setNewData
			// call below passes that same, already sorted object.
			mAdapter = new LinesListViewAdapter(getActivity(), 
					getDirectionFiltered(mArrivalSelected ? C.FILTER_DIRECTION_ARRIVAL : C.FILTER_DIRECTION_DEPARTURE));
			mAdapter.setNewData(mLinesShown, mArrivalSelected);
			mListView.setAdapter(mAdapter);
		} else {
			setEmptyList();
		}
		
		// The list and label share onTouch, which handles only the two buttons, so for these views
		// it just returns false.
		mListView.setOnItemClickListener(this);
		mListView.setOnTouchListener(this);
		mEmptyLabel.setOnTouchListener(this);
		translate(LangUtil.getLang(getActivity()));
		return mMainView;
	}
	
	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// When mLinesShown has entries, onCreateView has built mAdapter from the same data, so
		// setList can ask it for the row to scroll to.
		setList();
	}
	
	/**
	 * Copy Lines into the shown list, sorted by direction
	 * 
	 * @param dir 
	 * 			- C.FILTER_DIRECTION_ANY - unsorted
	 * 			- C.FILTER_DIRECTION_ARRIVAL - sorted by arrival
	 * 			- C.FILTER_DIRECTION_DEPARTURE - sorted by departure 
	 * @return Lines object in correct order
	 */
	private Lines getDirectionFiltered(int dir) {
		// With no data this returns a new empty Lines, not mLinesShown. Otherwise mLinesShown is
		// rebuilt in place and returned, so every caller shares the same object. Any other dir
		// leaves the copy unsorted.
		if (mLines == null)
			return new Lines();
		
		mLinesShown.clear();
		mLinesShown.addAll(mLines);
		if (dir == C.FILTER_DIRECTION_ANY)
			return mLinesShown;
		if (dir == C.FILTER_DIRECTION_ARRIVAL) {
			mLinesShown.sortByArrival();
		} else if (dir == C.FILTER_DIRECTION_DEPARTURE) {
			mLinesShown.sortByDepartures();

		}
		
		return mLinesShown;
	}
	
	/**
	 * Reload list
	 * 
	 * @param lines
	 */
	public void reload(Lines lines) {
		// Null or empty input only swaps in the empty label and leaves the adapter's old data.
		// Non-empty input needs mAdapter, which exists only if onCreateView found lines.
		if (lines == null || lines.size() == 0) {
			setEmptyList();
			return;
		}
		
		mAdapter.setNewData(lines, mArrivalSelected);
		setList();
	}

	private void setEmptyList()
	{
		mListView.setVisibility(View.GONE);
		mEmptyLabel.setVisibility(View.VISIBLE);
	}
	private void setList()
	{	
		// Checks the shown list, after old lines and lines without a ship are dropped.
		if (!isEmpty()) {	
			mListView.setVisibility(View.VISIBLE);
			mEmptyLabel.setVisibility(View.GONE);
			mListView.setSelection(mAdapter.getCurrenltyFreshListItem());
			
		} else
			setEmptyList();
	}
	
	public boolean isEmpty() {
		return (mLinesShown == null || mLinesShown.size() == 0);
	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		// The position indexes mLinesShown directly, which holds because the adapter was given
		// this same object; rows without a ship do nothing.
		if (mLinesShown.get(position).getShip() != null) {
			MainActivity.setShipFragment(mLinesShown.get(position));
		}
	}
	
	@Override
	public void translate(HashMap<String, String> langCache) {
		// The null checks let translate run before onCreateView has created the views.
		if (mArrival != null)
			mArrival.setText(langCache.get("label_arrival"));
		if (mDeparture != null)
			mDeparture.setText(langCache.get("label_departures"));
		if(mEmptyLabel != null)
			mEmptyLabel.setText(langCache.get("label_empty_list"));
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		 // Only ACTION_UP on either button acts, and tapping the button that is already selected
		 // changes nothing.
		 if (v == mArrival && (event.getAction() == MotionEvent.ACTION_UP)){
			
			if(mArrivalSelected) {
				
			} else {
				// The flag is set before reload so setNewData receives the new mode; the styling
				// follows after.
				mArrivalSelected = true;
				reload(getDirectionFiltered(C.FILTER_DIRECTION_ARRIVAL));
				enableArrival();
			}
		} else if (v == mDeparture && (event.getAction() == MotionEvent.ACTION_UP)) {
			if (!mArrivalSelected) {
				
			} else {
				mArrivalSelected = false;
				reload(getDirectionFiltered(C.FILTER_DIRECTION_DEPARTURE));
				disableArrival();
			}
		}

		// Returning false lets the buttons and the list keep their normal click and scroll
		// handling.
		return false;
	}
	
	/**
	 * Replaces mLines with lines parsed from stored preference data; it rebuilds neither
	 * mLinesShown nor the adapter.
	 */
	private void readDataFromPrefs() {
		String ret = PreferencesPort.getData(getActivity());
		JSONParser.parseData(ret);
		mLines = JSONParser.getLines();
	}
	
	/**
	 * Departure styling: the departure label turns bold and the arrival button is held pressed.
	 */
	private void disableArrival()
	{
		mArrival.setPressed(true);
		mDeparture.setPressed(false);
		mArrival.setTypeface(Typeface.DEFAULT);
		mDeparture.setTypeface(Typeface.DEFAULT_BOLD); 
	}
	
	/**
	 * Arrival styling: the arrival label turns bold and the departure button is held pressed.
	 */
	private void enableArrival()
	{
		
		mArrival.setPressed(false);
		mDeparture.setPressed(true);
		
		mArrival.setTypeface(Typeface.DEFAULT_BOLD);
		mDeparture.setTypeface(Typeface.DEFAULT);
	}
	

}
