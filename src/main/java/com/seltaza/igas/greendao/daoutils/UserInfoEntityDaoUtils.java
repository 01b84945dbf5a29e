/*
 * Keeps user profiles in the user_info table. One method writes a profile, replacing any row with
 * the same user_id; one reads the rows for a user id; one clears the table. The meter list on the
 * entity is neither written nor read here.
 */
package com.seltaza.igas.greendao.daoutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.seltaza.igas.greendao.entity.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息的本地存取（绑定的表计由 MeterInfoEntityDaoUtils 另存）
 */
public class UserInfoEntityDaoUtils {
    private static final String TAG = UserInfoEntityDaoUtils.class.getSimpleName();

    static final String USER_ID = "user_id";
    static final String USER_NAME = "user_name";
    static final String SEX = "sex";
    static final String IMG = "img";
    static final String SIGNATURE = "signature";
    static final String PHONE = "phone";

    private final IgasDbOpenHelper dbHelper;

    public UserInfoEntityDaoUtils(Context context) {
        dbHelper = IgasDbOpenHelper.getInstance(context);
    }

    /**
     * 清空用户信息
     */
    public boolean deleteAll() {
        try {
            // A null where clause removes every row. Failures are logged and reported as false
            // rather than thrown.
            dbHelper.getWritableDatabase().delete(IgasDbOpenHelper.TABLE_USER_INFO, null, null);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "deleteAll: " + e.getMessage());
            return false;
        }
    }

    /**
     * 插入用户信息，userId 已存在时替换
     */
    public boolean insertUserInfoEntity(UserInfoEntity userInfoEntity) {
        // Only the six profile fields become columns, so the entity's meterInfo list is not
        // stored.
        ContentValues values = new ContentValues();
        values.put(USER_ID, userInfoEntity.getUserId());
        values.put(USER_NAME, userInfoEntity.getUserName());
        values.put(SEX, userInfoEntity.getSex());
        values.put(IMG, userInfoEntity.getImg());
        values.put(SIGNATURE, userInfoEntity.getSignature());
        values.put(PHONE, userInfoEntity.getPhone());
        // A replace on the UNIQUE user_id removes that user's previous row first. A result of -1
        // means the insert failed.
        long rowId = dbHelper.getWritableDatabase().insertWithOnConflict(IgasDbOpenHelper.TABLE_USER_INFO, null,
                values, SQLiteDatabase.CONFLICT_REPLACE);
        return rowId != -1;
    }

    /**
     * 按 userId 查询
     */
    public List<UserInfoEntity> queryUserEntityById(String userId) {
        // A null id returns an empty list without touching the database. Because user_id is
        // UNIQUE, the list holds at most one entity, and its meterInfo stays null.
        List<UserInfoEntity> list = new ArrayList<>();
        if (userId == null) {
            return list;
        }
        Cursor cursor = dbHelper.getReadableDatabase().query(IgasDbOpenHelper.TABLE_USER_INFO, null,
                USER_ID + " = ?", new String[]{userId}, null, null, IgasDbOpenHelper.COLUMN_ID + " ASC");
        try {
            while (cursor.moveToNext()) {
                UserInfoEntity entity = new UserInfoEntity();
                entity.setUserId(cursor.getString(cursor.getColumnIndexOrThrow(USER_ID)));
                entity.setUserName(cursor.getString(cursor.getColumnIndexOrThrow(USER_NAME)));
                entity.setSex(cursor.getString(cursor.getColumnIndexOrThrow(SEX)));
                entity.setImg(cursor.getString(cursor.getColumnIndexOrThrow(IMG)));
                entity.setSignature(cursor.getString(cursor.getColumnIndexOrThrow(SIGNATURE)));
                entity.setPhone(cursor.getString(cursor.getColumnIndexOrThrow(PHONE)));
                list.add(entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
