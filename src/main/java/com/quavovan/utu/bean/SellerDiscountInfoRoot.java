/*
 * Wraps a List of SellerDiscountInfo, null until set; the getter returns the same list reference,
 * so changes to that list show in this object.
 */
package com.quavovan.utu.bean;

import java.util.List;

public class SellerDiscountInfoRoot
{

    private List<SellerDiscountInfo> SellerDiscountInfo;

    public void setSellerDiscountInfo(List<SellerDiscountInfo> SellerDiscountInfo)
    {
        this.SellerDiscountInfo = SellerDiscountInfo;
    }

    public List<SellerDiscountInfo> getSellerDiscountInfo()
    {
        return SellerDiscountInfo;
    }

}
