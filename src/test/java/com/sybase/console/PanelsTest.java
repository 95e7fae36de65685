/*
 * Tests start a console connected with "-c" and CONNECT, make the server change by opening,
 * closing or altering other connections, and then check the connections, properties and messages
 * tables, reading them through onEdt and polling with await where the change arrives later. The
 * refresh test stops the frame's timer first, so that an explicit refresh can be told apart from a
 * timed one. The failure test renames a server function that the connections query calls, and
 * renames it back in a finally block so that later refreshes find it.
 */
package com.sybase.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/** The connections, properties and messages panels, their refreshing and its errors. */
public class PanelsTest extends ConsoleTestSupport {

    @Test public void connectionsPanelListsTheServersConnections() throws Exception {
        // The console names its own connection PDBJDBC_DBCONSOLE, so that row is expected before
        // any other connection opens.
        JTable connections = table( console( "-c", CONNECT )._frame._connectionViewer );
        await( "the console's own connection is listed", () -> hasRow( connections, "Name", "PDBJDBC_DBCONSOLE" ) );
        // The try block keeps othertool open only while its row is awaited; closing it at the
        // block's end is what the last await checks for.
        try ( Connection other = admin( "othertool" ) ) {
            await( "the other connection is listed", () -> hasRow( connections, "Name", "othertool" ) );
        }
        await( "the closed connection goes", () -> !hasRow( connections, "Name", "othertool" ) );
    }

    @Test public void propertiesPanelListsTheServersPropertiesWithValues() throws Exception {
        JTable properties = table( console( "-c", CONNECT )._frame._propertyViewer );
        // The && stops before getValueAt when cluster_name is absent, where indexOf would give -1;
        // the value is then read from column 1 of the same row.
        await( "cluster_name shows demo", () -> column( properties, 0 ).contains( "cluster_name" )
               && "demo".equals( properties.getValueAt( column( properties, 0 ).indexOf( "cluster_name" ), 1 ) ) );
    }

    @Test public void messagesPanelAppendsNewLinesAndWritesThemToTheWriter() throws Exception {
        DBConsoleFrame frame = console( "-c", CONNECT )._frame;
        JTable messages = table( frame._messageViewer );
        StringWriter writer = new StringWriter();
        // Attaching the writer and counting rows in one onEdt task fixes before as the row count
        // at the moment the writer starts receiving lines.
        int before = onEdt( () -> { frame._messageViewer.setWriter( writer ); return rows( messages ); } );
        // Opening and at once closing a connection serves only to make the server log new lines.
        admin( "msgtool" ).close();
        await( "new lines show", () -> rows( messages ) > before );
        onEdt( () -> {
            // The writer's text, split on the platform line separator, must equal what column
            // gives for before, so a line written twice or missed makes the two lists differ.
            assertEquals( column( messages, before ), Arrays.asList( writer.toString().split( System.lineSeparator() ) ) );
            return null;
        } );
    }

    @Test public void refreshAndTheTimerReReadAllThreePanels() throws Exception {
        DBConsoleFrame frame = console( "-c", CONNECT )._frame;
        JTable connections = table( frame._connectionViewer ), properties = table( frame._propertyViewer ), messages = table( frame._messageViewer );
        // clear empties only the properties table and returns the messages row count, so a later
        // check can see both a refilled table and appended lines; the connections table needs no
        // clearing because refreshtool and timertool are new rows.
        Callable<Integer> clear = () -> { ( (DefaultTableModel)properties.getModel() ).setRowCount( 0 ); return rows( messages ); };
        // With the timer stopped, only the explicit refresh below can fill the panels in the first
        // half.
        onEdt( () -> { frame._parent._timer.stop(); return null; } );
        try ( Connection other = admin( "refreshtool" ) ) {
            int shown = onEdt( clear );
            // Waiting until the server's log is longer than the shown count makes sure there is a
            // new message for refresh to read.
            await( "the server logs the connection", () -> logged( other ) > shown );
            refresh( frame );
            // Checked once, without await, so the panels must already be filled when
            // refresh(frame) returns.
            assertTrue( onEdt( () -> hasRow( connections, "Name", "refreshtool" ) && rows( properties ) > 0 && rows( messages ) > shown ) );
        }
        // The second half expects the timer to run again after the refresh above, since nothing
        // here restarts it directly.
        int shown = onEdt( clear );
        long start = System.currentTimeMillis();
        try ( Connection other = admin( "timertool" ) ) {
            await( "the timer re-reads the panels", () -> hasRow( connections, "Name", "timertool" ) && rows( properties ) > 0 && rows( messages ) > shown );
        }
        // The whole wait, counted from before timertool connects, must stay under 5500 ms, so a
        // timer that fires less often than that fails even when await succeeds.
        assertTrue( System.currentTimeMillis() - start < 5500 );
    }

    @Test public void aFailingRefreshShowsOneErrorAndThePanelsFillOnceTheFaultIsGone() throws Exception {
        DBConsoleFrame frame = console( "-c", CONNECT )._frame;
        try ( Connection admin = admin( "paneltest" ) ) {
            try {
                // Renaming sa_conn_info makes the connections viewer's query fail on its next
                // refresh.
                admin.createStatement().execute( "ALTER FUNCTION sa_conn_info() RENAME TO sa_conn_info_off" );
                JDialog error = dialog( "Error" );
                String message = message( error );
                // The dialog's text must start with the server's error and end with the note that
                // automatic refreshing has stopped.
                assertTrue( message, message.startsWith( "ERROR: function sa_conn_info() does not exist" ) && message.endsWith(
                    "\n\nAutomatic refreshing of the information has stopped. Use Refresh (F5) to resume it." ) );
                click( error, "OK" );
                // Nine seconds spans more than one timer period (the previous test bounds it by
                // 5.5 s), so a timer still reporting failures would show a second dialog.
                Thread.sleep( 9000 );
                assertFalse( "another error dialog showed", onEdt( () -> Arrays.stream( Window.getWindows() ).anyMatch(
                    w -> w.isShowing() && w instanceof JDialog && ( (JDialog)w ).getTitle().equals( "Error" ) ) ) );
            } finally {
                // The finally block restores the function even when an assertion fails, so that
                // later refreshes and tests find it.
                admin.createStatement().execute( "ALTER FUNCTION sa_conn_info_off() RENAME TO sa_conn_info" );
            }
        }
        JTable connections = table( frame._connectionViewer );
        try ( Connection other = admin( "othertool" ) ) {
            // An explicit refresh is expected to resume refreshing once the function is back.
            refresh( frame );
            await( "the connections panel fills again", () -> hasRow( connections, "Name", "othertool" ) );
        }
    }

    /** The number of lines in the server's log. */
    static long logged( Connection connection ) throws Exception {
        // count(*) returns exactly one row, so the single rs.next() needs no check.
        try ( ResultSet rs = connection.createStatement().executeQuery( "SELECT count(*) FROM sa_server_messages( 0 )" ) ) {
            rs.next();
            return rs.getLong( 1 );
        }
    }
}
