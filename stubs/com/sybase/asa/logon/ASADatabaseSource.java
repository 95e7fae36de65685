// Stand-in for the shared library's logon source for the database server, connecting through JDBCDrivers.
package com.sybase.asa.logon;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class ASADatabaseSource extends LogonSource {
    File _helpFileLocation;

    public void setInitialConnectionInfo( ConnectionInfo info ) {
        _info = info;
    }

    public void setHelpFileLocation( File helpFileLocation ) {
        _helpFileLocation = helpFileLocation;
    }

    public Connection connect( List<String> messages, ConnectionInfo info ) {
        _messages = messages;
        ConnectionInfo details = _info.copy();
        if ( info.connectionName != null )
            details.connectionName = info.connectionName;
        try {
            return JDBCDrivers.connect( details, null, true );
        }
        catch ( ClassNotFoundException | SQLException e ) {
            messages.add( e instanceof SQLException ? e.getLocalizedMessage() : e.toString() );
            return null;
        }
    }
}
