/*
 * Hosts AddZikrDuaFragment as the single fragment that SingleFragmentActivity asks for through
 * createFragment.
 */
package com.calronex.hisnulmuslim.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calronex.hisnulmuslim.SingleFragmentActivity;

public class AddZikrDuaActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new AddZikrDuaFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
