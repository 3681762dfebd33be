package gsl.sql.serv;

import gsl.sql.type.ARow;

// Row
//   A row as a table keeps it: one value of its column's type for each column.

public class Row extends ARow {
	public Row(Object[] values) {
		super(values);
	}
}
