// Stand-in helper for the shared library's widgets: a '&' in a text marks the mnemonic letter after it.
package com.sybase.util;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

final class Mnemonic {
    static int index( String text ) {
        int i = text == null ? -1 : text.indexOf( '&' );
        return i + 1 < text.length() ? i : -1;
    }

    static String strip( String text ) {
        int i = index( text );
        return i < 0 ? text : text.substring( 0, i ) + text.substring( i + 1 );
    }

    static void apply( AbstractButton button, String text ) {
        int i = index( text );
        if ( i >= 0 ) {
            button.setMnemonic( Character.toUpperCase( text.charAt( i + 1 ) ) );
            button.setDisplayedMnemonicIndex( i );
        }
    }

    static void apply( JLabel label, String text ) {
        int i = index( text );
        if ( i >= 0 ) {
            label.setDisplayedMnemonic( Character.toUpperCase( text.charAt( i + 1 ) ) );
            label.setDisplayedMnemonicIndex( i );
        }
    }
}
