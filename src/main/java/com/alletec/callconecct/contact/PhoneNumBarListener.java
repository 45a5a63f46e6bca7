package com.alletec.callconecct.contact;

/** Told about the index PhoneNumBar's finger is on. */
public interface PhoneNumBarListener {
	void onIndexSelected(String label);
}
