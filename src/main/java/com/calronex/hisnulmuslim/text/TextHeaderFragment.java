/*
 * Header fragment that shows the topic number and title. The title view is looked up in onStart
 * and filled by displayZikrTitle, which Text calls once its loader finishes.
 */
package com.calronex.hisnulmuslim.text;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calronex.hisnulmuslim.R;

import org.amr.arabic.ArabicUtilities;

public class TextHeaderFragment extends Fragment {
	TextView textViewZikrTitle;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View textHeaderFragment = inflater.inflate(R.layout.textheaderfragment, container, false);

		return textHeaderFragment;
	}

	@Override  
	public void onStart() {  
		super.onStart();

		// The view is found through the activity's layout, so displayZikrTitle must not run before
		// onStart sets this field.
		textViewZikrTitle = (TextView) getActivity().findViewById(R.id.zikrtextheaderfragment_title);
	}

	public void displayZikrTitle(String zikrName, int num) {		
		// num 5 gives "5. " followed by the reshaped topic name.
		textViewZikrTitle.setText(Integer.toString(num)+"."+" "+ArabicUtilities.reshape(zikrName));
	}

}
