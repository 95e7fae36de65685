/*
 * Tests of the main window start a console with "-c" and CONNECT, then look up menus, toolbar
 * buttons, labels and dialogs by their text and read Swing state inside onEdt. Menu items and
 * actions that may open a modal dialog are fired with SwingUtilities.invokeLater, so the test
 * thread stays free to find the dialog with dialog and close it with click. The layout test runs
 * the console in a child process, checks the properties file written in the _home folder, then
 * starts a console in this JVM and waits for the same bounds and divider positions. Locale and
 * system-property changes are undone within each test so later consoles start in the usual
 * language.
 */
package com.sybase.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.Locale;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The main window, its menus and dialogs, its saved layout, its languages and its error reports. */
public class WindowTest extends ConsoleTestSupport {
    /**
     * The same text is both the Help menu item and the about dialog's title.
     */
    static final String ABOUT = "About the Database Server Console";

    @Test public void mainWindowShowsMenusToolbarPanelsAndIcon() throws Exception {
        DBConsoleFrame frame = console( "-c", CONNECT )._frame;
        onEdt( () -> {
            JMenuBar bar = frame.getJMenuBar();
            assertEquals( 3, bar.getMenuCount() );
            String[] menus = { "File", "Command", "Help" };
            for ( int m = 0; m < 3; m++ ) {
                assertEquals( menus[m], bar.getMenu( m ).getText() );
                // assertEquals(char, int) resolves to the long overload, so 'F' compares as 70,
                // the value of KeyEvent.VK_F, and likewise 'C' and 'H'.
                assertEquals( menus[m].charAt( 0 ), bar.getMenu( m ).getMnemonic() );
            }
            assertEquals( KeyStroke.getKeyStroke( KeyEvent.VK_F5, 0 ), menuItem( frame, "Command", "Refresh" ).getAccelerator() );
            assertEquals( KeyStroke.getKeyStroke( KeyEvent.VK_F11, 0 ), menuItem( frame, "Command", "Connect..." ).getAccelerator() );
            assertEquals( KeyStroke.getKeyStroke( KeyEvent.VK_F12, 0 ), menuItem( frame, "Command", "Disconnect" ).getAccelerator() );
            // The console starts connected, so Connect is expected disabled and Disconnect
            // enabled.
            assertTrue( !tool( frame, "Connect to a database server" ).isEnabled() );
            assertTrue( tool( frame, "Disconnect from the database server" ).isEnabled() );
            // Connections sit in the top of the outer split pane, whose bottom is the inner split
            // pane with properties above messages.
            assertTrue( labelled( frame._splitPane.getTopComponent(), "Connections:", frame._connectionViewer ) );
            assertSame( frame._subSplitPane, frame._splitPane.getBottomComponent() );
            assertTrue( labelled( frame._subSplitPane.getTopComponent(), "Properties:", frame._propertyViewer ) );
            assertTrue( labelled( frame._subSplitPane.getBottomComponent(), "Messages:", frame._messageViewer ) );
            assertNotNull( frame.getIconImage() );
            return null;
        } );
    }

    @Test public void aboutBoxShowsVersionAndClosesOnOkEnterAndEsc() throws Exception {
        DBConsoleFrame frame = console( "-c", CONNECT )._frame;
        choose( frame, "Help", ABOUT );
        JDialog about = dialog( ABOUT );
        assertEquals( ABOUT, about.getTitle() );
        // Some label of the about box must contain the version text 9.0.2.3302.
        assertNotNull( onEdt( () -> find( about, JLabel.class, l -> l.getText().contains( "9.0.2.3302" ) ) ) );
        click( about, "OK" );
        await( "OK closes the about box", () -> !about.isShowing() );
        for ( int key : new int[] { KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE } ) {
            choose( frame, "Help", ABOUT );
            // Each reopening must give the same dialog object, so the about box is kept and
            // reused.
            assertSame( about, dialog( ABOUT ) );
            onEdt( () -> {
                Component button = find( about, AbstractButton.class, b -> "OK".equals( b.getText() ) );
                // The key press is sent straight to the OK button, which needs no keyboard focus
                // or real input.
                button.dispatchEvent( new KeyEvent( button, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key,
                                                    KeyEvent.CHAR_UNDEFINED ) );
                return null;
            } );
            await( KeyEvent.getKeyText( key ) + " closes the about box", () -> !about.isShowing() );
        }
    }

    @Test public void checkForUpdatesSaysNoUpdateServer() throws Exception {
        DBConsoleFrame frame = console( "-c", CONNECT )._frame;
        choose( frame, "Help", "Check for Updates" );
        JDialog updates = dialog( "DBConsole" );
        assertEquals( "No update server is available.", message( updates ) );
        click( updates, "OK" );
    }

