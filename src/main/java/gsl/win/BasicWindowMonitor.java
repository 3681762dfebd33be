package gsl.win;

import gsl.engine.EngineManager;
import gsl.gui.MyAudioClip;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A simple window monitor. This is used to catch the close window
 * action and dispose of the "main" GUI window. Other, sub-windows
 * are simply hidden.
 */
public class BasicWindowMonitor extends WindowAdapter
	{
	public void windowClosing( WindowEvent e )
		{
		// Any closing window stops the current sound, not just the main frame.
		MyAudioClip.stopCurrentSound();
		Window w = e.getWindow();
		w.setVisible(false);
		// Every closing window is hidden; only the engine's main frame is also disposed.
		if( w == EngineManager.frame )
			w.dispose();
		}
	}
