/*
 * Activity that shows the bookmark layout, keeps the screen on while it is in front, and turns on
 * the action bar title and up arrow.
 */
package com.calronex.hisnulmuslim.fav;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.WindowManager;

import com.calronex.hisnulmuslim.R;

public class FavList extends ActionBarActivity{
		
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmark);
		
      	//keep the screen on
	    this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    
	    /*
	     * From ActionBarActivity
	     */
	    ActionBar actionBar = getSupportActionBar();
	    actionBar.setDisplayShowTitleEnabled(true);
	    actionBar.setDisplayHomeAsUpEnabled(true);

	}
			
}
