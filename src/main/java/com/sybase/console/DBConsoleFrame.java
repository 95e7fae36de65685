/*
 * Builds the console's main window: three viewers for connections, properties and messages share
 * the parent's JDBC connection and sit in nested vertical split panes under a toolbar and menu
 * bar. Menu, toolbar and Mac application-menu entries are ReflectiveAction objects that call this
 * frame's no-argument handlers by name. Connecting and disconnecting flip which actions are
 * enabled and rebind every viewer to the current connection, while a database error from any
 * viewer stops all three from refreshing. Frame bounds and divider positions are read from
 * DBConsoleProperties at construction and written back on move, resize and exit. The frame also
 * hosts customization: its dialog gathers pages from the frame and the viewers, and acceptChanges
 * sends the chosen settings to the server and opens or closes a message log file.
 */
package com.sybase.console;

import com.sybase.asa.common.ASAComponentsImageLoader;
import com.sybase.asa.common.event.DatabaseErrorEvent;
import com.sybase.asa.common.event.DatabaseErrorListener;
import com.sybase.asa.connectionViewer.DBConnectionViewer;
import com.sybase.asa.messageViewer.DBMessageViewer;
import com.sybase.asa.propertyViewer.DBPropertyViewer;
import com.sybase.customization.Customizable;
import com.sybase.customization.CustomizationPage;
import com.sybase.customization.CustomizeDialog;
import com.sybase.customization.CustomizerHost;
import com.sybase.util.ExceptionHandler;
import com.sybase.util.MacApplication;
import com.sybase.util.MacApplicationFactory;
import com.sybase.util.Platform;
import com.sybase.util.SybButton;
import com.sybase.util.SybMenu;
import com.sybase.util.SybMenuItem;
import com.sybase.util.SybSplitPane;
import com.sybase.util.UIUtils;
import com.sybase.util.win32.WindowsSystemFont;

import ianywhere.updateService.ASAUpdateServiceClientFactory;
import ianywhere.updateService.UpdateServiceClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Acts as its own window, component, database-error and customization listener, so the viewers and
 * the customize dialog all call back into this one object.
 */
class DBConsoleFrame extends JFrame implements WindowListener, ComponentListener, DatabaseErrorListener, Customizable, CustomizerHost {
    /**
     * Owner of the shared connection, connection info, refresh timer, logon dialog and shutdown;
     * handlers read _parent._connection each time instead of keeping their own copy, so they
     * always see the current connection.
     */
    DBConsole				_parent;
    JToolBar				_toolBar;
    DBConsoleCustomizationPage  _dbConsoleCustomizationPage = null;
    DBConnectionViewer		_connectionViewer;
    DBMessageViewer			_messageViewer;
    DBPropertyViewer		_propertyViewer;
    SybSplitPane			_splitPane;
    SybSplitPane			_subSplitPane;
    /**
     * True from the start of the constructor until the frame has been shown, so componentMoved and
     * componentResized skip the events caused by pack and setBounds and don't overwrite the stored
     * geometry.
     */
    boolean					_formCreationInProgress;
    /**
     * Path of the message log last applied by acceptChanges; stays empty until logging is first
     * turned on with a file name.
     */
    String                  _logFileName = "";
    AboutDialog				_aboutDialog;
    ClipboardOwner			_defaultClipboardOwner;
    /**
     * Built lazily by getCustomizeDialog and set back to null after each use in
     * customizeActionPerformed.
     */
    CustomizeDialog			_customizeDialog = null;
    CustomizerHost			_customizerHost = null;
    /**
     * Stays null when the platform is not macOS or when the Mac support classes cannot be loaded.
     */
    MacApplication          _macApplication = null;
    
    /**
     * Each action calls the frame method whose name is passed to its ReflectiveAction, e.g.
     * "connect" or "refreshActionPerformed", so renaming a handler also means updating that
     * string.
     */
    Action	_customizeAction;
    Action	_exitAction;
    Action	_connectAction;
    Action	_disconnectAction;
    Action	_refreshAction;
    Action	_checkForUpdatesAction;
    Action	_aboutAction;
    Action  _copySelectedMessagesAction;
    Action  _selectAllMessagesAction;

    
    final static String ESCAPE_KEY_COMMAND = "EscapeKey";
    
    /**
     * Cached result of the environment probe: null until shouldUseUpdateService first runs its
     * non-Japanese branch, then TRUE or FALSE for the rest of the process, so the probing child
     * processes are started at most once.
     */
    private static Boolean IQInstallation = null;

