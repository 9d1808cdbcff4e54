/*
 * Wraps the AndPermission library in static calls that take a ValueHolder around an Activity, a
 * fragment or a Context. Each request turns the holder's value into a library Option through
 * resolveOption, picks a request kind from it (runtime, install, notification, overlay or
 * settings), attaches a rationale and routes the library's granted and denied actions to the
 * caller's PermissionCallback. A null callback is skipped, so the outcome is dropped. The public
 * request methods forward to private helpers. The hasPermission, hasAlwaysDeniedPermission and
 * getUri overloads take no holder and call the library directly.
 */
package com.quatevex.permisson;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.permisson.impl.ValueHolder;
import com.quatevex.permisson.rationale.DefaultRationale;
import com.quatevex.permisson.rationale.FileCancelRationale;
import com.quatevex.permisson.rationale.NotifyRationale;
import com.quatevex.permisson.rationale.OverlayRationale;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.install.InstallRequest;
import com.yanzhenjie.permission.notify.option.NotifyOption;
import com.yanzhenjie.permission.option.Option;
import com.yanzhenjie.permission.overlay.OverlayRequest;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.yanzhenjie.permission.runtime.option.RuntimeOption;

import java.io.File;
import java.util.List;

public class PermissionHelper {
    private static final String TAG = "PermissionHelper";
    /**
     * With no rationale, the runtime path substitutes DefaultRationale, so the request proceeds
     * without any explanation step.
     */
    public static <T> void requestPermissions( @NonNull ValueHolder<T> client, PermissionCallback callback, @NonNull String... permissions) {
        requestPermissionsWithRationale(client, null, callback, permissions);
    }

    /**
     * A null rationale is replaced by DefaultRationale in requestRuntimePermissions; a non-null
     * one decides whether the executor continues or cancels.
     */
    public static <T> void requestPermissionsWithRationale(@NonNull ValueHolder<T> client, Rationale<List<String>> rationale, PermissionCallback callback, @NonNull String... permissions) {
        requestRuntimePermissions(client, rationale, callback, permissions);
    }

    /**
     * Each varargs entry is a whole array of permission names, and the arrays are handed to the
     * library as groups rather than being flattened here.
     */
    public static <T> void requestPermissionGroups(@NonNull ValueHolder<T> client, PermissionCallback callback, @NonNull String[]... permissionGroups) {
        requestPermissionGroupsWithRationale(client, null, callback, permissionGroups);
    }

    /**
     * Unlike the single-permission path, this one writes no log line before dispatching.
     */
    public static <T> void requestPermissionGroupsWithRationale(@NonNull ValueHolder<T> client, Rationale<List<String>> rationale, PermissionCallback callback, @NonNull String[]... permissionGroups) {
        requestRuntimePermissionGroups(client, rationale, callback, permissionGroups);
    }

    /**
     * File installs always go through FileCancelRationale, and the callback receives the File in
     * both outcomes.
     */
    public static <T> void requestFile(@NonNull ValueHolder<T> client, @NonNull File file, PermissionCallback callback) {
        installFile(client, file, callback);
    }

    /**
     * Opens the library's settings screen and passes requestCode unchanged to its start call; no
     * callback is attached, so any result must be handled by the caller.
     */
    public static <T> void openSettings(@NonNull ValueHolder<T> client, @NonNull int requestCode) {
        startSettings(client, requestCode);
    }

    /**
     * The callback is raw here, and both actions carry Void, so the data forwarded to it is always
     * null.
     */
    public static <T> void requestNotificationPermission(@NonNull ValueHolder<T> client, final PermissionCallback callback){
        getNotifyOption(client).permission()
                .rationale(new NotifyRationale())
                .onGranted(new Action<Void>() {
                    @Override
                    public void onAction(Void data) {
                        // A null callback is allowed, and the outcome is then ignored.
                        if (null != callback){
                            callback.onGranted(data);
                        }
                    }
                }).onDenied(new Action<Void>() {
            @Override
            public void onAction(Void data) {
                if (null != callback){
                    callback.onDenied(data);
                }
            }
        }).start();
    }

