package gsl.gui;

import static org.junit.jupiter.api.Assertions.*;

import gsl.engine.EngineManager;
import gsl.win.Actor;
import gsl.win.Jump;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

/** The older frame with the starter of its version, as the README starts it. */
class CyberClassroomTest {
    @Test
    void opensAtTheSavedPlaceListsPagesAndSavesThePlace() throws Exception {
        File ini = new File(Files.createTempDirectory("cyber").toFile(), "webdb.ini");
        Files.write(ini.toPath(), "0\n1\n0\nfalse\n".getBytes());
        String[] args = { "-configdir", ini.toURI().toString(), "examples/course/trial.html" };
        CyberClassroom[] room = new CyberClassroom[1];
        EventQueue.invokeAndWait(() -> {
            room[0] = new CyberClassroom(args);
            room[0].setVisible(true);
            room[0].appletInit();
        });
        Actor actor = EngineManager.getMainActor();
        assertEquals("More Pages", actor.getCurrentSectionTitle(), "the start read the saved place");
        // "#p+" moves to the next page, so the third line of the saved file becomes 1.
        EventQueue.invokeAndWait(() -> new Jump("#p+").makeJump(actor));
        assertEquals("More Pages p. 2", room[0].historyMenu.getItem(0).getLabel());
        EngineManager.savePlace("webdb.ini", false);   // what File → Exit does before it ends the program
        assertEquals("0\n1\n1\nfalse\n", new String(Files.readAllBytes(ini.toPath())));
    }
}