    /**
     * Creates a new console frame.
     */
    DBConsoleFrame( DBConsole par ) {
        _parent = par;
        // Set before any listener is added or any bounds change, so none of the layout work below
        // is saved as user geometry.
        _formCreationInProgress = true;
        
        setTitle( DBConsole.getI18NMessage( "dbconsoleframe.title" ) );

        setIconImage( DBConsoleImageLoader.getImage( "console", 1001 ) );
    
        // The connect and disconnect icons use a different image variant on macOS than on other
        // platforms.
        _connectAction            = new ReflectiveAction( this, "connect",
                DBConsole.getI18NMessage( "dbconsoleframe.connectMenuItem" ),
                Platform.isMacOS() ? DBConsoleImageLoader.getImageIcon( "connect", 1000 ):
                                     DBConsoleImageLoader.getImageIcon( "connect", 1003 ),
                DBConsole.getI18NMessage( "dbconsoleframe.connectTip" ) );
        _disconnectAction = new ReflectiveAction( this, "disconnect",
                DBConsole.getI18NMessage( "dbconsoleframe.disconnectMenuItem" ),
                Platform.isMacOS() ? DBConsoleImageLoader.getImageIcon( "disconnect", 1000 ):
                                     DBConsoleImageLoader.getImageIcon( "disconnect", 1003 ),
                DBConsole.getI18NMessage( "dbconsoleframe.disconnectTip" ) );
        // Customize and Exit have no icon; they appear only in the File menu off macOS or in the
        // Mac application menu.
        _customizeAction = new ReflectiveAction( this, "customizeActionPerformed",
            DBConsole.getI18NMessage( "dbconsoleframe.customizeMenuItem" ),
            null,
            DBConsole.getI18NMessage( "dbconsoleframe.customizeToolTip" ) );
        _exitAction = new ReflectiveAction( this, "exitActionPerformed",
            DBConsole.getI18NMessage( "dbconsoleframe.exitMenuItem" ),
            null,
            DBConsole.getI18NMessage( "dbconsoleframe.exitToolTip" ) );
        _refreshAction = new ReflectiveAction( this, "refreshActionPerformed",
            DBConsole.getI18NMessage( "dbconsoleframe.refreshMenuItem" ),
            DBConsoleImageLoader.getImageIcon( "blank", 1003 ),
            DBConsole.getI18NMessage( "dbconsoleframe.refreshToolTip" ) );
        _checkForUpdatesAction = new ReflectiveAction( this, "checkForUpdatesActionPerformed",
            DBConsole.getI18NMessage( "dbconsoleframe.checkForUpdates" ),
            ASAComponentsImageLoader.getImageIcon("update_service", 1001),
            DBConsole.getI18NMessage( "dbconsoleframe.checkForUpdatesToolTip" ) );
        _aboutAction = new ReflectiveAction( this, "aboutActionPerformed",
            DBConsole.getI18NMessage( "dbconsoleframe.aboutMenuItem" ),
            DBConsoleImageLoader.getImageIcon( "blank", 1003 ),
            DBConsole.getI18NMessage( "dbconsoleframe.aboutToolTip" ) );
            
        // On macOS, About, Preferences and Quit are wired into the system application menu using
        // the same actions; a NoClassDefFoundError is ignored and leaves _macApplication null.
        if( Platform.isMacOS() ) {
          try {
            _macApplication = MacApplicationFactory.newInstance();
            _macApplication.setAboutAction( _aboutAction );
            _macApplication.setPreferencesAction( _customizeAction );
            _macApplication.setQuitAction( _exitAction );
          } catch( NoClassDefFoundError err ) {
          }
        }
        
    	JMenuBar	menuBar = new JMenuBar();
        SybMenu		menu;
        
        menu = new SybMenu( DBConsole.getI18NMessage( "dbconsoleframe.fileMenu" ) );
        // The File menu is added to the bar only off macOS, where its two items do not live in the
        // application menu; on macOS the built SybMenu is left unused.
        if( !Platform.isMacOS() ) {
            addMenuItem( menu, _customizeAction, null );
            menu.addSeparator();
            addMenuItem( menu, _exitAction, null );
            menuBar.add( menu );
        }

        menu = new SybMenu( DBConsole.getI18NMessage( "dbconsoleframe.commandMenu" ) );
        // F5 refreshes on every platform, while the F11 and F12 accelerators for connect and
        // disconnect are given only off macOS.
        addMenuItem( menu, _refreshAction, KeyStroke.getKeyStroke( KeyEvent.VK_F5, 0, false ) );
        menu.addSeparator();
        addMenuItem( menu, _connectAction, Platform.isMacOS() ? null : KeyStroke.getKeyStroke( KeyEvent.VK_F11, 0, false ) );
        addMenuItem( menu, _disconnectAction, Platform.isMacOS() ? null : KeyStroke.getKeyStroke( KeyEvent.VK_F12, 0, false ) );
        menuBar.add( menu );

        menu = new SybMenu( DBConsole.getI18NMessage( "dbconsoleframe.helpMenu" ) );
        // Check for Updates is listed only when shouldUseUpdateService allows it, and About only
        // off macOS.
        if (shouldUseUpdateService())
            addMenuItem( menu, _checkForUpdatesAction, null );
        if( !Platform.isMacOS() ) {
            menu.addSeparator();
            addMenuItem( menu, _aboutAction, null );
        }
        menuBar.add( menu );
    	setJMenuBar( menuBar );
        
        // The toolbar cannot be dragged off and holds only the connect and disconnect buttons.
        _toolBar = new JToolBar();
        _toolBar.setFloatable(false);
        
        addToolbarButton( _connectAction );
        addToolbarButton( _disconnectAction );

        // Help folders are set statically on each viewer class and the update client before any
        // instance is built.
        DBConnectionViewer.setHelpFolder( DBConsole.getHelpFolder() );
        DBPropertyViewer.setHelpFolder( DBConsole.getHelpFolder() );
        DBMessageViewer.setHelpFolder( DBConsole.getHelpFolder() );
        UpdateServiceClient.setHelpFolder( DBConsole.getHelpFolder() );
        
        // Each of the three panels uses the same two-row grid: a LabelBar heading in row 0 that
        // stretches only horizontally, and the viewer in row 1 with weight 1.0 both ways so it
        // takes all extra space.
        JPanel connectionsPanel = new JPanel();
        LabelBar connectionsLabel = new LabelBar();
        connectionsLabel.setText( DBConsole.getI18NMessage( "dbconsoleframe.connections" ) );
        // The connection passed here may be null or closed; the action enablement further down
        // handles both cases.
        _connectionViewer = new DBConnectionViewer( par._connection );
        _connectionViewer.addDatabaseErrorListener( this );
        GridBagLayout connectionsLayout = new GridBagLayout();
		connectionsPanel.setLayout( connectionsLayout );
        connectionsPanel.add( connectionsLabel );
        connectionsPanel.add( _connectionViewer );
		GridBagConstraints connectionsConstraints = new GridBagConstraints();
		{
			connectionsConstraints.anchor = GridBagConstraints.NORTHWEST;
			connectionsConstraints.fill = GridBagConstraints.HORIZONTAL;
			connectionsConstraints.gridx = 0;
			connectionsConstraints.gridy = 0;
			connectionsLayout.setConstraints( connectionsLabel, connectionsConstraints );
			connectionsConstraints.fill = GridBagConstraints.BOTH;
			connectionsConstraints.gridx = 0;
			connectionsConstraints.gridy = 1;
			connectionsConstraints.weightx = 1.0;
			connectionsConstraints.weighty = 1.0;
			connectionsLayout.setConstraints( _connectionViewer, connectionsConstraints );
		}

        JPanel propertiesPanel = new JPanel();
        LabelBar propertiesLabel = new LabelBar();
        propertiesLabel.setText( DBConsole.getI18NMessage( "dbconsoleframe.Properties" ) );
        _propertyViewer = new DBPropertyViewer( par._connection );
        _propertyViewer.addDatabaseErrorListener( this );
        GridBagLayout propertiesLayout = new GridBagLayout();
		propertiesPanel.setLayout( propertiesLayout );
        propertiesPanel.add( propertiesLabel );
        propertiesPanel.add( _propertyViewer );
		GridBagConstraints propertiesConstraints = new GridBagConstraints();
		{
			propertiesConstraints.anchor = GridBagConstraints.NORTHWEST;
			propertiesConstraints.fill = GridBagConstraints.HORIZONTAL;
			propertiesConstraints.gridx = 0;
			propertiesConstraints.gridy = 0;
			propertiesLayout.setConstraints( propertiesLabel, propertiesConstraints );
			propertiesConstraints.fill = GridBagConstraints.BOTH;
			propertiesConstraints.gridx = 0;
			propertiesConstraints.gridy = 1;
			propertiesConstraints.weightx = 1.0;
			propertiesConstraints.weighty = 1.0;
			propertiesLayout.setConstraints( _propertyViewer, propertiesConstraints );
		}
        
        JPanel messagesPanel = new JPanel();
        LabelBar messagesLabel = new LabelBar();
        messagesLabel.setText( DBConsole.getI18NMessage( "dbconsoleframe.messages" ) );
        _messageViewer = new DBMessageViewer( par._connection );
        _messageViewer.addDatabaseErrorListener( this );
        GridBagLayout messagesLayout = new GridBagLayout();
		messagesPanel.setLayout( messagesLayout );
        messagesPanel.add( messagesLabel );
        messagesPanel.add( _messageViewer );
		GridBagConstraints messagesConstraints = new GridBagConstraints();
		{
			messagesConstraints.anchor = GridBagConstraints.NORTHWEST;
			messagesConstraints.fill = GridBagConstraints.HORIZONTAL;
			messagesConstraints.gridx = 0;
			messagesConstraints.gridy = 0;
			messagesLayout.setConstraints( messagesLabel, messagesConstraints );
			messagesConstraints.fill = GridBagConstraints.BOTH;
			// gridx is still 0 from the label's constraints, so the viewer lands in the same
			// column.
			messagesConstraints.gridy = 1;
			messagesConstraints.weightx = 1.0;
			messagesConstraints.weighty = 1.0;
			messagesLayout.setConstraints( _messageViewer, messagesConstraints );
		}
        
        JPanel panel = new JPanel();
        GridBagLayout layout = new GridBagLayout();

        // Properties sit above messages in the inner split, and connections sit above that whole
        // pair in the outer split.
        _subSplitPane = new SybSplitPane( JSplitPane.VERTICAL_SPLIT,
                                       propertiesPanel,
                                       messagesPanel );
		_splitPane = new SybSplitPane( JSplitPane.VERTICAL_SPLIT,
                                    false,
                                    connectionsPanel,
                                    _subSplitPane );

		panel.setLayout( layout );
		GridBagConstraints panelConstraints = new GridBagConstraints();
		{
			panelConstraints.anchor = GridBagConstraints.NORTHWEST;
			panelConstraints.fill = GridBagConstraints.BOTH;
			panelConstraints.gridx = 0;
			panelConstraints.gridy = 0;
			panelConstraints.weightx = 1.0;
			panelConstraints.weighty = 1.0;
			layout.setConstraints( _splitPane, panelConstraints );
		}

		panel.add( _splitPane );
                
		// The toolbar goes along the top edge and the split area fills the rest of the frame.
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(_toolBar, "North");
		contentPane.add(panel,"Center");
		// Both listeners are registered before pack and setBounds, which is why their handlers
		// check _formCreationInProgress.
		addWindowListener(this);
		addComponentListener(this);
    	// pack sizes the frame from getPreferredSize, which is the whole work area; setBounds then
    	// replaces that with the stored position and size.
    	pack();

		setResizable(true);
		this.setBounds( 	DBConsoleProperties.getFrameX(),
							DBConsoleProperties.getFrameY(),
							DBConsoleProperties.getFrameWidth(),
							DBConsoleProperties.getFrameHeight() );
        UIUtils.ensureWindowIsVisible( this );
		// Divider positions are restored after setBounds so they are applied against the frame's
		// final size.
		_splitPane.setDividerLocation( DBConsoleProperties.getDividerLocation() );
		_subSplitPane.setDividerLocation( DBConsoleProperties.getSubDividerLocation() );
                
        UIUtils.ensureWindowIsVisible( this );
		
		setVisible( true );
    	// From here on, user moves and resizes are written to the properties.
    	_formCreationInProgress = false;

        // With an open connection, connect is disabled and disconnect, refresh and customize are
        // enabled; with a null or closed one it is the reverse. An SQLException from isClosed is
        // ignored, leaving the four actions as they were created.
        try {
            if( _parent._connection != null && !_parent._connection.isClosed() ) {
               _connectAction.setEnabled( false );
               _disconnectAction.setEnabled( true );
               _refreshAction.setEnabled( true );
               _customizeAction.setEnabled( true );
            } else {
               _connectAction.setEnabled( true );
               _disconnectAction.setEnabled( false );
               _refreshAction.setEnabled( false );
               _customizeAction.setEnabled( false );
            }
        } catch( SQLException err ) {
            
        }

        // Viewers route their customization requests back to this frame, whose getCustomizeDialog
        // includes their pages.
        _connectionViewer.setCustomizerHost( this );
        _messageViewer.setCustomizerHost( this );
        _propertyViewer.setCustomizerHost( this );

        // Runs an update check at startup through the same factory key, "DBConsole", that the Help
        // menu action uses.
        ASAUpdateServiceClientFactory.getInstance("DBConsole", false).checkForUpdates();
    }

