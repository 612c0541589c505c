// Stand-in for the diagnose module's fault-code record (com.renvenix.diagnosemodule).
package com.renvenix.diagnosemodule.bean;

import java.io.Serializable;

/** One fault code read from the vehicle: its code, its description and its state. */
public class BasicFaultCodeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String title;
    private final String context;
    private final String status;

    public BasicFaultCodeBean(String title, String context, String status) {
        this.title = title;
        this.context = context;
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public String getContext() {
        return context;
    }

    public String getStatus() {
        return status;
    }
}
