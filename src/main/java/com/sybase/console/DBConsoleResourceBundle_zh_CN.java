/*
 * Provides the Simplified Chinese text for the console, which ResourceBundle.getBundle selects for
 * the zh_CN locale through the suffix of the class name. It is a pure data table:
 * ListResourceBundle turns the rows from getContents into a key-to-string map, and UI code asks
 * for each label, menu item, tooltip, dialog message and the usage text by key. A lookup that
 * misses here goes on to the parent bundles (zh, then the base name) if they exist, before
 * failing.
 */
package com.sybase.console;

import java.util.ListResourceBundle;

/**
 * Only the locale suffix and the text differ from the other translations. The key set has to stay
 * in step with them, or a label silently falls back to a parent bundle's text.
 */
public class DBConsoleResourceBundle_zh_CN extends ListResourceBundle {

    /**
     * commandLineHelp is a single string joined at compile time, with \n line breaks and escaped
     * quotes, so it comes back as one block. The option flags such as -dataSource and -port stay
     * in ASCII, and only the argument names after them are translated. The {0} in
     * customizer.property.error is left for the caller to fill, for example with MessageFormat.
     */
    static final Object[][] contents = {
	{ "dbconsole.console", "控制台" },
        {
	    "commandLineHelp",
            "用法: DBConsole [选项]\n" +
                "\n" +
                "    连接选项:\n" +
                "        -c \"连接参数\"\n" +
                "        -dataSource DSN\n" +
                "        -host 数据库服务器机器名\n" +
                "        -jConnect\n" +
                "        -ODBC\n" +
                "        -port 端口号\n" +
                "\n"
        },
        { "OK Button", "确定" },
        { "OK description", "处理您的输入并执行缺省操作，例如关闭对话框" },
        { "Cancel Button", "取消" },
        { "Cancel description", "取消当前操作并关闭对话框" },
        { "Error Message Title", "错误" },
        { "aboutdialog.title", "关于 Adaptive Server Anywhere 主控台" },
        { "aboutdialog.version", "Examplesoft Adaptive Server Anywhere 主控台版本 " },
	{
	    "aboutdialog.trademark",
            "Copyright (c) 1989-2004, Examplesoft Corp. Portions Copyrighted 2001, Sampleware Ltd. 保留所有权利。保留所有未公开的 权利。This software contains confidential and trade secret information of Sampleware Ltd. Use, duplication, or disclosure of the software and documentation by the U.S. Government is subject to restrictions set forth in a license agreement between the Government and Sampleware Ltd. or other written agreement specifying the Government's rights to use the software and any applicable FAR provisions, for example, FAR 52.227-19.\n" +
                "\n" +
                "This product includes code licensed from RSA Security, Inc.  Some portions licensed from IBM are available at http://oss.software.ibm.com/icu4j/."
	},
	{ "aboutdialog.copyright1", ""},
	{ "aboutdialog.copyright2", ""},
        { "aboutdialog.address", "Sampleware Ltd., 1 Example Street, Exampleville, XX 00000, USA" },
	{ "configure.disableNewConnection", "禁止新连接(&D)" },
	{ "configure.requestLevelLogging", "启用请求记录(&R)" },
	{ "configure.rememberLastStatement", "记住最后一条语句(&L)" },
	{ "configure.shutdownTime", "客户关机前空闲时间（秒）(&I):" },
	{ "configure.quittingTime", "退出时间(&Q)" },
	{ "configure.currentTime", "当前时间:" },
	{ "configure.defaultQuittingTime", "无" },
	// The following are from the Customizer Panel
        { "customizer.property.error", "无法写入到文件:\n{0}\n\n将不保存属性更改。"},
        { "customizer.property.error.title", "保存属性时出错" },
	// Strings for dbconsoleframe
	{ "dbconsoleframe.title", "Adaptive Server Anywhere 主控台" },
	{ "dbconsoleframe.disconnectSelectedConnectionMenuItem", "断开连接" },
	{ "dbconsoleframe.customizeMenuItem", "选项(&O)..." },
	{ "dbconsoleframe.exitMenuItem", "退出(&X)" },
	{ "dbconsoleframe.refreshMenuItem", "刷新(&R)" },
	{ "dbconsoleframe.checkForUpdates", "检查更新信息(&C)" },
	{ "dbconsoleframe.aboutMenuItem", "关于 Adaptive Server Anywhere 主控台(&A)" },
	{ "dbconsoleframe.fileMenu", "文件(&F)" },
	{ "dbconsoleframe.customizeToolTip", "配置监控器" },
	{ "dbconsoleframe.exitToolTip", "结束此次监控器会话" },
	{ "dbconsoleframe.commandMenu", "命令(&C)" },
	{ "dbconsoleframe.refreshToolTip", "刷新显示" },
	{ "dbconsoleframe.serverStatisticsToolTip", "显示服务器统计" },
	{ "dbconsoleframe.helpMenu", "帮助(&H)" },
	{ "dbconsoleframe.checkForUpdatesToolTip", "检查此版本的 SQL Anywhere Studio 的更新" },
	{ "dbconsoleframe.aboutToolTip", "关于 Adaptive Server Anywhere 主控台" },
	{ "dbconsoleframe.connections", "连接:" },
	{ "dbconsoleframe.messages", "消息:" },
	{ "dbconsoleframe.Properties", "属性:" },
	{ "dbconsoleframe.copy", "复制" },
	{ "dbconsoleframe.selectAll", "全选" },
	{ "dbconsoleframe.errorAddendum", "自动更新信息已停止，使用刷新 (F5) 可重新启动自动更新。" },
	{ "dbconsoleframe.connectMenuItem", "连接(&C)..." },
	{ "dbconsoleframe.connectTip", "连接到 ASA 服务器" },
	{ "dbconsoleframe.disconnectMenuItem", "断开连接(&D)" },
	{ "dbconsoleframe.disconnectTip", "断开与 ASA 服务器的连接" },
        // These are the strings from the log file option dialog
        { "logfileoptions.title", "日志文件选项" },
	{ "logfileoptions.logMessages", "将消息记录到文件(&O)" },
	{ "logfileoptions.browse", "浏览(&B)..." },
	{ "logfileoptions.selectNewLogFile", "选择新日志文件" }
    };

    /**
     * Read once when the bundle is first loaded, when its rows are copied into the lookup table.
     * Any null key or value raises NullPointerException at that point.
     */
    public Object[][] getContents() {
        return contents;
    }

}