    /**
     * Returns the full work-area size, so pack starts the frame at screen size before the stored
     * bounds are applied.
     */
    public Dimension getPreferredSize() {
        Rectangle r = UIUtils.getWorkArea();
        return new Dimension( r.width, r.height );
    }
    
	/**
	 * Removes the frame's WindowListener.
	 */
    void destroy() {
        // Removing the listener means a windowClosing event arriving after exit no longer calls
        // exitActionPerformed a second time.
        removeWindowListener(this);
    }

    /**
     * Heading strip for a viewer panel: caption-coloured background, a left-aligned label, and
     * glue after it that takes the remaining width.
     */
    static class LabelBar extends JPanel {
        LabelBar() {
            super();
            setLayout( new BoxLayout( this, BoxLayout.X_AXIS ) );
            label = new JLabel();
            setBorder( BorderFactory.createEmptyBorder( 0, 5, 0, 5 ) );

            // Use a bold label font unless the Windows system font is not bold.
            boolean boldLabels = true;
            // The bold test applies only when os.name contains "Windows" and the system font is
            // installed; everywhere else labels stay bold.
            String OSName = System.getProperty("os.name");
            if( OSName != null  && OSName.indexOf( "Windows" ) != -1 ) {
                if( WindowsSystemFont.isInstalled() ) {
                    WindowsSystemFont menuFont = new WindowsSystemFont( 10 ); 
                    boldLabels = (menuFont.style & Font.BOLD) != 0;
                }
            }
            
            Font font = label.getFont();
            if( boldLabels ) {
                // The label is 4 points larger than its default font, e.g. 12 becomes 16, and
                // keeps its style with bold added when boldLabels is true.
                Font derivedFont = font.deriveFont( font.getStyle() | Font.BOLD, font.getSize()+4 );
                label.setFont( derivedFont );
            } else {
                Font derivedFont = font.deriveFont( font.getStyle(), font.getSize()+4 );
                label.setFont( derivedFont );
            }
            setBackground( SystemColor.activeCaption );
            label.setForeground( SystemColor.activeCaptionText );
            label.setAlignmentX( Component.LEFT_ALIGNMENT );
            setAlignmentX( Component.LEFT_ALIGNMENT );
            add( label );
            add( Box.createHorizontalGlue() );
        }

