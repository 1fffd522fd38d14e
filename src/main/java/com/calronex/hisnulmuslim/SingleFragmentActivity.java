/*
 * Hosts one fragment under a toolbar. Subclasses supply the fragment through createFragment, and
 * onCreate adds it to the fragment container only when the container is still empty.
 */
package com.calronex.hisnulmuslim;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * A screen that holds one fragment, made by createFragment. A recreated screen keeps the fragment
 * the fragment manager restored.
 */
public abstract class SingleFragmentActivity extends AppCompatActivity {

    /**
     * Called at most once per onCreate, and not at all when the fragment manager has already put a
     * restored fragment back in the container.
     */
    protected abstract Fragment createFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        setSupportActionBar((Toolbar) findViewById(R.id.app_toolbar));

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager re-adds the old fragment itself. Adding another
        // here would place a second copy in the same container.
        if (fragmentManager.findFragmentById(R.id.fragment_container) == null) {
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, createFragment())
                    .commit();
        }
    }
}
