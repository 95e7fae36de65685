// Stand-in for the shared library's macOS application-menu hook.
package com.sybase.util;

import javax.swing.Action;

public interface MacApplication {
    void setAboutAction( Action action );
    void setPreferencesAction( Action action );
    void setQuitAction( Action action );
}