        void setText( String text ) {
            label.setText( text );
        }

        /**
         * The heading never takes keyboard focus, and requestFocus is a no-op, so focus goes to
         * the viewers instead.
         */
        public boolean isFocusable() {
            return false;
        }
        
        public void requestFocus() {
        }
        
        /**
         * Forwards the colour to the first child, which is the label, so the text follows the
         * bar's foreground. The component count check covers the calls made while the JPanel
         * superclass is being constructed, before the label has been added.
         */
        public void setForeground( Color fg ) {
            super.setForeground( fg );
            if( getComponentCount() > 0 ) {
                Component firstChild = getComponent(0);
                if( firstChild != null )
                    firstChild.setForeground( fg );
            }
        }
    
        JLabel label;
    }
    
    /**
     * Table model that reports every cell as not editable, so tables built on it are read-only.
     */
    static class ConsoleTableModel extends DefaultTableModel {
        
        ConsoleTableModel( Vector data, int columnCount ) {
            super( data, columnCount );
        }
        
        ConsoleTableModel( int numRows, int numColumns ) {
            super( numRows, numColumns );
        }
        
        ConsoleTableModel( Vector data, Vector columnNames ) {
            super( data, columnNames );
        }
        
        public boolean isCellEditable( int row, int column ) {
            return false;
        }
    }
    
