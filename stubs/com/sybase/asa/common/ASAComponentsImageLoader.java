// Stand-in for the shared library's image loader: every image is a blank placeholder.
package com.sybase.asa.common;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class ASAComponentsImageLoader {
    public static ImageIcon getImageIcon( String name, int type ) {
        return new ImageIcon( new BufferedImage( 16, 16, BufferedImage.TYPE_INT_ARGB ) );
    }
}
