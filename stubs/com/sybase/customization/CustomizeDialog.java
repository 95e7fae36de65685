// Stand-in for the shared library's options dialog: a tab for each page of each added Customizable, OK and Cancel.
package com.sybase.customization;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

public class CustomizeDialog extends JDialog {
    final List<Customizable> _customizables = new ArrayList<>();
    final JTabbedPane _tabs = new JTabbedPane();

    public CustomizeDialog( Frame owner ) {
        super( owner, true );
        initialize();
    }

    public CustomizeDialog( Dialog owner ) {
        super( owner, true );
        initialize();
    }

    void initialize() {
        JButton ok = new JButton( UIManager.getString( "OptionPane.okButtonText" ) );
        JButton cancel = new JButton( UIManager.getString( "OptionPane.cancelButtonText" ) );
        ok.addActionListener( e -> close( true ) );
        cancel.addActionListener( e -> close( false ) );
        JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
        buttons.add( ok );
        buttons.add( cancel );
        getContentPane().add( _tabs, BorderLayout.CENTER );
        getContentPane().add( buttons, BorderLayout.SOUTH );
        getRootPane().setDefaultButton( ok );
        setDefaultCloseOperation( HIDE_ON_CLOSE );
    }

    public void addCustomizationPages( Customizable customizable ) {
        _customizables.add( customizable );
        for ( CustomizationPage page : customizable.getCustomizationPages() ) {
            _tabs.addTab( customizable.getCustomizationGroupTitle(), customizable.getCustomizationGroupIcon(), page );
            if ( getTitle().length() == 0 )
                setTitle( customizable.getCustomizationGroupTitle() );
        }
        pack();
        setLocationRelativeTo( getOwner() );
    }

    void close( boolean accept ) {
        for ( Customizable customizable : _customizables ) {
            if ( accept )
                customizable.acceptChanges();
            else
                customizable.rejectChanges();
        }
        setVisible( false );
    }

    public void destroy() {
        dispose();
    }
}