    /**
     * OverlayRationale lets the user continue or cancel before the overlay request goes on; as
     * with notifications, the forwarded data is always null.
     */
    public static void requestOverlayPermission( @NonNull ValueHolder client, final PermissionCallback<Void> callback) {
        getOverlayOption(client).rationale(new OverlayRationale())
                .onDenied(new Action<Void>() {
                    @Override
                    public void onAction(Void data) {
                        if (null != callback) {
                            callback.onDenied(data);
                        }
                    }
                })
                .onGranted(new Action<Void>() {
                    @Override
                    public void onAction(Void data) {
                        if (null != callback) {
                            callback.onGranted(data);
                        }
                    }
                }).start();
    }

    /**
     * The support Fragment is reduced to its Context, while the platform Fragment overload below
     * passes the fragment itself.
     */
    public static Uri getUri(Fragment fragment, File file) {
        return com.yanzhenjie.permission.AndPermission.getFileUri(fragment.getContext(), file);
    }

    public static Uri getUri(android.app.Fragment fragment, File file) {
        return com.yanzhenjie.permission.AndPermission.getFileUri(fragment, file);
    }

    public static Uri getUri(Context context, File file) {
        return com.yanzhenjie.permission.AndPermission.getFileUri(context, file);
    }

    /**
     * List overloads copy the names into a correctly sized array; the check itself is the
     * library's.
     */
    public static boolean hasPermission(Context context, List<String> permissions) {
        return com.yanzhenjie.permission.AndPermission.hasPermissions(context, permissions.toArray(new String[0]));
    }

    public static boolean hasPermission(Fragment fragment, List<String> permissions) {
        return com.yanzhenjie.permission.AndPermission.hasPermissions(fragment, permissions.toArray(new String[0]));
    }

    public static boolean hasPermission(android.app.Fragment fragment, List<String> permissions) {
        return com.yanzhenjie.permission.AndPermission.hasPermissions(fragment, permissions.toArray(new String[0]));
    }

    public static boolean hasPermission(Activity activity, List<String> permissions) {
        return com.yanzhenjie.permission.AndPermission.hasPermissions(activity, permissions.toArray(new String[0]));
    }

    /**
     * Varargs overloads forward the caller's array unchanged.
     */
    public static boolean hasPermission(Context context, String... permissions) {
        return com.yanzhenjie.permission.AndPermission.hasPermissions(context, permissions);
    }

    public static boolean hasPermission(Fragment fragment, String... permissions) {
        return com.yanzhenjie.permission.AndPermission.hasPermissions(fragment, permissions);
    }

    public static boolean hasPermission(android.app.Fragment fragment, String... permissions) {
        return com.yanzhenjie.permission.AndPermission.hasPermissions(fragment, permissions);
    }

    public static boolean hasPermission(Activity activity, String... permissions) {
        return com.yanzhenjie.permission.AndPermission.hasPermissions(activity, permissions);
    }

    /**
     * These overloads only forward to the library, apart from the platform Fragment variant below.
     */
    public static boolean hasAlwaysDeniedPermission(Context context, String... permissions) {
        return com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(context, permissions);
    }

    public static boolean hasAlwaysDeniedPermission(Fragment fragment, String... permissions) {
        return com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(fragment, permissions);
    }

    public static boolean hasAlwaysDeniedPermission(android.app.Fragment fragment, String... permissions) {
        // Checks through the fragment's host Activity rather than the fragment itself.
        return com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(fragment.getActivity(), permissions);
    }

    public static boolean hasAlwaysDeniedPermission(Activity activity, String... permissions) {
        return com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(activity, permissions);
    }

    /**
     * Group overloads take String arrays; Java selects them over the String... versions when the
     * arguments are arrays of arrays.
     */
    public static boolean hasPermission(Context context, String[]... permissionGroups) {
        return com.yanzhenjie.permission.AndPermission.hasPermissions(context, permissionGroups);
    }

    public static boolean hasPermission(Fragment fragment, String[]... permissionGroups) {
        return com.yanzhenjie.permission.AndPermission.hasPermissions(fragment, permissionGroups);
    }

    public static boolean hasPermission(android.app.Fragment fragment, String[]... permissionGroups) {
        return com.yanzhenjie.permission.AndPermission.hasPermissions(fragment, permissionGroups);
    }

