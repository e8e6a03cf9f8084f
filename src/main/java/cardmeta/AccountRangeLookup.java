package cardmeta;

/** Looks up the account ranges of card numbers. */
public interface AccountRangeLookup {}
