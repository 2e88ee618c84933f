/*
 * Checks and requests runtime permissions through ContextCompat and ActivityCompat, and uses a
 * fixed set of camera, storage and audio permissions when none are passed. Requests made with
 * applyPermission report back to the activity's own onRequestPermissionsResult. The activity can
 * pass those arrays to onRequestPermissionsResult here, which inspects only the first result, or
 * to onPermissionsResult, which names the first permission not granted.
 */
package com.gj.xyhm.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

object PermissionsMUtil {

    /**
     * 检测权限是否开启
     */
    fun isWhetherTherePermission(context: Context): Boolean {
        val permissions =
            arrayOf(
                Manifest.permission.CAMERA,  //照相权限
                Manifest.permission.WRITE_EXTERNAL_STORAGE,  //文件权限
                Manifest.permission.READ_EXTERNAL_STORAGE, //读取文件权限
                Manifest.permission.RECORD_AUDIO //读取录音权限
            )
        // Stops at the first denied permission; the result is true only when all four are granted.
        for (i in permissions.indices) {
            val perm = ContextCompat.checkSelfPermission(context, permissions[i])
            if (perm == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    /**
     * 检测权限是否开启
     * @param permission vararg String  权限数组
     */
    fun isWhetherTherePermission(context: Context, vararg permission: String): Boolean {
        // With no permissions passed, the loop does not run and the result is true.
        for (i in permission.indices) {
            val perm = ContextCompat.checkSelfPermission(context, permission[i])
            if (perm == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    /**
     * 弹出权限申请的对话框
     */
    fun applyPermission(context: Activity, requestCode: Int, vararg permissions: String) {
        // The answer arrives later in the activity's onRequestPermissionsResult with this same
        // requestCode.
        ActivityCompat.requestPermissions(context, permissions, requestCode)
    }

    /**
     * 弹出权限申请的对话框
     */
    fun applyPermission(context: Activity, requestCode: Int) {
        val permission = arrayOf(
            Manifest.permission.CAMERA,  //照相权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE,  //文件权限
            Manifest.permission.READ_EXTERNAL_STORAGE, //读取文件权限
            Manifest.permission.RECORD_AUDIO //读取录音权限
        )
        ActivityCompat.requestPermissions(context, permission, requestCode)
    }

    /**
             * 请求数组权限结果
             * @param activity Activity
             * @param requestCode Int
             * @param grantResults IntArray
             * @param requestCodes Int
             * @param result LocationResult?
             */
            fun onRequestPermissionsResult(
                activity: Activity,
                requestCode: Int,
                grantResults: IntArray,
                requestCodes: Int,
                result: LocationResult?
            ) {
                // Any other request code is ignored.
                when (requestCode) {
                    requestCodes -> {
                        // Only the first grant result is checked. An empty array, as when the
                        // request is interrupted, counts as denied and re-requests the default
                        // four permissions, whatever was asked before.
                        if (!(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                            applyPermission(activity, requestCodes)
                        } else {
                            // With a null result, a grant does nothing.
                            result?.result()
                        }
                    }
                }
            }

    /**
             * 请求数组权限结果
             * @param requestCode Int
             * @param grantResults IntArray
             * @param requestCodes Int
             * @param permissions Array<String>
             * @param result (String) -> Unit
             */
            fun onPermissionsResult(
                requestCode: Int,
                grantResults: IntArray,
                requestCodes: Int,
                permissions: Array<String>,
                result : (String) -> Unit
            ) {
                if ( requestCode != requestCodes) return
                for (i in permissions.indices) {
                    // A missing grant entry counts as not granted. Example: permissions [CAMERA,
                    // RECORD_AUDIO] with results [GRANTED, DENIED] calls result once, with
                    // RECORD_AUDIO.
                    if (i >= grantResults.size || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        result.invoke(permissions[i])
                        return
                    }
                }
                // Reached when every permission is granted, and also when the permissions array is
                // empty.
                result.invoke("")
            }

    /**
         * 权限结果回调
         */
        abstract class LocationResult {
            /**
             * 获取到权限的结果
             */
            open fun result() {}

            /**
             * 某个权限获取到的回调
             * @param permissions Array<out String>
             */
            open fun result(vararg permissions : String) {}
        }
}