    public static boolean hasPermission(Activity activity, String[]... permissionGroups) {
        return com.yanzhenjie.permission.AndPermission.hasPermissions(activity, permissionGroups);
    }


    /**
     * 申请权限
     */
    private static void requestRuntimePermissions(ValueHolder client, Rationale<List<String>> rationale, PermissionCallback callback, String... permission) {
        // Builds the request for every listed name, but it does not start until dispatchRequest.
        PermissionRequest request = getRuntimeOption(client).permission(permission);
        // DefaultRationale executes immediately, so leaving out a rationale means the system
        // prompt follows with no dialog first.
        if (rationale == null) {
            request.rationale(new DefaultRationale());
        } else {
            request.rationale(rationale);
        }
        // Arrays.toString logs e.g. {"android.permission.CAMERA"} as [android.permission.CAMERA].
        LogUtil.info("PermissionHelper requestPermission", "请求权限:" + java.util.Arrays.toString(permission));
        dispatchRequest(request, callback);
    }

    private static void requestRuntimePermissionGroups(ValueHolder client, Rationale<List<String>> rationale, PermissionCallback callback, String[]... permissionsArray) {
        // Calls resolveOption directly instead of getRuntimeOption; both reach the same runtime
        // option.
        PermissionRequest request = resolveOption(client).runtime().permission(permissionsArray);
        if (rationale == null) {
            request.rationale(new DefaultRationale());
        } else {
            request.rationale(rationale);
        }
        dispatchRequest(request, callback);
    }

    private static void startSettings(ValueHolder client, int requestCode) {
        getRuntimeOption(client).setting().start(requestCode);
    }

    private static void installFile(ValueHolder client, File file, final PermissionCallback<File> callback) {
        // The rationale here cancels unconditionally, so whenever the library consults it, the
        // install request stops instead of continuing.
        getInstallOption(client).file(file)
                .rationale(new FileCancelRationale())
                .onDenied(new Action<File>() {
                    @Override
                    public void onAction(File data) {
                        if (null != callback){
                            callback.onDenied(data);
                        }
                    }
                })
                .onGranted(new Action<File>() {
                    @Override
                    public void onAction(File data) {
                        if (null != callback){
                            callback.onGranted(data);
                        }
                    }
                }).start();
    }

    /**
     * Both actions must be registered before start(), because start() is what launches the
     * request; each forwards the library's list to the callback unchanged.
     */
    private static void dispatchRequest(PermissionRequest request, final PermissionCallback callback) {
        request.onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                if (null != callback){
                    callback.onDenied(data);
                }
            }
        }).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                if (null != callback){
                    callback.onGranted(data);
                }
            }
        })
                .start();
    }

    /**
     * Activity is tested before Context because every Activity is also a Context; reversing the
     * order would send activities through the generic Context entry point. A support-library
     * Fragment has its own check. Any unmatched value returns null, and each getter below
     * calls a method on the result, so the holder must hold one of these four types.
     */
    private static <T> Option resolveOption(ValueHolder<T> client) {
        if (client.getValue() instanceof Activity) {
            return com.yanzhenjie.permission.AndPermission.with((Activity) client.getValue());
        }
        if (client.getValue() instanceof android.app.Fragment) {
            return com.yanzhenjie.permission.AndPermission.with((android.app.Fragment) client.getValue());
        }
        if (client.getValue() instanceof Fragment) {
            return com.yanzhenjie.permission.AndPermission.with((Fragment) client.getValue());
        }
        if (client.getValue() instanceof Context) {
            return com.yanzhenjie.permission.AndPermission.with((Context) client.getValue());
        }
        return null;
    }

    /**
     * Each getter below selects one request family from the same resolved Option.
     */
    private static RuntimeOption getRuntimeOption(ValueHolder client) {
        return resolveOption(client).runtime();
    }

    private static InstallRequest getInstallOption(ValueHolder client) {
        return resolveOption(client).install();
    }

    /**
     * The caller then calls permission() on this option to get the startable request.
     */
    private static NotifyOption getNotifyOption(ValueHolder client){
        return resolveOption(client).notification();
    }

    /**
     * The overlay request takes no permission list; it is configured and started directly.
     */
    private static OverlayRequest getOverlayOption(ValueHolder client){
        return resolveOption(client).overlay();
    }

}
