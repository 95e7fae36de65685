/*
 * Each test starts the console from a command line and checks what it connects to. Bad command
 * lines make the console end with System.exit, so they run in a child java process and are checked
 * by exit code and printed help.
 */
package com.sybase.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Connecting at start-up from the command line, and the command line's help. */
public class CommandLineTest extends ConsoleTestSupport {

    /**
     * Once the connections panel fills, the console's own connection appears in the Name column as
     * PDBJDBC_DBCONSOLE.
     */
    @Test public void connectionStringConnectsAtOnce() throws Exception {
        DBConsole console = console( "-c", CONNECT );
        assertEquals( "demo - Database Server Console", onEdt( console._frame::getTitle ) );
        await( "the console's own connection is listed",
               () -> hasRow( table( console._frame._connectionViewer ), "Name", "PDBJDBC_DBCONSOLE" ) );
    }

    @Test public void hostPortDataSourceAndDriverTakePart() throws Exception {
        // Only the "demo source" section of this .odbc.ini gives uid dba, so the user name proves
        // that -dataSource picked that section.
        Files.writeString( new File( _home.getRoot(), ".odbc.ini" ).toPath(),
                           "[other]\nuid=nobody\n\n[demo source]\nuid=dba\npwd=sql\neng=demo\n" );
        DBConsole console = console( "-host", "localhost", "-port", "2638", "-dataSource", "\"demo source\"", "-jConnect" );
        assertEquals( "com.sybase.jdbc2.jdbc.SybDriver", console._connInfo.jdbcDriver );
        assertEquals( "dba", console._connection.getMetaData().getUserName() );

        // With -jConnect followed by -ODBC, the ODBC driver is the one chosen.
        console = console( "-jConnect", "-ODBC", "-c", CONNECT );
        assertEquals( "ianywhere.ml.jdbcodbc.IDriver", console._connInfo.jdbcDriver );
    }

    @Test public void badCommandLinesPrintHelpAndExit() throws Exception {
        String[][] lines = { { "-?" }, { "-nosuch" }, { "-c" }, { "-port", "twelve" } };
        for ( String[] line : lines ) {
            String[] args = new String[line.length + 1];
            // "none" tells ChildConsole to act on no window and the rest go to main; each line
            // must exit with code 0 and print the usage after the version line.
            args[0] = "none";
            System.arraycopy( line, 0, args, 1, line.length );
            Object[] result = runChild( _home.getRoot(), args );
            assertEquals( String.join( " ", line ), 0, result[0] );
            assertTrue( (String)result[1], ( (String)result[1] ).startsWith( "DBConsole 9.0.2.3302\nUsage: DBConsole [options]" ) );
        }
    }
}
