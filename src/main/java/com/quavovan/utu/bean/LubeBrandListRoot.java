/*
 * Wraps one LubeBrandList, null until set; the setter's this. is needed because its parameter
 * hides the field of the same name.
 */
package com.quavovan.utu.bean;

public class LubeBrandListRoot
{

    private LubeBrandList LubeBrandList;

    public void setLubeBrandList(LubeBrandList LubeBrandList)
    {
        this.LubeBrandList = LubeBrandList;
    }

    public LubeBrandList getLubeBrandList()
    {
        return LubeBrandList;
    }

}
