// Stand-in for the shared library's exception handler client type: receives the errors that ExceptionHandler catches.
package com.sybase.util;

public interface ExceptionHandlerClient {
    void handleException( Throwable e );
}
