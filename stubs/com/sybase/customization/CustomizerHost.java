// Stand-in for the shared library's customizer host: the window that owns the options dialog.
package com.sybase.customization;

import java.awt.Window;

public interface CustomizerHost {
    CustomizeDialog getCustomizeDialog( Window parentForDialog );
}
