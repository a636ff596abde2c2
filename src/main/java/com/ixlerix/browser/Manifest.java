package com.ixlerix.browser;

/**
 * Define the permissions for sandboxed process.
 */
public final class Manifest {
    /**
     * Name of the permission string used for the sandboxed process.
     */
    public static final class permission {
        public static final String SANDBOX =
                "org.chromium.content_shell.permission.SANDBOX";
    }
}
