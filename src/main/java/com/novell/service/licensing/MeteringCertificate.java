/*
 * Gives typed access to metering certificate tags: tag 6 holds the unit count as a Long, and tags
 * 2 to 4 hold the product's vendor, name and version strings.
 */
package com.novell.service.licensing;

public class MeteringCertificate  extends NLSCertificate {
    MeteringCertificate() {
    	super();
    }

    // tag 6: units
    public long getUnits() {
        // A tag that holds no Long fails the cast, and a null tag throws NullPointerException on
        // unboxing.
        Long units = (Long) getTagData(6);
        return units.longValue();
    }

    public void setUnits(long u) {
    	Long units = new Long(u);
        internalSetTagData(6, units);
    }

    // tags 2, 3, 4: product vendor, name and version
    public ProductInfo getProductInfo() {
        ProductInfo p = new ProductInfo();
        p.fVendor = (String) getTagData(2);
        p.fProduct = (String) getTagData(3);
        p.fVersion = (String) getTagData(4);
        return p;
    }

    public void setProductInfo(ProductInfo p) {
    	internalSetTagData(2, p.fVendor);
        internalSetTagData(3, p.fProduct);
        internalSetTagData(4, p.fVersion);
    }
}
