/*
 * Footer fragment that shows which entry is on screen. Text calls displayZikrNo after loading and
 * on each page change.
 */
package com.calronex.hisnulmuslim.text;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calronex.hisnulmuslim.R;

public class TextFooterFragment extends Fragment {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View textFooterFragment = inflater.inflate(R.layout.textfooterfragment, container, false);

		return textFooterFragment;
	}

	/**
	 * Formats number/total(id), so 3, 10 and "25" give "3/10(25)". The view is found through the
	 * activity, so the footer layout must already be attached.
	 */
	public void displayZikrNo(int zikrNo, int zikrTotal, String zikrId) {
		TextView textViewZikrNo = (TextView) getActivity().findViewById(R.id.zikrNoTextFragment);
		textViewZikrNo.setText(zikrNo+"/"+zikrTotal+"("+zikrId+")");
	}
}
