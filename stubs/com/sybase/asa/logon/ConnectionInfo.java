// Stand-in for the shared library's connection details, filled from a connection string or the logon dialog.
package com.sybase.asa.logon;

public class ConnectionInfo implements Cloneable {
    public String jdbcDriver;
    public String connectionName;
    public String userId;
    public String password;
    public String serverName;
    public String databaseName;
    public String dsn;
    public String host;
    public int    port = -1;

    /**
     * Reads "key=value;..." with the usual keys, in any case; other keys are ignored.
     */
    public void mergeConnectionString( String connectionString ) {
        for ( String pair : connectionString.split( ";" ) ) {
            int eq = pair.indexOf( '=' );
            if ( eq < 0 )
                continue;
            String value = pair.substring( eq + 1 ).trim();
            switch ( pair.substring( 0, eq ).trim().toLowerCase() ) {
                case "uid": case "userid": userId = value; break;
                case "pwd": case "password": password = value; break;
                case "eng": case "enginename": case "servername": serverName = value; break;
                case "dbn": case "databasename": databaseName = value; break;
                case "dsn": case "datasourcename": dsn = value; break;
                case "host": host = value; break;
                case "port": port = Integer.parseInt( value ); break;
                default: break;
            }
        }
    }

    public boolean canAttemptConnection() {
        return isSet( userId ) || isSet( dsn );
    }

    static boolean isSet( String value ) {
        return value != null && value.length() > 0;
    }

    ConnectionInfo copy() {
        try {
            return (ConnectionInfo)clone();
        }
        catch ( CloneNotSupportedException e ) {
            throw new AssertionError( e );
        }
    }
}
