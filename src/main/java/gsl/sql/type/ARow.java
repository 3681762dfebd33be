package gsl.sql.type;

import java.io.Serializable;

// ARow
//   One row of values, as a table or a query hands it on.

public class ARow implements Serializable {
	public Object[] values;

	public ARow(Object[] values) {
		this.values=values;
	}

	public Object getValue(int col) { return values[col]; }

	public int size() { return values.length; }
}
