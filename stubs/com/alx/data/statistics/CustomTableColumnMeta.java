// Data-layer stand-in: one column of a custom statistics table (header, number or text, empty shown as N/A).
package com.alx.data.statistics;

public class CustomTableColumnMeta {
	public enum ColumnType {
		NUMBER, STRING
	}

	private final String name;
	private final ColumnType type;
	private final boolean showEmptyAsNA;

	public CustomTableColumnMeta(String name, ColumnType type, boolean showEmptyAsNA) {
		this.name = name;
		this.type = type;
		this.showEmptyAsNA = showEmptyAsNA;
	}

	public String getName() {
		return name;
	}

	public ColumnType getType() {
		return type;
	}

	public boolean isShowEmptyAsNA() {
		return showEmptyAsNA;
	}
}
