// Stand-in for the shared library's listener for failed viewer refreshes.
package com.sybase.asa.common.event;

import java.util.EventListener;

public interface DatabaseErrorListener extends EventListener {
    void databaseError( DatabaseErrorEvent e );
}
