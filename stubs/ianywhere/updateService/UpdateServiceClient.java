// Stand-in for the update service client: no update server can be had, so it says so and adds no options page.
package ianywhere.updateService;

import com.sybase.customization.Customizable;
import com.sybase.customization.CustomizerHost;

import java.awt.Component;

import javax.swing.JOptionPane;

public class UpdateServiceClient {
    static String _helpFolder;
    final String _product;

    UpdateServiceClient( String product ) {
        _product = product;
    }

    public static void setHelpFolder( String helpFolder ) {
        _helpFolder = helpFolder;
    }

    public static Customizable getCustomizable( String product ) {
        return new Customizable() {
            CustomizerHost _host;

            public CustomizerHost getCustomizerHost() {
                return _host;
            }

            public void setCustomizerHost( CustomizerHost host ) {
                _host = host;
            }
        };
    }

    /**
     * The automatic check at start-up: with no update server there is nothing to check.
     */
    public void checkForUpdates() {
    }

    public void showCheckForUpdatesDialog( Component parent ) {
        JOptionPane.showMessageDialog( parent, "No update server is available.", _product, JOptionPane.INFORMATION_MESSAGE );
    }
}
