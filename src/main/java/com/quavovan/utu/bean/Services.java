/*
 * An empty class with no members; SellerLogin uses it as its services element type.
 */
package com.quavovan.utu.bean;

public class Services {
}
