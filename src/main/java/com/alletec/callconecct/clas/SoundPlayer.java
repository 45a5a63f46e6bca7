/*
 * Player panel that inflates a layout holding a pulsing play image, a progress bar and a time
 * label that starts hidden. It keeps the playing flag, source path, playlist and position as
 * public state for other code. A per-instance handler and a one-second timer task are both built
 * with this view. startTimer creates the timer only when none exists, and stopTimer cancels it and
 * clears the references so it can be started again.
 */
package com.alletec.callconecct.clas;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorleno.selvenix.R;

import java.util.Timer;
import java.util.TimerTask;

public class SoundPlayer extends FrameLayout {
	public boolean      playing    = false;
	public CartoonImg   playButton;
	public TextView     timeText;
	public ProgressBar  progressBar;
	public Context      hostContext;
	public String       sourcePath = "",
	                    playlist[];
	public int          position   = 0;
	public Handler uiHandler = new SoundPlayerHandler(this);

	private Timer         timer;
	private TimerTask     timerTask;

	public SoundPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SoundPlayer(Context context) {
		super(context);
		initView(context);
	}

	public SoundPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		try {
			// Every constructor routes through here, so each new panel starts not playing at
			// position 0.
			this.playing = false;
			this.hostContext = context;
			this.position = 0;
			LayoutInflater inflater = (LayoutInflater)context.getSystemService
							(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.soundplayer_layout, this);
	
			// The cast needs the img_play element in the layout to be a CartoonImg. Any exception
			// in this block is logged and swallowed, leaving the fields after the failing step
			// null.
			playButton = (CartoonImg)findViewById(R.id.img_play);
			progressBar = (ProgressBar)findViewById(R.id.SoundProgress);
			progressBar.setProgress(0);
			timeText = (TextView)findViewById(R.id.time_total);
			// INVISIBLE keeps the label's space, so showing it later does not shift the rest of
			// the panel.
			timeText.setVisibility(INVISIBLE);
		} catch (Exception ex) {
			Log.i("SoundPlayerInit", "Exception");
		}
	}
	
	public final void startTimer() {
		// Guard against a second timer: while a task exists, repeat calls do nothing.
		if(timerTask == null) {
			Log.i("SoundPlayer", "=============================================UpdateUiTimerRun");
			timerTask = new SoundPlayerTimerTask(this);
			timer = new Timer();
			// Runs the task first after 1000 ms and then every 1000 ms on the Timer's background
			// thread.
			timer.schedule(timerTask, 1000, 1000);
		}
	}
	
	public final void stopTimer() {
		if(timerTask != null) {
			while(timerTask.cancel() != true);
			// Stopping the Timer ends its thread, and clearing the fields lets startTimer create a
			// fresh one. When nothing was started, the outer check makes this call do nothing.
			timer.cancel();
			timerTask = null;
			timer = null;
			System.gc();
			Log.i("SoundPlayer", "=============================================UpdateUiTimerOut");
		}
	}
}
