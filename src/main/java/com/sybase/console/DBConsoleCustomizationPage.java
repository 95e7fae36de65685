/*
 * A form for the server options and message logging, filled once when it is built. The constructor
 * lays out three check boxes and three labelled rows on a GridBagLayout, with a titled logging
 * panel below them. It then takes the logging state from the frame. It reads five server
 * properties and the server's clock in one SELECT over the parent's connection. A failed query
 * leaves every field it had not yet reached at its empty or unchecked start. Browse only writes a
 * chosen path into the file field.
 */
package com.sybase.console;

import com.sybase.customization.CustomizationPage;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The console's page of the options dialog: the server options and message logging. It shows the
 * server's current values; DBConsoleFrame.acceptChanges sends them back.
 */
class DBConsoleCustomizationPage extends CustomizationPage {
    /**
     * Package-visible, as are all nine fields, which lets the frame and the tests in this package
     * read and set them directly.
     */
    JCheckBox  _disableNewConnection  = new SybCheckBox( DBConsole.getI18NMessage( "configure.disableNewConnection" ) );
    JCheckBox  _requestLevelLogging   = new SybCheckBox( DBConsole.getI18NMessage( "configure.requestLevelLogging" ) );
    JCheckBox  _rememberLastStatement = new SybCheckBox( DBConsole.getI18NMessage( "configure.rememberLastStatement" ) );
    /**
     * Shows the server's liveness_timeout as the server returns it, e.g. "120"; the label gives
     * the unit as seconds.
     */
    JTextField _shutdownTime          = new JTextField( 10 );
    /**
     * Shows quitting_time exactly as the server returns it, with no parsing or checking here.
     */
    JTextField _quittingTime          = new JTextField( 20 );
    /**
     * Holds the server's CURRENT_TIMESTAMP from when the page was built; nothing updates it while
     * the dialog stays open.
     */
    JLabel     _currentTime           = new JLabel();
    JCheckBox  _logMessages           = new SybCheckBox( DBConsole.getI18NMessage( "logfileoptions.logMessages" ) );
    JTextField _fileName              = new JTextField( 30 );
    SybButton  _browse                = new SybButton();

    /**
     * The one GridBagConstraints c is reused for every add; GridBagLayout keeps its own copy for
     * each component, so a later change to c only affects later adds. The rows are the check boxes
     * at gridy 0, 1 and 2, then addRow moves to 3, 4 and 5, and the logging panel lands on 6.
     */
    DBConsoleCustomizationPage( DBConsoleFrame frame ) {
        setLayout( new GridBagLayout() );
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets( 4, 8, 4, 8 );
        // The check boxes span both columns instead of sitting in the label column.
        c.gridwidth = 2;
        c.gridy = 0;
        add( _disableNewConnection, c );
        c.gridy++;
        add( _requestLevelLogging, c );
        c.gridy++;
        add( _rememberLastStatement, c );
        // From here on, each label and its field take one column each.
        c.gridwidth = 1;
        addRow( "configure.shutdownTime", _shutdownTime, c );
        addRow( "configure.quittingTime", _quittingTime, c );
        addRow( "configure.currentTime", _currentTime, c );

        JPanel logging = new JPanel( new GridBagLayout() );
        logging.setBorder( BorderFactory.createTitledBorder( DBConsole.getI18NMessage( "logfileoptions.title" ) ) );
        GridBagConstraints l = new GridBagConstraints();
        l.anchor = GridBagConstraints.WEST;
        // The panel uses the same margins as the outer form, through the same Insets object.
        l.insets = c.insets;
        l.gridwidth = 2;
        logging.add( _logMessages, l );
        l.gridwidth = 1;
        // gridx stays RELATIVE, so the file field and the Browse button sit side by side on row 1,
        // under the check box.
        l.gridy = 1;
        logging.add( _fileName, l );
        _browse.setText( DBConsole.getI18NMessage( "logfileoptions.browse" ) );
        _browse.addActionListener( e -> browse() );
        logging.add( _browse, l );
        // addRow left gridx at 1; it must be 0 again for the panel to start at the left edge and
        // span both columns.
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 2;
        // HORIZONTAL stretches the panel across the full width of the two columns.
        c.fill = GridBagConstraints.HORIZONTAL;
        add( logging, c );

        // Checked exactly when the message viewer has a writer open, so it shows whether logging
        // runs now, not a saved setting.
        _logMessages.setSelected( frame._messageViewer.getWriter() != null );
        _fileName.setText( frame._logFileName );
        // The columns are read by position below, so this order must match the getters: three
        // ON/OFF switches, the timeout, the quitting time, then the server's current time.
        try ( PreparedStatement stmt = frame._parent._connection.prepareStatement(
                  "SELECT property( 'disable_connections' ), property( 'request_level_logging' ), " +
                  "property( 'remember_last_statement' ), property( 'liveness_timeout' ), " +
                  "property( 'quitting_time' ), CURRENT_TIMESTAMP" );
              ResultSet rs = stmt.executeQuery() ) {
            // The query yields one row of server properties.
            rs.next();
            // Only a case-insensitive "ON" checks a box: "on" checks it, while "OFF" or a null
            // value leaves it clear.
            _disableNewConnection.setSelected( "ON".equalsIgnoreCase( rs.getString( 1 ) ) );
            _requestLevelLogging.setSelected( "ON".equalsIgnoreCase( rs.getString( 2 ) ) );
            _rememberLastStatement.setSelected( "ON".equalsIgnoreCase( rs.getString( 3 ) ) );
            _shutdownTime.setText( rs.getString( 4 ) );
            _quittingTime.setText( rs.getString( 5 ) );
            // Formatted with the default locale's date-time format, which OptionsTest parses back
            // with the same formatter.
            _currentTime.setText( DateFormat.getDateTimeInstance().format( rs.getTimestamp( 6 ) ) );
        }
        catch ( SQLException e ) {
            // A failure while preparing, running or reading the query lands here. The error dialog
            // is modal over the frame. Once it closes, the page is still built, and the fields not
            // yet filled keep their defaults.
            JOptionPane.showMessageDialog( frame, e.getLocalizedMessage(), DBConsole.getI18NMessage( "Error Message Title" ),
                                           JOptionPane.ERROR_MESSAGE );
        }
    }

    /**
     * Each call first moves c down one row, so successive calls stack in call order, with the
     * label in column 0 and the field in column 1.
     */
    private void addRow( String labelKey, JComponent field, GridBagConstraints c ) {
        SybLabel label = new SybLabel( DBConsole.getI18NMessage( labelKey ) );
        // Ties the label to its field, so getLabelFor on the label leads to the field.
        label.setLabelFor( field );
        c.gridy++;
        c.gridx = 0;
        add( label, c );
        c.gridx = 1;
        add( field, c );
    }

    /**
     * The chooser starts from whatever path the field holds; when that path names a file,
     * JFileChooser uses its parent folder.
     */
    private void browse() {
        JFileChooser chooser = new JFileChooser( _fileName.getText() );
        chooser.setDialogTitle( DBConsole.getI18NMessage( "logfileoptions.selectNewLogFile" ) );
        // Only approving changes the field; Cancel or closing the chooser keeps the old text. The
        // file is neither created nor opened here.
        if ( chooser.showSaveDialog( this ) == JFileChooser.APPROVE_OPTION )
            _fileName.setText( chooser.getSelectedFile().getPath() );
    }
}
