package com.novell.service.licensing;

/**
 * The ProductInfo class holds the Product information as fVendor, fProduct and fVersion.
 */
public class ProductInfo
{
    public String fVendor = null;
    public String fProduct = null;
    public String fVersion = null;


    /**
     * Constructs a Product object
     * @param	vendor as string
     * @param	product as string
     * @param	version as string
     */
    public ProductInfo(String vendor, String product, String version)
    {
        this.fVendor = vendor;
        this.fProduct = product;
        this.fVersion = version;
    }

    /**
     * Constructs a Product object
     */
    public ProductInfo()
    { }
 
    /**
     * @return	true if any of vendor, product or version is null
     */     
    public boolean isNull()
    {
        // Any single null field makes this true. The no-argument constructor leaves all three
        // fields null.
        if ((fVendor == null) || (fProduct == null) || (fVersion == null))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Does nothing.
     */
    public void writeObject()
    { }

    /**
     * @return	this object
     */
    public ProductInfo readObject()
    {
        return (this);
    }

    /**
     * @return	String representation of an object
     */     
    public String toString() 
    {
        // Concatenation turns null fields into the text "null", so this never throws on missing
        // fields.
        return ((fVendor + " " + fProduct + " " + fVersion).toString());
    }
}
