/*
 * Drives the logon dialog as a user would. field finds a text box through the label that names it,
 * type sets its text on the event thread, and click presses buttons. A start-up with bad details
 * runs on another thread because it waits in the logon dialog. Cancel at start-up runs in a child
 * process, since it ends the JVM. The last two tests disconnect and reconnect through the Command
 * menu and check the title, the tables and which actions are enabled.
 */
package com.sybase.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/** The logon dialog at start-up, and Command > Connect and Disconnect. */
public class LogonTest extends ConsoleTestSupport {

    /**
     * Relies on the dialog tying its labels to their fields with setLabelFor; if no label has the
     * text, find gives null and the call fails with an exception.
     */
    static JTextComponent field( JDialog dialog, String label ) throws Exception {
        return onEdt( () -> (JTextComponent)find( dialog, JLabel.class, l -> label.equals( l.getText() ) ).getLabelFor() );
    }

    static void type( JDialog dialog, String label, String text ) throws Exception {
        JTextComponent field = field( dialog, label );
        onEdt( () -> {
            field.setText( text );
            return null;
        } );
    }

    @Test public void failedStartShowsSeededLogonThatKeepsOpenUntilGoodDetails() throws Exception {
        // The wrong password makes the constructor show the logon dialog and wait, so the task
        // completes only after a logon succeeds.
        FutureTask<DBConsole> start = startConsole( "-c", "uid=dba;pwd=wrong;eng=demo" );
        JDialog logon = dialog( "Connect" );
        // The dialog is seeded from the -c string: uid fills User ID and eng fills Server name.
        assertEquals( "dba", field( logon, "User ID:" ).getText() );
        assertEquals( "demo", field( logon, "Server name:" ).getText() );

        click( logon, "OK" );
        JDialog error = dialog( "Error" );
        assertTrue( message( error ), message( error ).contains( "password authentication failed" ) );
        click( error, "OK" );
        // After the error is dismissed, the logon dialog stays open for another try.
        assertTrue( onEdt( logon::isShowing ) );

        type( logon, "Password:", "sql" );
        click( logon, "OK" );
        // Waits up to 20 seconds for the constructor to return after the retried logon.
        DBConsole console = start.get( 20, TimeUnit.SECONDS );
        assertEquals( "demo - Database Server Console", onEdt( console._frame::getTitle ) );
    }

    @Test public void cancelAtStartEndsTheProgram() throws Exception {
        Object[] result = runChild( _home.getRoot(), "cancel" );
        // ChildConsole prints "cancelling " and the dialog's title just before clicking Cancel, so
        // the output shows the Connect dialog was shown and cancelled.
        assertTrue( (String)result[1], ( (String)result[1] ).contains( "cancelling Connect" ) );
        assertEquals( 0, result[0] );
    }

    @Test public void disconnectClosesTheConnection() throws Exception {
        DBConsole console = console( "-c", CONNECT );
        onEdt( () -> {
            menuItem( console._frame, "Command", "Disconnect" ).doClick();
            return null;
        } );
        DBConsoleFrame frame = console._frame;
        assertEquals( "Database Server Console", onEdt( frame::getTitle ) );
        assertTrue( console._connection.isClosed() );
        // The password is dropped on disconnect, so Connect has to ask for it again.
        assertNull( console._connInfo.password );
        // The sum is 0 only when all three tables are empty.
        assertEquals( 0, rows( table( frame._connectionViewer ) ) + rows( table( frame._propertyViewer ) )
                         + rows( table( frame._messageViewer ) ) );
        assertTrue( frame._connectAction.isEnabled() );
        assertFalse( frame._disconnectAction.isEnabled() || frame._refreshAction.isEnabled()
                     || frame._customizeAction.isEnabled() );
    }

    @Test public void connectLogsOnAgain() throws Exception {
        DBConsole console = console( "-c", CONNECT );
        DBConsoleFrame frame = console._frame;
        onEdt( () -> {
            // Calls the action directly with no event, bypassing the menu.
            frame._disconnectAction.actionPerformed( null );
            return null;
        } );
        // invokeLater, because the click opens a modal dialog and would block an invokeAndWait
        // until the dialog closed.
        SwingUtilities.invokeLater( menuItem( frame, "Command", "Connect..." )::doClick );
        JDialog logon = dialog( "Connect" );
        type( logon, "Password:", "sql" );
        click( logon, "OK" );
        // The logon completes later on the event thread, so the test waits for the title and the
        // table instead of asserting at once.
        await( "the title names the server", () -> frame.getTitle().startsWith( "demo - " ) );
        await( "the connections panel fills", () -> rows( table( frame._connectionViewer ) ) > 0 );
        // Reconnecting starts the console's timer again.
        assertTrue( console._timer.isRunning() );
        assertTrue( frame._disconnectAction.isEnabled() && !frame._connectAction.isEnabled() );
    }
}
