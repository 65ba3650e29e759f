/*
 * Handles runtime permission requests for a host that is either a support Fragment or an Activity.
 * requestPermissions may show a rationale dialog first and then asks the system. The host forwards
 * the system's answer to onRequestPermissionsResult, which splits it into granted and denied
 * lists. Those lists go to the host if it implements PermissionCallbacks. Annotated methods run
 * only when nothing was denied. showSettingsDialog is a separate step a host can call after a
 * denial.
 */
package com.common.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions for an Activity or a support Fragment host. After a request the host passes
 * the result to onRequestPermissionsResult, which tells the host what was granted and denied and,
 * once all were granted, runs its method marked @AfterPermissionGranted with the request code.
 */
public class PermissionHelper {

    /**
     * Optional for the host; without it the host gets no lists, but annotated methods still run on
     * full success.
     */
    public interface PermissionCallbacks {
        /**
         * Receives only the permissions granted in this answer, not every permission already held.
         */
        void onPermissionsGranted(List<String> perms);

        /**
         * Also called with every requested permission when the user declines the rationale dialog.
         */
        void onPermissionsDenied(List<String> perms);
    }

    /**
     * Below Android M permissions are granted at install, so the answer is true. An empty list is
     * also true.
     */
    public static boolean hasPermissions(Context c, String... perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Stops at the first permission not granted.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(c, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions. When the user turned one down before, the rationale is shown
     * first; declining it counts as a denial.
     */
    public static void requestPermissions(final Object host, String rationale, final int requestCode, final String... perms) {
        // Once one permission needs a rationale, the short-circuit skips the check for the rest.
        boolean showRationale = false;
        for (String perm : perms) {
            showRationale = showRationale || shouldShowRationale(host, perm);
        }
        // No rationale needed, so the system dialog is shown directly.
        if (!showRationale) {
            executeRequest(host, requestCode, perms);
            return;
        }
        // A Fragment host uses its Activity for the dialog. The dialog cannot be dismissed by back
        // or an outside tap, so the user must choose.
        new AlertDialog.Builder(getActivity(host))
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executeRequest(host, requestCode, perms);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining reports all requested permissions as denied, and the system is
                        // never asked.
                        if (host instanceof PermissionCallbacks) {
                            ((PermissionCallbacks) host).onPermissionsDenied(Arrays.asList(perms));
                        }
                    }
                })
                .show();
    }

    /**
     * results[i] is the answer for perms[i]. When the system returns empty arrays, as on an
     * interrupted request, nothing is called. For example, [CAMERA, STORAGE] with results
     * [GRANTED, DENIED] calls onPermissionsGranted([CAMERA]) and onPermissionsDenied([STORAGE]),
     * and runs no annotated method.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] perms, int[] results, Object receiver) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < perms.length; i++) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perms[i]);
            } else {
                denied.add(perms[i]);
            }
        }
        if (receiver instanceof PermissionCallbacks) {
            if (!granted.isEmpty()) {
                ((PermissionCallbacks) receiver).onPermissionsGranted(granted);
            }
            if (!denied.isEmpty()) {
                ((PermissionCallbacks) receiver).onPermissionsDenied(denied);
            }
        }
        // Annotated methods run only when every requested permission was granted.
        if (!granted.isEmpty() && denied.isEmpty()) {
            runAnnotatedMethods(receiver, requestCode);
        }
    }

    /**
     * Explains that a permission was refused and offers the app's system settings page.
     */
    public static void showSettingsDialog(final Context c) {
        // The context must be able to show a dialog, such as an Activity.
        new AlertDialog.Builder(c)
                .setTitle("权限申请")
                .setMessage("所需权限已被拒绝，请在设置中打开")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package URI opens this app's own details page in the system
                        // settings.
                        c.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", c.getPackageName(), null)));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Any host that is not a support Fragment is cast to Activity, so any other type throws
     * ClassCastException.
     */
    private static boolean shouldShowRationale(Object host, String perm) {
        if (host instanceof Fragment) {
            return ((Fragment) host).shouldShowRequestPermissionRationale(perm);
        }
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) host, perm);
    }

    /**
     * Routed through the Fragment when it is one, so the answer comes back to that Fragment's
     * result callback.
     */
    private static void executeRequest(Object host, int requestCode, String[] perms) {
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        } else {
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        }
    }

    private static Activity getActivity(Object host) {
        return host instanceof Fragment ? ((Fragment) host).getActivity() : (Activity) host;
    }

    /**
     * Looks only at methods declared on the receiver's own class, not inherited ones. Each method
     * whose annotation value equals the request code is invoked with no arguments, so such methods
     * must take none. setAccessible lets private methods run. A failure in a method is rethrown as
     * a RuntimeException.
     */
    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        for (Method method : receiver.getClass().getDeclaredMethods()) {
            AfterPermissionGranted annotation = method.getAnnotation(AfterPermissionGranted.class);
            if (annotation != null && annotation.value() == requestCode) {
                try {
                    method.setAccessible(true);
                    method.invoke(receiver);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
