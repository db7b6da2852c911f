// Stand-in for SoulPermission (com.qw.soul.permission), which is not served. It checks permissions
// against the application context, requests the missing ones from the resumed activity through a
// headless androidx Fragment, and opens the app's settings page.
package com.qw.soul.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class SoulPermission {

    private static SoulPermission instance;

    private Application application;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    private SoulPermission() {
    }

    public static synchronized SoulPermission getInstance() {
        if (instance == null) {
            instance = new SoulPermission();
            // The Application is found here through ActivityThread on first use, so only
            // activities created or resumed afterwards are tracked; the library registers itself
            // at app start through a ContentProvider.
            instance.attach(currentApplication());
        }
        return instance;
    }

    /** Called by the app's Application when it knows it; otherwise found on first use. */
    public static void init(Application application) {
        getInstance().attach(application);
    }

    private void attach(Application app) {
        if (app == null || app == application) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (topActivity.get() == activity) {
                    topActivity = new WeakReference<>(null);
                }
            }
        });
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    private Context context() {
        Activity activity = topActivity.get();
        return application != null ? application : activity;
    }

    public Permission checkSinglePermission(String permission) {
        Context context = context();
        if (context == null) {
            return null;
        }
        return new Permission(permission, context.checkSelfPermission(permission));
    }

    public void checkAndRequestPermissions(Permissions permissions, final CheckRequestPermissionsListener listener) {
        String[] names = permissions.getPermissionsString();
        final List<Permission> all = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String name : names) {
            Permission p = checkSinglePermission(name);
            if (p == null) {
                p = new Permission(name, PackageManager.PERMISSION_DENIED);
            }
            all.add(p);
            if (!p.isGranted()) {
                missing.add(name);
            }
        }
        if (missing.isEmpty()) {
            listener.onAllPermissionOk(all.toArray(new Permission[0]));
            return;
        }
        Activity activity = topActivity.get();
        // Without a FragmentActivity on top, the missing permissions are reported as denied
        // without asking; the library falls back to a platform Fragment for a plain Activity.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            listener.onPermissionDenied(refused(all));
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.names = missing.toArray(new String[0]);
        fragment.listener = listener;
        fragment.all = all;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "soul_permission_request").commitAllowingStateLoss();
    }

    private static Permission[] refused(List<Permission> all) {
        List<Permission> refused = new ArrayList<>();
        for (Permission p : all) {
            if (!p.isGranted()) {
                refused.add(p);
            }
        }
        return refused.toArray(new Permission[0]);
    }

    /** Opens this app's page in the system settings, for the given result code. */
    public void goPermissionSettings(Activity activity, int requestCode) {
        Activity target = activity != null ? activity : topActivity.get();
        if (target == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + target.getPackageName()));
        target.startActivityForResult(intent, requestCode);
    }

    /** Headless fragment that asks for the missing permissions and reports the answer. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x50;
        String[] names;
        CheckRequestPermissionsListener listener;
        List<Permission> all;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (names == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(names, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            List<Permission> result = new ArrayList<>();
            for (Permission p : all) {
                int grant = p.grantResult;
                for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                    if (permissions[i].equals(p.permissionName)) {
                        grant = grantResults[i];
                    }
                }
                result.add(new Permission(p.permissionName, grant));
            }
            Permission[] refused = refused(result);
            if (refused.length == 0) {
                listener.onAllPermissionOk(result.toArray(new Permission[0]));
            } else {
                listener.onPermissionDenied(refused);
            }
            listener = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
