package com.novell.search.Server;

class TokenData  {
	protected int tokenType = 0;
	protected String tokenData = null;
	
	private int endTokenIndex = 0;
	private int tokenHash = 0;


protected TokenData() {
}

public TokenData(int type, String data, int endIndex)  {
	tokenType = type;
	tokenData = data;
	endTokenIndex = endIndex;
	tokenHash = 0;
}
	
public int getEndTokenIndex() {
	return endTokenIndex;
}

/**
 * Get the token data, or an empty string if there is none.
 */
public String getTokenData()  {
	if (tokenData != null) {
		return tokenData;
	} else {
		return "";
	}
}

/**
 * Get the hash code for this object.  Only the token data is used to
 * derive the hash value.
 */
public int hashCode()
{
	// A zero hash is recomputed each call, as is an empty or null string; equals() is not
	// overridden, so equal data does not make equal objects.
	if ( tokenHash == 0  &&  tokenData != null ) {
		tokenHash = tokenData.hashCode();
	}
	return tokenHash;
}

/**
 * Get the length of the token data.
 */
public int length()  {
	if (tokenData != null) {
		return tokenData.length();
	} else {
		return 0;
	}
}


public void setEndTokenIndex( int endTokenIndex )
{
	this.endTokenIndex = endTokenIndex;
}

}
