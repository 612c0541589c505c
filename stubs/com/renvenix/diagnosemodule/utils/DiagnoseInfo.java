// Stand-in for the diagnose module's current-vehicle holder (com.renvenix.diagnosemodule).
package com.renvenix.diagnosemodule.utils;

/** The vehicle that the next diagnosis starts with. */
public final class DiagnoseInfo {

    private static final DiagnoseInfo INSTANCE = new DiagnoseInfo();

    private String make = "";
    private String model = "";
    private String year = "";
    private String engine = "";
    private String vin = "";

    private DiagnoseInfo() {
    }

    public static DiagnoseInfo getInstance() {
        return INSTANCE;
    }

    public synchronized void clear() {
        make = model = year = engine = vin = "";
    }

    public synchronized void setMake(String make) {
        this.make = make;
    }

    public synchronized void setModel(String model) {
        this.model = model;
    }

    public synchronized void setYear(String year) {
        this.year = year;
    }

    public synchronized void setEngine(String engine) {
        this.engine = engine;
    }

    public synchronized void setVin(String vin) {
        this.vin = vin;
    }

    public synchronized String getMake() {
        return make;
    }

    public synchronized String getModel() {
        return model;
    }

    public synchronized String getYear() {
        return year;
    }

    public synchronized String getEngine() {
        return engine;
    }

    public synchronized String getVin() {
        return vin;
    }
}
