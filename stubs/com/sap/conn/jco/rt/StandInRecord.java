/* Stands in for SAP JCo's runtime, which no registry serves, and for the SAP system behind it. */
package com.sap.conn.jco.rt;

import com.sap.conn.jco.JCoField;
import com.sap.conn.jco.JCoFieldIterator;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as parameter list, structure and table: rows of values with a current row. A parameter
 * list or structure is one row that always exists; a table starts without rows.
 */
class StandInRecord implements JCoParameterList, JCoStructure, JCoTable {

	private final StandInMetaData metaData;

	private final List<Object[]> rows = new ArrayList<Object[]>();

	private int row = -1;

	StandInRecord(StandInMetaData metaData, boolean table) {
		this.metaData = metaData;
		if (!table) {
			appendRow();
		}
	}

	@Override
	public StandInMetaData getListMetaData() {
		return metaData;
	}

	@Override
	public JCoFieldIterator getFieldIterator() {
		return new JCoFieldIterator() {

			private int next = 0;

			@Override
			public boolean hasNextField() {
				return next < metaData.getFieldCount();
			}

			@Override
			public JCoField nextField() {
				return new Field(next++);
			}
		};
	}

	@Override
	public Object getValue(String fieldName) {
		return current()[metaData.indexOf(fieldName)];
	}

	void setValue(String fieldName, Object value) {
		new Field(metaData.indexOf(fieldName)).setValue(value);
	}

	@Override
	public int getNumRows() {
		return rows.size();
	}

	@Override
	public void appendRow() {
		Object[] values = new Object[metaData.getFieldCount()];
		for (int i = 0; i < values.length; i++) {
			values[i] = metaData.initialValue(i);
		}
		rows.add(values);
		row = rows.size() - 1;
	}

	void deleteAllRows() {
		rows.clear();
		row = -1;
	}

	@Override
	public void setRow(int row) {
		if (row < 0 || row >= rows.size()) {
			throw new IndexOutOfBoundsException(String.format("row %d of %d", row, rows.size()));
		}
		this.row = row;
	}

	private Object[] current() {
		if (row < 0) {
			throw new IllegalStateException("the table has no rows");
		}
		return rows.get(row);
	}

	/**
	 * A view on one field of whatever row is current when it is read or written.
	 */
	private class Field implements JCoField {

		private final int index;

		Field(int index) {
			this.index = index;
		}

		@Override
		public String getName() {
			return metaData.getName(index);
		}

		@Override
		public int getType() {
			return metaData.getType(index);
		}

		@Override
		public boolean isStructure() {
			return metaData.isStructure(index);
		}

		@Override
		public boolean isTable() {
			return metaData.isTable(index);
		}

		@Override
		public JCoStructure getStructure() {
			return (JCoStructure) current()[index];
		}

		@Override
		public JCoTable getTable() {
			return (JCoTable) current()[index];
		}

		@Override
		public Object getValue() {
			return current()[index];
		}

		@Override
		public byte[] getByteArray() {
			return (byte[]) current()[index];
		}

		@Override
		public void setValue(Object value) {
			current()[index] = metaData.convert(index, value);
		}
	}
}
