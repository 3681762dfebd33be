package gsl.win;

import gsl.engine.EngineManager;

import java.awt.Canvas;
import java.awt.Graphics;

/**
 * ProgressBar is an awfully simple Canvas that draws a progress bar
 * on itself.
 */
public class ProgressBar extends Canvas {  
    private int complete;  
    private double ratio;
    private int barHeight, maxWidth, textX, textY;
    public ProgressBar() {
	setBounds(0,0,100,100);
	complete = -1;
    }
    
    public void setBounds(int x, int y, int w, int h) {
	super.setBounds(x,y,w,h);

	barHeight = h;
	maxWidth = w;
	textX = w/2-12;
	textY = h/2+5;
	
	ratio = maxWidth/100.0;
    }

    public void paint(Graphics g) {

	EngineManager.debugPrintln("ProgressBar updating..." + complete);

	// A negative value, such as the initial -1, draws nothing until update() supplies a percent.
	if (complete < 0) return;

	g.setColor(java.awt.Color.blue);
	g.drawRect(0,0,maxWidth-1,barHeight-1);
	
	g.drawString(complete+"%",textX,textY);
	g.setXORMode(java.awt.Color.white);
	
	// Example: width 200 gives ratio 2.0, so 50% fills 100 - 2 = 98 pixels inside the border.
	g.fillRect(1,1,(int)Math.round(complete*ratio)-2,barHeight-2);
	   
    }

    public void update(int percent) {
	complete = percent;
	repaint();
    }

    public void repaint() {
	EngineManager.debugPrintln("ProgressBar repaint called..."+complete);
	// Paints synchronously through AWT's update(Graphics), not the update(int) above, and only
	// while the bar is displayed.
	Graphics g = getGraphics();
	if (g == null) return;
	update(g);
	g.dispose();
    }
    
}
