package com.lanmera.social.login;

/**
 * A sign-in the login screen offers: the type LoginLauncher starts, its name, and for a phone
 * maker's account the lowercased Build.MANUFACTURER it belongs to.
 */
public class LoginPlatform {

    public final int type;

    public final int nameRes;

    /**
     * Null for sign-ins that work on every phone.
     */
    public final String manufacturer;

    private final boolean defaultPlatform;

    public LoginPlatform(int type, int nameRes) {
        this(type, nameRes, null, false);
    }

    public LoginPlatform(int type, int nameRes, String manufacturer, boolean defaultPlatform) {
        this.type = type;
        this.nameRes = nameRes;
        this.manufacturer = manufacturer;
        this.defaultPlatform = defaultPlatform;
    }

    public boolean isManufacturerPlatform() {
        return manufacturer != null;
    }

    /**
     * The maker's sign-in offered on phones of makers that have none in the list.
     */
    public boolean isDefaultPlatform() {
        return defaultPlatform;
    }
}
