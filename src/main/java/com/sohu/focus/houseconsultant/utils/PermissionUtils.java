/*
 * Checks runtime permissions and, when one is missing, either requests it or first shows a dialog
 * explaining why. It uses a static table that maps each supported permission name to a request
 * code and a Chinese display name. Both showCheckPermissionDialog overloads call checkPermission
 * first; if the permission is granted they call the listener's success at once, otherwise they
 * look up the table entry and branch on shouldShowRequestPermissionRationale. The table's request
 * codes are what later arrive in the host's onRequestPermissionsResult, and the listener is never
 * told the outcome of a request. The Fragment overload differs only in sending the request through
 * the fragment.
 */
package com.sohu.focus.houseconsultant.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.PermissionChecker;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.widget.CommonDialog;

import java.util.HashMap;
import java.util.Map;

public class PermissionUtils {
    /**
     * Request codes handed to requestPermissions and echoed back in onRequestPermissionsResult;
     * the values are not in order, so match on the constants by name rather than by range.
     */
    public static final int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 9;
    public static final int PERMISSION_REQUEST_READ_EXTERNAL_STORAGE = 16;
    public static final int PERMISSION_REQUEST_CAMERA = 17;
    public static final int PERMISSION_REQUEST_RECORD_AUDIO = 18;
    public static final int PERMISSION_REQUEST_ACCESS_COARSE_LOCATION = 6;
    public static final int PERMISSION_REQUEST_FINE_LOCATION = 19;
    public static final int PERMISSION_REQUEST_ACCESS_WIFI_STATE = 20;
    public static final int PERMISSION_REQUEST_ACCESS_CALL_PHONE = 21;
    public static final int PERMISSION_REQUEST_READ_PHONE_STATE = 4;

    //读写联系人
    public static final int PERMISSION_REQUEST_READ_CONTACTS = 22;
    /**
     * Equal to READ_CONTACTS (22), and the table also registers WRITE_CONTACTS under the read
     * constant, so a result with code 22 can come from either contacts permission.
     */
    public static final int PERMISSION_REQUEST_WRITE_CONTACTS = 22;

    public static final int PERMISSION_REQUEST_MOUNT_UNMOUNT_FILESYSTEMS = 5;

    /**
     * Filled once in the static block; a permission passed to showCheckPermissionDialog has to be
     * one of its keys, because the looked-up entry is dereferenced for its code and display name.
     */
    private static Map<String, PermissionRequest> permissionMap = new HashMap<>();

