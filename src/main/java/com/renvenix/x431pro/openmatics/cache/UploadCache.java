/*
 * Keeps a persisted set of string tokens in the private SharedPreferences file "zf_upload_cache",
 * stored as one string in which each token is followed by the separator. A single instance is
 * created lazily from the Context given on the first getInstance call. add appends a token only
 * when that whole entry is not already stored, and remove cuts out the stored entry along with its
 * trailing separator. Both write back with commit, which saves synchronously on the calling
 * thread.
 */
package com.renvenix.x431pro.openmatics.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvenix.x431pro.utils.StringUtils;

/**
 * 车辆在线诊断数据上传缓存
 */

public class UploadCache {

    public SharedPreferences prefs;

    /**
     * Shared by all callers, so the Context passed on the first call decides which preferences
     * object every later caller uses.
     */
    private static UploadCache instance = null;

    /**
     * 获取单例
     */
    public static UploadCache getInstance(Context context) {
        if(instance == null) {
            synchronized (UploadCache.class) {
                if(instance == null) {
                    instance = new UploadCache(context);
                }
            }
        }

        return instance;
    }

    private UploadCache(Context context) {
        prefs = context.getSharedPreferences("zf_upload_cache", Context.MODE_PRIVATE);
    }

    /** 保存key */
    public String saveKey = "zf_save_key";

    /** 分隔符 */
    public String separator =";&#,#&;";

    /**
     * 添加唯一标识到缓存
     */
    public final void add(String token){
        if (StringUtils.isEmpty(token)){
            return;
        }
        String history = prefs.getString(saveKey, "");
        SharedPreferences.Editor editor = prefs.edit();
        if (!StringUtils.isEmpty(history)){
            // Presence is a search for the whole entry, so a token inside a longer stored token
            // does not count as present.
            int index = (separator + history).indexOf(separator + token + separator);
            // Duplicates are never appended. For example, with history "a;&#,#&;", adding "a"
            // searches ";&#,#&;a;&#,#&;" in the same string and finds it at 0, so nothing is
            // written.
            if (index==-1){
                history += token + separator;
                editor.putString(saveKey, history);
                editor.commit();
            }
        }else {
            history += token + separator;
            editor.putString(saveKey, history);
            editor.commit();
        }
    }

    /**
     * 从缓存删除唯一标识
     */
    public final void remove(String token) {
        if (StringUtils.isEmpty(token)) return;
        String history = prefs.getString(saveKey, "");
        SharedPreferences.Editor editor = prefs.edit();
        if (StringUtils.isEmpty(history)) return;
        int index = (separator + history).indexOf(separator + token + separator);
        if (index == -1) return;
        // Because the search string carries one extra leading separator, the match index equals
        // the token's start in history. For example, with history "a;&#,#&;b;&#,#&;", removing "b"
        // gives index 8, and joining substring(0, 8) with substring(16) leaves "a;&#,#&;".
        history = history.substring(0, index) + history.substring(Math.min(index + token.length() + separator.length(), history.length()));
        editor.putString(saveKey, history);
        editor.commit();
    }

}
