/*
 * Marks one account state; it has no fields, so instances differ only by identity.
 */
package accountstate;

public final class ReadyState implements AccountState {}
