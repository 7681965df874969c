package game.main;

/**
 * The id of this handset, sent when an account is made or recovered.
 */
public final class DeviceInfo {

    /**
     * The first IMEI property the handset gives, else the platform name, else "unknown".
     */
    public static String getId() {
        String[] keys = {"com.nokia.IMEI", "phone.imei", "com.sonyericsson.imei", "com.samsung.imei",
                "microedition.platform"};
        for (int i = 0; i < keys.length; i++) {
            String id = System.getProperty(keys[i]);
            if (id != null && id.length() > 0) {
                return id;
            }
        }
        return "unknown";
    }
}
