/*
 * Compound file-pick tile that inflates a layout holding a delete icon plus name and size labels.
 * It switches between one background with the three children hidden and a second background with
 * them shown. Clicks on the tile and on the delete icon go to listener objects given this view. A
 * handler created per instance also receives this view, and the public path, size, name and
 * progress fields hold state those helpers can share.
 */
package com.alletec.callconecct.clas;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.selvenix.R;

public class FileSelectButton extends FrameLayout {
	Context         hostContext;
	public TextView nameText;
	public TextView sizeText;
	public ImageView deleteButton;
	public Handler     updateHandler = null;
	public int         progress = 0,
	                   maxProgress = 100;
	public String filePath = "";
	public long fileSize = 0;
	public String fileName = "";
	/**
	 * Built in the field initialiser, which runs before any constructor body, so it already exists
	 * when initView wires the listeners.
	 */
	public Handler uiHandler = new FileSelectHandler(this);

	public FileSelectButton (Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public FileSelectButton (Context context) {
		super(context);
		initView(context);
	}

	public FileSelectButton (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	/**
	 * Shared by all three constructors. The children are looked up only after inflate attaches the
	 * layout to this frame, since findViewById searches this view's own tree.
	 */
	private void initView(Context context) {
		this.hostContext = context;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.fileselect_button, this);

		deleteButton = (ImageView)findViewById(R.id.img_btn_delete);
		nameText = (TextView)findViewById(R.id.tx_name);
		sizeText = (TextView)findViewById(R.id.tx_size);

		// Starts with the background also used by hideControls, but the children keep whatever
		// visibility the layout gives them until hideControls or showControls is called.
		setBackgroundResource(R.drawable.music);

		deleteButton.setOnClickListener(new FileSelectDeleteListener(this));
		setOnClickListener(new FileSelectClickListener(this));
	}

	/**
	 * Together with hideControls, each call sets the background and all three child visibilities,
	 * so either call fully fixes the look whatever the state before. INVISIBLE keeps the
	 * children's space, so the tile does not change size.
	 */
	public final void showControls() {
		setBackgroundResource(R.drawable.music2);
		deleteButton.setVisibility(VISIBLE);
		nameText.setVisibility(VISIBLE);
		sizeText.setVisibility(VISIBLE);
	}
	
	public final void hideControls() {
		setBackgroundResource(R.drawable.music);
		deleteButton.setVisibility(INVISIBLE);
		nameText.setVisibility(INVISIBLE);
		sizeText.setVisibility(INVISIBLE);
	}
}
