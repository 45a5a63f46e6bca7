/* Stand-in for the area-table library (com.area.city.db), which no registry serves: only what the older program calls. */
package com.area.city.db;

/** A row of the area table: its id, name and number of sub-areas. */
public class Area {
	private int areaid;
	private String name;
	private int child;

	public int getAreaid() {
		return areaid;
	}

	public void setAreaid(int areaid) {
		this.areaid = areaid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getChild() {
		return child;
	}

	public void setChild(int child) {
		this.child = child;
	}

	@Override
	public String toString() {
		return name;
	}
}
