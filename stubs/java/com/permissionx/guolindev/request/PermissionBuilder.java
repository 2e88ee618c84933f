/*
 * Stand-in for PermissionX's request (com.permissionx.guolindev): see PermissionX.java. The
 * permissions not granted yet are asked for through a headless fragment, whose result completes
 * the request.
 */
package com.permissionx.guolindev.request;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.permissionx.guolindev.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

public class PermissionBuilder {
    private static final int REQUEST_CODE = 1;
    private static final String TAG = "PermissionXFragment";

    private final FragmentActivity activity;
    private final String[] permissions;

    public PermissionBuilder(FragmentActivity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    /** Called on the main thread, as the fragment transaction requires. */
    public void request(RequestCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            finish(callback);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.builder = this;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        fragment.requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * Reports each permission by its state now, which the system has updated before it hands the
     * result of a request back.
     */
    private void finish(RequestCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            boolean ok = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            (ok ? granted : denied).add(permission);
        }
        callback.onResult(denied.isEmpty(), granted, denied);
    }

    public static class RequestFragment extends Fragment {
        private PermissionBuilder builder;
        private RequestCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            builder.finish(callback);
        }
    }
}
