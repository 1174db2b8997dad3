package com.quavovan.utu.util;

/** Mobile number check; the rule is APPUtils.isMobileNO. */
public class Phone_verification {

	public boolean isMobileNO(String mobiles) {
		return APPUtils.isMobileNO(mobiles);
	}
}
