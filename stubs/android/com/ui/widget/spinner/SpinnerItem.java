/* Stand-in for the spinner widget library (com.ui.widget.spinner), which no registry serves: only what the older program calls. */
package com.ui.widget.spinner;

/** A spinner entry: the name shown, the index of what it stands for, and a value. */
public class SpinnerItem {
	private String name;
	private int index;
	private int value;

	public void setName(String name) {
		this.name = name;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return name;
	}
}
