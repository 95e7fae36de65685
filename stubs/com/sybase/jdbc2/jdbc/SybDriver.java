// Stand-in for the console's -jConnect JDBC driver: hands every connection on to the PostgreSQL driver.
package com.sybase.jdbc2.jdbc;

public class SybDriver extends org.postgresql.Driver {
}
