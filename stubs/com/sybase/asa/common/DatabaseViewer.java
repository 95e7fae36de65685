// Stand-in for the shared library's viewer panels: a table that a query on the connection refreshes.
package com.sybase.asa.common;

import com.sybase.asa.common.event.DatabaseErrorEvent;
import com.sybase.asa.common.event.DatabaseErrorListener;
import com.sybase.customization.Customizable;
import com.sybase.customization.CustomizerHost;

import java.awt.BorderLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public abstract class DatabaseViewer extends JPanel implements Customizable {
    static String _helpFolder;
    protected Connection _connection;
    protected final DefaultTableModel _model;
    final List<DatabaseErrorListener> _listeners = new ArrayList<>();
    CustomizerHost _customizerHost;
    /** Set by stopRefreshing: failed refreshes report nothing until one succeeds again. */
    boolean _stopped;

    protected DatabaseViewer( Connection connection, String... columns ) {
        super( new BorderLayout() );
        _connection = connection;
        _model = new DefaultTableModel( columns, 0 ) {
            public boolean isCellEditable( int row, int column ) {
                return false;
            }
        };
        add( new JScrollPane( new JTable( _model ) ) );
    }

    public static void setHelpFolder( String helpFolder ) {
        _helpFolder = helpFolder;
    }

    public void setConnection( Connection connection ) {
        _connection = connection;
        _model.setRowCount( 0 );
    }

    public void addDatabaseErrorListener( DatabaseErrorListener listener ) {
        _listeners.add( listener );
    }

    public void stopRefreshing() {
        _stopped = true;
    }

    public void refresh() {
        if ( _connection == null )
            return;
        try ( PreparedStatement stmt = prepare( _connection ); ResultSet rs = stmt.executeQuery() ) {
            read( rs );
            _stopped = false;
        }
        catch ( SQLException e ) {
            if ( !_stopped ) {
                DatabaseErrorEvent event = new DatabaseErrorEvent( this, e );
                for ( DatabaseErrorListener listener : new ArrayList<>( _listeners ) )
                    listener.databaseError( event );
            }
        }
    }

    protected abstract PreparedStatement prepare( Connection connection ) throws SQLException;

    /**
     * Replaces the table's rows with the result's rows.
     */
    protected void read( ResultSet rs ) throws SQLException {
        _model.setRowCount( 0 );
        Object[] row = new Object[rs.getMetaData().getColumnCount()];
        while ( rs.next() ) {
            for ( int i = 0; i < row.length; i++ )
                row[i] = rs.getObject( i + 1 );
            _model.addRow( row );
        }
    }

    public CustomizerHost getCustomizerHost() {
        return _customizerHost;
    }

    public void setCustomizerHost( CustomizerHost host ) {
        _customizerHost = host;
    }
}
