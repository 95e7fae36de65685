// Stand-in for the shared library's macOS application factory: hooks the actions into the desktop's About, Preferences and Quit.
package com.sybase.util;

import java.awt.Desktop;
import java.awt.event.ActionEvent;

import javax.swing.Action;

public class MacApplicationFactory {
    public static MacApplication newInstance() {
        Desktop desktop = Desktop.getDesktop();
        return new MacApplication() {
            public void setAboutAction( Action action ) {
                desktop.setAboutHandler( e -> action.actionPerformed( new ActionEvent( this, 0, "about" ) ) );
            }
            public void setPreferencesAction( Action action ) {
                desktop.setPreferencesHandler( e -> action.actionPerformed( new ActionEvent( this, 0, "preferences" ) ) );
            }
            public void setQuitAction( Action action ) {
                desktop.setQuitHandler( ( e, response ) -> action.actionPerformed( new ActionEvent( this, 0, "quit" ) ) );
            }
        };
    }
}