    /**
     * Adds the accelerator only when one is given and replaces the item's tooltip with an empty
     * string.
     */
    private SybMenuItem addMenuItem( SybMenu menu, Action action, KeyStroke accelerator ) {
        SybMenuItem menuItem = new SybMenuItem( action );
        if( accelerator != null )
            menuItem.setAccelerator( accelerator );
        menuItem.setToolTipText("");
        menu.add( menuItem );
        return menuItem;
    }

    /**
     * Builds an icon-only square button: text and mnemonic are cleared first, so the preferred
     * height measured afterwards is the icon button's, e.g. a 24-pixel-high button is fixed at 24
     * by 24.
     */
    private SybButton addToolbarButton( Action action ) {
        SybButton button = new SybButton( action );
        button.setText("");
        button.setMnemonic(' ');
        button.setDisplayedMnemonicIndex(-1);
        Dimension d = new Dimension( button.getPreferredSize().height, button.getPreferredSize().height);
        button.setPreferredSize( d );
        button.setMaximumSize( d );
        _toolBar.add( button );
        return button;
    }
    
    /**
    * Called when the frame is moved.
    */
    public void componentMoved(ComponentEvent e) {
            // Events fired while the constructor is still laying out the frame are ignored.
            if (_formCreationInProgress) {
                    return;
            }
            DBConsoleProperties.setFrameX(this.getX());
            DBConsoleProperties.setFrameY(this.getY());
            // Properties are stored on every move event, so the last position survives even
            // without a normal exit.
            DBConsoleProperties.store();
    }

    /**
     * Called when the frame is resized.
     */
    public void componentResized(ComponentEvent e) {
            if (_formCreationInProgress) {
                    return;
            }
            DBConsoleProperties.setFrameWidth(this.getWidth());
            DBConsoleProperties.setFrameHeight(this.getHeight());
            DBConsoleProperties.store();
    }

    /**
    * Called when the frame is shown.
    */
    public void componentShown(ComponentEvent e) {
    }

    /**
    * Called when the frame is hidden.
    */
    public void componentHidden(ComponentEvent e) {
    }

    /**
    * Called when the frame is activated.
    */
    public void windowActivated(WindowEvent e) {
    }

    /**
     * Called when the frame is closed.
     */
    public void windowClosed(WindowEvent e) {
    }

    /**
    * Called when the frame is closing.
    */
    public void windowClosing(WindowEvent e) {
        // Closing the window takes the same path as the Exit action, so divider positions are
        // saved and the parent shuts down.
        exitActionPerformed();
    }

    /**
     * Called when the frame is deactivated.
     */
    public void windowDeactivated(WindowEvent e) {
    }

    /**
     * Called when the frame is deiconified.
     */
    public void windowDeiconified(WindowEvent e) {
    }

    /**
     * Called when the frame is iconified.
     */
    public void windowIconified(WindowEvent e) {
    }

    /**
     * Called when the frame is opened.
     */
    public void windowOpened(WindowEvent e) {
    }

