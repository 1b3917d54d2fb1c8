/*
 * Side menu listing eight localized entries. Tapping an entry highlights it in the adapter and
 * asks MainActivity to open the screen for that position through setNewFragment. translate swaps
 * in new strings by building a fresh adapter.
 */
package ee.fm.ports.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import ee.fm.ports.MainActivity;
import ee.fm.ports.R;
import ee.fm.ports.interfaces.Translatable;
import ee.fm.ports.utils.LangUtil;
import ee.fm.ports.utils.MenuListViewAdapter;

import java.util.HashMap;

public class MenuFragment extends Fragment implements AdapterView.OnItemClickListener, Translatable {
	private View mMainView; 
	private ListView mListView;
	private MenuListViewAdapter mAdapter;
	
	/**
	 * Strings for the menu labels, set in onCreateView and replaced by translate; getItems needs
	 * it to be non-null.
	 */
	private HashMap<String, String> sLangCache = null;
	

	public static LinesFragment newInstance() {
		return new LinesFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		sLangCache = LangUtil.getLang(
				getActivity());
		
		mMainView = inflater.inflate(R.layout.fragment_menu,
				container, false);
		
		mListView = (ListView)mMainView.findViewById(R.id.menu_list);
		mAdapter = new MenuListViewAdapter(getActivity(), getItems(), MainActivity.ICONS, MainActivity.ICONS_SELECTED);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		
		// The first entry starts highlighted.
		mAdapter.setSelected(0);
		return mMainView;
	}
	
	
	
	
	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		mAdapter.setSelected(position);
		// The list is redrawn so the highlight moves to the tapped row.
		mAdapter.notifyDataSetChanged();
		openItem(position);
	}
	
	private void openItem(int pos) {
		
		// getActivity is null once the fragment is detached. The host must be a MainActivity, or
		// the cast throws.
		if(getActivity() != null) {
			((MainActivity)getActivity()).setNewFragment(pos);
		}
	}

	
	private String[] getItems() {
		
		// The array order sets the position passed to setNewFragment, so reordering it changes
		// which screen each entry opens.
		return new String[] {
				sLangCache.get("tab_today"),
				sLangCache.get("tab_cruise"),
				sLangCache.get("tab_helsinki"),
				sLangCache.get("tab_stockholm"),
				sLangCache.get("tab_peterburi"),
				sLangCache.get("tab_other"),
				sLangCache.get("tab_map"),
				sLangCache.get("tab_settings")
		};
	}
	
	
	@Override
	public void translate(HashMap<String, String> langCache) {
		sLangCache = langCache;
		
		if (getActivity() != null) {
			// A fresh adapter is built with the new strings, which needs mListView, so
			// onCreateView must have run first.
			mAdapter = new MenuListViewAdapter(
					getActivity(), getItems(), 
					MainActivity.ICONS, 
					MainActivity.ICONS_SELECTED);
			mListView.setAdapter(mAdapter);
		}
		
	}
}
