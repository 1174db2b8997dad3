/*
 * Wraps one SellerListByRange, null until set; the setter needs this. because its parameter hides
 * the field.
 */
package com.quavovan.utu.bean;

public class SellerListByRangeRoot
{

    private SellerListByRange SellerListByRange;

    public void setSellerListByRange(SellerListByRange SellerListByRange)
    {
        this.SellerListByRange = SellerListByRange;
    }

    public SellerListByRange getSellerListByRange()
    {
        return SellerListByRange;
    }

}
