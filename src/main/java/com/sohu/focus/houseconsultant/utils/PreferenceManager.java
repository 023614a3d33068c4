package com.sohu.focus.houseconsultant.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sohu.focus.houseconsultant.AppApplication;

/**
 * Description    : 配置文件管理类，用于配置文件的读写
 */
public class PreferenceManager {

    /** 默认的数据保存文件名 */
    private static final String DEFAULT_PREFERENCE_NAME = "focus_default_preference";
    /** 用户相关的数据保存文件名 */
    private static final String USER_PREFERENCE_NAME = "focus_user_preference";
    /** 配置文件读写类实例由此标志，单例模式 */
    private static PreferenceManager mPreferenceManager;

    /** 应用程序环境 */
    private Context mContext;
    /** 非用户数据配置文件读取实例*/
    private SharedPreferences mDefaultPreference;
    /** 用户数据配置文件读取实例*/
    private SharedPreferences mUserPreference;
    /** 非用户数据的待提交编辑器，供未提交的写入与之后的commit共用 */
    private SharedPreferences.Editor mDefaultEditor;

    private PreferenceManager(Context context) {
        mContext = context;

        mDefaultPreference = context.getSharedPreferences(DEFAULT_PREFERENCE_NAME, 0);
        mUserPreference = context.getSharedPreferences(USER_PREFERENCE_NAME, 0);
        mDefaultEditor = mDefaultPreference.edit();
    }

    public static synchronized PreferenceManager getInstance(Context context) {
        if (mPreferenceManager == null) {
            context = context == null ? AppApplication.getInstance() : context;
            mPreferenceManager = new PreferenceManager(context);
        }
        return mPreferenceManager;
    }

    public synchronized static PreferenceManager getInstance() {
        if (mPreferenceManager == null) {
            mPreferenceManager = new PreferenceManager(AppApplication.getInstance());
        }
        return mPreferenceManager;
    }

    /**
     * 清空用户配置文件内容
     */
    public void clearUserData() {
        mUserPreference.edit().clear().commit();
    }

    /**
     * 保存非用户相关数据，String类型
     * @param keyName
     * @param data
     */
    public void saveDefaultData(String keyName, String data) {
        mDefaultPreference.edit().putString(keyName, data).commit();
    }

    /**
     * 保存用户相关数据，String类型
     * @param keyName
     * @param data
     */
    public void saveUserData(String keyName, String data) {
        mUserPreference.edit().putString(keyName, data).commit();
    }

    /**
     * 保存公众号信息
     *
     * @param keyName
     * @param data
     */
    public void saveCorporate(String keyName, int data) {
        mUserPreference.edit().putInt(keyName, data).commit();
    }

    /**
     * 保存非用户相关数据，int类型
     * @param keyName
     * @param data
     */
    public void saveDefaultData(String keyName, int data) {
        mDefaultPreference.edit().putInt(keyName, data).commit();
    }

    /**
     * 保存非用户相关数据，long类型
     * @param keyName
     * @param data
     */
    public void saveDefaultData(String keyName, long data) {
        mDefaultPreference.edit().putLong(keyName, data).commit();
    }

    /**
     * 保存非用户相关数据，long类型，但未提交
     * @param keyName
     * @param data
     */
    public void saveDefaultDataNoCommit(String keyName, long data) {
        mDefaultEditor.putLong(keyName, data);
    }

    /**
     * 用于提交之前的操作，防止未进行commit操作
     */
    public void commit() {
        mDefaultEditor.commit();
    }

    /**
     * 保存用户相关数据，int类型
     *
     * @param keyName
     * @param data
     */
    public void saveUserData(String keyName, int data) {
        mUserPreference.edit().putInt(keyName, data).commit();
    }

    /**
     * 保存用户相关数据，long类型
     * @param keyName
     * @param data
     */
    public void saveUserData(String keyName, long data) {
        mUserPreference.edit().putLong(keyName, data).commit();
    }

    /**
     * 保存非用户相关数据，boolean类型
     * @param keyName
     * @param data
     */
    public void saveDefaultData(String keyName, boolean data) {
        mDefaultPreference.edit().putBoolean(keyName, data).commit();
    }

