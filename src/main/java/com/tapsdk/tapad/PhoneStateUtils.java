/*
 * Decides whether the app may read telephony state, and reads the network type only under that
 * check. Permissions are tried from broadest to narrowest: READ_PHONE_STATE first, then
 * READ_BASIC_PHONE_STATE on Android 13 and later, then READ_PRECISE_PHONE_STATE on Android 12 and
 * later. hasPhoneStateAccess adds a final carrier-privilege check. getNetworkType returns 0
 * whenever access is denied or the telephony call throws, and passes any exception to an optional
 * callback.
 */
package com.tapsdk.tapad;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

/**
 * 权限检查工具类
 * 用于检查应用是否有足够的权限读取设备的电话状态信息，包括网络类型和电话状态。
 */
public final class PhoneStateUtils {
    
    @FunctionalInterface
    public interface ExceptionCallback {
        void onError(Exception e);
    }

    /**
     * 检查是否具备权限
     * @param context Context
     * @return true表示有权限，可以读取电话状态
     */
    public static boolean hasPhoneStatePermission(Context context) {
        // A null context means no permission rather than an exception.
        if (context == null) {
            return false;
        }
        if (isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE)) {
            return true;
        }

        // The SDK_INT test runs first and short-circuits, so this permission is checked only on
        // devices at API 33 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && isPermissionGranted(context, Manifest.permission.READ_BASIC_PHONE_STATE)) {
            return true;
        }

        // On Android 12 and later the result rests on READ_PRECISE_PHONE_STATE alone; below 12 the
        // method returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return isPermissionGranted(context, Manifest.permission.READ_PRECISE_PHONE_STATE);
        }

        return false;
    }

    
    /**
     * 检查是否具有读取电话状态的权限（包括权限和运营商特权）
     *
     * @param context 应用上下文
     * @param telephonyManager 电话管理器
     * @return 是否有权限
     */
    public static boolean hasPhoneStateAccess(Context context, TelephonyManager telephonyManager) {
        if (telephonyManager == null || context == null) {
            return false;
        }

        // 1. 检查基本电话状态权限
        if (isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE)) {
            return true;
        }
        
        // 2. Android 13+: 检查基础电话状态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                isPermissionGranted(context, Manifest.permission.READ_BASIC_PHONE_STATE)) {
            return true;
        }
        
        // 3. Android 12+: 检查精确电话状态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                isPermissionGranted(context, Manifest.permission.READ_PRECISE_PHONE_STATE)) {
            return true;
        }
        
        // 4. 检查运营商特权
        try {
            // hasCarrierPrivileges can throw SecurityException, and treating that as no access
            // keeps this method from throwing in that case.
            return telephonyManager.hasCarrierPrivileges();
        } catch (SecurityException e) {
            // 默认返回 false
            return false;
        }
    }

    /**
     * 检查单个权限是否授予的工具方法
     *
     * @param context 应用上下文
     * @param permission 权限字符串
     * @return 是否授予权限
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        // Any result other than PERMISSION_GRANTED counts as denied.
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取网络类型
     * @return 当前设备使用的网络类型代码
     */
    public static int getNetworkType(Context context, TelephonyManager telephonyManager, ExceptionCallback exceptionCallback) {
        // Returns 0, the value of TelephonyManager.NETWORK_TYPE_UNKNOWN, so callers cannot tell
        // denied access apart from an unknown network.
        if (!PhoneStateUtils.hasPhoneStateAccess(context, telephonyManager)) {
            return 0;
        }
        
        // getDataNetworkType needs API 24; on those devices a failure returns 0 and is not retried
        // with the older call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                return telephonyManager.getDataNetworkType();
            } catch (Exception e) {
                // 使用异常上报回调
                if (exceptionCallback != null) {
                    exceptionCallback.onError(e);
                }
                return 0;
            }
        }

        // Android 版本 < 7.0，使用兼容逻辑
        if (PhoneStateUtils.hasPhoneStateAccess(context, telephonyManager)) {
            try {
                // Below API 24 the older getNetworkType is used, with the same handling of
                // failure: report to the callback and return 0.
                return telephonyManager.getNetworkType();
            } catch (Exception e) {
                if (exceptionCallback != null) {
                    exceptionCallback.onError(e);
                }
                return 0;
            }
        }
        return 0;
    }
}
