// Stand-in for the shared library's platform checks.
package com.sybase.util;

public class Platform {
    static final String OS = System.getProperty( "os.name", "" );

    public static boolean isMacOS() {
        return OS.startsWith( "Mac" );
    }

    public static boolean isWindows() {
        return OS.startsWith( "Windows" );
    }

    public static void setupMac() {
        System.setProperty( "apple.laf.useScreenMenuBar", "true" );
    }
}
