// Stand-in for the shared library's message viewer: the server's message lines, new ones appended and written to the writer.
package com.sybase.asa.messageViewer;

import com.sybase.asa.common.DatabaseViewer;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBMessageViewer extends DatabaseViewer {
    Writer _writer;
    long _lastLine;

    public DBMessageViewer( Connection connection ) {
        super( connection, "Message" );
    }

    public Writer getWriter() {
        return _writer;
    }

    public void setWriter( Writer writer ) {
        _writer = writer;
    }

    public void setConnection( Connection connection ) {
        super.setConnection( connection );
        _lastLine = 0;
    }

    protected PreparedStatement prepare( Connection connection ) throws SQLException {
        PreparedStatement stmt = connection.prepareStatement(
            "SELECT line_number, message FROM sa_server_messages( ? )" );
        stmt.setLong( 1, _lastLine );
        return stmt;
    }

    protected void read( ResultSet rs ) throws SQLException {
        while ( rs.next() ) {
            _lastLine = rs.getLong( 1 );
            String message = rs.getString( 2 );
            _model.addRow( new Object[] { message } );
            if ( _writer != null ) {
                try {
                    _writer.write( message + System.lineSeparator() );
                    _writer.flush();
                }
                catch ( IOException e ) {
                    // A log file that cannot be written loses the line; the viewer still shows it.
                }
            }
        }
    }
}
