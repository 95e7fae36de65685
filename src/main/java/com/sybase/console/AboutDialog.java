package com.sybase.console;

import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

class AboutDialog extends JDialog implements WindowListener, ActionListener {

    DBConsoleFrame _parent;
    SybButton _okButton = new SybButton();

    public AboutDialog( DBConsoleFrame parent ) {
        // Passing true makes the dialog modal and owned by the console frame.
        super( parent, true );
        _parent = parent;
        setTitle( DBConsole.getI18NMessage( "aboutdialog.title" ) );

        // The version string is appended directly after the localized prefix, so any separating
        // space must come from the message text.
        SybLabel productName = new SybLabel( DBConsole.getI18NMessage( "aboutdialog.version" ) +
                                             DBConsole._version );

        // A text area is used rather than a label so the trademark text can wrap by word within
        // the dialog's width.
        JTextArea trademark = new JTextArea( DBConsole.getI18NMessage( "aboutdialog.trademark" ) );
        trademark.setLineWrap( true );
        trademark.setWrapStyleWord( true );
        trademark.setOpaque( true );
        trademark.setFont( productName.getFont() );
        trademark.setEditable( false );
        trademark.setBackground( productName.getBackground() );
        trademark.setForeground( productName.getForeground() );
        // Disabling the area keeps it from being edited or focused. The disabled text colour is
        // then set to the label colour so the text does not appear greyed out.
        trademark.setEnabled( false );
        trademark.setDisabledTextColor( productName.getForeground() );
        // These setLabelFor calls tie each label to the trademark area for accessibility only;
        // they do not change the layout.
        productName.setLabelFor( trademark );

        JLabel copyright1 = new SybLabel( DBConsole.getI18NMessage( "aboutdialog.copyright1" ) );
        JLabel copyright2 = new SybLabel( DBConsole.getI18NMessage( "aboutdialog.copyright2" ) );
        JLabel address = new SybLabel( DBConsole.getI18NMessage( "aboutdialog.address" ) );
        copyright1.setLabelFor( trademark );
        copyright2.setLabelFor( trademark );
        address.setLabelFor( trademark );

        // Set up and initialize the OK button.
        _okButton.addActionListener( this );
        _okButton.setText( DBConsole.getI18NMessage( "OK Button" ) );
        _okButton.setRequestFocusEnabled( true );
        _okButton.getAccessibleContext().setAccessibleDescription( DBConsole.getI18NMessage( "OK description" ) );

        // Arrange all of the components in the window using a GridBagLayout.
        // Everything is laid out in one column, left-justified.
        Container contentPane = getContentPane();
        GridBagLayout gbag = new GridBagLayout();
        contentPane.setLayout( gbag );

        // Add all of the components to the window.
        contentPane.add( productName );
        contentPane.add( trademark );
        contentPane.add( copyright1 );
        contentPane.add( copyright2 );
        contentPane.add( address );
        contentPane.add( _okButton );
        addWindowListener( this );

        // It's valid to simply repeatedly add constraints to
        // the same GridBagConstraints object, since the
        // LayoutManager only reads its values when setConstraints()
        // is called.
        GridBagConstraints c = new GridBagConstraints();
        // One constraints object is reused for every component. Each later block changes only some
        // fields, so values such as gridx and anchor carry forward unless they are reset.
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets( 15, 15, 15, 15 );
        // A weight of 1 on the first row lets the single column take any extra width. The column
        // keeps that weight even after later rows set weightx back to 0.
        c.weightx = 1;
        gbag.setConstraints( productName, c );

        c.fill = GridBagConstraints.BOTH;
        c.weightx = 0;
        c.gridy = 1;
        gbag.setConstraints( trademark, c );

        c.gridy = 2;
        c.insets = new Insets( 15, 15, 0, 15 );
        gbag.setConstraints( copyright1, c );

        c.gridy = 3;
        c.insets = new Insets( 0, 15, 15, 15 );
        gbag.setConstraints( copyright2, c );

        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridy = 4;
        c.insets = new Insets( 15, 15, 15, 15 );
        gbag.setConstraints( address, c );

        // Let the buttons determine their own size.
        c.anchor = GridBagConstraints.CENTER;
        c.gridx = 0;
        // Row 5 holds no component, so GridBagLayout gives it no height and the button sits
        // directly below the address.
        c.gridy = 6;
        c.insets = new Insets( 15, 15, 15, 15 );
        // ipadx widens the button by 40 pixels in total beyond its own size.
        c.ipadx = 40;
        c.fill = GridBagConstraints.NONE;
        gbag.setConstraints( _okButton, c );

        // Tell the LayoutManager to reformat the window.
        pack();
        // The second pack lets the wrapped text area report a height based on the width the first
        // pack gave it.
        pack();
        setResizable( false );
        setLocationRelativeTo( parent );

        // Let the user dismiss this dialog simply by pressing "Esc"
        getRootPane().registerKeyboardAction( this, "EscapeKey",
                                              KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0, false ),
                                              JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );

        // As the default button, OK is triggered by Enter.
        getRootPane().setDefaultButton( _okButton );
        _okButton.requestFocus();
    }

    // WindowListener interface:
    public void windowClosed( WindowEvent evt ) {}
    public void windowOpened( WindowEvent evt ) {}
    /**
     * The source check ensures only this dialog's own close request hides it.
     */
    public void windowClosing( WindowEvent evt ) { if ( evt.getSource() == this ) setVisible( false ); }
    public void windowIconified( WindowEvent evt ) {}
    public void windowActivated( WindowEvent evt ) {}
    public void windowDeiconified( WindowEvent evt ) {}
    public void windowDeactivated( WindowEvent evt ) {}

    // This handles the "OK" button press and the "Esc" case.
    public void actionPerformed( ActionEvent evt ) {
        // Any action event hides the dialog, so the OK press and the EscapeKey command take the
        // same path.
        setVisible( false );
    }
}
