// Stand-in for the PermissionGen library: the permissions count as granted and nothing is asked. The app
// uses no @PermissionSuccess/@PermissionFail methods and waits for no answer, so needPermission does
// nothing.
package kr.co.namee.permissiongen;

import android.app.Activity;

public class PermissionGen {
    private PermissionGen() {
    }

    public static void needPermission(Activity activity, int requestCode, String[] permissions) {
    }
}
