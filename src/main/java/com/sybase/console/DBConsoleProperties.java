/*
 * A single static Properties table holds the window layout for the whole program. load merges the
 * file's entries into it. The getters parse entries as ints with built-in defaults, and the
 * setters only change the table in memory. store writes the whole table back, so nothing reaches
 * the file until it runs. The getters give defaults until load has run.
 */
package com.sybase.console;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * The console's saved window layout: the frame's bounds and the two divider positions, kept in
 * .dbconsole.properties in the user's home folder.
 */
class DBConsoleProperties {
    /**
     * Shared by every caller; Properties.load adds to this table without clearing it, so entries
     * set earlier survive unless the file holds the same key.
     */
    static final Properties _properties = new Properties();
    /** The write error is shown once, not on every move of the window. */
    static boolean _storeErrorShown = false;

    /**
     * user.home is read on each call, so changing it, as the tests do per test, takes effect at
     * the next load or store.
     */
    static File getFile() {
        return new File( System.getProperty( "user.home" ), ".dbconsole.properties" );
    }

    /**
     * A missing or unreadable file leaves the defaults in place.
     */
    static void load() {
        try ( InputStream in = new FileInputStream( getFile() ) ) {
            _properties.load( in );
        }
        catch ( IOException e ) {}
    }

    static void store() {
        try ( OutputStream out = new FileOutputStream( getFile() ) ) {
            _properties.store( out, "DBConsole" );
        }
        catch ( IOException e ) {
            // The flag is static and never reset, so after one failure every later failing store
            // stays silent for the rest of the run.
            if ( !_storeErrorShown ) {
                _storeErrorShown = true;
                // A null parent centers the dialog on the screen rather than over a window; the
                // {0} in the message receives the file's path.
                JOptionPane.showMessageDialog( null,
                    MessageFormat.format( DBConsole.getI18NMessage( "customizer.property.error" ), getFile().getPath() ),
                    DBConsole.getI18NMessage( "customizer.property.error.title" ), JOptionPane.ERROR_MESSAGE );
            }
        }
    }

    /**
     * A missing key gives "" and text such as "wide" fails to parse, so both return the default. A
     * number is taken as written: "-20" gives -20, with no range check.
     */
    static int getInt( String key, int defaultValue ) {
        try {
            return Integer.parseInt( _properties.getProperty( key, "" ) );
        }
        catch ( NumberFormatException e ) {
            return defaultValue;
        }
    }

    static void setInt( String key, int value ) {
        _properties.setProperty( key, Integer.toString( value ) );
    }

    /**
     * Defaults for a first start are the frame at 0,0 sized 800 by 600, and both dividers at 200.
     */
    static int getFrameX() { return getInt( "frame.x", 0 ); }
    static int getFrameY() { return getInt( "frame.y", 0 ); }
    static int getFrameWidth() { return getInt( "frame.width", 800 ); }
    static int getFrameHeight() { return getInt( "frame.height", 600 ); }
    static int getDividerLocation() { return getInt( "divider", 200 ); }
    static int getSubDividerLocation() { return getInt( "subDivider", 200 ); }

    static void setFrameX( int x ) { setInt( "frame.x", x ); }
    static void setFrameY( int y ) { setInt( "frame.y", y ); }
    static void setFrameWidth( int width ) { setInt( "frame.width", width ); }
    static void setFrameHeight( int height ) { setInt( "frame.height", height ); }
    static void setDividerLocation( int location ) { setInt( "divider", location ); }
    static void setSubDividerLocation( int location ) { setInt( "subDivider", location ); }
}