    static {
        // Each entry pairs the code sent with the request and the name inserted into the rationale
        // dialog message.
        permissionMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionRequest(PermissionUtils.PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE, "SD卡写入权限"));
        permissionMap.put(Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionRequest(PERMISSION_REQUEST_READ_EXTERNAL_STORAGE, "SD卡读取权限"));
        permissionMap.put(Manifest.permission.CAMERA, new PermissionRequest(PermissionUtils.PERMISSION_REQUEST_CAMERA, "相机权限"));
        permissionMap.put(Manifest.permission.RECORD_AUDIO, new PermissionRequest(PermissionUtils.PERMISSION_REQUEST_RECORD_AUDIO, "麦克风权限"));
        permissionMap.put(Manifest.permission.ACCESS_COARSE_LOCATION, new PermissionRequest(PermissionUtils.PERMISSION_REQUEST_ACCESS_COARSE_LOCATION, "位置信息获取"));
        permissionMap.put(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionRequest(PermissionUtils.PERMISSION_REQUEST_FINE_LOCATION, "定位权限"));
        permissionMap.put(Manifest.permission.ACCESS_WIFI_STATE, new PermissionRequest(PermissionUtils.PERMISSION_REQUEST_ACCESS_WIFI_STATE,"WIFI权限"));
        permissionMap.put(Manifest.permission.CALL_PHONE, new PermissionRequest(PermissionUtils.PERMISSION_REQUEST_ACCESS_CALL_PHONE,"拨打电话权限"));
        permissionMap.put(Manifest.permission.READ_PHONE_STATE, new PermissionRequest(PermissionUtils.PERMISSION_REQUEST_READ_PHONE_STATE,"获取电话信息权限"));
        permissionMap.put(Manifest.permission.READ_CONTACTS, new PermissionRequest(PermissionUtils.PERMISSION_REQUEST_READ_CONTACTS,"读取联系人权限"));
        // Stored with PERMISSION_REQUEST_READ_CONTACTS, so a WRITE_CONTACTS request also goes out
        // with code 22.
        permissionMap.put(Manifest.permission.WRITE_CONTACTS, new PermissionRequest(PermissionUtils.PERMISSION_REQUEST_READ_CONTACTS,"写入取联系人权限"));
        permissionMap.put(Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS, new PermissionRequest(PermissionUtils.PERMISSION_REQUEST_MOUNT_UNMOUNT_FILESYSTEMS,"加载文件系统"));
    }


    /**
     * Activity variant: the answer to the request is delivered to the activity's
     * onRequestPermissionsResult. Example: CAMERA not granted and never refused leads to a direct
     * request with code 17; after one refusal the dialog appears first, and 开启 issues the same
     * request.
     */
    public static void showCheckPermissionDialog(final FragmentActivity activity, final String permission, final PermissionSuccessListener listener) {
        // Already granted means no dialog and no request, only success().
        if (!checkPermission(activity, permission)) {
            final PermissionRequest permissionRequest = permissionMap.get(permission);
            // True once the user has refused the permission before without choosing not to be
            // asked again; then the explanation dialog is shown instead of asking straight away.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                CommonDialog dialog = new CommonDialog.Builder(activity)
                        .setMessage(String.format(activity.getString(R.string.float_window_not_allow),permissionRequest.permissionStr))
                        .setPositiveButton("开启", new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                // Reports the click to the GrowingIO agent before the handler's
                                // own work.
                                VdsAgent.onClick(this, v);
                                // From Android 6.0 the permission can be requested at runtime
                                // again; below that, the route is the system details screen for
                                // this app, where the user changes permissions by hand.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    ActivityCompat.requestPermissions(activity, new String[]{permission}, permissionRequest.request);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.addCategory("android.intent.category.DEFAULT");
                                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                    // NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS open the
                                    // settings screen outside this task and keep it out of the
                                    // back stack and the recents list once the user leaves it.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    activity.startActivity(intent);
                                }

                            }
                        })
                        .setNegativeButton("不，谢谢", new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // Declining in the dialog is the only path that calls cancel();
                                // the base class leaves it empty, so listeners override it only if
                                // they need to react.
                                if (listener != null) {
                                    listener.cancel();
                                }
                            }
                        })
                        .setCancelable(false)
                        .create();
                if(dialog!=null){
                    if(!(dialog instanceof Dialog)){
                        dialog.show();
                    }else{
                        VdsAgent.showDialog((Dialog) dialog);
                    }
                }else{
                    LogUtils.i("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                }
            } else {
                // No explanation needed, so the request goes out directly; the system dialog's
                // answer reaches only onRequestPermissionsResult.
                ActivityCompat.requestPermissions(activity, new String[]{permission}, permissionRequest.request);
            }
        } else {
            if (listener != null) {
                listener.success();
            }
        }
    }

    /**
     * 授权提示内容较多，可以引导用户，
     * @param activity
     * @param fragment
     * @param permission
     * @param listener
     */
    public static void showCheckPermissionDialog(final FragmentActivity activity, final Fragment fragment,final  String permission, final PermissionSuccessListener listener){
        // Same flow as the activity overload, except that both requests go through
        // fragment.requestPermissions so the answer reaches the fragment's
        // onRequestPermissionsResult; the rationale check and the settings intent still use the
        // activity.
        if (!checkPermission(activity, permission)) {
            final PermissionRequest permissionRequest = permissionMap.get(permission);
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                CommonDialog dialog = new CommonDialog.Builder(activity)
                        .setMessage(String.format(activity.getString(R.string.float_window_not_allow),permissionRequest.permissionStr))
                        .setPositiveButton("开启", new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    fragment.requestPermissions(new String[]{permission}, permissionRequest.request);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.addCategory("android.intent.category.DEFAULT");
                                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    activity.startActivity(intent);
                                }

                            }
                        })
                        .setNegativeButton("不，谢谢", new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                if (listener != null) {
                                    listener.cancel();
                                }
                            }
                        })
                        .setCancelable(false)
                        .create();
                if(dialog!=null){
                    if(!(dialog instanceof Dialog)){
                        dialog.show();
                    }else{
                        VdsAgent.showDialog((Dialog) dialog);
                    }
                }else{
                    LogUtils.i("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                }
            } else {
                fragment.requestPermissions(new String[]{permission}, permissionRequest.request);
            }
        } else {
            if (listener != null) {
                listener.success();
            }
        }

    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean checkPermission(@NonNull Context context, String permission) {
        // Starts false, so every failure path reports the permission as not granted.
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);
                int targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
                // On Android 6.0 and later the check depends on the app's target SDK: an app
                // targeting 6.0 or later uses Context.checkSelfPermission, otherwise
                // PermissionChecker, which also consults the app-op the user can revoke for legacy
                // apps.
                if (targetSdkVersion >= Build.VERSION_CODES.M) {
                    result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                } else {
                    result = PermissionChecker.checkSelfPermission(context, permission)
                            == PermissionChecker.PERMISSION_GRANTED;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // The package lookup for this app failed; this is treated as not granted.
                LogUtils.i("check permission failed  msg >> " + e.getMessage());
                result = false;
            }
        } else {
            // Below 6.0 PermissionChecker is still used so the app-op state counts; any exception
            // is logged and leaves the result false.
            try {
                result = (PermissionChecker.checkSelfPermission(context, permission)
                        == PermissionChecker.PERMISSION_GRANTED);
            } catch (Exception e) {
                LogUtils.i("check permission failed  msg >> " + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Value type of permissionMap: the request code for requestPermissions and the display name
     * for the dialog message.
     */
    private static class PermissionRequest {
        int request;
        String permissionStr;

        public PermissionRequest(int request, String permissionStr) {
            this.request = request;
            this.permissionStr = permissionStr;
        }
    }

    /**
     * Callback for showCheckPermissionDialog: success() runs only when the permission is already
     * granted at call time, and cancel() only when the user declines the explanation dialog;
     * neither runs after a system request.
     */
    public static abstract class PermissionSuccessListener {
        public abstract void success();

        public void cancel() {

        }
    }
}
