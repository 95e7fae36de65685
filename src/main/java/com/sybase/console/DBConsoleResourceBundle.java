/*
 * Maps each message key to its English text. The keys are the ones the console's code passes to
 * DBConsole.getI18NMessage, e.g. "configure.disableNewConnection" for the first check box of the
 * options page. ListResourceBundle builds its key table from the rows that getContents returns.
 * "customizer.property.error" holds a {0} that MessageFormat fills with the properties file's
 * path. An "&" in a label is not part of the text the user sees: the tests find the menu items as
 * "Options..." under "File" and "Connect..." under "Command".
 */
package com.sybase.console;

import java.util.ListResourceBundle;

/**
 * English strings for the console: the base bundle that ResourceBundle falls back to for every
 * language without a bundle of its own. The keys match the "_ja" and "_zh_CN" bundles.
 */
public class DBConsoleResourceBundle extends ListResourceBundle {

    /**
     * Each row is a {key, text} pair with the key first. "dbconsole.console" gives "Console", the
     * title the tests use to find the options dialog. "Error Message Title" gives the "Error"
     * title of the error dialogs on the options page and in the exception handler.
     * "commandLineHelp" lists the six connection options that CommandLineTest exercises. The
     * console prints it after a version line, starting with "Usage: DBConsole [options]".
     */
    static final Object[][] contents = {
        { "dbconsole.console", "Console" },
        {
            "commandLineHelp",
            "Usage: DBConsole [options]\n" +
                "\n" +
                "    Connection options:\n" +
                "        -c \"connectionString\"\n" +
                "        -dataSource odbcDataSourceName\n" +
                "        -host databaseServerMachineName\n" +
                "        -jConnect\n" +
                "        -ODBC\n" +
                "        -port portNumber\n" +
                "\n"
        },
        { "OK Button", "OK" },
        { "OK description", "Accept the input, close the dialog or take the default action" },
        { "Cancel Button", "Cancel" },
        { "Cancel description", "Cancel the current operation and close the dialog" },
        { "Error Message Title", "Error" },
        { "aboutdialog.title", "About the Database Server Console" },
        { "aboutdialog.version", "Examplesoft Database Server Console version " },
        {
            "aboutdialog.trademark",
            "Copyright © 1989-2004, Examplesoft Corp. Portions Copyrighted 2001-2004, Sampleware Ltd. All rights reserved. All unpublished rights reserved. This software contains confidential and trade secret information of Sampleware Ltd. Use, duplication, or disclosure of the software and documentation by the U.S. Government is subject to restrictions set forth in a license agreement between the Government and Sampleware Ltd. or other written agreement specifying the Government's rights to use the software and any applicable FAR provisions, for example, FAR 52.227-19\n" + 
                "\n" + 
                "This product includes code licensed from RSA Security, Inc.  Some portions licensed from IBM are available at http://oss.software.ibm.com/icu4j/."
        },
        { "aboutdialog.copyright1", "" },
        { "aboutdialog.copyright2", "" },
        { "aboutdialog.address", "Sampleware Ltd., 1 Example Street, Exampleville, XX 00000, USA" },
        { "configure.disableNewConnection", "&Disable new connections" },
        { "configure.requestLevelLogging", "Enable &request-level logging" },
        { "configure.rememberLastStatement", "Remember &last statement" },
        { "configure.shutdownTime", "&Idle client shutdown time (seconds):" },
        { "configure.quittingTime", "&Quitting time:" },
        { "configure.currentTime", "Current time:" },
        { "configure.defaultQuittingTime", "None" },
        // The following are from the Customizer Panel
        { "customizer.property.error", "Cannot write to the file:\n{0}\n\nChanges to the properties will not be saved." },
        { "customizer.property.error.title", "Error Saving Properties" },
        // Strings for dbconsoleframe
        { "dbconsoleframe.title", "Database Server Console" },
        { "dbconsoleframe.disconnectSelectedConnectionMenuItem", "Disconnect" },
        { "dbconsoleframe.customizeMenuItem", "&Options..." },
        { "dbconsoleframe.exitMenuItem", "E&xit" },
        { "dbconsoleframe.refreshMenuItem", "&Refresh" },
        { "dbconsoleframe.checkForUpdates", "&Check for Updates" },
        { "dbconsoleframe.aboutMenuItem", "&About the Database Server Console" },
        { "dbconsoleframe.fileMenu", "&File" },
        { "dbconsoleframe.customizeToolTip", "Configure the monitor" },
        { "dbconsoleframe.exitToolTip", "End this monitoring session" },
        { "dbconsoleframe.commandMenu", "&Command" },
        { "dbconsoleframe.refreshToolTip", "Refresh the display" },
        { "dbconsoleframe.serverStatisticsToolTip", "Show the server statistics" },
        { "dbconsoleframe.helpMenu", "&Help" },
        { "dbconsoleframe.checkForUpdatesToolTip", "Check for updates to this version" },
        { "dbconsoleframe.aboutToolTip", "About the Database Server Console" },
        { "dbconsoleframe.connections", "Connections:" },
        { "dbconsoleframe.messages", "Messages:" },
        { "dbconsoleframe.Properties", "Properties:" },
        { "dbconsoleframe.copy", "Copy" },
        { "dbconsoleframe.selectAll", "Select All" },
        { "dbconsoleframe.errorAddendum", "Automatic refreshing of the information has stopped. Use Refresh (F5) to resume it." },
        { "dbconsoleframe.connectMenuItem", "&Connect..." },
        { "dbconsoleframe.connectTip", "Connect to a database server" },
        { "dbconsoleframe.disconnectMenuItem", "&Disconnect" },
        { "dbconsoleframe.disconnectTip", "Disconnect from the database server" },
        // These are the strings from the log file option dialog
        { "logfileoptions.title", "Log File Options" },
        { "logfileoptions.logMessages", "Log messages t&o a file" },
        { "logfileoptions.browse", "&Browse..." },
        { "logfileoptions.selectNewLogFile", "Select a New Log File" }
    };

    /**
     * Returns the same array on every call rather than a copy; ListResourceBundle reads it when it
     * first builds its key table.
     */
    public Object[][] getContents() {
        return contents;
    }
}
