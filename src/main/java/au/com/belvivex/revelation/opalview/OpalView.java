/*
 * Declares an empty final class that has no fields or methods.
 */
package au.com.belvivex.revelation.opalview;

public final class OpalView {
}
