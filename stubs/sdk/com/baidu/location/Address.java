// Stand-in for the Baidu location SDK's Address: the address text of a stand-in fix.
package com.baidu.location;

public final class Address {
    public final String address;

    Address(String address) {
        this.address = address;
    }
}
