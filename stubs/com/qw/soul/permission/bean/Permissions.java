// Stand-in for SoulPermission (com.qw.soul.permission), which is not served: a set of permissions
// to check and request.
package com.qw.soul.permission.bean;

public class Permissions {
    private final String[] names;

    private Permissions(String[] names) {
        this.names = names == null ? new String[0] : names;
    }

    public static Permissions build(String... names) {
        return new Permissions(names);
    }

    public String[] getPermissionsString() {
        return names.clone();
    }
}
