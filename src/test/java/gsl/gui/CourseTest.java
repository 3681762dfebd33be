/*
 * Drives the example course through a single Classroom frame opened for all tests, with a
 * temporary config folder and a history length of 5. Tests move the main actor by dispatching
 * events on the AWT event thread: ActionEvents on the template's named buttons, or EngineEvents
 * with id 3000 carrying a jump string on the image canvas. The place is read back from
 * EngineManager's static chapter and section indexes plus the actor's page index. Because the
 * frame and the EngineManager state are shared, most tests begin with a link to an absolute place,
 * so the order the tests run in does not decide where each one starts.
 */
package gsl.gui;

import static org.junit.jupiter.api.Assertions.*;

import gsl.engine.Chapter;
import gsl.engine.EngineManager;
import gsl.engine.Page;
import gsl.util.MLToken;
import gsl.util.MLTokenizer;
import gsl.win.Actor;
import gsl.win.DragItem;
import gsl.win.EmbeddedAppletPanel;
import gsl.win.EngineAdapter;
import gsl.win.EngineButton;
import gsl.win.EngineEvent;
import gsl.win.HistoryMenu;
import gsl.win.ImageCanvas;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.EventQueue;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.PushbackInputStream;
import java.nio.file.Files;
import java.util.Iterator;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The example course in Classroom, as the README starts it. */
class CourseTest {
    /**
     * Set once in open and shared by every test in the class.
     */
    static Classroom room;
    static BasicTemplate main;
    static Actor actor;
    static File configDir;

    @BeforeAll
    static void open() throws Exception {
        // Passed to -configdir as a URI; savedPlaceIsWritten later reads webdb.ini from this
        // folder.
        configDir = Files.createTempDirectory("course").toFile();
        String[] args = { "-configdir", configDir.toURI().toString(), "-histlen", "5",
                          "examples/course/course.html" };
        // Building, showing and starting the frame all run on the event thread, and invokeAndWait
        // returns only once they are done, so the main actor can be read on the next line.
        EventQueue.invokeAndWait(() -> {
            room = new Classroom(args);
            room.setVisible(true);
            room.appletInit();
        });
        actor = EngineManager.getMainActor();
        main = (BasicTemplate)actor.getTemplate();
    }

