// Stand-in for the shared library's property viewer: the server's properties.
package com.sybase.asa.propertyViewer;

import com.sybase.asa.common.DatabaseViewer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DBPropertyViewer extends DatabaseViewer {
    public DBPropertyViewer( Connection connection ) {
        super( connection, "Name", "Value", "Description" );
    }

    protected PreparedStatement prepare( Connection connection ) throws SQLException {
        return connection.prepareStatement( "SELECT name, value, description FROM sa_eng_properties()" );
    }
}
