// Stand-in for the console's default JDBC driver: hands every connection on to the PostgreSQL driver.
package ianywhere.ml.jdbcodbc;

public class IDriver extends org.postgresql.Driver {
}
