/*
 * Checks four runtime permissions in a fixed order. At the first one not granted, it shows a toast
 * naming that permission and opens this app's system settings page so the user can grant it by
 * hand. It returns true only when all four are granted.
 */
package com.quavovan.utu.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * 没有权限时   提示消息
 */

public class permissionsUtils {
    public static boolean open_permissions(Context context){
        //记录权限状态
        boolean number=false;
            // The order is write storage, camera, read storage, then coarse location; each call
            // reports at most one missing permission, the first in that order.
            int data = ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(data!= PackageManager.PERMISSION_GRANTED){    //disabled   失能    没有获取权限
            //有为同意的权限  进入权限
            Toast.makeText(context.getApplicationContext(),"进入'权限'获取 外部存储权限", Toast.LENGTH_SHORT).show();
            number=false;
            permissions(context);
        }else{   //已经获取权限
            int cemara = ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.CAMERA);
            if(cemara!=PackageManager.PERMISSION_GRANTED){
                //有为同意的权限  进入权限
                Toast.makeText(context.getApplicationContext(),"进入'权限'获取 相机权限", Toast.LENGTH_SHORT).show();
                number=false;
                permissions(context);
            }else{   //已经获取权限
                int redate = ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                if(redate!=PackageManager.PERMISSION_GRANTED){
                    //有为同意的权限  进入权限
                    Toast.makeText(context.getApplicationContext(),"进入'权限'获取 外部存储权限", Toast.LENGTH_SHORT).show();
                    number=false;
                    permissions(context);
                }else{   //已经获取权限
                    int coarse = ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
                    if(coarse!=PackageManager.PERMISSION_GRANTED){
                        //有为同意的权限  进入权限
                        Toast.makeText(context.getApplicationContext(),"进入'权限'获取 定位权限", Toast.LENGTH_SHORT).show();
                        number=false;
                        permissions(context);
                    }else{   //已经获取权限
                        // true is set only on this innermost branch, which is reached only when
                        // all four checks pass.
                        number=true;
                    }
                }
            }
        }
        return number;
    }
    /**
     * 手动获取权限
     */
    private static void permissions(Context context) {
        // FLAG_ACTIVITY_NEW_TASK allows the start from a non-Activity context, such as the
        // application context the toasts use.
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and above open the app details screen through a package: URI built from this app's
        // package name; API 8 and below use the settings app's InstalledAppDetails activity, with
        // the package name passed as an extra.
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(localIntent);
    }

}
