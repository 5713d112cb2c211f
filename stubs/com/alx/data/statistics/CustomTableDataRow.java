// Data-layer stand-in: a custom-table row whose cells can still be changed after it was added; tables keep the
// row itself, so later changes show in the table.
package com.alx.data.statistics;

import java.util.List;

public class CustomTableDataRow {
	private final List<Object> data;

	public CustomTableDataRow(List<Object> data) {
		this.data = data;
	}

	/** The row's cells, by reference. */
	public List<Object> getData() {
		return data;
	}

	@Override
	public String toString() {
		return data.toString();
	}
}
