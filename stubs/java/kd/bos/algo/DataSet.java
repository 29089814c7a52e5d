/* Stand-in of the platform: a query's rows, read once and closed. */
package kd.bos.algo;

public interface DataSet extends Iterable<Row>, AutoCloseable {
    @Override
    void close();
}
