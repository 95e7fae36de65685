// Stand-in for the shared library's JMenuItem whose text may mark its mnemonic with '&'.
package com.sybase.util;

import javax.swing.Action;
import javax.swing.JMenuItem;

public class SybMenuItem extends JMenuItem {
    public SybMenuItem( Action action ) {
        super( action );
    }

    public void setText( String text ) {
        super.setText( Mnemonic.strip( text ) );
        Mnemonic.apply( this, text );
    }
}
