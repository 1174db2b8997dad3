/*
 * Wraps one OrderListByCustomer, null until set; the setter's this. is needed because its
 * parameter hides the same-named field.
 */
package com.quavovan.utu.bean;

public class OrderListByCustomerRoot
{

    private OrderListByCustomer OrderListByCustomer;

    public void setOrderListByCustomer(OrderListByCustomer OrderListByCustomer)
    {
        this.OrderListByCustomer = OrderListByCustomer;
    }

    public OrderListByCustomer getOrderListByCustomer()
    {
        return OrderListByCustomer;
    }

}
