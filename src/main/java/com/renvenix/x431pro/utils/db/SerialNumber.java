package com.renvenix.x431pro.utils.db;

/**
 * A device serial number found on storage or entered by the user. isActivated marks a serial
 * bound to the user's account, isSelected the serial currently in use. Kept by SerialNumberDao.
 */
public class SerialNumber {

    public Long id;
    public String serialNo;
    public String userId;
    public boolean isActivated;
    public boolean isSelected;

    public SerialNumber() {
    }
}
