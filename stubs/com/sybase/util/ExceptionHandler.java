// Stand-in for the shared library's exception handler: hands every uncaught error to one client.
package com.sybase.util;

public class ExceptionHandler {
    static ExceptionHandlerClient _client;

    public static void init( ExceptionHandlerClient client ) {
        _client = client;
        Thread.setDefaultUncaughtExceptionHandler( ( thread, e ) -> handleException( e ) );
    }

    public static void handleException( Throwable e ) {
        if ( _client != null )
            _client.handleException( e );
        else
            e.printStackTrace();
    }
}
