/*
 * Feeds text to the SQL command line as if it were typed, and checks what it prints. Commands end
 * in ';', those starting with '@' act on catalogs, and the prompt names the selected catalog, as
 * in 'cat> '. Each run gets its own MetaCatalog, so tests share no tables. Most start from SETUP,
 * whose table p has rows (1, Ann, 3.5), (2, Bob, NULL) and (3, Cy, 9.0), and whose table q links
 * owners 1 and 3 to Rex and Tom.
 */
package gsl.sql.serv;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.sql.SQLException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class FrontEndTest {
    static final String SETUP = "@new cat; @catalog cat;"
        + "CREATE TABLE p(id INT, name VARCHAR(8), score FLOAT);"
        + "INSERT INTO p VALUES (1, 'Ann', 3.5); INSERT INTO p(id, name) VALUES (2, 'Bob');"
        + "INSERT INTO p VALUES (3, 'Cy', 9);"
        + "CREATE TABLE q(owner INT, name CHAR(5)); INSERT INTO q VALUES (1, 'Rex'); INSERT INTO q VALUES (3, 'Tom');";

    /**
     * Returns everything printed, prompts and error lines included, once commandLine has read its
     * input to the end.
     */
    static String run(MetaCatalog mc, String input) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FrontEnd.commandLine(mc, new ByteArrayInputStream(input.getBytes()), new PrintStream(out));
        return out.toString();
    }

    static String select(String query) {
        return run(new MetaCatalog(), SETUP + query);
    }

    @Test
    @Timeout(10)
    void metaCommandsAndEndOfInput() {
        MetaCatalog mc = new MetaCatalog();
        // The second @new demo must fail, and @list demo lists a catalog that has no tables yet.
        String out = run(mc, "@help; @new demo; @new demo; @catalog demo; @list; @list demo; @catalog nope; @bogus;");
        assertTrue(out.contains("available commands:"));
        assertTrue(out.contains("Catalog 'demo' has been created."));
        assertTrue(out.contains("error: A catalog named 'demo' already exists."));
        assertTrue(out.contains("These are the extant catalogs:\n  demo"));
        assertTrue(out.contains("none -- the catalog is empty"));
        assertTrue(out.contains("error: catalog 'nope' not found"));
        assertTrue(out.contains("Unknown meta-command"));
        // Ending with the prompt shows that commandLine returns at the end of input; the timeout
        // catches a loop that would wait for more.
        assertTrue(out.endsWith("demo> "), "returns at the end of its input");
    }

    @Test
    void sqlJobs() {
        String out = run(new MetaCatalog(), SETUP
            + "SELECT * FROM p; DELETE FROM p WHERE id = 3; SELECT id, name FROM p WHERE score > 1;"
            + "CREATE TABLE c(id INT, name CHAR(8), score REAL); INSERT INTO c SELECT * FROM p WHERE id <> 1;"
            + "SELECT * FROM c; DROP TABLE c; @list cat;");
        // Each column is as wide as its longest entry plus two spaces, so 'id' gives 4 and 'name'
        // gives 6; the 9 inserted into FLOAT prints as 9.0.
        assertTrue(out.contains("id  name  score\n1   Ann   3.5\n2   Bob   NULL\n3   Cy    9.0\n(3 rows)"), out);
        // After Cy is deleted, only Ann passes score > 1, since Bob's NULL score compares to
        // nothing.
        assertTrue(out.contains("cat> 1 lines updated.\n\ncat> id  name\n1   Ann\n(1 rows)"), out);
        // Table c gets the rows of p with id <> 1, which by then is only Bob.
        assertTrue(out.contains("2   Bob   NULL\n(1 rows)"), out);
        // The order of the listed tables is not fixed, so both orders are accepted.
        assertTrue(out.contains("contains these tables:\n  q\n  p\n") || out.contains("contains these tables:\n  p\n  q\n"), out);
    }

    @Test
    void twoTablesQualifiedAndAmbiguous() {
        String out = run(new MetaCatalog(), SETUP
            + "SELECT p.name, q.name FROM p, q WHERE id = owner AND q.name <> 'Tom';"
            + "SELECT name FROM p, q; SELECT x.name FROM p, q; SELECT nothing FROM p;");
        // id and owner each belong to one table and need no prefix; the join gives (Ann, Rex) and
        // (Cy, Tom), and Tom is filtered out.
        assertTrue(out.contains("name  name\nAnn   Rex\n(1 rows)"), out);
        assertTrue(out.contains("column \"name\" is ambiguous"), out);
        assertTrue(out.contains("no table \"x\" in this command"), out);
        assertTrue(out.contains("no column \"nothing\" in table \"p\""), out);
    }

    @Test
    void whereOperatorsAndPrecedence() {
        // Read as id = 1 OR (id = 2 AND name = 'Cy'), this gives Ann; with OR taken first it would
        // give no row.
        assertTrue(select("SELECT name FROM p WHERE id = 1 OR id = 2 AND name = 'Cy';").contains("Ann\n(1 rows)"), "AND binds before OR");
        assertTrue(select("SELECT name FROM p WHERE (id = 1 OR id = 2) AND name = 'Bob';").contains("Bob\n(1 rows)"));
        assertTrue(select("SELECT name FROM p WHERE NOT id >= 2;").contains("Ann\n(1 rows)"));
        assertTrue(select("SELECT name FROM p WHERE id <= 2 AND id < 2;").contains("Ann\n(1 rows)"));
        assertTrue(select("SELECT name FROM p WHERE score <> 0;").contains("(2 rows)"), "a NULL compares to nothing");
        // Strings compare in order: Bob and Cy come after 'B', and Ann does not.
        assertTrue(select("SELECT name FROM p WHERE name > 'B';").contains("Bob\nCy\n(2 rows)"));
    }

    @Test
    void errorsKeepTheCommandLineGoing() {
        String out = run(new MetaCatalog(), "SELECT * FROM p;" + SETUP
            + "CREATE TABLE p(a INT); INSERT INTO p VALUES (1, 'x'); INSERT INTO p VALUES ('x', 'y', 1);"
            + "INSERT INTO p VALUES (4, 'muchtoolongname', 1); INSERT INTO p VALUES (2.5, 'z', 1);"
            + "SELEC * FROM p; DELETE FROM p; SELECT * FROM nope; DELETE FROM p WHERE id = ; DROP TABLE nope;"
            + "CREATE TABLE t(a BLOB); CREATE TABLE d(a INTEGER, A FLOAT); SELECT * FROM p WHERE id = 1 junk; SELECT COUNT(*) FROM p;");
        assertTrue(out.contains("evaluation error: Can't SELECT because no Catalog has been selected."), out);
        assertTrue(out.contains("A table named \"p\" already exists."));
        // The CREATE before this failed, so p still has its three columns.
        assertTrue(out.contains("2 values given for 3 columns"));
        assertTrue(out.contains("value 'x' does not fit column \"id\" of type INTEGER"));
        assertTrue(out.contains("value 'muchtoolongname' does not fit column \"name\" of type CHAR(8)"));
        assertTrue(out.contains("value '2.5' does not fit column \"id\""));
        assertTrue(out.contains("parse error: SELECT, INSERT, DELETE, CREATE TABLE or DROP TABLE expected, found \"SELEC\""));
        // A DELETE without WHERE is refused rather than emptying the table.
        assertTrue(out.contains("Expected 'WHERE' after 'DELETE FROM p'"));
        assertTrue(out.contains("no such table \"nope\""));
        assertTrue(out.contains("column or value expected in WHERE condition, found end of command"));
        assertTrue(out.contains("unknown type \"BLOB\""));
        // Column names are compared ignoring case, so a and A clash.
        assertTrue(out.contains("column \"A\" is named twice"), out);
        assertTrue(out.contains("unexpected \"junk\" in WHERE condition"));
        // The parser does not accept COUNT(*) as a column list, so it reports that FROM was
        // expected.
        assertTrue(out.contains("parse error: FROM expected"), out);
        assertTrue(run(new MetaCatalog(), SETUP + "SELECT * FROM p;").contains("(3 rows)"), "no bad row went in");
    }

    @Test
    void deleteTakesNoQualifiedNames() throws SQLException {
        // Qualified names such as p.id are refused in DELETE but accepted in SELECT.
        assertThrows(SQLException.class, () -> ParsedCommand.parse("DELETE FROM p WHERE p.id = 1"));
        assertTrue(ParsedCommand.parse("SELECT p.id FROM p WHERE p.id = 1") instanceof NodeSelect);
    }

    @Test
    void saveAndLoad() throws Exception {
        File f = File.createTempFile("state", ".db");
        f.deleteOnExit();
        // @save writes the whole MetaCatalog with Java serialization, and the next lines read it
        // back.
        run(new MetaCatalog(), SETUP + "@save " + f.getPath() + ";");
        ObjectInputStream ois = new ObjectInputStream(new FileInputStream(f));
        MetaCatalog mc = (MetaCatalog)ois.readObject();
        ois.close();
        // The loaded copy serves a new command line, which selects cat before it queries.
        String out = run(mc, "@catalog cat; SELECT name FROM p WHERE id = 2;");
        assertTrue(out.contains("name\nBob\n(1 rows)"), out);
    }
}
