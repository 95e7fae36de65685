// Stand-in for the shared library's JMenu whose text may mark its mnemonic with '&'.
package com.sybase.util;

import javax.swing.JMenu;

public class SybMenu extends JMenu {
    public SybMenu( String text ) {
        super( text );
    }

    public void setText( String text ) {
        super.setText( Mnemonic.strip( text ) );
        Mnemonic.apply( this, text );
    }
}
