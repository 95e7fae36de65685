/*
 * Wraps a zero-argument method of a target object as a Swing Action, so a menu item or button can
 * call it by name. The constructors set the label, icon, mnemonic and descriptions through
 * AbstractAction, and initialize then looks the method up once by reflection. Each actionPerformed
 * invokes that cached Method and passes any failure to ExceptionHandler.
 */
package com.sybase.console;

import com.sybase.util.ExceptionHandler;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ReflectiveAction extends AbstractAction {

    Object _target;
    String _methodName;      
    Method _method;

    /**
     * Shared empty argument and parameter-type arrays. Because of them, only methods with no
     * parameters can ever be found and called.
     */
    static final Object[] _args = new Object[0];
    static final Class[] _argTypes = new Class[0];

    ReflectiveAction(Object target, String methodName) {
        initialize(target, methodName);
    }

    ReflectiveAction(Object target, String methodName, String labelName) {
        super(labelName);
        initialize(target, methodName);
    }

    ReflectiveAction(Object target, String methodName, String labelName, Icon icon) {
        super(labelName, icon);
        initialize(target, methodName);
    }

    /**
      * mnemonicKey - integer representing the alt+(key) that activates this.
      */
    ReflectiveAction(Object target, String methodName, String labelName, Icon icon, Integer mnemonicKey, String shortDescription) {
        super(labelName, icon);
        // MNEMONIC_KEY expects an Integer key code. The same text fills both SHORT_DESCRIPTION,
        // which Swing shows as the tooltip, and LONG_DESCRIPTION.
        putValue(MNEMONIC_KEY,  mnemonicKey );
        putValue(SHORT_DESCRIPTION, shortDescription);
        putValue(LONG_DESCRIPTION, shortDescription);
        initialize(target, methodName);
    }

    /**
      * Create Action with Icon and tooltip.
      */
    ReflectiveAction(Object target, String methodName, String labelName, Icon icon, String shortDescription) {
        super(labelName, icon);
        putValue(SHORT_DESCRIPTION, shortDescription);
        putValue(LONG_DESCRIPTION, shortDescription);
        initialize(target, methodName);
    }

    private void initialize(Object target, String methodName) {
        _target = target;
        _methodName = methodName;

        try {
            // this call also finds private member methods
            _method = _target.getClass().getDeclaredMethod(_methodName, _argTypes);
            // Lets a private or package-level method be called from outside its class.
            // getDeclaredMethod only sees methods declared on the target's own runtime class, not
            // inherited ones.
            _method.setAccessible(true);
        } catch (Exception e) {}
        if (_method == null) {
            try { // maybe it's public and inherited
                // getMethod only sees public methods, so an inherited non-public method is found
                // by neither lookup.
                _method = _target.getClass().getMethod(_methodName, _argTypes);
            } catch (Exception e) {
                // If both lookups fail, _method stays null and firing the action reports the error.
                System.err.println("Looking for method: " + _methodName + " in target " + _target);
                e.printStackTrace();
            }
        }
    }

    public void actionPerformed(ActionEvent event) {
        try {
            _method.invoke(_target, _args);
        } catch (InvocationTargetException e) {
            // Reports the exception thrown by the target method itself rather than the reflection
            // wrapper around it.
            ExceptionHandler.handleException(e.getCause());
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
    }
}
