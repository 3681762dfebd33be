package gsl.sql.serv;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

// MetaCatalog
//   Serves as a top-level object, holds a list of databases and serves as a
//   connection point to the world.

public class MetaCatalog implements Serializable {
	private Hashtable catalogs=new Hashtable();
	
	public MetaCatalog() {}
	public Catalog getCatalog(String s) {
		return (Catalog)catalogs.get(s);
	}
	public void newCatalog(String name) throws SQLException {
		if (catalogs.containsKey(name))
			throw new SQLException("Catalog named \""+name+"\" already exists.");
		else
			catalogs.put(name,new Catalog());
	}
	public void addCatalog(Catalog cat, String name) throws SQLException {
		if (catalogs.containsKey(name))
			throw new SQLException("Catalog named \""+name+"\" already exists.");
		else
			catalogs.put(name,cat);
	}
	public Enumeration getCatalogNames() {
		return catalogs.keys();
	}
}
