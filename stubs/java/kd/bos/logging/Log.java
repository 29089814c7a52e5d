/* Stand-in of the platform: a logger. */
package kd.bos.logging;

public interface Log {
    void debug(String message, Object... args);

    void warn(String message, Throwable e);

    void warn(Throwable e);

    void error(String message, Throwable e);
}
