package com.renvenix.x431pro.openmatics.manufacturers;

import com.renvenix.x431pro.module.software.PayCardItem;

import java.util.Comparator;

final class SoftwareOrderComparator implements Comparator {
    final ServiceFunctionFragment fragment;

    SoftwareOrderComparator(ServiceFunctionFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Subtracts 100 when item1 has the larger purchased value, adds 100 when it has the smaller one.
     * Example: reset names comparing to -3 (counted as -1), item1 purchased 1, item2 0 give -101, so
     * item1 sorts first.
     */
    @Override
    public final int compare(Object obj1, Object obj2) {
        int offset = 0;
        PayCardItem item1 = (PayCardItem) obj1;
        PayCardItem item2 = (PayCardItem) obj2;
        int value = Integer.signum(fragment.softwareHelper.getResetName(item1.getSoftPackageID())
                .compareTo(fragment.softwareHelper.getResetName(item2.getSoftPackageID())));
        if (item1.getPurchased() > item2.getPurchased()) {
            offset = 0 - 100;
        } else if (item1.getPurchased() < item2.getPurchased()) {
            offset = 0 + 100;
        }
        return (value + offset);
    }
}
