// Stand-in for the shared library's Windows system font reader: the look and feel's menu font.
package com.sybase.util.win32;

import java.awt.Font;

import javax.swing.UIManager;

public class WindowsSystemFont {
    public int style;

    public WindowsSystemFont( int which ) {
        Font font = UIManager.getFont( "Menu.font" );
        style = font == null ? Font.PLAIN : font.getStyle();
    }

    public static boolean isInstalled() {
        return UIManager.getFont( "Menu.font" ) != null;
    }
}
