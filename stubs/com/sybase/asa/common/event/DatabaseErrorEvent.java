// Stand-in for the shared library's event that carries the SQLException of a failed viewer refresh.
package com.sybase.asa.common.event;

import java.sql.SQLException;
import java.util.EventObject;

public class DatabaseErrorEvent extends EventObject {
    final SQLException _exception;

    public DatabaseErrorEvent( Object source, SQLException exception ) {
        super( source );
        _exception = exception;
    }

    public SQLException getException() {
        return _exception;
    }
}
