// Stand-in for the shared library's logon source: what the logon dialog connects through.
package com.sybase.asa.logon;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public abstract class LogonSource {
    /** The details the logon dialog shows and edits. */
    ConnectionInfo _info = new ConnectionInfo();
    /** The reasons the last connect gave for failing. */
    List<String> _messages = new ArrayList<>();

    /**
     * Connects with the dialog's details and the caller's connection name; gives null and adds
     * the reason to messages when that fails.
     */
    public abstract Connection connect( List<String> messages, ConnectionInfo info );
}
