package com.novell.service.licensing;

/** 
 * The ProductSummary class holds current and historical licensing usage
 * information for a product.
 */
class ProductSummary
{
    /**
     * Both usage fields start out null until their setters are called, and the getters return null
     * until then.
     */
    protected String productDN = null;
    protected HistoricalUsageInfo hui = null;
    protected CurrentUsageInfo cui = null;

    /**
     * Create this object.
     * @param	productDN the product object's DN
     */       
    protected ProductSummary(String productDN)
    {
        this.productDN = productDN;
    }

    protected void setCurrentUsageInfo(CurrentUsageInfo cui)
    {
        this.cui = cui;
    }

    protected void setHistoricalUsageInfo(HistoricalUsageInfo hui)
    {
        this.hui = hui;
    }

    protected CurrentUsageInfo getCurrentUsageInfo()
    {
        return(cui);
    }

    protected HistoricalUsageInfo getHistoricalUsageInfo()
    {
        return(hui);
    }


}  // class ProductSummary
