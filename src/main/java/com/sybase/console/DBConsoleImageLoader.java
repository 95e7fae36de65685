package com.sybase.console;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads the console's images from images/NAME.png beside this class. The kind number (1000 for
 * macOS, 1001, 1003) picks no other file: each name has one image.
 */
class DBConsoleImageLoader {
    static ImageIcon getImageIcon( String name, int kind ) {
        URL url = DBConsoleImageLoader.class.getResource( "images/" + name + ".png" );
        return url == null ? null : new ImageIcon( url );
    }

    static Image getImage( String name, int kind ) {
        ImageIcon icon = getImageIcon( name, kind );
        return icon == null ? null : icon.getImage();
    }
}
