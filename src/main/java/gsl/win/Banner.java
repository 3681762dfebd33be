package gsl.win;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

/**
* The banner control: a horizontally scrolling text message.
*/
public class Banner extends Canvas implements Runnable, Enablable {
    protected String message;       //Current message string     
    /**
     * Constructors that take no time leave this at 0, which means no pause between steps.
     */
    protected int rate;             //Time (ms) between shifts
    protected int messageWidth = -1;//Size of current message
    protected int currentX;         //Current shifted position
    protected int baseline;         //Text baseline
    protected int bannerWidth;
    protected int bannerHeight;
    protected int scrollWidth = 2;  //Pixels shifted per step
    protected Thread scroller;
    protected Image image;
    protected Graphics gc;
    
    public Banner() {
        this(200,24);
    }
    public Banner(int width, int height, int fontsize) {
        setFont(new Font("Helvetica",Font.BOLD,fontsize));
        setSize(width,height);
    }
    public Banner(int width, int height) {
        setFont(new Font("Helvetica",Font.BOLD,16));
        setSize(width,height);
    }
    public Banner(int millis) {
        this();
        rate = millis;
    }
    public Banner(String s) {
        this(s,50);
    }
    public Banner(String s, int millis) {
        this();
        setMessage(s);
        setRate(millis);
    }
    //Update all graphical data for current text and font
    public void setMessage(String s) {
        message = s;
        // Without a font, or before the banner is displayable, the drawing setup is deferred. run
        // performs it later, since messageWidth is still -1.
        if (getFont() == null || !isDisplayable()) return;
        resetMessage();
    }
    //Update all graphical data for current text and font
    public void resetMessage() {
        messageWidth = getFontMetrics(getFont()).stringWidth(message);
        bannerWidth = getSize().width;
        bannerHeight = getSize().height;
        // The text starts just past the right edge.
        currentX = bannerWidth;
        baseline = getFontMetrics(getFont()).getHeight();
        // The banner must be displayable by now; createImage returns null before that.
        image = createImage(bannerWidth,bannerHeight);
        gc = image.getGraphics();
        gc.setColor(Color.black);
        gc.setFont(getFont());
    }
    public String getMessage() {
        return message;
    }
    public void setRate(int millis) {
        rate = millis;
    }
    public int getRate() {
        return rate;
    }
    public void paint(Graphics g) {
        // Nothing is drawn until a scroller thread exists.
        if ((scroller != null) && (message != null))
            g.drawImage(image, 0, 0, this);
    }
    public void update(Graphics g) {
        // The background is not cleared first; each frame is drawn as a whole from the offscreen
        // image.
        paint(g);
    }
    public void run() {
        if (messageWidth==-1) resetMessage(); //Start-up
        while (true) {
            // The text wraps only once it is entirely off the left edge: a 120-pixel message
            // restarts when currentX is -120 or less.
            if (currentX > -messageWidth)
                currentX -= scrollWidth; //Specified offset
            else  //Message has disappeared, start again at far right
                currentX = getSize().width;
            try { Thread.sleep(rate); }
            catch (InterruptedException e) { }
            gc.setColor(Color.white);
            gc.fillRect(0,0,bannerWidth,bannerHeight);
            gc.setColor(Color.black);
            gc.drawString(message, currentX, baseline);
            repaint();
        }
    }
    public void setEnabled (boolean b) {
        if (b) {
            // Enabling always replaces the thread. currentX is kept, so scrolling resumes where it
            // was.
            if (scroller != null) {
                scroller.stop();
                scroller = null;
            }
            scroller = new Thread (this);
            scroller.start();
        } else {
            if (scroller != null) {
                scroller.stop();
                scroller = null;
            }
        }
    }
    public boolean isEnabled() {
        if (scroller != null) return true;
        else return false;
    }
    public void setActionCommand(String s) {
        setMessage(s);
    }
}
