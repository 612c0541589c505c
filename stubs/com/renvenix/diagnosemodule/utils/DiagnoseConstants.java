// Stand-in for the diagnose module's shared diagnose state (com.renvenix.diagnosemodule).
package com.renvenix.diagnosemodule.utils;

/** Process-wide diagnose state that the screens read and write. */
public final class DiagnoseConstants {

    /** Licence plate of the vehicle in the cloud diagnosis. */
    public static String LICENSEPLATE = "";
    /** Path of the scanned plate picture. */
    public static String LICENSEPLATE_PIC_PATH = "";
    /** VIN read from the vehicle. */
    public static String READ_VIN = "";
    /** How the vehicle was chosen ("4": online programming). */
    public static String DIAG_INPUT_TYPE = "";
    /** Menu path of the running diagnosis. */
    public static String DIAGNOSE_CURRENT_PATH = "";

    public static boolean isCloudDiagnose = false;
    public static boolean isEnterTraditionalDiagnose = false;
    public static boolean isEnterResetDiagnose = false;
    public static boolean isEnterOnlineProgramming = false;
    public static boolean isEnterVehicleScan = false;

    private DiagnoseConstants() {
    }
}