    /**
     * Frame bounds are already saved by the move and resize handlers, so only the two divider
     * positions are stored here before the frame hides, detaches its window listener and hands off
     * to the parent's shutDown.
     */
    void exitActionPerformed() {
        DBConsoleProperties.setDividerLocation(_splitPane.getDividerLocation());
        DBConsoleProperties.setSubDividerLocation(_subSplitPane.getDividerLocation());
        DBConsoleProperties.store();
        
        setVisible(false);
        destroy();
        _parent.shutDown();
    }

    /**
     * An error from any single viewer stops refreshing in all three. If the exception's localized
     * message is null or blank, its toString is shown instead, e.g. an exception with no message
     * shows just its class name.
     */
    public void databaseError( DatabaseErrorEvent e ) {
        _connectionViewer.stopRefreshing();
        _messageViewer.stopRefreshing();
        _propertyViewer.stopRefreshing();
        Throwable error = e.getException();
        String errorMessage = error.getLocalizedMessage();
        if( errorMessage == null || errorMessage.trim().length() == 0 )
            errorMessage = error.toString();
        JOptionPane.showMessageDialog(
            this,
            errorMessage + "\n\n" + DBConsole.getI18NMessage( "dbconsoleframe.errorAddendum" ),
            DBConsole.getI18NMessage( "Error Message Title" ),
            JOptionPane.ERROR_MESSAGE );
    }

    // -- ACTION HANDLERS -- //
    void connect() {
        // The connection is checked afterwards; if the logon leaves it null or closed, no action,
        // title or viewer changes.
        _parent.showLogonDialog();
        
        try {
            if( _parent._connection != null && !_parent._connection.isClosed() ) {
               _connectAction.setEnabled( false );
               _disconnectAction.setEnabled( true );
               _refreshAction.setEnabled( true );
               _customizeAction.setEnabled( true );
               // Puts the server-reported name in front of the title, e.g. "srv1 - " followed by
               // the localized title; the statement is closed in the finally block even when the
               // query fails.
               PreparedStatement stmt = _parent._connection.prepareStatement( "SELECT property( 'name' )" );
               try {
                   ResultSet rSet = stmt.executeQuery();
                   rSet.next();
                   setTitle( rSet.getString( 1 ) + " - " + DBConsole.getI18NMessage( "dbconsoleframe.title" ) );
               } finally {
                   stmt.close();
               }
               
               // The refresh timer is restarted only when it exists and is stopped.
               if( _parent._timer != null )
                   if( !_parent._timer.isRunning() )
                       _parent._timer.restart();
               
               // All three viewers are rebound so they query the new connection.
               _connectionViewer.setConnection( _parent._connection );
               _messageViewer.setConnection( _parent._connection );
               _propertyViewer.setConnection( _parent._connection );
            }
        } catch( SQLException err ) {
            // An SQLException from isClosed, the prepare or the query goes to ExceptionHandler; by
            // then the actions may already have been switched to the connected state.
            ExceptionHandler.handleException( err );
        }
    }
    
    void disconnect() {
        if( _parent._connection != null ) {
            
            // The refresh timer is stopped before the connection is closed.
            _parent._timer.stop();
            
            try {
                if( !_parent._connection.isClosed() ) {
                    _parent._connection.close();
                }
            } catch( SQLException err ) {
                System.err.println( "Error! Couldn't close connection" );
                System.err.println( err.getMessage() );
            } finally {
                // The finally block clears the stored password and resets actions, title and
                // viewers even when closing the connection throws.
                _parent._connInfo.password = null;
                _connectAction.setEnabled( true );
                _disconnectAction.setEnabled( false );
                _refreshAction.setEnabled( false );
                _customizeAction.setEnabled( false );
                setTitle( DBConsole.getI18NMessage( "dbconsoleframe.title" ) );
                _connectionViewer.setConnection( null );
                _messageViewer.setConnection( null );
                _propertyViewer.setConnection( null );
            }
        }
    }

    /**
    * Called when the user clicks the Customize button.
    */
    void customizeActionPerformed() {
        // Does nothing while the action is disabled, i.e. without an open connection, because
        // acceptChanges sends its settings over that connection.
        if( _customizeAction.isEnabled() ) {
            // All three getCustomizeDialog calls return the same cached dialog. After it has been
            // shown it is destroyed, and the dialog and page references are cleared, so the next
            // opening builds a fresh dialog and page.
            UIUtils.ensureWindowIsVisible( getCustomizeDialog( this ) );
            getCustomizeDialog( this ).setVisible(true);
            getCustomizeDialog( this ).destroy();
            _customizeDialog = null;
            _dbConsoleCustomizationPage = null;
        }
    }

    void refreshActionPerformed() {
        // Without a connection there is nothing to query, so neither the viewers nor the timer are
        // touched.
        if( _parent._connection == null )
            return;

        // The viewer refreshes are queued on the event thread and run after this handler returns.
        Runnable refreshing = new Runnable() {
            public final void run() {
                _connectionViewer.refresh();
                _messageViewer.refresh();
                _propertyViewer.refresh();
            }
        };

        SwingUtilities.invokeLater( refreshing );
        
        if( _parent._timer != null )
            if( !_parent._timer.isRunning() )
                _parent._timer.restart();
    }

