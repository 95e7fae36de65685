/*
 * Opens File > Options through openOptions, changes the console's page and presses OK or Cancel.
 * It then reads the server's side through serverOptions, which uses a connection of its own, so
 * the check does not pass through the console. The page's fields are reached directly because they
 * are package-visible. After each test the five server options are set back, so a value one test
 * sets never carries into the next.
 */
package com.sybase.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** File > Options: the console's page of the options dialog, OK and Cancel. */
public class OptionsTest extends ConsoleTestSupport {

    /**
     * Sets the options back to OFF, OFF, ON, 120 and the quitting time given here, in the order
     * serverOptions reads them.
     */
    @After public void restoreServerOptions() throws Exception {
        serverOptions( "call sa_server_option( 'disable_connections', 'OFF' )", "call sa_server_option( 'request_level_logging', 'OFF' )",
                       "call sa_server_option( 'remember_last_statement', 'ON' )", "call sa_server_option( 'liveness_timeout', '120' )",
                       "call sa_server_option( 'quitting_time', '' )" );
    }

    @Test public void optionsShowTheServersCurrentValues() throws Exception {
        DBConsole console = console( "-c", CONNECT );
        // The timeout changes just before the dialog opens, so the page must show the server's
        // value at opening time; the returned list is in the page's field order.
        List<String> server = serverOptions( "call sa_server_option( 'liveness_timeout', '321' )" );
        var page = openOptions( console );
        onEdt( () -> {
            assertEquals( "Console", ( (JDialog)SwingUtilities.getWindowAncestor( page ) ).getTitle() );
            assertEquals( server, Arrays.asList( on( page._disableNewConnection ), on( page._requestLevelLogging ),
                on( page._rememberLastStatement ), page._shutdownTime.getText(), page._quittingTime.getText() ) );
            assertTrue( !page._logMessages.isSelected() && page._fileName.getText().isEmpty() );
            // The shown time must parse with the page's own default-locale format and lie within a
            // minute of this machine's clock.
            assertTrue( Math.abs( DateFormat.getDateTimeInstance().parse( page._currentTime.getText() ).getTime() - System.currentTimeMillis() ) < 60000 );
            return null;
        } );
    }

    @Test public void okSendsEachSettingAndShowsWhatTheServerRefuses() throws Exception {
        DBConsole console = console( "-c", CONNECT );
        var page = openOptions( console );
        // All five settings change in one OK, and the await below then sees every one of them
        // applied on the server.
        ok( page, () -> {
            page._disableNewConnection.setSelected( true );
            page._requestLevelLogging.setSelected( true );
            page._rememberLastStatement.setSelected( false );
            page._shutdownTime.setText( "45" );
            page._quittingTime.setText( "2030-01-02 03:04" );
        } );
        await( "the server has the new values", () -> List.of( "ON", "ON", "OFF", "45", "2030-01-02 03:04" ).equals( serverOptions() ) );

        var again = openOptions( console );
        // A timeout that is not a number is refused by the server: the error quotes the rejected
        // text and the server keeps 45.
        ok( again, () -> again._shutdownTime.setText( "abc" ) );
        JDialog error = dialog( "Error" );
        assertTrue( message( error ), message( error ).contains( "\"abc\"" ) );
        click( error, "OK" );
        assertEquals( "45", serverOptions().get( 3 ) );
    }

    @Test public void loggingWritesNewMessagesToAFreshFileUntilTurnedOff() throws Exception {
        DBConsole console = console( "-c", CONNECT );
        JTable messages = table( console._frame._messageViewer );
        // The file starts with old content, which must be gone afterwards, since the file is
        // compared line by line with only the new messages.
        File log = _home.newFile( "messages.log" );
        Files.writeString( log.toPath(), "old content\n" );
        var page = openOptions( console );
        int[] shown = new int[1];
        // The row count is taken on the event thread just before OK, so only message rows added
        // after logging starts are expected in the file.
        ok( page, () -> { page._logMessages.setSelected( true ); page._fileName.setText( log.getPath() ); shown[0] = rows( messages ); } );
        await( "logging starts", () -> console._frame._messageViewer.getWriter() != null );
        // Opening and closing another connection gives the server something new to report, which
        // Refresh then brings into the table.
        admin( "logtool" ).close();
        refresh( console._frame );
        await( "new lines show", () -> rows( messages ) > shown[0] );
        onEdt( () -> {
            assertEquals( column( messages, shown[0] ), Files.readAllLines( log.toPath() ) );
            return null;
        } );

        // Kept so the test can check, after logging is turned off, that this writer was closed:
        // writing to it must throw IOException.
        Writer writer = console._frame._messageViewer.getWriter();
        var again = openOptions( console );
        ok( again, () -> again._logMessages.setSelected( false ) );
        await( "logging stops", () -> console._frame._messageViewer.getWriter() == null );
        assertThrows( IOException.class, () -> writer.write( "x" ) );
    }

    @Test public void cancelChangesNothingOnTheServer() throws Exception {
        DBConsole console = console( "-c", CONNECT );
        List<String> before = serverOptions();
        var page = openOptions( console );
        // The edits reach the page's fields, but Cancel must not send any of them to the server.
        onEdt( () -> { page._rememberLastStatement.setSelected( false ); page._shutdownTime.setText( "77" ); return null; } );
        click( dialog( "Console" ), "Cancel" );
        assertEquals( before, serverOptions() );
    }

    /** Chooses File > Options; gives the console's page of the modal dialog. */
    static DBConsoleCustomizationPage openOptions( DBConsole console ) throws Exception {
        // invokeLater because the click opens a modal dialog; dialog() then polls until it shows.
        SwingUtilities.invokeLater( () -> menuItem( console._frame, "File", "Options..." ).doClick() );
        JDialog dialog = dialog( "Console" );
        return onEdt( () -> find( dialog, DBConsoleCustomizationPage.class, p -> true ) );
    }

    /** Makes the change, then clicks OK, on the event thread later. */
    static void ok( DBConsoleCustomizationPage page, Runnable change ) {
        // The change and the click run in one event-thread task, so nothing runs between them, and
        // the caller returns at once instead of waiting on the modal dialog.
        SwingUtilities.invokeLater( () -> {
            change.run();
            find( SwingUtilities.getWindowAncestor( page ), AbstractButton.class, b -> "OK".equals( b.getText() ) ).doClick();
        } );
    }

    /**
     * Turns a check box into the server's ON/OFF text, so lists from the page and from the server
     * compare directly.
     */
    static String on( AbstractButton box ) {
        return box.isSelected() ? "ON" : "OFF";
    }

    /** Runs the statements, then gives the server's values of the five options. */
    static List<String> serverOptions( String... statements ) throws Exception {
        // A separate connection with its own application name, closed after each call.
        try ( Connection admin = admin( "optionstest" ) ) {
            // The statements run before the read, so the returned values already reflect them.
            for ( String statement : statements )
                admin.createStatement().execute( statement );
            // The same five properties in the same order as the page's query, without the current
            // time.
            ResultSet rs = admin.createStatement().executeQuery( "select property( 'disable_connections' ), property( 'request_level_logging' ), "
                + "property( 'remember_last_statement' ), property( 'liveness_timeout' ), property( 'quitting_time' )" );
            rs.next();
            return Arrays.asList( rs.getString( 1 ), rs.getString( 2 ), rs.getString( 3 ), rs.getString( 4 ), rs.getString( 5 ) );
        }
    }
}
