package com.sybase.console;

import com.sybase.asa.logon.ASADatabaseSource;
import com.sybase.asa.logon.ConnectionInfo;
import com.sybase.asa.logon.JDBCDrivers;
import com.sybase.asa.logon.LogonDialogClient;
import com.sybase.asa.logon.LogonDialogFactory;
import com.sybase.asa.logon.LogonSource;
import com.sybase.util.ExceptionHandler;
import com.sybase.util.Platform;
import com.sybase.util.UIUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Console start-up: parses the command line, connects directly or through the logon dialog, then
 * opens the frame and refreshes it on a timer.
 */
public class DBConsole {
    ConnectionInfo     _connInfo    = new ConnectionInfo();
    Connection         _connection  = null;
    DBConsoleFrame     _frame       = null;
    Timer              _timer;

    /**
     * Version for the about box and help output.
     */
    static final String _version             = "9.0.2.3302";

    static final String CUSTOMIZER_DISPLAY               = "customizer.display";
    static final String CUSTOMIZER_PROPERTY_NAME         = "customizer.propertyName";
    static final String CUSTOMIZER_PROPERTY_DESCRIPTION  = "customizer.propertyDescription";
    static final String CUSTOMIZER_SELECT                = "customizer.select";
    static final String CUSTOMIZER_REFRESH_RATE          = "customizer.refreshRate";
    static final String CUSTOMIZER_REFRESH_RATE_TIP      = "customizer.refreshRateTip";
    static final String CUSTOMIZER_SECONDS               = "customizer.seconds";
    static final String CONSOLE                          = "dbconsole.console";


    public static void main( String args[] ) {
        // Perform MacOS specific initializations if necessary
        if ( Platform.isMacOS() )
            Platform.setupMac();

        // Installed before any Swing component is created, so every window uses it.
        UIUtils.installLookAndFeel();
        new DBConsole( args );
    }

    public DBConsole( String args[] ) {

        // Installed first so errors anywhere in start-up reach the exception handler. The outer
        // catch forwards to it as well.
        ExceptionHandler.init( new DBConsoleExceptionHandlerClient( this ) );

        // Set up the default driver type before parsing the command line, since
        // the command line might override this.
        _connInfo.jdbcDriver = "ianywhere.ml.jdbcodbc.IDriver";

        try {
            // False means -?, an unknown switch or a bad argument. The process then exits through
            // shutDown.
            if ( parseCommandLine( args ) ) {
                DBConsoleProperties.load();
                connectToDatabase();
                // Null only if both the direct connection and the logon dialog gave no connection.
                if ( _connection != null ) {

                    _frame = new DBConsoleFrame( this );

                    // Update the title
                    try {
                        // Puts the database name in the title. A null name shows as "null".
                        PreparedStatement stmt = _connection.prepareStatement( "SELECT property( 'name' )" );
                        try {
                            ResultSet rSet = stmt.executeQuery();
                            rSet.next();
                            _frame.setTitle( rSet.getString( 1 ) + " - " + getI18NMessage( "dbconsoleframe.title" ) );
                        }
                        finally {
                            stmt.close();
                        }

                        // One refresh now, so the frame has data before the first timer tick.
                        _frame.refreshActionPerformed();

                        // javax.swing.Timer fires on the event dispatch thread, so refreshes every
                        // 4000 ms (4 s) run alongside other UI work without extra locking.
                        _timer = new Timer( 4000, new ActionListener() {
                                                public final void actionPerformed( ActionEvent event ) {
                                                    _frame.refreshActionPerformed();
                                                }
                                            } );
                        _timer.start();
                    }
                    catch ( Exception e ) {
                        // Report the error to the user
                        String errText = e.getLocalizedMessage();
                        // Some exceptions carry no message. toString is used then so the dialog is
                        // never blank.
                        if ( errText == null || errText.trim().length() == 0 )
                            errText = e.toString();
                        if ( _frame != null )
                            JOptionPane.showMessageDialog( _frame, errText, getI18NMessage( "Error Message Title" ),
                                                           JOptionPane.ERROR_MESSAGE );
                        else
                            JOptionPane.showMessageDialog( null, errText, getI18NMessage( "Error Message Title" ),
                                                           JOptionPane.ERROR_MESSAGE );
                    }
                }
                else {
                    shutDown();
                }
            }
            else {
                shutDown();
            }
        }
        catch ( Throwable e ) {
            ExceptionHandler.handleException( e );
        }
    } // DBConsole( args )


