/*
 * Declares the Place operations that append strings, integers, 16-bit chars, byte arrays and
 * licensing structures to an outgoing buffer, without any big-endian X variants.
 */
package com.novell.service.licensing;

public interface NLSByteArrayOutputStreamI
{
	void PlaceString(String string);

	void PlaceUString(String string);

	void PlaceUByteArray(byte[] hb);

	void PlaceInt32(long p);

	void PlaceChar16(char c);

	void PlaceSearchInfo(SearchInfo searchInfo);

	void PlaceSearchFilter(SearchFilter filter);

	void PlaceProductInfo(ProductInfo product);

	void PlaceProxyInfo(ProxyInfo proxyInfo);

	void PlaceNetAddressInfo(NetAddressInfo netInfo);

	void PlaceChallenge(LicenseChallenge challenge);

	void PlaceByteArray(byte[] a);
}
