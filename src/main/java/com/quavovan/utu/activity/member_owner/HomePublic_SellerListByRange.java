/*
 * Keeps the context passed to its constructor and has no other behavior.
 */
package com.quavovan.utu.activity.member_owner;

import android.content.Context;

public class HomePublic_SellerListByRange {
    private Context mContext;
    public HomePublic_SellerListByRange(Context context, String limit_range) {
        mContext=context;
    }
}
