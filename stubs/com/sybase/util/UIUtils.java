// Stand-in for the shared library's window helpers.
package com.sybase.util;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.UIManager;

public class UIUtils {
    public static void installLookAndFeel() {
        try {
            UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
        }
        catch ( Exception e ) {}
    }

    public static Rectangle getWorkArea() {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
    }

    /**
     * Moves and shrinks the window so that it lies inside the work area.
     */
    public static void ensureWindowIsVisible( Window window ) {
        Rectangle area = getWorkArea();
        Rectangle r = window.getBounds();
        r.width = Math.min( r.width, area.width );
        r.height = Math.min( r.height, area.height );
        r.x = Math.max( area.x, Math.min( r.x, area.x + area.width - r.width ) );
        r.y = Math.max( area.y, Math.min( r.y, area.y + area.height - r.height ) );
        if ( !r.equals( window.getBounds() ) )
            window.setBounds( r );
    }
}
