/*
 * Shows the references layout in its own screen and keeps the display awake while that screen is
 * shown.
 */
package com.calronex.hisnulmuslim.other;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.WindowManager;

import com.calronex.hisnulmuslim.R;

public class Refs extends ActionBarActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refs);
        // The flag applies only while this window is visible, so it clears when the activity
        // leaves.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
