// Stand-in for the shared library's JDBC connector: connects the named driver class to the stand-in database server.
package com.sybase.asa.logon;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

public class JDBCDrivers {
    public static Connection connect( ConnectionInfo info, Component parent, boolean useConnectionName )
        throws ClassNotFoundException, SQLException
    {
        if ( ConnectionInfo.isSet( info.dsn ) )
            mergeDataSource( info );
        Driver driver;
        try {
            driver = (Driver)Class.forName( info.jdbcDriver ).getDeclaredConstructor().newInstance();
        }
        catch ( ReflectiveOperationException e ) {
            throw new ClassNotFoundException( info.jdbcDriver, e );
        }
        Properties props = new Properties();
        put( props, "user", info.userId );
        put( props, "password", info.password );
        put( props, "ApplicationName", info.connectionName );
        String database = ConnectionInfo.isSet( info.databaseName ) ? info.databaseName : info.serverName;
        String url = "jdbc:postgresql://" + ( ConnectionInfo.isSet( info.host ) ? info.host : "localhost" ) + ":"
            + ( info.port > 0 ? info.port : 2638 ) + "/" + ( database == null ? "" : database );
        return driver.connect( url, props );
    }

    static void put( Properties props, String key, String value ) {
        if ( value != null )
            props.setProperty( key, value );
    }

    /**
     * Merges the key=value lines of the data source's section of the ODBC data-source file (the
     * file ODBCINI names, else ~/.odbc.ini) into the details.
     */
    static void mergeDataSource( ConnectionInfo info ) throws SQLException {
        String odbcIni = System.getenv( "ODBCINI" );
        File file = odbcIni != null ? new File( odbcIni ) : new File( System.getProperty( "user.home" ), ".odbc.ini" );
        boolean found = false;
        try ( BufferedReader in = new BufferedReader( new FileReader( file ) ) ) {
            boolean inSection = false;
            for ( String line = in.readLine(); line != null; line = in.readLine() ) {
                line = line.trim();
                if ( line.startsWith( "[" ) )
                    found |= inSection = line.equalsIgnoreCase( "[" + info.dsn + "]" );
                else if ( inSection && !line.startsWith( ";" ) && !line.startsWith( "#" ) )
                    info.mergeConnectionString( line );
            }
        }
        catch ( IOException e ) {
            throw new SQLException( "Cannot read " + file + ": " + e.getMessage(), e );
        }
        if ( !found )
            throw new SQLException( "Data source not found: " + info.dsn );
    }
}
