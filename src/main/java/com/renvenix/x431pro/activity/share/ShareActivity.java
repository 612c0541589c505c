/*
 * Hands one file to another app through the system chooser and then closes, whether or not a file
 * was sent. The MIME type is chosen from the file extension, and the file is passed as a
 * FileProvider content URI with read permission granted to the receiving app.
 */
package com.renvenix.x431pro.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import com.renvenix.x431pro.activity.BaseActivity;
import com.zf.zfsmartservice.R;

import java.io.File;

/**
 * Shares the report file of the extra "FilePath": hands it to the apps that send files (e-mail,
 * messengers) through the chooser, then closes.
 */
public class ShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("FilePath");
        // A missing extra or a path that is not a regular file skips the share, and the screen
        // still closes.
        if (path != null && new File(path).isFile()) {
            File file = new File(path);
            String name = file.getName().toLowerCase();
            Intent send = new Intent(Intent.ACTION_SEND)
                    .setType(name.endsWith(".txt") ? "text/plain" : name.endsWith(".pdf") ? "application/pdf" : "image/*")
                    .putExtra(Intent.EXTRA_SUBJECT, file.getName())
                    .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(send, getString(R.string.btn_share)));
        }
        // Called on every path, so this screen never stays visible; the chooser runs on top of it.
        finish();
    }
}
