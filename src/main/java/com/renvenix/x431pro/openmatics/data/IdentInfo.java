/*
 * Immutable make/name pair whose equality and hash come from both fields, so it works as a set
 * element or map key; null fields are allowed and match null.
 */
package com.renvenix.x431pro.openmatics.data;

import com.renvenix.x431pro.module.net.AbstractSerializable;

/**
 * One identification pair of an upload: a part (or ident type) and its make.
 */
public class IdentInfo extends AbstractSerializable {

    private final String make;
    private final String name;

    public IdentInfo(String make, String name) {
        this.make = make;
        this.name = name;
    }

    public String getMake() {
        return make;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null and accepts subclasses.
        if (!(o instanceof IdentInfo)) return false;
        IdentInfo other = (IdentInfo) o;
        return java.util.Objects.equals(make, other.make) && java.util.Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(make, name);
    }
}
