package com.sybase.console;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the console against the stand-in server (stubs/dbserver start) in this JVM, as main does,
 * and gives the tests the windows it opens. Each test gets its own home folder for the saved layout.
 */
public abstract class ConsoleTestSupport {
    static final String CONNECT = "uid=dba;pwd=sql;eng=demo";

    @Rule public TemporaryFolder _home = new TemporaryFolder();
    final List<DBConsole> _consoles = new ArrayList<>();
    Locale _locale;

    @Before public void setUpHome() {
        System.setProperty( "user.home", _home.getRoot().getPath() );
        _locale = Locale.getDefault();
    }

    @After public void closeConsoles() throws Exception {
        for ( DBConsole console : _consoles ) {
            if ( console._timer != null )
                console._timer.stop();
            if ( console._connection != null )
                console._connection.close();
        }
        onEdt( () -> {
            for ( Window window : Window.getWindows() )
                window.dispose();
            return null;
        } );
        Locale.setDefault( _locale );
    }

    /** Starts the console and waits until its connections panel has filled. */
    DBConsole console( String... args ) throws Exception {
        DBConsole console = new DBConsole( args );
        _consoles.add( console );
        await( "the connections panel fills", () -> rows( table( console._frame._connectionViewer ) ) > 0 );
        return console;
    }

    /** Starts the console on another thread, for start-ups that show the logon dialog. */
    FutureTask<DBConsole> startConsole( String... args ) {
        FutureTask<DBConsole> task = new FutureTask<>( () -> {
            DBConsole console = new DBConsole( args );
            _consoles.add( console );
            return console;
        } );
        new Thread( task ).start();
        return task;
    }

    static Connection admin( String applicationName ) throws Exception {
        return DriverManager.getConnection( "jdbc:postgresql://localhost:2638/demo?ApplicationName=" + applicationName,
                                            "dba", "sql" );
    }

    static <T> T onEdt( Callable<T> call ) throws Exception {
        FutureTask<T> task = new FutureTask<>( call );
        SwingUtilities.invokeAndWait( task );
        return task.get();
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void await( String what, Condition condition ) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while ( !onEdt( condition::holds ) ) {
            if ( System.currentTimeMillis() > end )
                fail( "timed out waiting until " + what );
            Thread.sleep( 100 );
        }
    }

    static <T extends Component> T find( Component root, Class<T> type, Predicate<T> test ) {
        if ( type.isInstance( root ) && test.test( type.cast( root ) ) )
            return type.cast( root );
        if ( root instanceof Container )
            for ( Component child : ( (Container)root ).getComponents() ) {
                T found = find( child, type, test );
                if ( found != null )
                    return found;
            }
        return null;
    }

    static JTable table( Component viewer ) {
        return find( viewer, JTable.class, t -> true );
    }

    static int rows( JTable table ) {
        return table.getRowCount();
    }

    /** True when a row of the table holds the value in the named column. */
    static boolean hasRow( JTable table, String column, Object value ) {
        int c = table.getColumnModel().getColumnIndex( column );
        for ( int r = 0; r < table.getRowCount(); r++ )
            if ( value.equals( table.getValueAt( r, c ) ) )
                return true;
        return false;
    }

    /** The values in the table's first column from the row on. */
    static List<Object> column( JTable table, int from ) {
        List<Object> values = new ArrayList<>();
        for ( int r = from; r < table.getRowCount(); r++ )
            values.add( table.getValueAt( r, 0 ) );
        return values;
    }

    /** Waits for a visible dialog whose title holds the text. */
    static JDialog dialog( String title ) throws Exception {
        JDialog[] found = new JDialog[1];
        await( "a dialog titled " + title + " shows", () -> {
            for ( Window window : Window.getWindows() )
                if ( window instanceof JDialog && window.isShowing() && ( (JDialog)window ).getTitle().contains( title ) )
                    found[0] = (JDialog)window;
            return found[0] != null;
        } );
        return found[0];
    }

    /** The message of the option pane that a dialog shows. */
    static String message( JDialog dialog ) throws Exception {
        return onEdt( () -> String.valueOf( find( dialog, JOptionPane.class, p -> true ).getMessage() ) );
    }

    /**
     * Clicks the button with the text, as a user would; returns once the click has run or has
     * opened a modal dialog.
     */
    static void click( Container root, String text ) throws Exception {
        SwingUtilities.invokeLater( () -> find( root, AbstractButton.class, b -> text.equals( b.getText() ) ).doClick() );
        onEdt( () -> null );
    }

    /** Chooses Command > Refresh on the frame. */
    static void refresh( JFrame frame ) throws Exception {
        onEdt( () -> {
            menuItem( frame, "Command", "Refresh" ).doClick();
            return null;
        } );
    }

    /** The item with the text on the frame's menu with the text. */
    static JMenuItem menuItem( JFrame frame, String menu, String text ) {
        JMenuBar bar = frame.getJMenuBar();
        for ( int m = 0; m < bar.getMenuCount(); m++ )
            if ( menu.equals( bar.getMenu( m ).getText() ) )
                for ( Component item : bar.getMenu( m ).getMenuComponents() )
                    if ( item instanceof JMenuItem && text.equals( ( (JMenuItem)item ).getText() ) )
                        return (JMenuItem)item;
        return null;
    }

    /** Runs ChildConsole in a new java process with the home folder; gives its exit code and output. */
    static Object[] runChild( File home, String... args ) throws Exception {
        List<String> command = new ArrayList<>( List.of( new File( System.getProperty( "java.home" ), "bin/java" ).getPath(),
            "-cp", System.getProperty( "java.class.path" ), "-Duser.home=" + home, ChildConsole.class.getName() ) );
        command.addAll( List.of( args ) );
        File out = File.createTempFile( "child", ".txt" );
        Process process = new ProcessBuilder( command ).redirectErrorStream( true ).redirectOutput( out ).start();
        if ( !process.waitFor( 60, TimeUnit.SECONDS ) ) {
            process.destroyForcibly();
            fail( "the console did not exit: " + Files.readString( out.toPath() ) );
        }
        return new Object[] { process.exitValue(), Files.readString( out.toPath() ) };
    }
}
