/*
 * Contact photo view that shows a given bitmap, or a placeholder drawable centred to fit when the
 * bitmap is null, and records which of the two it is showing. Once inflation finishes, it becomes
 * its own click listener and forwards each click to an optional edit listener.
 */
package com.alletec.callconecct.contact;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lorleno.selvenix.R;

public class PhotoEditorView extends ImageView implements View.OnClickListener {
	private PhotoEditListener editListener;
	private boolean           hasPhoto = false;

	public PhotoEditorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PhotoEditorView(Context context) {
		super(context);
	}

	public final void setPhoto(Bitmap bitmap) {
		// Only the placeholder branch sets FIT_CENTER. A bitmap keeps whatever scale type was last
		// set, which is still FIT_CENTER after an earlier null call.
		if (bitmap == null) {
			setScaleType(ScaleType.FIT_CENTER);
			setImageResource(R.drawable.contact_add_normal);
			this.setEnabled(true);
			hasPhoto = false;
		} else {
			this.setImageBitmap(bitmap);
			this.setEnabled(true);
			hasPhoto = true;
			System.out.println("set bitmap success");
		}
	}

	public final void setEditListener(PhotoEditListener listener) {
		editListener = listener;
	}

	public final boolean isPhotoSet() {
		return hasPhoto;
	}

	@Override
	public void onClick(View v) {
		System.out.println("<<<<<<<<<<<<<<<<<<<<<<<< click >>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		// With no edit listener set, clicks are silently ignored.
		if(editListener != null) {
			editListener.onPhotoClicked();
		}
	}	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setOnClickListener(this);
	}
}
