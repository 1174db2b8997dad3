/*
 * Backend replacement (test code): one area of the backend (home, accounts, orders, ...). It
 * registers its commands and paths; Backend lists the areas.
 */
package com.quavovan.utu.server;

public interface Area {
    void register(Registry r);
}