    /**
     * Checking that the button is enabled first makes a press on a disabled button fail the test
     * instead of quietly doing nothing; the dispatch is synchronous, so the place can be checked
     * as soon as press returns.
     */
    static void press(String name) throws Exception {
        Button b = (Button)main.buttons.get(name);
        assertTrue(b.isEnabled(), name + " is on");
        EventQueue.invokeAndWait(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand())));
    }

    /**
     * Sends the event type and id the engine's canvases use, so the jump string takes the same
     * path as a clicked link.
     */
    static void link(String jump) throws Exception {
        ImageCanvas ic = main.getICC().getIC();
        EventQueue.invokeAndWait(() -> ic.dispatchEvent(new EngineEvent(ic, 3000, jump)));
    }

    /**
     * Gives "chapter/section/page", for example "0/1/3" for chapter 0, section 1, page 3.
     */
    static String place() {
        return EngineManager.currentChapterIndex + "/" + EngineManager.currentSectionIndex + "/" + actor.getCurrentPageIndex();
    }

    static boolean on(String name) {
        return ((Button)main.buttons.get(name)).isEnabled();
    }

    @Test
    void opensAtTheStartWithItsMenusAndHome() throws Exception {
        link("%c0s0p0");
        assertEquals("0/0/0", place());
        // At the first page of the opening section the actor's placement reads "1 of 2".
        assertEquals("1 of 2", actor.getCurrentPlacementString());
        assertSame(actor.getCurrentPage(), EngineManager.currentPage);
        assertFalse(on("pageBackward"));
        assertFalse(on("sectionBackward"));
        assertTrue(on("pageForward"));
        Menu contents = EngineManager.getMenu("Contents");
        assertEquals(2, contents.getItemCount());
        assertEquals("Try It", contents.getItem(1).getLabel());
        assertNotNull(EngineManager.getMenu("Extras"));
        assertNotNull(EngineManager.book.getPopup("Home"));
        assertTrue(EngineManager.getLoginWindow() instanceof BasicLogin);
    }

    @Test
    void buttonsLinksAndContentsMove() throws Exception {
        link("%c0s0p0");
        press("pageForward");
        assertEquals("0/0/1", place());
        press("pageBackward");
        press("sectionForward");
        assertEquals("0/1/0", place());
        assertFalse(on("check"), "no questions on this page");
        press("pageForward");
        press("pageForward");
        // Two presses from page 0 end on page 3, because the page reached by the second press
        // jumps on by itself.
        assertEquals("0/1/3", place(), "the auto jump moved on");
        // "#p0" names only a page and stays in the current chapter and section, "#s0p1" names a
        // section and a page, and "#c1s2p1" also names the chapter.
        link("#p0");
        assertEquals("0/1/0", place());
        link("#s0p1");
        assertEquals("0/0/1", place());
        link("#c1s2p1");
        assertEquals("1/2/1", place());
        assertFalse(on("pageForward"), "the end of the book");
        assertFalse(on("sectionForward"));
        press("pageBackward");
        assertEquals("1/2/0", place());
        // Two presses go from section 2 back to section 0 of chapter 1; the third crosses into
        // chapter 0 and lands on its section 1.
        press("sectionBackward");
        press("sectionBackward");
        assertEquals("1/0/0", place());
        press("sectionBackward");
        assertEquals("0/1/0", place(), "back across the chapter's start");
        Menu contents = EngineManager.getMenu("Contents");
        MenuItem item = contents.getItem(1);
        // The event goes to the Contents menu with the item as its source, as choosing the menu's
        // second entry does, and the test expects it to open chapter 1.
        EventQueue.invokeAndWait(() -> contents.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand())));
        assertEquals("1/0/0", place());
    }

    /**
     * Wraps markup text in the pushback stream that MLTokenizer, Chapter and Page read from.
     */
    static PushbackInputStream gml(String text) {
        return new PushbackInputStream(new ByteArrayInputStream(text.getBytes()));
    }

    @Test
    void aChapterThatCannotBeLoadedLeavesTheReaderInTheirChapter() throws Exception {
        link("%c0s1p0");
        MLToken entry = EngineManager.book.entries[1];
        // Replaces the book's second entry with one whose source file is absent, so the jump into
        // chapter 1 cannot load it; the finally block restores the entry so later tests see the
        // real course.
        EngineManager.book.entries[1] = MLTokenizer.tokenize(gml("<entry type=chapter title=Gone src=nothere.gml>"))[0];
        try {
            link("#c1s0p0");
        } finally {
            EngineManager.book.entries[1] = entry;
        }
        // After the failed load the place is 0/0/0, still in chapter 0, and the actor's page is
        // still the engine's current page.
        assertEquals("0/0/0", place());
        assertSame(actor.getCurrentPage(), EngineManager.currentPage);
        // With the entry restored, the same jump now reaches chapter 1, and place() reads the
        // engine's chapter index.
        link("#c1s0p0");
        assertEquals("1/0/0", place(), "the actor's chapter is the book's");
    }

    @Test
    void sectionsAndPagesOfPlainMarkup() throws Exception {
        // A chapter read from inline markup with null as its second argument; init runs on the
        // event thread like the other GUI calls.
        Chapter ch = new Chapter(gml("<chapter title=Plain>\n<section name=s title=Untyped>\n<page>\n<p>Hi\n</page>\n</section>\n</chapter>\n"), null);
        EventQueue.invokeAndWait(() -> ch.init(main.getICC(), actor));
        assertEquals(1, ch.getSectionCount(), "a section without a type is a body section");
        assertEquals("Untyped", ch.getSection(0).getTitle());

        // The page is drawn before it has any text, so this draw happens before init.
        Page page = new Page(main.getICC(), actor);
        EventQueue.invokeAndWait(() -> page.draw());
        page.init(gml("<p>Hi <foreign url=\"#p0\"> <foreign name=check url=Check>\n</page>"));
        // The test expects the page to have contents once init gives it text, even though the
        // earlier draw came first.
        assertNotNull(page.getContents(), "a page that failed to render is drawn again once it has its text");
        // Of the two foreign tags only the one with a name is kept.
        assertEquals(1, page.getForeignTags().length, "a foreign tag without a name is passed over");
    }

    @Test
    void historyGoesBackAndForward() throws Exception {
        link("%c0s0p0");
        link("#p1");
        link("#s1p0");
        HistoryMenu h = EngineManager.getHistory();
        // Item 0 is the newest entry, labelled with the section title and a page number that
        // counts from 1.
        assertEquals("More Pages p. 1", h.getItem(0).getLabel());
        assertFalse(on("historyForward"));
        press("historyBackward");
        assertEquals("0/0/1", place());
        assertTrue(on("historyForward"));
        press("historyForward");
        assertEquals("0/1/0", place());
        // The second item's jump string is sent as the action command of an ActionEvent whose
        // source is the History menu itself.
        String older = ((gsl.win.EngineMenuItem)h.getItem(1)).getJump();
        EventQueue.invokeAndWait(() -> h.dispatchEvent(new ActionEvent(h, ActionEvent.ACTION_PERFORMED, older)));
        assertEquals("0/0/1", place(), "a History menu item");
        assertEquals(1, h.getCurrentIndex());
        assertTrue(h.getItemCount() <= 5, "-histlen");

        // A separate menu holding five pages, p0 to p4, with a limit of 5.
        HistoryMenu small = new HistoryMenu("History", 5);
        for (int i = 0; i < 5; i++)
            small.addPage("p" + i, "%c0s0p" + i);
        // Lowering the limit to 3 leaves three items.
        small.setMaxItems(3);
        assertEquals(3, small.getItemCount(), "a lower limit drops the oldest");
        // With the newest item first, as in the check on item 0 above, the kept items are p4, p3
        // and p2, and index 2 is p2; cutting to 2 drops p2, and the test expects the current item
        // to be p3.
        small.setCurrentIndex(2);
        small.setMaxItems(2);
        assertEquals(2, small.getItemCount());
        assertEquals("p3", small.getItem(small.getCurrentIndex()).getLabel());
    }

    @Test
    void questionIsCheckedAndAnswered() throws Exception {
        link("%c1s1p0");
        Page page = actor.getCurrentPage();
        TextField field = null;
        Checkbox red = null, table = null;
        // Finds the question's fields by type: the text field, the checkbox labelled "red", and
        // any other checkbox taken as the table one.
        for (int i = 0; i < page.getComponents().length; i++) {
            Object c = page.getComponents()[i].comp;
            if (c instanceof TextField) field = (TextField)c;
            else if (c instanceof Checkbox && ((Checkbox)c).getLabel().equals("red")) red = (Checkbox)c;
            else if (c instanceof Checkbox) table = (Checkbox)c;
        }
        // The messages follow the order of the checks: blanks left empty, then a wrong count, then
        // a wrong box ticked, then every answer right.
        press("check");
        assertEquals("You must fill in all of the blanks.", room.statusbar.getText());
        field.setText("5");
        red.setState(true);
        press("check");
        assertEquals("Count again.", room.statusbar.getText());
        // The test expects " Four ", with spaces and a capital letter, to count as the right
        // answer once the table box is cleared.
        field.setText(" Four ");
        table.setState(true);
        press("check");
        assertEquals("A table is no colour.", room.statusbar.getText());
        table.setState(false);
        press("check");
        assertEquals("Correct. Right: four.\nRed is a colour.", room.statusbar.getText());
        field.setText("");
        // The answers button fills the field with "4" and sets each checkbox to its right state,
        // overwriting what was entered.
        press("answers");
        assertEquals("4", field.getText());
        assertTrue(red.getState());
        assertFalse(table.getState());
        // Leaving the page switches check and answers off again.
        link("#p1");
        assertFalse(on("check"), "switched off again on leaving the page");
        assertFalse(on("answers"));
    }

    @Test
    void dragItemsAreChecked() throws Exception {
        link("%c1s0p0");
        Page page = actor.getCurrentPage();
        DragItem[] items = page.getDraggers();
        // Each drag item is put on the other's drop spot, so the check reports them out of place.
        items[0].setDropSpot(page.getDrops()[1]);
        items[1].setDropSpot(page.getDrops()[0]);
        press("check");
        assertEquals("Not quite.  Some terms are still out of place.", room.statusbar.getText());
        press("answers");
        // Answers does not finish placing the items before press returns, so the test polls for up
        // to 200 × 50 ms, that is 10 seconds.
        for (int i = 0; i < 200 && !(items[0].matches() && items[1].matches()); i++)
            Thread.sleep(50);
        assertEquals("fruit", items[0].name);
        assertSame(page.getDrops()[0], items[0].getDropSpot(), "each item went to its own spot");
        press("check");
        assertEquals("Correct.", room.statusbar.getText());
    }

    @Test
    void popupShowsItsSectionAndHomeMovesTheMainWindow() throws Exception {
        link("%c0s0p1");
        // "^Glossary:p1" opens the Glossary popup at its page index 1 and leaves the main window
        // at 0/0/1.
        link("^Glossary:p1");
        Actor glossary = EngineManager.book.getPopup("Glossary").getActor();
        assertTrue(EngineManager.book.getPopup("Glossary").isVisible());
        assertEquals(1, glossary.getCurrentPageIndex());
        assertEquals("Glossary", glossary.getCurrentSectionTitle());
        BasicTemplate t = (BasicTemplate)glossary.getTemplate();
        // A popup's template has page buttons but no section buttons.
        assertNull(t.buttons.get("sectionBackward"), "a popup has its page buttons alone");
        Button back = (Button)t.buttons.get("pageBackward");
        // The popup's pageBackward moves only the popup's actor; the main place stays at 0/0/1.
        EventQueue.invokeAndWait(() -> back.dispatchEvent(new ActionEvent(back, ActionEvent.ACTION_PERFORMED, back.getActionCommand())));
        assertEquals(0, glossary.getCurrentPageIndex());
        assertEquals("0/0/1", place());
        // The newest History item is still the main window's page, because pages shown in the
        // popup are not recorded.
        assertEquals("Introduction p. 2", EngineManager.getHistory().getItem(0).getLabel(), "the popup's pages are not in the History");
        Actor home = EngineManager.book.getPopup("Home").getActor();
        // A jump made through the Home popup's actor moves the main window, not the popup.
        EventQueue.invokeAndWait(() -> new gsl.win.Jump("%c1s0p0").makeJump(home));
        assertEquals("1/0/0", place());
    }

    @Test
    void engineButtonClickMakesItsJump() throws Exception {
        link("%c0s0p0");
        // A button with an image and a jump, whose clicks reach the main actor through an
        // EngineAdapter.
        EngineButton b = new EngineButton("figure.gif", "%c0s1p0");
        b.addActionListener(new EngineAdapter(actor));
        EventQueue.invokeAndWait(() -> {
            // A press and a release at the same point make a click, which the test expects to
            // carry out the button's jump.
            b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
            b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
        });
        assertEquals("0/1/0", place());

        link("%c0s0p0");
        // Once the button is disabled, the same press and release leave the place unchanged.
        b.setEnabled(false);
        EventQueue.invokeAndWait(() -> {
            b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
            b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
        });
        assertEquals("0/0/0", place(), "a disabled button makes no jump");
    }

    @Test
    void loginOkSetsTheUserAndCancelSaysSo() throws Exception {
        // Clicking Ok stores the typed name as the user id and hides the window.
        BasicLogin login = (BasicLogin)EngineManager.getLoginWindow();
        login.nameField.setText("ann");
        EventQueue.invokeAndWait(() -> login.actionPerformed(new ActionEvent(login.okButton, ActionEvent.ACTION_PERFORMED, "Ok")));
        assertEquals("ann", EngineManager.getUserID());
        assertFalse(login.isVisible());
        // A fresh login window is used for Cancel, because the first one has already been closed
        // by Ok.
        BasicLogin again = new BasicLogin();
        EventQueue.invokeAndWait(() -> again.actionPerformed(new ActionEvent(again.cancelButton, ActionEvent.ACTION_PERFORMED, "Cancel")));
        assertEquals("Login failed. Some features may be disabled.", room.statusbar.getText());
    }

    @Test
    void savedPlaceIsWritten() throws Exception {
        link("%c1s1p0");
        // Writes the place into the config folder given by -configdir.
        EngineManager.savePlace("webdb.ini");
        // One value per line: chapter, section, page, then false, so the place 1/1/0 is written as
        // "1\n1\n0\nfalse\n".
        assertEquals("1\n1\n0\nfalse\n", new String(Files.readAllBytes(new File(configDir, "webdb.ini").toPath())));
    }

    @Test
    void streamsKeptByTheFrameReachEmbeddedApplets() throws Exception {
        // A stream set on the frame is visible through the embedded panel, and setting it to null
        // through the panel removes it from the frame.
        EmbeddedAppletPanel panel = new EmbeddedAppletPanel(EngineManager.applet, 10, 10);
        room.setStream("notes", new ByteArrayInputStream("hi".getBytes()));
        assertEquals('h', panel.getStream("notes").read());
        Iterator<String> keys = panel.getStreamKeys();
        assertEquals("notes", keys.next());
        panel.setStream("notes", null);
        assertNull(room.getStream("notes"));
    }
}
