/*
 * Record tile with three looks: idle shows only the background, recording shows only the
 * elapsed-time label, and ready shows the delete icon with name and size. Click and delete events
 * go to listener objects given this view, while a RecordState and a per-instance handler hold
 * shared recording state. startTimer schedules a task built with this view to run once a second
 * until stopTimer runs. java.util.Timer runs that task on its own background thread, not on the UI
 * thread.
 */
package com.alletec.callconecct.clas;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.selvenix.R;

import java.util.Timer;
import java.util.TimerTask;

public class RecordButton extends FrameLayout {
	Context          hostContext;
	public TextView  nameText;
	public TextView  sizeText;
	public TextView  timeText;
	public ImageView deleteButton;
	public Handler   updateHandler = null;
	public int       progress      = 0,
	                 elapsed = 0;
	public String filePath = "";
	public long fileSize = 0;
	public String fileName = "";
	/**
	 * Created per instance at field initialisation, so every tile has its own state object before
	 * the listeners built in initView can reach it.
	 */
	public RecordState   recordState = new RecordState();
	public Handler uiHandler = new RecordHandler(this);
	private Timer         timer;
	private TimerTask     timerTask;

	public RecordButton (Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public RecordButton (Context context) {
		super(context);
		initView(context);
	}

	public RecordButton (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	/**
	 * Shared by all constructors. The children are looked up after inflate attaches the layout to
	 * this frame, and the starting background matches showIdle.
	 */
	private void initView(Context context) {
		this.hostContext = context;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService
						(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.record_button, this);

		deleteButton = (ImageView)findViewById(R.id.img_btn_delete);
		nameText = (TextView)findViewById(R.id.tx_name);
		sizeText = (TextView)findViewById(R.id.tx_size);
		timeText = (TextView)findViewById(R.id.tx_time);

		setBackgroundResource(R.drawable.record);

		deleteButton.setOnClickListener(new RecordDeleteListener(this));
		setOnClickListener(new RecordClickListener(this));
	}

	/**
	 * Hides the delete icon during recording, so it cannot be tapped while the time label is
	 * showing.
	 */
	public final void showRecording() {
		setBackgroundResource(R.drawable.recording);
		deleteButton.setVisibility(INVISIBLE);
		nameText.setVisibility(INVISIBLE);
		sizeText.setVisibility(INVISIBLE);
		timeText.setVisibility(VISIBLE);
	}

	public final void showReady() {
		setBackgroundResource(R.drawable.record2);
		deleteButton.setVisibility(VISIBLE);
		nameText.setVisibility(VISIBLE);
		sizeText.setVisibility(VISIBLE);
		timeText.setVisibility(INVISIBLE);
	}

	public final void showIdle() {
		setBackgroundResource(R.drawable.record);
		deleteButton.setVisibility(INVISIBLE);
		nameText.setVisibility(INVISIBLE);
		sizeText.setVisibility(INVISIBLE);
		timeText.setVisibility(INVISIBLE);
	}

	public final void startTimer() {
		// The null check allows only one timer: a second call while one is running creates neither
		// a second Timer nor a second task.
		if(timerTask == null) {
			Log.i("RecordButton", "=============================================UpdateUiTimerRun");
			timerTask = new RecordTimerTask(this);
			timer = new Timer();
			// First run after 1000 ms, then every 1000 ms. For example, 3.5 s after the call the
			// task has run three times.
			timer.schedule(timerTask, 1000, 1000);
		}
	}
	
	public final void stopTimer() {
		if(timerTask != null) {
			while(timerTask.cancel() != true);
			// Cancelling the Timer ends its background thread. Clearing both references lets the
			// null check in startTimer create a new timer later, and the outer check makes a call
			// with no timer running do nothing.
			timer.cancel();
			timerTask = null;
			timer = null;
			System.gc();
			Log.i("SoundPlayer", "=============================================UpdateUiTimerOut");
		}
	}
}
