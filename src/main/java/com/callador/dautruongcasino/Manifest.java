/*
 * Holds the app's custom cloud-messaging permission name as a constant string.
 */
package com.callador.dautruongcasino;

public final class Manifest {
       public static final class permission {
           public static final String C2D_MESSAGE="com.callador.dautruongcasino.permission.C2D_MESSAGE";
       }
}
