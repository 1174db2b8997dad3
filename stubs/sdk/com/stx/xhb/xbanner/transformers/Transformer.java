// Stand-in for XBanner's page transformers: only the default one the app names; the stand-in banner
// does not animate.
package com.stx.xhb.xbanner.transformers;

public enum Transformer {
    Default
}
