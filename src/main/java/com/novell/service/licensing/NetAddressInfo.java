package com.novell.service.licensing;

/** 
 * The NetAddressInfo class holds a network address and its type.
 * 
 */
public class NetAddressInfo 
{
    public long addressType = 0;
    public String address = null;

    /**
    * Create an empty object 
    */
    public NetAddressInfo()
    {	}

    /**
    * Create an object using data passed
    * @param addrType the address type
    * @param addr the address as a string
    */
    public NetAddressInfo(long addrType, String addr)
    {
        this.setAddressType(addrType);
        this.setAddress(addr);
    }
            
    /**
     * Returns whether or not the object contains valid data
     * @return boolean
     */
    public boolean isValid()
    {
        // Validity depends only on the address type, because isValidAddress always accepts.
        if (isValidAddress() && isValidAddressType())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns whether or not the address is valid; every address is accepted
     * @return boolean
     */
    public boolean isValidAddress()
    {
        return true;
    }

    /**
     * Returns whether or not there is an address type
     * @return boolean
     */
    public boolean isValidAddressType()
    {
        // Only a positive type counts as valid. Both the default 0 and negative values fail.
        if (addressType > 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * @param	addressType as a long
     */
    public void setAddressType(long addressType) {
        this.addressType = addressType;
    }
        
     /**
     * Returns the AddressType
         * @return	long
     */
    public long getAddressType() {
        return addressType;
    }
        
    /**
     * @param	address as a string
     */
    public void setAddress(String address) {
        this.address = address;
    }
        
     /**
     * Returns the Address
         * @return	string
     */
    public String getAddress() {
        return address;
    }
}
