// Stand-in for the maker's configuration keys (com.renvenix.framework): each key is a path under the server_url setting.
package com.renvenix.framework.config;

public final class ConfigKeys {
    public static final String PRODUCT_UPGRADE_URL = "/services/productUpgradeService?wsdl";
    public static final String SOFT_SERVICE_URL = "/services/x431PadSoftService?wsdl";
    public static final String ACTIVATION_SERVICE_URL = "/services/activationService?wsdl";
    public static final String DIAG_SOFT_URL = "/download/soft";
    public static final String DIAG_SOFT_BACKUP_URL = "/download/soft";
    public static final String CERTIFICATE_URL = "/download/certificate";

    private ConfigKeys() {
    }
}
