// Stand-in for the shared library's connection viewer: the server's client connections.
package com.sybase.asa.connectionViewer;

import com.sybase.asa.common.DatabaseViewer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DBConnectionViewer extends DatabaseViewer {
    public DBConnectionViewer( Connection connection ) {
        super( connection, "Number", "Name", "User ID", "Address", "State", "Last request", "Last statement" );
    }

    protected PreparedStatement prepare( Connection connection ) throws SQLException {
        return connection.prepareStatement(
            "SELECT number, name, userid, address, state, last_request, last_statement FROM sa_conn_info()" );
    }
}
