/*
 * Holds the package-scoped cloud-to-device messaging permission name as a constant.
 */
package com.quasaria.igbo_learning;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.quasaria.igbo_learning.permission.C2D_MESSAGE";
    }
}
