/*
 * Defines the SQLite schema for three tables and hands out one shared open helper per application
 * context. The tables hold meter info, user info and IC card write records. Column names come from
 * the constants in the DAO classes, so the DAOs and this schema stay in step. Each DAO gets the
 * helper through getInstance and opens its database from it.
 */
package com.seltaza.igas.greendao.daoutils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.seltaza.igas.app.Constants;

/**
 * 本地数据库（Constants.DATABASE_NAME）：表计信息、用户信息、上传失败的写卡记录
 */
class IgasDbOpenHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs. onUpgrade
     * drops and recreates every table, so all stored rows in all three tables are lost.
     */
    private static final int DATABASE_VERSION = 1;

    static final String TABLE_METER_INFO = "meter_info";
    static final String TABLE_USER_INFO = "user_info";
    static final String TABLE_IC_RECORD = "ic_record";

    static final String COLUMN_ID = "_id";

    /**
     * Static and guarded by the synchronized getInstance, so all callers in one process share one
     * helper and one database connection.
     */
    private static IgasDbOpenHelper instance;
    private final Context appContext;

    private IgasDbOpenHelper(Context appContext) {
        super(appContext, Constants.DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    /**
     * 同一个 Application 共用一个 helper
     */
    static synchronized IgasDbOpenHelper getInstance(Context context) {
        // Taking the application context keeps an Activity passed in from being held by the static
        // instance.
        Context appContext = context.getApplicationContext();
        // The helper is rebuilt only when there is none yet or the application context object is a
        // different reference; otherwise the existing helper is returned.
        if (instance == null || instance.appContext != appContext) {
            instance = new IgasDbOpenHelper(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. app_meter_id and user_id are UNIQUE,
        // which is what lets the DAOs' CONFLICT_REPLACE inserts overwrite an earlier row with the
        // same key.
        db.execSQL("CREATE TABLE " + TABLE_METER_INFO + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + MeterInfoEntityDaoUtils.APP_METER_ID + " TEXT UNIQUE, "
                + MeterInfoEntityDaoUtils.NAME + " TEXT, "
                + MeterInfoEntityDaoUtils.ARCHIVES_CODE + " TEXT, "
                + MeterInfoEntityDaoUtils.COMPANY_CODE + " TEXT, "
                + MeterInfoEntityDaoUtils.COMPANY_NAME + " TEXT, "
                + MeterInfoEntityDaoUtils.ADDRESS + " TEXT, "
                + MeterInfoEntityDaoUtils.METER_NO + " TEXT, "
                + MeterInfoEntityDaoUtils.CARD_NO + " TEXT, "
                + MeterInfoEntityDaoUtils.GASMETER_TYPE + " TEXT, "
                + MeterInfoEntityDaoUtils.METER_TYPE_DES + " TEXT, "
                + MeterInfoEntityDaoUtils.IC_TYPE + " TEXT, "
                + MeterInfoEntityDaoUtils.FACTORY_CODE + " TEXT, "
                + MeterInfoEntityDaoUtils.PAY_AGENCY_CODE + " TEXT, "
                + MeterInfoEntityDaoUtils.NICK_NAME + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_USER_INFO + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + UserInfoEntityDaoUtils.USER_ID + " TEXT UNIQUE, "
                + UserInfoEntityDaoUtils.USER_NAME + " TEXT, "
                + UserInfoEntityDaoUtils.SEX + " TEXT, "
                + UserInfoEntityDaoUtils.IMG + " TEXT, "
                + UserInfoEntityDaoUtils.SIGNATURE + " TEXT, "
                + UserInfoEntityDaoUtils.PHONE + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_IC_RECORD + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + IcReccordDaoUtils.TRANSACTION_BATCH_NUM + " TEXT, "
                + IcReccordDaoUtils.CARD_TYPE + " TEXT, "
                + IcReccordDaoUtils.STEP + " TEXT, "
                + IcReccordDaoUtils.STATUS + " TEXT, "
                + IcReccordDaoUtils.MESSAGE + " TEXT, "
                + IcReccordDaoUtils.USER_ID + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_METER_INFO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_INFO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IC_RECORD);
        // Recreating the tables right after dropping them leaves the schema identical to a fresh
        // install, just with no rows.
        onCreate(db);
    }
}
