package com.renvenix.x431pro.openmatics.adapter;

import android.view.View;

import com.renvenix.x431pro.module.software.PayCardItem;
import com.renvenix.x431pro.utils.ClickUtils;
import com.renvenix.x431pro.utils.PathUtils;

final class FileOpenClickListener implements View.OnClickListener {
    final HostScreen owner;
    final PayCardItem item;

    FileOpenClickListener(HostScreen host, PayCardItem item) {
        owner = host;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // Only items of type 1 open a file, in the download directory, joined with the file name by "/".
        // Clicks on other types do nothing.
        if(1 == item.getType()) {
            String path = PathUtils.getDownloadDir() + "/" + item.getFileName();
            ClickUtils.openFile(owner.owner, path);
        }
    }
}
