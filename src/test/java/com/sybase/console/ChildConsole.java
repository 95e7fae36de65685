package com.sybase.console;

import java.awt.Window;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Main of the child process for the console's paths that end in System.exit. The first argument
 * names what the user does once the console shows a window ("cancel": Cancel in the logon dialog;
 * "exit": File > Exit after moving the window and its dividers; "none"); the rest go to main.
 */
public class ChildConsole {
    public static void main( String[] args ) throws Exception {
        String action = args[0];
        Thread user = new Thread( () -> {
            try {
                for ( ;; ) {
                    Thread.sleep( 200 );
                    for ( Window window : Window.getWindows() ) {
                        if ( !window.isShowing() )
                            continue;
                        if ( action.equals( "cancel" ) && window instanceof JDialog ) {
                            System.out.println( "cancelling " + ( (JDialog)window ).getTitle() );
                            SwingUtilities.invokeAndWait( () -> ConsoleTestSupport.find( window, AbstractButton.class,
                                b -> b.getText().equals( "Cancel" ) ).doClick() );
                            return;
                        }
                        if ( action.equals( "exit" ) && window instanceof DBConsoleFrame ) {
                            DBConsoleFrame frame = (DBConsoleFrame)window;
                            SwingUtilities.invokeAndWait( () -> {
                                // Laid out after each step, as a user's moves would be: a split pane
                                // resized in the same layout as its divider is set keeps its old location.
                                frame.setBounds( 40, 30, 700, 500 );
                                frame.validate();
                                frame._splitPane.setDividerLocation( 150 );
                                frame.validate();
                                frame._subSplitPane.setDividerLocation( 120 );
                            } );
                            Thread.sleep( 500 );
                            SwingUtilities.invokeAndWait( () -> frame.getJMenuBar().getMenu( 0 ).getItem( 2 ).doClick() );
                            return;
                        }
                    }
                }
            }
            catch ( Exception e ) {
                e.printStackTrace();
            }
        } );
        user.setDaemon( true );
        user.start();
        DBConsole.main( Arrays.copyOfRange( args, 1, args.length ) );
    }
}
