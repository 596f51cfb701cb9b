/*
 * Holds a permission name string as a compile-time constant for reuse.
 */
package com.zenvobex.mobile.agms;

public final class Manifest {
	public static final class permission {
		public static final String shaoxing =
				"getui.permission.GetuiService.com.fpi.mobile.agms.shaoxing";
	}
}
