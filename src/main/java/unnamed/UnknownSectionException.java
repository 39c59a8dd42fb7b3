/*
 * Unchecked error for a section value that no branch handles; it carries no message.
 */
package unnamed;

public final class UnknownSectionException extends RuntimeException {
}
