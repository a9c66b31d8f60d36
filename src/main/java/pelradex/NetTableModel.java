/*
 * Backs the result tables; since JTable asks getColumnClass how to render and sort a column, a
 * Flow column of Doubles sorts as numbers.
 */
package pelradex;

import javax.swing.table.DefaultTableModel;

/**
 * Read-only table of result rows; each column's class is that of its first value, so that Flow
 * sorts as a number.
 */
@SuppressWarnings("serial")
class NetTableModel extends DefaultTableModel {

	NetTableModel(Object[][] data, String[] columnNames) {
		super(data, columnNames);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// An empty table reports Object for every column.
		return getRowCount() > 0 ? getValueAt(0, column).getClass() : Object.class;
	}
}
