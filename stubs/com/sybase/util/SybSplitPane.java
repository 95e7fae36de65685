// Stand-in for the shared library's split pane.
package com.sybase.util;

import java.awt.Component;

import javax.swing.JSplitPane;

public class SybSplitPane extends JSplitPane {
    public SybSplitPane( int orientation, Component top, Component bottom ) {
        super( orientation, top, bottom );
    }

    public SybSplitPane( int orientation, boolean continuousLayout, Component top, Component bottom ) {
        super( orientation, continuousLayout, top, bottom );
    }
}
