// Stand-in for the shared library's logon dialog: user ID, password, server, database, host and port, with OK and Cancel.
package com.sybase.asa.logon;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

public class LogonDialogFactory {
    public static LogonSource getStockLogonSource( int which ) {
        return new ASADatabaseSource();
    }

    /**
     * Shows the modal logon dialog for sources[index]. OK hands the dialog's values to the source
     * and calls client.handleOK; the dialog closes when that succeeds and shows why when it fails.
     */
    public static void create( Frame owner, String title, String helpTopic, LogonSource[] sources, int index,
                               LogonDialogClient client, int flags ) {
        LogonSource source = sources[index];
        ConnectionInfo info = source._info;
        JDialog dialog = new JDialog( owner, title != null ? title : "Connect", true );
        JTextField userId = new JTextField( info.userId, 20 );
        JPasswordField password = new JPasswordField( info.password, 20 );
        JTextField serverName = new JTextField( info.serverName, 20 );
        JTextField databaseName = new JTextField( info.databaseName, 20 );
        JTextField host = new JTextField( info.host, 20 );
        JTextField port = new JTextField( info.port > 0 ? Integer.toString( info.port ) : "", 20 );
        JButton ok = new JButton( UIManager.getString( "OptionPane.okButtonText" ) );
        JButton cancel = new JButton( UIManager.getString( "OptionPane.cancelButtonText" ) );

        JPanel panel = new JPanel( new GridBagLayout() );
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets( 4, 8, 4, 8 );
        c.anchor = GridBagConstraints.WEST;
        String[] labels = { "User ID:", "Password:", "Server name:", "Database name:", "Host:", "Port:" };
        JComponent[] fields = { userId, password, serverName, databaseName, host, port };
        for ( c.gridy = 0; c.gridy < fields.length; c.gridy++ ) {
            c.gridx = 0;
            JLabel label = new JLabel( labels[c.gridy] );
            label.setLabelFor( fields[c.gridy] );
            panel.add( label, c );
            c.gridx = 1;
            panel.add( fields[c.gridy], c );
        }
        JPanel buttons = new JPanel();
        buttons.add( ok );
        buttons.add( cancel );
        c.gridx = 0;
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.EAST;
        panel.add( buttons, c );

        ok.addActionListener( e -> {
            try {
                info.port = port.getText().trim().length() == 0 ? -1 : Integer.parseInt( port.getText().trim() );
            }
            catch ( NumberFormatException nfe ) {
                JOptionPane.showMessageDialog( dialog, nfe.getLocalizedMessage(), "Error", JOptionPane.ERROR_MESSAGE );
                return;
            }
            info.userId = userId.getText();
            info.password = new String( password.getPassword() );
            info.serverName = serverName.getText();
            info.databaseName = databaseName.getText();
            info.host = host.getText();
            if ( client.handleOK( dialog, source ) )
                dialog.dispose();
            else
                JOptionPane.showMessageDialog( dialog, String.join( "\n", source._messages ), "Error",
                                               JOptionPane.ERROR_MESSAGE );
        } );
        cancel.addActionListener( e -> dialog.dispose() );
        dialog.getRootPane().registerKeyboardAction( e -> dialog.dispose(), KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ),
                                                     JComponent.WHEN_IN_FOCUSED_WINDOW );
        dialog.getRootPane().setDefaultButton( ok );
        dialog.setContentPane( panel );
        dialog.pack();
        dialog.setLocationRelativeTo( owner );
        dialog.setVisible( true );
    }
}
