/*
 * Orders package items for the grids: purchased items come before unpurchased ones, and items with
 * equal purchase state follow package ID order.
 */
package com.renvenix.x431pro.openmatics.manufacturers;

import com.renvenix.x431pro.module.software.PayCardItem;

import java.util.Comparator;

final class SoftSortComparator implements Comparator {
    final ManufacturerFragment owner;

    SoftSortComparator(ManufacturerFragment owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object object1, Object object2) {
        PayCardItem v1=(PayCardItem)object1;
        PayCardItem v2=(PayCardItem)object2;
        int result=v1.getSoftPackageID().compareTo(v2.getSoftPackageID());
        // Example: purchased B against unpurchased A gives 1 - 100 = -99, so B sorts first.
        if(v1.getPurchased()>v2.getPurchased()){
            result=result-100;//已购排到前面
        }else if(v1.getPurchased()==v2.getPurchased()){

        }else{
            result=result+100;
        }
        return result;
    }
}
