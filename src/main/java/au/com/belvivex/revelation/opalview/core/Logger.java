/*
 * Takes a class name as tag, a message, and a throwable for errors; both method bodies are empty.
 */
package au.com.belvivex.revelation.opalview.core;

/**
 * Logger that does nothing.
 */
public class Logger {
    public static void log(String className, String msg) {
    }

    public static void logError(String className, String msg, Throwable throwable) {
    }
}
