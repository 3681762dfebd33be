/*
 * Declares two no-argument calls and a getter returning a Graphics context.
 */
package gsl.gui;

import java.awt.Graphics;

public interface Bufferable
{
    void bufferBuild();
    void bufferRefresh();
    Graphics getBufferGC();
}
