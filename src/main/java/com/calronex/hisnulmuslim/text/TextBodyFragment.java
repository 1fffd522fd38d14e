/*
 * Shows one entry's Arabic text, transliteration, translation and reference, taken from the
 * fragment's arguments and styled by user preferences. onCreate reads two visibility flags, the
 * Arabic font name and four font sizes. onCreateView fills the views, hides the lines that are
 * switched off and applies the sizes. onResume sets the Arabic typeface each time the fragment
 * resumes, using the font name read in onCreate.
 */
package com.calronex.hisnulmuslim.text;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calronex.hisnulmuslim.R;
import com.calronex.hisnulmuslim.Typefaces;

import org.amr.arabic.ArabicUtilities;

@SuppressLint("ValidFragment")
public class TextBodyFragment extends Fragment {

	private TextView arabicTextView, transliterationTextView, translationTextView, refTextView;

	/**
	 * Font sizes are kept as the strings the preferences return and are parsed in applyFontSize.
	 */
	private String 	arabicText = null, 
			transliterationText = null, 
			translationText = null, 
			refText = null,
			arFontSize, trFontSize, tlFontSize, rfFontSize,
			arabicFont = null;

	private SharedPreferences sharedPrefs;
	private boolean showTranslation, showTransliteration;
	
	private final int SDK_INT = Build.VERSION.SDK_INT; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		showTranslation = sharedPrefs.getBoolean("showTranslation", true);
		showTransliteration = sharedPrefs.getBoolean("showTransliteration", true);
		// Defaults apply when a key is unset: the Adeti.ttf font, 30 for Arabic, 14 for
		// transliteration and translation, 12 for the reference.
		arabicFont = sharedPrefs.getString("arabicFontPrefs", "Adeti.ttf");
		arFontSize = sharedPrefs.getString("arabicSize", "30");
		trFontSize = sharedPrefs.getString("trlSize", "14");
		tlFontSize = sharedPrefs.getString("traSize", "14");
		rfFontSize = sharedPrefs.getString("refSize", "12");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View textBodyFragment = inflater.inflate(R.layout.textbodyfragment, container, false);

		// The arguments must carry the four text keys. Bundle.getString returns null for a missing
		// key.
		Bundle data = getArguments();
		arabicText = data.getString("arabicText");
		transliterationText = data.getString("transliterationText");
		translationText = data.getString("translationText");
		refText = data.getString("refText");

		arabicTextView = (TextView) textBodyFragment.findViewById(R.id.arabicTextFragment);    
		transliterationTextView = (TextView) textBodyFragment.findViewById(R.id.transliterationTextFragment);
		translationTextView = (TextView) textBodyFragment.findViewById(R.id.translationTextFragment);  
		refTextView = (TextView) textBodyFragment.findViewById(R.id.referenceTextFragment);

		// Reshape Arabic text manually on versions before API 11
		if(SDK_INT < 11) {
			// Later versions pass the text to the view without reshaping.
			arabicTextView.setText(ArabicUtilities.reshape(arabicText));
		} else
			arabicTextView.setText(arabicText);
		
		transliterationTextView.setText(transliterationText);
		translationTextView.setText(translationText);
		refTextView.setText(refText);

		applyShowOptions();
		applyFontSize();

		return textBodyFragment;
	}

	@Override
	public void onResume() {
		applyTypeface();
		super.onResume();
	}

	public void applyTypeface() {
		Typeface t = Typefaces.get(getActivity(), arabicFont);
		// If setting the typeface fails, the stack trace is printed and the view keeps its current
		// font.
		try {
			arabicTextView.setTypeface(t);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void applyShowOptions() {
		// These views are only ever hidden here, so a shown line relies on the layout's own
		// visibility.
		if (!showTransliteration) {
			transliterationTextView.setVisibility(View.GONE);
		}

		if (!showTranslation) {
			translationTextView.setVisibility(View.GONE);
		}
	}

	public void applyFontSize() {
		// Each size is parsed as whole scaled pixels, so "30" gives 30sp. A stored value that is
		// not an integer throws NumberFormatException.
		arabicTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,Integer.parseInt(arFontSize));
		transliterationTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,Integer.parseInt(trFontSize));
		translationTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,Integer.parseInt(tlFontSize));
		refTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,Integer.parseInt(rfFontSize));
	}
}
