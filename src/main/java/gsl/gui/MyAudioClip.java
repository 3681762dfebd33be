/*
 * Loads a whole sound from a file or URL into memory once, then plays it once or in a loop through
 * the shared sun.audio player. The static currentSound is shared by every instance, so starting
 * any clip first stops whatever clip is playing, and only one sound plays at a time. If loading
 * fails, adata stays null and play or loop only stop the current sound.
 */
package gsl.gui;

import gsl.engine.EngineManager;

import java.applet.AudioClip;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import sun.audio.AudioData;
import sun.audio.AudioDataStream;
import sun.audio.AudioPlayer;
import sun.audio.AudioStream;
import sun.audio.ContinuousAudioDataStream;

/**
  * A simple audio clip class that can play a sound once or in a loop
  */
public class MyAudioClip implements AudioClip {
    /**
     * Whole decoded sound kept in memory; null when loading threw, which turns play and loop into
     * a plain stop.
     */
    AudioData adata;
    AudioPlayer player = AudioPlayer.player;
    /**
     * Static, so it holds the single stream now playing across all clips.
     */
    static InputStream currentSound;

    public MyAudioClip (String filename) {
	try {
	    FileInputStream in = new FileInputStream (filename);
	    // getData reads the entire stream, so each play can wrap the stored data in a fresh stream
	    // without reopening the source.
	    adata = (new AudioStream(in)).getData();
	} catch (Exception e) {
	    adata = null;
	}
    }

    public MyAudioClip (URL sampleURL) {
	try {
	    InputStream in = sampleURL.openStream();
	    if (in == null)
		adata = null;
	    else {
		EngineManager.debugPrintln("Got url sound file: " + sampleURL);
		adata = (new AudioStream(in)).getData();
	    }
	} catch (Exception e) {
	    adata = null;
	}
    }

    // Stop whatever clip is currently playing, then play this sound.

    public void play() {
	stopCurrentSound();
	if (adata != null) {
	    // A new stream per call always starts from the beginning of the data.
	    AudioDataStream as = new AudioDataStream(adata);
	    currentSound = as;
	    player.start(as);
	}
    }

    public void stop() {
	player.stop(currentSound);
	currentSound = null;
    }

    public void loop () {
	stopCurrentSound();
	if (adata != null) {
	    // The continuous stream restarts at the start of the data when it reaches the end, so it
	    // repeats until stopped.
	    ContinuousAudioDataStream as = new ContinuousAudioDataStream (adata);
	    currentSound = as;
	    player.start(as);
	}
    }

    public static void stopCurrentSound() {
	if (currentSound != null) {
	    AudioPlayer.player.stop(currentSound);
	    // A close failure is ignored because the stream is dropped right after.
	    try { currentSound.close(); } catch (IOException ioe) {} 
	    currentSound = null;
	}
    }
}
