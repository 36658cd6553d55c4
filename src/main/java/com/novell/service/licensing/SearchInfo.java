package com.novell.service.licensing;

/**
 * Used to provide information to search functions
 */

public class SearchInfo implements NLSConstants {
	// bits for searchFlags
	private static final int SRCH_WRITABLE = 0x01; // only writable replicas
	private static final int SRCH_SERVER_CONTEXT = 0x02; // start search from
															// server context
	private static final int SRCH_DONT_SEARCH_UP = 0x04; // start search at root
															// of replica, only
															// search that
															// replica
	private static final int SRCH_IS_LOCAL = 0x08; // search only local replicas
	private static final int SRCH_MASTER = 0x10; // only search replica that is
													// master
	private static final int SRCH_TO_PARTITION_ROOT = 0x20; // search up to root
															// of tree
	private static final int SRCH_USE_CURRENT = 0x40; // use existing stream
														// (via tag), not valid
														// for remote searches
	private static final int SRCH_CURRENT_REFERRAL = 0x80; // only refer to
															// servers in
															// referral list,
															// not valid for
															// remote searches
	private static final int SRCH_USER_CONTEXT = 0x100; // start search from
														// user context

	protected int specifiedSearchFlags = 0;
	/**
	 * Derived from specifiedSearchFlags on every change; never set directly.
	 */
	protected int realSearchFlags = 0;
	protected SearchFilter searchFilter = null;

	public SearchInfo() {
		return;
	}

	/**
	 * Flags are set before the filter, so realSearchFlags is derived by the time the object is
	 * usable.
	 */
	protected SearchInfo(int searchFlags, SearchFilter sf) {
		setSearchFlags(searchFlags);
		setSearchFilter(sf);
	}
	
	/**
	 * <p>Sets the flags that control the scope of the search.</p>
	 * 
	 * @param searchFlags int The flags that control how the search is performed
	 */
	protected void setSearchFlags(int searchFlags) {
		specifiedSearchFlags = searchFlags;
		convertSearchFlags();
	}

	/**
	 * ORs the bit in and re-derives the real flags, e.g. 0x01 then adding 0x08 gives specified
	 * 0x09 and real 0x06.
	 */
	protected void addSearchFlag(int searchFlag) {
		specifiedSearchFlags |= searchFlag;
		convertSearchFlags();
	}

	/**
	 * Clears only the given bits; other specified bits and their mapping stay.
	 */
	protected void removeSearchFlag(int searchFlag) {
		specifiedSearchFlags &= ~searchFlag;
		convertSearchFlags();
	}

	/**
	 * Rebuilds realSearchFlags from scratch, remapping each bit pair: WRITABLE maps to
	 * SERVER_CONTEXT, else SERVER_CONTEXT maps to USER_CONTEXT; IS_LOCAL maps to DONT_SEARCH_UP,
	 * else MASTER maps to TO_PARTITION_ROOT. Bits outside these four are dropped, and with both
	 * bits of a pair set only the first wins.
	 */
	private void convertSearchFlags() {
		int status = 0;
		if ( ( specifiedSearchFlags & SRCH_WRITABLE ) == SRCH_WRITABLE )
			status |= SRCH_SERVER_CONTEXT;
		else if ( ( specifiedSearchFlags & SRCH_SERVER_CONTEXT ) == SRCH_SERVER_CONTEXT )
			status |= SRCH_USER_CONTEXT;

		// Second pair is checked on its own, so one bit from each pair can be set together.
		if ( ( specifiedSearchFlags & SRCH_IS_LOCAL ) == SRCH_IS_LOCAL )
			status |= SRCH_DONT_SEARCH_UP;
		else if ( ( specifiedSearchFlags & SRCH_MASTER ) == SRCH_MASTER )
			status |= SRCH_TO_PARTITION_ROOT;
			
		realSearchFlags = status;
	}

	/**
	 * <p>Use to provide an instance of SearchFilter</p>
	 * <p>See SearchFilter for more details</p> 
	 * 
	 * @param sf SearchFilter
	 */
	protected void setSearchFilter(SearchFilter sf) {
		searchFilter = sf;
	}
}
