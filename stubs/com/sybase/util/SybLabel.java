// Stand-in for the shared library's JLabel whose text may mark its mnemonic with '&'.
package com.sybase.util;

import javax.swing.JLabel;

public class SybLabel extends JLabel {
    public SybLabel( String text ) {
        super( text );
    }

    public void setText( String text ) {
        super.setText( Mnemonic.strip( text ) );
        Mnemonic.apply( this, text );
    }
}
