/* Stand-in of the platform: a database route; every route leads to the one H2 database. */
package kd.bos.db;

public final class DBRoute {
    public static final DBRoute log = new DBRoute();
    public static final DBRoute base = new DBRoute();
}