    // Connects with the current connection info. On an ASA server, a set of
    // temporary options is applied; each one is wrapped in try/catch so that
    // failures are ignored. Falls back to the logon dialog if no connection results.
    private void connectToDatabase() {
        // If we already have a username/service, try to connect...
        if ( _connInfo.canAttemptConnection() ) {
            try {
                _connInfo.connectionName = "PDBJDBC_DBCONSOLE";
                // On the constructor path _frame is still null here, so null is what gets passed.
                _connection = JDBCDrivers.connect( _connInfo, _frame, true );
                if (_connection != null)
                {
            		String prodName = _connection.getMetaData().getDatabaseProductName();
                    // Options are set only when the server reports one of these two product names.
                    // Other servers keep their own settings.
                    if (prodName.equals("Adaptive Server Anywhere") || prodName.equals("Sybase SQL Anywhere"))
            		{
                		// TEMPORARY options last only for this connection. They are independent,
                		// so their order does not matter.
                		final String[] SETTINGS =
                        {
                           	              "Allow_nulls_by_default='ON'",
                        	              "Ansi_blanks='off'",
                        	              "Ansinull='ON'",
                        	              "Automatic_timestamp='OFF'",
                        	              "Chained='ON'",
                        	              "Close_on_endtrans='ON'",
                        	              "Date_format='yyyy-mm-dd'",
                        	              "Date_order='YMD'",
                        	              "Escape_character='ON'",
                        	              "Float_as_double='OFF'",
                        	              "Isolation_level='0'",
                        	              "On_tsql_error='CONDITIONAL'",
                        	              "Return_java_as_string='ON'",
                        	              "Time_format='hh:nn:ss'",
                        	              "Timestamp_format='yyyy-mm-dd hh:nn:ss.ssssss'",
                        	              "TSQL_VARIABLES='OFF'"
                        };
                		int specIdx;
                		Statement stmt = null;
        				try
                		{
        					try
        					{
        						// A forward-only, read-only statement is asked for first. A driver
        						// that throws UnsupportedOperationException gets a default
        						// statement instead.
        						stmt = _connection.createStatement (ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
        					}
        					catch (final UnsupportedOperationException ex)
        					{
								stmt = _connection.createStatement ();
    						}
        					for (specIdx = 0; specIdx < SETTINGS.length; specIdx++)
        					{
        						// Each option has its own try, so one rejected option does not
        						// stop the rest from being applied.
        						try
        						{
        							stmt.execute ("SET TEMPORARY OPTION " + SETTINGS[specIdx]);
        						}
        						catch (final SQLException sqlEx)
        						{
        							// An exception here indicates that the database option
        							// didn't exist or that we don't have authorization to
        							// change the setting.  Since this is not a fatal error,
        							// just ignore the problem.
        						}
        					}
        				}
        				catch (final SQLException ex)
        				{
        					// unable to execute a statement
        				}
        				finally
        				{
        					// Runs even when creating the statement or executing failed. Close
        					// errors are ignored.
        					if (stmt != null)
        					{
        					    try
        					    {
        							stmt.close ();
        						}
        					    catch (final SQLException ex)
        					    {
        					    	;
        					    }
        						stmt = null;
        					}
        				}
                    }
                }
            }
            catch ( ClassNotFoundException cnfe ) {
                // This is an invalid driver: do nothing
            }
            catch ( SQLException sqe ) {
                // This can happen if syntax checking passes but we end up throwing this
                // for other reasons, such as invalid host or port.  Do nothing.
            }
            catch ( Exception e ) {
                // This can happen if the driver isn't in the path...driver manager throws this.
            }
        }

        // No connection yet: ask the user for logon details
        if ( _connection == null )
            showLogonDialog();
    } // connectToDatabase()


    void showLogonDialog() {
        // Host and port are reset before _connInfo seeds the dialog.
        _connInfo.host = null;
        _connInfo.port = -1;

        // handleOK returns true only when the chosen source produced a connection, and keeps that
        // connection for the caller.
        class MyClient implements LogonDialogClient {
            public Connection connection = null;

            public boolean handleOK( JDialog dialog, LogonSource source ) {
                ArrayList messages = new ArrayList();
                ConnectionInfo connInfo = new ConnectionInfo();
                connInfo.connectionName = "PDBJDBC_DBCONSOLE";
                connection = source.connect( messages, connInfo );
                return connection != null;
            }
        }

        MyClient client = new MyClient();
        // Stock source 0 is cast to ASADatabaseSource. Any other type would throw
        // ClassCastException here.
        ASADatabaseSource src = (ASADatabaseSource)LogonDialogFactory.getStockLogonSource( 0 );
        src.setInitialConnectionInfo( _connInfo );
        src.setHelpFileLocation( new File( getHelpFolder() ) );
        LogonDialogFactory.create( _frame,
                                   null,
                                   null,
                                   new LogonSource[] {src},
                                   0,
                                   client,
                                   0 );

        // Holds whatever connection handleOK stored. It is null if no logon had succeeded by the
        // time create() returned.
        _connection = client.connection;
    }


    /**
     * Switches start with '-' or '/' and match case-insensitively. Arguments without either are
     * skipped. Returns false after printing the syntax for -?, an unknown switch, a missing value
     * or a non-numeric port.
     */
    private boolean parseCommandLine( String[] args ) {
        boolean argsAreBad = false;
        int len = args.length;

        for ( int i = 0; i < len; ++i ) {
            char c = args[i].charAt( 0 );
            if ( ( ( c == '-' ) || ( c == '/' ) ) ) {
                // Skip the switch character
                String arg = args[i].substring( 1 );

                if ( arg.equalsIgnoreCase( "?" ) ) {
                    printCommandLineSyntax();
                    return false;
                }
                else if ( arg.equalsIgnoreCase( "c" ) )  {
                    // A value must follow, so "-c" as the last argument is rejected.
                    if ( i >= len - 1 ) { // missing argument
                        argsAreBad = true;
                        break;
                    }

                    _connInfo.mergeConnectionString( stripQuotes( args[++i] ) );
                }
                else if ( arg.equalsIgnoreCase( "jconnect" ) ) {
                    _connInfo.jdbcDriver = "com.sybase.jdbc2.jdbc.SybDriver";
                }
                else if ( arg.equalsIgnoreCase( "odbc" ) ) {
                    _connInfo.jdbcDriver = "ianywhere.ml.jdbcodbc.IDriver";
                }
                else if ( arg.equalsIgnoreCase( "port" ) ) {
                    if ( i >= len - 1 ) { // missing argument
                        argsAreBad = true;
                        break;
                    }

                    try {
                        _connInfo.port = Integer.parseInt( args[++i] );
                    }
                    catch ( NumberFormatException nfe ) {
                        argsAreBad = true;
                        break;
                    }
                }
                else if ( arg.equalsIgnoreCase( "dataSource" ) ) {
                    if ( i >= len - 1 ) { // missing argument
                        argsAreBad = true;
                        break;
                    }

                    _connInfo.dsn = stripQuotes( args[++i] );
                }
                else if ( arg.equalsIgnoreCase( "host" ) )  {
                    if ( i >= len - 1 ) { // missing argument
                        argsAreBad = true;
                        break;
                    }

                    _connInfo.host = args[++i];
                }
                // If command line requests a locale, set the default accordingly.
                else if ( arg.equalsIgnoreCase( "locale" ) ) {
                    if ( i >= len - 1 ) { // missing argument
                        argsAreBad = true;
                        break;
                    }

                    // "en_US" gives language "en" and country "US". "fr" gives a language only.
                    // Everything after the first underscore becomes the country, so "de_CH_x"
                    // gives "CH_x".
                    int idx   = args[i + 1].indexOf( "_" );
                    Locale lc = null;
                    if ( idx == -1 ) {
                        lc = new Locale( args[i + 1], "" );
                    }
                    else {
                        lc = new Locale( args[i + 1].substring( 0, idx ), args[i + 1].substring( idx + 1 ) );
                    }
                    // Changes the JVM default locale, which the resource lookups fall back to.
                    Locale.setDefault( lc );

                    // Increment to get to next command line argument
                    i += 1;
                }
                else {
                    printCommandLineSyntax();
                    return false;
                }
            }
        }

        if ( argsAreBad ) {
            printCommandLineSyntax();
            return false;
        }

        // Check to see whether the driver type was set; if not, set it to a default driver.
        if ( _connInfo.jdbcDriver == null ) { // If it's not set from command line/conn string
            _connInfo.jdbcDriver = "ianywhere.ml.jdbcodbc.IDriver";
        }
        return true;
    }


    private final static void printCommandLineSyntax() {
        System.err.println( "DBConsole " + _version );
        System.err.println( getI18NMessage( "commandLineHelp" ) );
    }


    /**
     * Removes one pair of enclosing double quotes, so "\"abc\"" becomes "abc". A string quoted on
     * one side only is returned unchanged.
     */
    private final static String stripQuotes( String str ) {
        String ret = str;
        char first = str.charAt( 0 );
        if ( first == '"' && first == str.charAt( str.length() - 1 ) )
            ret = str.substring( 1, str.length() - 1 );
        return ret;
    }


    /**
     * Errors while stopping the timer or closing the connection are ignored. System.exit(0) always
     * follows.
     */
    void shutDown() {
        try {
            _timer.stop();
            _connection.close();
        }
        catch ( Exception e2 ) {}

        System.exit( 0 );
    }

    /**
     * Lookup order: the language/country system properties (else user.language/user.region), then
     * the default locale, then a plain lookup. The first try needs both language and country set.
     */
    private final static ResourceBundle getResourceBundle() {
        ResourceBundle bundle = null;

        // Use the system-supplied locale information, if available
        String locLang = System.getProperty( "language", System.getProperty( "user.language", null ) );
        String locCtry = System.getProperty( "country", System.getProperty( "user.region", null ) );
        if ( locLang != null && locCtry != null ) {
            try {
                bundle = ResourceBundle.getBundle( "com.sybase.console.DBConsoleResourceBundle",
                        new Locale( locLang, locCtry ), DBConsole.class.getClassLoader() );
            }
            catch ( Exception e ){}
        }

        // If we couldn't get a bundle with system-supplied language/country, try
        // the default bundle
        if ( bundle == null ) {
            try {
                bundle = ResourceBundle.getBundle( "com.sybase.console.DBConsoleResourceBundle",
                        Locale.getDefault(), DBConsole.class.getClassLoader() );
            }
            catch ( Exception e ){}
        }

        // If we still don't have a bundle, try looking up a plain resource bundle
        if ( bundle == null ) {
            try {
                bundle = ResourceBundle.getBundle( "com.sybase.console.DBConsoleResourceBundle" );
            }
            catch ( Exception e ){}
        }

        // If things still aren't resolved; this is an error condition.  At this point,
        // all we can do is throw a MissingResourceException.
        if ( bundle == null ) {
            // getI18NMessage catches this and returns the empty string instead.
            throw new MissingResourceException( "Can't find resource for base name com.sybase.console.DBConsoleResourceBundle", "", "" );
        }
        return bundle;
    }


    /**
     * Returns the empty string for a missing key or bundle. The bundle is looked up again on every
     * call.
     */
    static final String getI18NMessage( String key ) {
        String value = "";
        try {
            value = getResourceBundle().getString( key );
        }
        catch ( MissingResourceException mre ) {}
        return value;
    }


    static String getHelpFolder() {
        // An unset or empty property means the current directory. The result always ends with the
        // separator: with "/", "docs" becomes "docs/" and an empty value becomes "./".
        String helpFolder = System.getProperty( "dbconsole.helpFolder" );
        if ( helpFolder == null || helpFolder.length() == 0 )
            helpFolder = ".";
        String separator = System.getProperty( "file.separator" );
        if ( !helpFolder.endsWith( separator ) )
            helpFolder = helpFolder + separator;
        return helpFolder;
    }
}
