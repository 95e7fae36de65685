// Stand-in for the shared library's JButton whose text may mark its mnemonic with '&'.
package com.sybase.util;

import javax.swing.Action;
import javax.swing.JButton;

public class SybButton extends JButton {
    public SybButton() {
    }

    public SybButton( Action action ) {
        super( action );
    }

    public void setText( String text ) {
        super.setText( Mnemonic.strip( text ) );
        Mnemonic.apply( this, text );
    }
}
