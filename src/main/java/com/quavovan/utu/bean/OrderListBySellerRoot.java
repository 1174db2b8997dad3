/*
 * Wraps one OrderListBySeller, null until setOrderListBySeller stores it; the getter returns that
 * same reference.
 */
package com.quavovan.utu.bean;

public class OrderListBySellerRoot
{

    private OrderListBySeller OrderListBySeller;

    public void setOrderListBySeller(OrderListBySeller orderListBySeller)
    {
        this.OrderListBySeller = orderListBySeller;
    }

    public OrderListBySeller getOrderListBySeller()
    {
        return OrderListBySeller;
    }

}