    void checkForUpdatesActionPerformed() {
        ASAUpdateServiceClientFactory.getInstance("DBConsole", false).showCheckForUpdatesDialog(this);
    }

    void aboutActionPerformed() {
       // The About dialog is created on first use and reused afterwards.
       if( _aboutDialog == null )
            _aboutDialog = new AboutDialog( this );
        UIUtils.ensureWindowIsVisible( _aboutDialog );
        _aboutDialog.setVisible(true);
    }

    public CustomizationPage[] getCustomizationPages() {
        // The page is created lazily and kept until customizeActionPerformed clears it;
        // acceptChanges reads the same instance.
        if( _dbConsoleCustomizationPage == null ) {
            _dbConsoleCustomizationPage = new DBConsoleCustomizationPage( this );
        }
        return new CustomizationPage[]{ _dbConsoleCustomizationPage };
    }

    public Icon getCustomizationGroupIcon() {
        return DBConsoleImageLoader.getImageIcon( "console", 1001 );
    }

    public String getCustomizationGroupTitle() {
        return DBConsole.getI18NMessage( "dbconsole.console" );
    }

    /**
     * Applies the settings of the customization page to the server and the message log.
     */
    public void acceptChanges() {
        // Close the log file when message logging has been turned off.
        if( !_dbConsoleCustomizationPage._logMessages.isSelected() && _messageViewer.getWriter() != null ) {
            // Any error from closing the log is ignored, and the writer is cleared either way.
            try {
                _messageViewer.getWriter().close();
            } catch( Exception e ) {}
            _messageViewer.setWriter( null );
        }
        
        try {
            // Options are sent one statement at a time in a fixed order; the first failure jumps
            // to the catch block, so options already sent stay applied and the later ones and the
            // log-file setup are skipped.
            PreparedStatement stmt = null;

            // Each checkbox maps to 'ON' when selected and 'OFF' otherwise, and both cases are
            // sent, so the server always receives the page's current choice.
            if( _dbConsoleCustomizationPage._disableNewConnection.isSelected() ) {
                stmt = _parent._connection.prepareStatement( "call sa_server_option( 'disable_connections', 'ON' )" );
                stmt.execute();
                stmt.close();
            } else {
                stmt = _parent._connection.prepareStatement( "call sa_server_option( 'disable_connections', 'OFF' )" );
                stmt.execute();
                stmt.close();
            }
        
            if( _dbConsoleCustomizationPage._requestLevelLogging.isSelected() ) {
                stmt = _parent._connection.prepareStatement( "call sa_server_option( 'request_level_logging', 'ON' )" );
                stmt.execute();
                stmt.close();
            } else {
                stmt = _parent._connection.prepareStatement( "call sa_server_option( 'request_level_logging', 'OFF' )" );
                stmt.execute();
                stmt.close();
            }
      
            if( _dbConsoleCustomizationPage._rememberLastStatement.isSelected() ) {
                stmt = _parent._connection.prepareStatement( "call sa_server_option( 'remember_last_statement', 'ON' )" );
                stmt.execute();
                stmt.close();
            } else {
                stmt = _parent._connection.prepareStatement( "call sa_server_option( 'remember_last_statement', 'OFF' )" );
                stmt.execute();
                stmt.close();
            }
      
            // The text from the two fields is bound unchanged as a string parameter, with no check
            // here; any value the server rejects shows up as the error dialog below.
            stmt = _parent._connection.prepareStatement( "call sa_server_option( 'liveness_timeout', ? )" );
            stmt.setString( 1, _dbConsoleCustomizationPage._shutdownTime.getText() );
            stmt.execute();
            stmt.close();
        
            stmt = _parent._connection.prepareStatement( "call sa_server_option( 'quitting_time', ? )" );
            stmt.setString( 1, _dbConsoleCustomizationPage._quittingTime.getText() );
            stmt.execute();
            stmt.close();

            // Logging needs both the checkbox and a non-empty file name; with the box ticked but
            // no name, the writer is set to null.
            if( _dbConsoleCustomizationPage._logMessages.isSelected() && _dbConsoleCustomizationPage._fileName.getText().length() > 0 ) {
                // An existing log file is replaced.
                _logFileName = _dbConsoleCustomizationPage._fileName.getText();
                File f = new File( _logFileName );
                if( f.exists() )
                    f.delete();
                // Because the file is deleted and then created, each acceptance starts the log
                // empty.
                f.createNewFile();
                _messageViewer.setWriter( new BufferedWriter( new FileWriter( f ) ) );
            } else {
                _messageViewer.setWriter( null );
            }

        } catch( Exception e ) {
            // Falls back to toString when the localized message is null or blank, as databaseError
            // does.
            String errorMessage = e.getLocalizedMessage();
            if( errorMessage == null || errorMessage.trim().length() == 0 )
                errorMessage = e.toString();
            JOptionPane.showMessageDialog(
                this,
                errorMessage,
                DBConsole.getI18NMessage( "Error Message Title" ),
                JOptionPane.ERROR_MESSAGE );
        }
    }

