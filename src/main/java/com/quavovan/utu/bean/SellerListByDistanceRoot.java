/*
 * Wraps one SellerListByDistance, null until set; the setter needs this. because its parameter
 * hides the same-named field.
 */
package com.quavovan.utu.bean;

public class SellerListByDistanceRoot
{

    private SellerListByDistance SellerListByDistance;

    public void setSellerListByDistance(SellerListByDistance SellerListByDistance)
    {
        this.SellerListByDistance = SellerListByDistance;
    }

    public SellerListByDistance getSellerListByDistance()
    {
        return SellerListByDistance;
    }

}
