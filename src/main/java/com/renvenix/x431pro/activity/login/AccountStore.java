package com.renvenix.x431pro.activity.login;

import com.renvenix.x431pro.utils.PathUtils;
import com.renvenix.x431pro.utils.file.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The saved accounts, user name to password, kept as one JSON object in the data folder.
 */
public class AccountStore {

    private final File file = new File(PathUtils.getDataDir() + "accounts.json");

    /** The saved accounts; an empty map when none are saved or the file can't be read. */
    public HashMap<String, String> loadAccounts() {
        HashMap<String, String> accounts = new HashMap<String, String>();
        if (!file.exists()) {
            return accounts;
        }
        try {
            JSONObject json = new JSONObject(FileUtils.readFileText(file.getPath()));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String user = keys.next();
                accounts.put(user, json.optString(user));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accounts;
    }

    public void saveAccounts(String json) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static String toJson(Map<String, String> accounts) {
        return new JSONObject(accounts).toString();
    }
}
