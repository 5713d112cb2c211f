// Data-layer stand-in: a custom statistics table: a name, the owner facility's name, its columns and its rows.
// Rows are kept as given (an Object[] or a CustomTableDataRow), by reference, so later changes to them show.
package com.alx.data.statistics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomTableData {
	private final String name;
	private final List<CustomTableColumnMeta> columns;
	private final List<Object> rows = new ArrayList<>();
	private String ownerName = "";

	public CustomTableData(String name, List<CustomTableColumnMeta> columns) {
		this.name = name;
		this.columns = new ArrayList<>(columns);
	}

	public String getName() {
		return name;
	}

	public List<CustomTableColumnMeta> getColumns() {
		return columns;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName == null ? "" : ownerName;
	}

	public void addRow(Object[] row) {
		rows.add(row);
	}

	public void addRow(CustomTableDataRow row) {
		rows.add(row);
	}

	/** The rows as stored: each an Object[] or a CustomTableDataRow. */
	public List<Object> getValues() {
		return rows;
	}

	public int getRowCount() {
		return rows.size();
	}

	/** The cells of one row, whichever form it was added in. */
	public List<Object> getRow(int row) {
		Object r = rows.get(row);
		return r instanceof CustomTableDataRow d ? d.getData() : Arrays.asList((Object[]) r);
	}

	public Object get(int row, int col) {
		List<Object> cells = getRow(row);
		return col < cells.size() ? cells.get(col) : null;
	}

	public void set(int row, int col, Object value) {
		getRow(row).set(col, value);
	}
}
