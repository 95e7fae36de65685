// Stand-in for the shared library's options page: a page is its own component.
package com.sybase.customization;

import javax.swing.JPanel;

public class CustomizationPage extends JPanel {
}
