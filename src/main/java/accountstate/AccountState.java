package accountstate;

/** The state of an account screen; LoadedState and ReadyState are the two that carry content. */
public interface AccountState {}
