/*
 * Wraps one OfferListByOrder, null until set; the setter needs this. because its parameter hides
 * the same-named field.
 */
package com.quavovan.utu.bean;

public class OfferListByOrderRoot
{

    private OfferListByOrder OfferListByOrder;

    public void setOfferListByOrder(OfferListByOrder OfferListByOrder)
    {
        this.OfferListByOrder = OfferListByOrder;
    }

    public OfferListByOrder getOfferListByOrder()
    {
        return OfferListByOrder;
    }

}
