// Stand-in for the shared library's logon dialog client: OK hands it the dialog and the chosen source.
package com.sybase.asa.logon;

import javax.swing.JDialog;

public interface LogonDialogClient {
    boolean handleOK( JDialog dialog, LogonSource source );
}
