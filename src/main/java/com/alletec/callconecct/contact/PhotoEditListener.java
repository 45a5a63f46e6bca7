package com.alletec.callconecct.contact;

public interface PhotoEditListener {
	void onPhotoClicked();
}
