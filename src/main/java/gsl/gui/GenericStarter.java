package gsl.gui;

import gsl.engine.EngineManager;

import java.net.URL;

/**
 * Reads the options in course.ini and applies them to the engine.
 */
public class GenericStarter extends OptionParser {
    public void load(URL cbase) {
	try {
	    parse(new URL(cbase, "course.ini"), false);
	} catch(Exception ee) {
	    return;
	}
    }

    public void act() {
	if(containsKey("-db")) {
	    EngineManager.startDBServer((String) get("-db"));
	}
	if(containsKey("-debug")) {
	    EngineManager.debugOn = true;
	}
    }

}