    @Test public void layoutIsStoredOnExitAndRestoredAtStart() throws Exception {
        // runChild gets "exit" ahead of the console's arguments; result[0] must be 0, and
        // result[1] is shown as the assertion message when it is not.
        Object[] result = runChild( _home.getRoot(), "exit", "-c", CONNECT );
        assertEquals( (String)result[1], 0, result[0] );
        Properties stored = new Properties();
        try ( Reader in = new FileReader( new File( _home.getRoot(), ".dbconsole.properties" ) ) ) {
            stored.load( in );
        }
        // A TreeMap sorts the keys, so the text does not depend on the order Properties keeps them
        // in.
        assertEquals( "{divider=150, frame.height=500, frame.width=700, frame.x=40, frame.y=30, subDivider=120}",
                      new TreeMap<>( stored ).toString() );

        DBConsoleFrame frame = console( "-c", CONNECT )._frame;
        // await is used because the frame may apply the restored bounds and dividers after console
        // returns.
        await( "the stored layout is restored", () -> frame.getBounds().equals( new Rectangle( 40, 30, 700, 500 ) )
               && frame._splitPane.getDividerLocation() == 150 && frame._subSplitPane.getDividerLocation() == 120 );
    }

    @Test public void unwritablePropertiesFileIsReported() throws Exception {
        DBConsoleProperties._storeErrorShown = false; // shown once per JVM, which may have run other tests
        File file = new File( _home.getRoot(), ".dbconsole.properties" );
        // A directory in place of the properties file makes writing that file fail.
        assertTrue( file.mkdir() );
        DBConsoleFrame frame = console( "-c", CONNECT )._frame;
        // Moving the frame is expected to make the console store its layout, which hits the
        // directory and reports an error naming the file's path.
        SwingUtilities.invokeLater( () -> frame.setLocation( 60, 50 ) );
        JDialog error = dialog( "Error Saving Properties" );
        assertTrue( message( error ), message( error ).contains( file.getPath() ) );
        click( error, "OK" );
    }

    @Test public void localeSwitchAndLanguagePropertiesPickTheLanguage() throws Exception {
        // -locale picks the language: the Japanese and simplified Chinese menus carry the mnemonic
        // in parentheses, and fr is expected to show English.
        assertEquals( "ファイル(F)", fileMenu( "-locale", "ja", "-c", CONNECT ) );
        assertEquals( "文件(F)", fileMenu( "-locale", "zh_CN", "-c", CONNECT ) );
        assertEquals( "File", fileMenu( "-locale", "fr", "-c", CONNECT ) );
        // Without -locale, the language and country system properties are expected to pick the
        // language.
        System.setProperty( "language", "ja" );
        System.setProperty( "country", "JP" );
        try {
            assertEquals( "ファイル(F)", fileMenu( "-c", CONNECT ) );
        }
        finally {
            // Both properties are cleared in finally so later consoles in this JVM start in the
            // default language.
            System.clearProperty( "language" );
            System.clearProperty( "country" );
        }
    }

    @Test public void unexpectedErrorShowsErrorDialog() throws Exception {
        DBConsoleFrame frame = console( "-c", CONNECT )._frame;
        // The exception is thrown on the event thread outside any console code, so the dialog must
        // come from the console's handling of uncaught errors, owned by the frame.
        SwingUtilities.invokeLater( () -> { throw new RuntimeException( "WindowTest's unexpected error" ); } );
        JDialog error = dialog( "Error" );
        assertEquals( "WindowTest's unexpected error", message( error ) );
        assertSame( frame, error.getOwner() );
        click( error, "OK" );
    }

    /**
     * Counts calls to privateAction, showing that ReflectiveAction reached a private method.
     */
    int _privateCalls;

    private void privateAction() {
        _privateCalls++;
    }

    void failingAction() {
        throw new IllegalStateException( "WindowTest's failing action" );
    }

    @Test public void actionsRunPrivateMethodsAndReportFailures() throws Exception {
        console( "-c", CONNECT );
        // onEdt returns after the action has run, so the count can be checked right after.
        onEdt( () -> { new ReflectiveAction( this, "privateAction" ).actionPerformed( null ); return null; } );
        assertEquals( 1, _privateCalls );
        // invokeLater rather than onEdt, since the failure opens a modal Error dialog that would
        // hold the event task until closed.
        SwingUtilities.invokeLater( () -> new ReflectiveAction( this, "failingAction" ).actionPerformed( null ) );
        JDialog error = dialog( "Error" );
        assertEquals( "WindowTest's failing action", message( error ) );
        click( error, "OK" );
    }

    String fileMenu( String... args ) throws Exception {
        DBConsole console = console( args );
        // The default locale is reset to _locale once the console has started, since a -locale
        // argument may have changed it and the next console should start from the usual one.
        Locale.setDefault( _locale );
        return onEdt( () -> console._frame.getJMenuBar().getMenu( 0 ).getText() );
    }

    /** Clicks the menu item later on the event thread, since it may open a modal dialog. */
    static void choose( DBConsoleFrame frame, String menu, String text ) throws Exception {
        JMenuItem item = onEdt( () -> menuItem( frame, menu, text ) );
        assertNotNull( menu + " > " + text, item );
        SwingUtilities.invokeLater( item::doClick );
    }

    static AbstractButton tool( DBConsoleFrame frame, String tip ) {
        // find gives null when no toolbar button has the tooltip, as the null check in labelled
        // relies on.
        return find( frame._toolBar, AbstractButton.class, b -> tip.equals( b.getToolTipText() ) );
    }

    /** True when the panel shows the label and holds the viewer. */
    static boolean labelled( Component panel, String label, Component viewer ) {
        // isDescendingFrom also accepts a viewer nested deeper inside the panel, such as inside a
        // scroll pane.
        return find( panel, JLabel.class, l -> label.equals( l.getText() ) ) != null
            && SwingUtilities.isDescendingFrom( viewer, panel );
    }
}
