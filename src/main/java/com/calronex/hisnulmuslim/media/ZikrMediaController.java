/*
 * A bottom-docked playback bar that inflates its button row, attaches itself to the host
 * activity's RelativeLayout and starts out hidden. It wraps one ZikrMediaPlayer that is created in
 * the constructor, and `play`, `stop`, `pause`, looping and the pause button all go through it.
 * The pause button toggles between pause and play icons based on `isPlaying()`, and the completion
 * listener resets the icon to play. After `release()` the player reference is null, so only the
 * click handler still guards against it.
 */
package com.calronex.hisnulmuslim.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calronex.hisnulmuslim.R;

import java.io.File;

/**
 * Extends LinearLayout so the controller itself is the view that gets added to the window.
 */
public class ZikrMediaController extends LinearLayout {

    private ZikrMediaPlayer mPlayer;
    private ImageButton pauseButton;
    /**
     * Mirrors the last show/hide call and is not read back from the view's visibility.
     */
    private boolean isDisplay = false;
    private LayoutInflater inflater;

    public ZikrMediaController(Activity activity){
        super(activity);

        setBackgroundColor(Color.parseColor("#ffefbd"));
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        // These RelativeLayout params replace the LinearLayout params set just above.
        // ALIGN_PARENT_BOTTOM pins the bar to the bottom of the RelativeLayout it is added to
        // below.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(params);

        inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot is true, so the layout's children become children of this LinearLayout and
        // `findViewById` on this view can reach the pause button.
        inflater.inflate(R.layout.mediacontrol, this, true);
        pauseButton = (ImageButton) findViewById(R.id.actionPause);
        // `onPauseButton` is a field initializer, so it has already been assigned by the time this
        // line runs.
        pauseButton.setOnClickListener(onPauseButton);


        // The host activity's layout must contain a RelativeLayout with id relLayout; otherwise
        // this lookup yields null and `addView` throws.
        RelativeLayout relativeLayout = (RelativeLayout)activity.getWindow().getDecorView().findViewById(R.id.relLayout);
        relativeLayout.addView(this);
        // INVISIBLE keeps the bar's space in the layout, unlike GONE.
        hide();

        mPlayer = new ZikrMediaPlayer();
        mPlayer.setOnCompletionListener(onCompletePlaying);

    }

    public void show(){
        setVisibility(View.VISIBLE);
        isDisplay = true;
    }

    public void hide(){
        setVisibility(View.INVISIBLE);
        isDisplay = false;
    }

    /**
     * Changes only the flag; the view's visibility stays as it is.
     */
    public void setDisplay(boolean status){
        isDisplay = status;
    }

    public boolean isDisplay(){
        return isDisplay;
    }

    public void setLooping(boolean state){
        mPlayer.setLooping(state);
    }

    public boolean isLooping() {
        return mPlayer.isLooping();
    }

    public void play(File file){
       // Sets the pause icon first because playback is about to start.
       pauseButton.setImageResource(R.drawable.ic_action_pause);
       mPlayer.playAudio(file);
    }

    public void stop(){
        mPlayer.stopAudio();
    }

    public void pause(){
        mPlayer.pause();
    }

    public void release(){
        mPlayer.release();
        mPlayer = null;
    }

    private View.OnClickListener onPauseButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The null check covers clicks that arrive after `release()` has cleared the player.
            if(mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    pauseButton.setImageResource(R.drawable.ic_action_play);
                    mPlayer.pause();
                } else {
                    pauseButton.setImageResource(R.drawable.ic_action_pause);
                    mPlayer.start();
                }
            }
        }
    };

    private MediaPlayer.OnCompletionListener onCompletePlaying = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            pauseButton.setImageResource(R.drawable.ic_action_play);
        }
    };
}
