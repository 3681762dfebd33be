/*
 * Keeps a catalog's tables in a Hashtable keyed by each table's name.
 */
package gsl.sql.serv;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

// Catalog
//   One database: its tables by name.

public class Catalog implements Serializable {
	private Hashtable tables=new Hashtable();

	public Catalog() {}
	public boolean existsTable(String name) {
		return tables.containsKey(name);
	}
	public Table getTable(String name) {
		return (Table)tables.get(name);
	}
	public void addTable(Table t) {
		// A table with the name of one already present replaces it.
		tables.put(t.getName(),t);
	}
	public void removeTable(String name) {
		tables.remove(name);
	}
	/**
	 * Names come in the Hashtable's order, not the order the tables were added.
	 */
	public Enumeration getTableNames() {
		return tables.keys();
	}
}