    /**
     * Nothing needs undoing, since no setting is sent to the server until acceptChanges runs.
     */
    public void rejectChanges() {
    }

    public CustomizerHost getCustomizerHost() {
        return _customizerHost;
    }
    
    public void setCustomizerHost( CustomizerHost parent ) {
        _customizerHost = parent;
    }

    /**
     * Builds the dialog once and returns the cached one until customizeActionPerformed clears it.
     * parentForDialog must be a Dialog or a Frame, because any other Window fails the cast.
     */
    public CustomizeDialog getCustomizeDialog( Window parentForDialog ) {
        if( _customizeDialog == null ) {
            if( parentForDialog instanceof Dialog )
               _customizeDialog = new CustomizeDialog( (Dialog) parentForDialog );
            else
               _customizeDialog = new CustomizeDialog( (Frame) parentForDialog );
           // Pages are added in a fixed order: the frame's own page, then the connection, message
           // and property viewers, then the update service page when allowed.
           _customizeDialog.addCustomizationPages( this );
           _customizeDialog.addCustomizationPages( _connectionViewer );
           _customizeDialog.addCustomizationPages( _messageViewer );
           _customizeDialog.addCustomizationPages( _propertyViewer );
           if (shouldUseUpdateService())
               _customizeDialog.addCustomizationPages(UpdateServiceClient.getCustomizable("DBConsole")); 
        }
        return _customizeDialog;
    }

    /**
     * Returns false when the default locale's language is Japanese, without probing. Otherwise it
     * returns false only on an installation where ASDIR is set and ASANY9 is not, e.g. locale
     * en_US with only ASDIR defined gives false.
     */
    static boolean shouldUseUpdateService() {
        Locale japanese_locale = new Locale("ja", "", "");
        boolean sameLanguage = Locale.getDefault().getLanguage().equals(japanese_locale.getLanguage());
        boolean shouldUseUpdateService = !sameLanguage;
        
        if (!sameLanguage) {
            // Don't check for updates on IQ installations (non-Japanese only)
            if (IQInstallation == null) {
                IQInstallation = Boolean.FALSE;
                if ((getEnv("ASDIR") != null) && (getEnv("ASANY9") == null))
                    IQInstallation = Boolean.TRUE;
            }
            
            // An identity comparison is enough here because IQInstallation only ever holds the
            // Boolean.TRUE or Boolean.FALSE constants.
            if (IQInstallation == Boolean.TRUE)
                shouldUseUpdateService = false;
        }
        return shouldUseUpdateService;
    }

    /**
     * Reads a variable through a child process: on Windows by echoing %NAME% through the shell,
     * elsewhere by scanning the output of env. Returns the trimmed value, or null when it is unset
     * or an IOException occurs.
     */
    private static String getEnv(String envVar) {
        String envValue = null;
        BufferedReader in = null;
        Runtime r = Runtime.getRuntime();

        if (Platform.isWindows()) {
            try {
                Process p;
                String os = System.getProperty("os.name");
                // Windows 95, 98 and ME use the command shell; every other Windows version uses
                // cmd.
                if (os.equals("Windows 95") ||
                    os.equals("Windows 98") ||
                    os.equals("Windows ME"))
                    p = r.exec("command /c echo %" + envVar + "%");
                else
                    p = r.exec("cmd /c echo %" + envVar + "%");

                InputStream inStream = p.getInputStream();
                // Output is read in 256-byte chunks, and each read replaces envValue with the
                // latest chunk.
                byte chars[] = new byte[256];
                int read = inStream.read(chars);
                while (read != -1) {
                    envValue = new String(chars, 0, read);
                    read = inStream.read(chars);
                }
                p.destroy();
            }
            catch(IOException e) {
                envValue = null;
            }

            // An undefined variable is echoed back unexpanded.
            if ((envValue != null) && (envValue.indexOf("%") != -1))
                envValue = null;
        }
        else {
            try {
                // Each env output line has the form NAME=value; matching "NAME=" at index 0 keeps
                // ASDIR from matching a variable such as ASDIRX. For example, "ASDIR=/opt/x"
                // yields "/opt/x".
                Process p = r.exec(new String[] { "env" });
                in = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String envLine = in.readLine();
                while (envLine != null) {
                    if (envLine.indexOf(envVar + "=") == 0) {
                        envValue = envLine.substring(envVar.length() + 1);
                        break;
                    }

                    envLine = in.readLine();
                }
                in.close();
            }
            catch(IOException e) {
                envValue = null;
            }
        }

        // Trimming drops the line ending that echo adds, e.g. "C:\dir" followed by CR LF becomes
        // "C:\dir".
        if (envValue != null)
            envValue = envValue.trim();
        return envValue;
    }

}