    /**
     * 保存用户相关数据，Boolean类型
     * @param keyName
     * @param data
     */
    public void saveUserData(String keyName, boolean data) {
        mUserPreference.edit().putBoolean(keyName, data).commit();
    }

    /**
     * 获取用户相关String类型的数据
     * @param keyName
     * @param defaultValue
     * @return String
     */
    public String getUserStringData(String keyName, String defaultValue) {
        return mUserPreference.getString(keyName, defaultValue);
    }

    /**
     * 获取公众号信息
     *
     * @param keyName
     * @param defaultValue
     * @return int
     */
    public int getCorporate(String keyName, int defaultValue) {
        return mUserPreference.getInt(keyName, defaultValue);
    }

    /**
     * 获取用户相关boolean类型的数据
     * @param keyName
     * @param defaultValue
     * @return boolean
     */
    public boolean getUserBoolData(String keyName, boolean defaultValue) {
        return mUserPreference.getBoolean(keyName, defaultValue);
    }

    /**
     * 获取用户相关int类型的数据
     * @param keyName
     * @param defaultValue
     * @return int
     */
    public int getUserIntData(String keyName, int defaultValue) {
        return mUserPreference.getInt(keyName, defaultValue);
    }

    /**
     * 获取用户相关long类型的数据
     * @param keyName
     * @param defaultValue
     * @return long
     */
    public long getUserLongData(String keyName, long defaultValue) {
        return mUserPreference.getLong(keyName, defaultValue);
    }

    /**
     * 获取非用户相关数据，String类型
     * @param keyName
     * @param defaultValue
     * @return String
     */
    public String getDefaultStringData(String keyName, String defaultValue) {
        return mDefaultPreference.getString(keyName, defaultValue);
    }

    /**
     * 获取非用户相关数据，Boolean类型
     * @param keyName
     * @param defaultValue
     * @return boolean
     */
    public boolean getDefaultBoolData(String keyName, boolean defaultValue) {
        return mDefaultPreference.getBoolean(keyName, defaultValue);
    }

    /**
     * 获取非用户相关数据，int类型
     * @param keyName
     * @param defaultValue
     * @return int
     */
    public int getDefaultIntData(String keyName, int defaultValue) {
        return mDefaultPreference.getInt(keyName, defaultValue);
    }

    /**
     * 获取非用户相关数据，long类型
     * @param keyName
     * @param defaultValue
     * @return long
     */
    public long getDefaultLongData(String keyName, long defaultValue) {
        return mDefaultPreference.getLong(keyName, defaultValue);
    }

    /**
     * 判断非用户数据中是否包含某key[相应的key无法从Preference中获取值时，一般会返回一个defaultValue]
     * @param keyName
     * @return 真表示存在指定String数据;否则false
     */
    public boolean containsDefaultValue(String keyName) {
        return mDefaultPreference.contains(keyName);
    }

    /**
     * 判断用户相关数据中是否包含某key[相应的key无法从Preference中获取值时，一般会返回一个defaultValue]
     * @param keyName
     * @return 真表示存在指定String数据;否则false
     */
    public boolean containsUserValue(String keyName) {
        return mUserPreference.contains(keyName);
    }

    /**
     * 判断输入过的电话号码中是否包含某key[相应的key无法从Preference中获取值时,一般会返回一个defaultValue]
     * @param keyName
     * @return 真表示存在指定String数据;否则false
     */
    public boolean containsInputPhone(String keyName) {
        return mUserPreference.contains(keyName);
    }
    /**
     * 判断cookies中是否包含某key[相应的key无法从Preference中获取值时,一般会返回一个defaultValue]
     * @param keyName
     * @return 真表示存在指定String数据;否则false
     */
    public boolean containsCookies(String keyName) {
        return mUserPreference.contains(keyName);
    }

    /**
     * 判断公众号中是否包含某key[相应的key无法从Preference中获取值时,一般会返回一个defaultValue]
     * @param keyName
     * @return 真表示存在指定String数据;否则false
     */
    public boolean containsCorporate(String keyName) {
        return mUserPreference.contains(keyName);
    }
}
