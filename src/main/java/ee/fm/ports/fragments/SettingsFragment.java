/*
 * Language picker with three buttons. A tap stores the chosen language in shared preferences
 * through LangUtil.setLang, calls MainActivity.translete so the other screens relabel, then reruns
 * init. Each run of init reloads the language strings, re-attaches the listener and resets the
 * title text.
 */
package ee.fm.ports.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ee.fm.ports.MainActivity;
import ee.fm.ports.R;
import ee.fm.ports.utils.LangUtil;

import java.util.HashMap;

public class SettingsFragment extends Fragment {
	private View mMainView; 
	/**
	 * Static, so every instance shares it; init replaces it on each run.
	 */
	private static HashMap<String, String> mLangCache = new HashMap<String, String>();
	
	public static SettingsFragment newInstance() {
		return new SettingsFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		mMainView = inflater.inflate(R.layout.fragment_lang_select, container, false);
		init();
		return mMainView;
	}
	
	private void init() {
		// Reloaded on every init so that after a tap the title shows the newly stored language.
		mLangCache = LangUtil.getLang(
				getActivity());
		Button btnLangEst = (Button)mMainView.findViewById(R.id.btnLangEst);
		Button btnLangRus = (Button)mMainView.findViewById(R.id.btnLangRus);
		Button btnLangEng = (Button)mMainView.findViewById(R.id.btnLangEng);
		
		btnLangEst.setOnClickListener(langListener);
		btnLangRus.setOnClickListener(langListener);
		btnLangEng.setOnClickListener(langListener);
		
		TextView labelTitle = (TextView)mMainView.findViewById(R.id.label_select_lang_title);
		labelTitle.setText(mLangCache.get("label_select_lang"));
		
	}
	
	
	/**
	 * One listener serves all three buttons and tells them apart by view id. Any other id stores
	 * nothing but still triggers the retranslation.
	 */
	View.OnClickListener langListener =  new View.OnClickListener()
	{ 
		@Override
		public void onClick(View v)
		{	
			if (v.getId() == R.id.btnLangEst)
				LangUtil.setLang(LangUtil.PREFS_LANGUAGE, LangUtil.PREFS_LANG_EST, getActivity().getSharedPreferences(LangUtil.PREFS_NAME, Context.MODE_PRIVATE));
			else if (v.getId() == R.id.btnLangRus)
				LangUtil.setLang(LangUtil.PREFS_LANGUAGE, LangUtil.PREFS_LANG_RUS, getActivity().getSharedPreferences(LangUtil.PREFS_NAME, Context.MODE_PRIVATE));
			else if (v.getId() == R.id.btnLangEng)
				LangUtil.setLang(LangUtil.PREFS_LANGUAGE, LangUtil.PREFS_LANG_ENG, getActivity().getSharedPreferences(LangUtil.PREFS_NAME, Context.MODE_PRIVATE));
			
			// The language is stored first, so both translete and init read the new choice.
			MainActivity.translete();
			init();
			
		}
			
	};


	
	
}
