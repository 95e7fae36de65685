package com.sybase.console;

import com.sybase.util.ExceptionHandlerClient;

import javax.swing.JOptionPane;

/**
 * Shows an unexpected error to the user in an error dialog over the console's frame.
 */
class DBConsoleExceptionHandlerClient implements ExceptionHandlerClient {
    DBConsole _console;

    DBConsoleExceptionHandlerClient( DBConsole console ) {
        _console = console;
    }

    public void handleException( Throwable e ) {
        String errText = e.getLocalizedMessage();
        if ( errText == null || errText.trim().length() == 0 )
            errText = e.toString();
        JOptionPane.showMessageDialog( _console._frame, errText, DBConsole.getI18NMessage( "Error Message Title" ),
                                       JOptionPane.ERROR_MESSAGE );
    }
}
