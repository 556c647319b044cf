package au.com.belneno.android;

/** 
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * The permission name is the application package name plus a fixed suffix.
         */
        public static final String MAPS_RECEIVE="au.com.belneno.android.permission.MAPS_RECEIVE";
    }
}
