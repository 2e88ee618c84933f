/*
 * Stand-in for PermissionX (com.permissionx.guolindev), served only for AndroidX. init(activity)
 * .permissions(...).request(callback) asks the system for the permissions not granted yet and
 * calls the callback with the outcome. It is called, and calls back, on the main thread.
 */
package com.permissionx.guolindev;

import android.support.v4.app.FragmentActivity;

import com.permissionx.guolindev.request.PermissionBuilder;

public class PermissionX {

    public static PermissionMediator init(FragmentActivity activity) {
        return new PermissionMediator(activity);
    }

    public static class PermissionMediator {
        private final FragmentActivity activity;

        PermissionMediator(FragmentActivity activity) {
            this.activity = activity;
        }

        public PermissionBuilder permissions(String... permissions) {
            return new PermissionBuilder(activity, permissions);
        }
    }
}
