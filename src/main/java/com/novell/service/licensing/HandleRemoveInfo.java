package com.novell.service.licensing;

/**
 **<STRONG>Description:</STRONG>
 **The <EM>HandleRemoveInfo</EM> class is used
 **to describe a removal request for a consumption
 **handle.
 *
 **@see com.novell.service.licensing.CDPLicenseService
 */
public class HandleRemoveInfo implements NLSConstants{

    /**
     * Each field starts with a new empty info object, so none is null unless a setter is passed
     * null.
     */
    public HandleRemoveInfo() {}

    public HandleRemoveInfo(LocationInfo location, SearchInfo search,
                           ProductInfo product) {
        setLocation(location);
        setSearchInfo(search);
        setProductInfo(product);
    }

    /**
     * Location and search keep their fresh default objects, so they are never null after this
     * constructor.
     */
    public HandleRemoveInfo(ProductInfo product) {
        setProductInfo(product);
    }

    /**
     ** Sets locationInfo.
     **/

    public void setLocation(LocationInfo location) {
        // Stores the reference, replacing the default object; passing null leaves the field null.
        locationInfo = location;
    }

    /**
     ** Sets searchInfo.
     **/

    public void setSearchInfo(SearchInfo search) {
        searchInfo = search;
    }

    /**
     ** Sets productInfo.
     **/

    public void setProductInfo(ProductInfo product) {
        productInfo = product;
    }

    /*
     *  HandleRemoveInfo fields.
     */
    public LocationInfo locationInfo = new LocationInfo();
    public SearchInfo searchInfo = new SearchInfo();
    public ProductInfo productInfo = new ProductInfo();
}
