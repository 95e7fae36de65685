// Stand-in for the shared library's interface of whatever adds pages to the options dialog; by default it adds none.
package com.sybase.customization;

import javax.swing.Icon;

public interface Customizable {
    default CustomizationPage[] getCustomizationPages() {
        return new CustomizationPage[0];
    }

    default Icon getCustomizationGroupIcon() {
        return null;
    }

    default String getCustomizationGroupTitle() {
        return "";
    }

    default void acceptChanges() {
    }

    default void rejectChanges() {
    }

    CustomizerHost getCustomizerHost();

    void setCustomizerHost( CustomizerHost host );
}
