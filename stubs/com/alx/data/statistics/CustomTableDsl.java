// Data-layer stand-in: builds a CustomTableData step by step: headers().header(columns).rows().name(n).row(r)...create().
package com.alx.data.statistics;

import java.util.ArrayList;
import java.util.List;

public class CustomTableDsl {
	public static HeadersBuilder headers() {
		return new HeadersBuilder();
	}

	public static class HeadersBuilder {
		private final List<CustomTableColumnMeta> columns = new ArrayList<>();

		public HeadersBuilder header(List<CustomTableColumnMeta> columns) {
			this.columns.addAll(columns);
			return this;
		}

		public CustomTableBuilder rows() {
			return new CustomTableBuilder(columns);
		}
	}

	public static class CustomTableBuilder {
		private final List<CustomTableColumnMeta> columns;
		private final List<Object[]> rows = new ArrayList<>();
		private String name;

		CustomTableBuilder(List<CustomTableColumnMeta> columns) {
			this.columns = columns;
		}

		public CustomTableBuilder name(String name) {
			this.name = name;
			return this;
		}

		public CustomTableBuilder row(Object[] row) {
			rows.add(row);
			return this;
		}

		public CustomTableData create() {
			CustomTableData table = new CustomTableData(name, columns);
			rows.forEach(table::addRow);
			return table;
		}
	}
}
