// Stand-in for the shared library's JCheckBox whose text may mark its mnemonic with '&'.
package com.sybase.util;

import javax.swing.JCheckBox;

public class SybCheckBox extends JCheckBox {
    public SybCheckBox( String text ) {
        super( text );
    }

    public void setText( String text ) {
        super.setText( Mnemonic.strip( text ) );
        Mnemonic.apply( this, text );
    }
}
