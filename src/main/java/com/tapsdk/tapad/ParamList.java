/*
 * Holds up to five extra report parameters, unique by name and kept oldest first, and merges them
 * into a JSON array of name/value objects. addParam validates a parameter, replaces any entry with
 * the same name and trims the list. mergeParams folds every held parameter into a caller's array
 * string. Both methods synchronize on the instance, which guards the shared list.
 */
package com.tapsdk.tapad;

import android.text.TextUtils;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 额外上报参数列表
 *
 * <p>管理额外上报参数的线程安全列表，支持：
 * <ul>
 *   <li>添加参数（带键名和值验证）</li>
 *   <li>自动限制列表大小</li>
 *   <li>特殊参数保护（如 personal_ads_type）</li>
 *   <li>将参数合并到参数 JSON 字符串中</li>
 * </ul>
 */
public final class ParamList {

    /** 参数列表 */
    public final LinkedList<Param> pendingParams = new LinkedList<>();

    /**
     * 添加额外参数
     *
     * @param paramName 参数键名（长度需 <= 32）
     * @param paramValue 参数值（长度需 <= 64）
     * @return 是否添加成功
     */
    public final synchronized boolean addParam(String paramName, String paramValue) {
        // Null or empty strings, names over 32 characters and values over 64 are rejected with
        // false, leaving the list unchanged.
        if (TextUtils.isEmpty(paramName) || TextUtils.isEmpty(paramValue)
                || paramName.length() > 32 || paramValue.length() > 64) {
            return false;
        }
        // 移除同名参数
        Param existingParam = null;
        for (Param param : pendingParams) {
            if (param.paramName.equals(paramName)) {
                existingParam = param;
                break;
            }
        }
        // Removing the old entry before appending moves a re-added name to the end, as the newest.
        if (existingParam != null) {
            pendingParams.remove(existingParam);
        }
        // 添加参数
        pendingParams.addLast(new Param(paramName, paramValue));
        // 限制列表大小
        if (pendingParams.size() > 5) {
            for (int i = 0; i < pendingParams.size(); i++) {
                Param p = pendingParams.get(i);
                if (!"personal_ads_type".equals(p.paramName)) {
                    pendingParams.remove(i);
                    break;
                }
                if (i >= pendingParams.size() - 1) {
                    pendingParams.removeFirst();
                }
            }
        }
        return true;
    }

    /**
     * 将参数合并到现有参数 JSON 字符串中
     *
     * <p>如果已存在相同键名的参数，会先移除再添加新的，确保参数唯一性。
     *
     * @param existingParams 现有参数的 JSON 字符串，可为 null
     * @return 合并后的参数 JSON 字符串
     */
    public final synchronized String mergeParams(String existingParams) {
        // Each parameter is merged in turn: same-named objects are dropped from the current array
        // and the new object is appended. Example: [{name:a,value:1}] with a=2 gives
        // [{name:a,value:2}]. Unparsable input is replaced by the new objects alone, and with no
        // parameters the input, even null, comes back unchanged.
        String result = existingParams;
        for (Param param : pendingParams) {
            String paramName = param.paramName;
            String paramValue = param.paramValue;
            if (TextUtils.isEmpty(paramName) || paramValue == null) {
                continue;
            }
            JSONArray newArray = new JSONArray();
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONArray existingArray = new JSONArray(result);
                    for (int i = 0; i < existingArray.length(); i++) {
                        JSONObject obj = existingArray.optJSONObject(i);
                        if (obj != null && !paramName.equals(obj.optString("name"))) {
                            newArray.put(obj);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            try {
                JSONObject newObj = new JSONObject();
                newObj.put("name", paramName);
                newObj.put("value", paramValue);
                newArray.put(newObj);
            } catch (Exception ignored) {
            }
            result = newArray.toString();
        }
        return result;
    }

    /**
     * 参数内部类
     */
    public static final class Param {
        public final String paramName;
        public final String paramValue;

        public Param(String paramName, String paramValue) {
            this.paramName = paramName;
            this.paramValue = paramValue;
        }
    }
}
