/*
 * Stores and reads meter records in the meter_info table. For writes, entities are turned into
 * ContentValues; for reads, they are rebuilt column by column from a cursor. Every read goes
 * through one private query helper that orders by the auto-increment id, so results come back in
 * insertion order. A replaced row moves to the end, because a replace deletes the old row and
 * inserts a new one. Filtered and paged reads share buildSelection and pageLimit, so a list query
 * and its count query use the same WHERE clause.
 */
package com.seltaza.igas.greendao.daoutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.seltaza.igas.enums.MeterTypeEnum;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 表计信息的本地存取（appMeterId 相同的记录会被替换）
 */
public class MeterInfoEntityDaoUtils {
    private static final String TAG = MeterInfoEntityDaoUtils.class.getSimpleName();

    static final String APP_METER_ID = "app_meter_id";
    static final String NAME = "name";
    static final String ARCHIVES_CODE = "archives_code";
    static final String COMPANY_CODE = "company_code";
    static final String COMPANY_NAME = "company_name";
    static final String ADDRESS = "address";
    static final String METER_NO = "meter_no";
    static final String CARD_NO = "card_no";
    static final String GASMETER_TYPE = "gasmeter_type";
    static final String METER_TYPE_DES = "meter_type_des";
    static final String IC_TYPE = "ic_type";
    static final String FACTORY_CODE = "factory_code";
    static final String PAY_AGENCY_CODE = "pay_agency_code";
    static final String NICK_NAME = "nick_name";

    /** 关键字搜索的字段 */
    private static final String[] SEARCH_COLUMNS = {NAME, ARCHIVES_CODE, METER_NO, CARD_NO, NICK_NAME, ADDRESS};

    private final IgasDbOpenHelper dbHelper;

    public MeterInfoEntityDaoUtils(Context context) {
        dbHelper = IgasDbOpenHelper.getInstance(context);
    }

    /**
     * 插入一条表计信息，appMeterId 已存在时替换
     */
    public boolean insertMeterInfo(MeterInfoEntity meterInfoEntity) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // CONFLICT_REPLACE removes any row with the same app_meter_id before inserting. The call
        // reports failure by returning -1 rather than throwing.
        long rowId = db.insertWithOnConflict(IgasDbOpenHelper.TABLE_METER_INFO, null,
                toValues(meterInfoEntity), SQLiteDatabase.CONFLICT_REPLACE);
        return rowId != -1;
    }

    /**
     * 插入多条表计信息（同一事务），列表为空时直接成功
     */
    public boolean insertMeterInfoList(List<MeterInfoEntity> meterInfoEntities) {
        if (meterInfoEntities == null || meterInfoEntities.isEmpty()) {
            return true;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // All rows go in one transaction. If any insert returns -1, the method returns before
        // setTransactionSuccessful, and endTransaction in the finally block then rolls back every
        // row inserted so far. The list is therefore stored whole or not at all.
        db.beginTransaction();
        try {
            for (MeterInfoEntity entity : meterInfoEntities) {
                long rowId = db.insertWithOnConflict(IgasDbOpenHelper.TABLE_METER_INFO, null,
                        toValues(entity), SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId == -1) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 清空表计信息
     */
    public boolean deleteAll() {
        try {
            // A null where clause deletes every row. Any exception is logged and turned into false
            // instead of being thrown.
            dbHelper.getWritableDatabase().delete(IgasDbOpenHelper.TABLE_METER_INFO, null, null);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "deleteAll: " + e.getMessage());
            return false;
        }
    }

    /**
     * 查询所有表计（按保存顺序）
     */
    public List<MeterInfoEntity> queryAll() {
        return query(null, null, null);
    }

    /**
     * 按 appMeterId 查询，没有时返回 null
     */
    public MeterInfoEntity queryOneByAppMeterId(String appMeterId) {
        if (appMeterId == null) {
            return null;
        }
        // The limit "1" caps the result at one row; since app_meter_id is UNIQUE, there is at most
        // one match anyway.
        List<MeterInfoEntity> list = query(APP_METER_ID + " = ?", new String[]{appMeterId}, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 查询表计类型（gasmeterType）在 meterTypeCodes 中的表计
     */
    public List<MeterInfoEntity> queryMeters(List<String> meterTypeCodes) {
        if (meterTypeCodes == null || meterTypeCodes.isEmpty()) {
            return new ArrayList<>();
        }
        // Builds one placeholder per code, so three codes give "gasmeter_type IN (?,?,?)". The
        // codes are bound as arguments rather than placed in the SQL text.
        StringBuilder selection = new StringBuilder(GASMETER_TYPE).append(" IN (");
        for (int i = 0; i < meterTypeCodes.size(); i++) {
            selection.append(i == 0 ? "?" : ",?");
        }
        selection.append(")");
        return query(selection.toString(), meterTypeCodes.toArray(new String[0]), null);
    }

    /**
     * 分页查询
     *
     * @param pageIndex 第几页（从 0 开始）
     * @param pageSize  每页几条
     */
    public List<MeterInfoEntity> queryMeters(int pageIndex, int pageSize) {
        return query(null, null, pageLimit(pageIndex, pageSize));
    }

    /**
     * 条件分页查询
     *
     * @param meterTypeEnum 表计类型，为 null 时不限
     * @param searchWords   关键字（户名、户号、表号、卡号、备注名、地址），为空时不限
     * @param startTime     本地表没有时间字段，不参与查询
     * @param endTime       本地表没有时间字段，不参与查询
     * @param pageIndex     第几页（从 0 开始）
     * @param pageSize      每页几条
     */
    public List<MeterInfoEntity> queryMeters(MeterTypeEnum meterTypeEnum, String searchWords, String startTime, String endTime, int pageIndex, int pageSize) {
        // buildSelection fills args in the same order as its placeholders. When args is empty,
        // null is passed, because the selection is then null too.
        List<String> args = new ArrayList<>();
        String selection = buildSelection(meterTypeEnum, searchWords, args);
        return query(selection, args.isEmpty() ? null : args.toArray(new String[0]), pageLimit(pageIndex, pageSize));
    }

    /**
     * 表计总数
     */
    public long queryCount() {
        // Counts every row in the table regardless of any filter.
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), IgasDbOpenHelper.TABLE_METER_INFO);
    }

    /**
     * 条件查询的表计数量，条件同 queryMeters
     */
    public long querySelectCount(MeterTypeEnum meterTypeEnum, String searchWords, String startTime, String endTime) {
        List<String> args = new ArrayList<>();
        String selection = buildSelection(meterTypeEnum, searchWords, args);
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), IgasDbOpenHelper.TABLE_METER_INFO,
                selection, args.isEmpty() ? null : args.toArray(new String[0]));
    }

    /**
     * Appends the type filter and the keyword group, adding their arguments to args in placeholder
     * order. Returns null when neither applies, which the query and count calls treat as no WHERE
     * clause. Example: a type plus the keyword "12" gives "gasmeter_type = ? AND (name LIKE ? OR
     * ... OR address LIKE ?)" with seven arguments: the type code, then "%12%" six times.
     */
    private String buildSelection(MeterTypeEnum meterTypeEnum, String searchWords, List<String> args) {
        StringBuilder selection = new StringBuilder();
        if (meterTypeEnum != null) {
            selection.append(GASMETER_TYPE).append(" = ?");
            args.add(meterTypeEnum.code());
        }
        // TextUtils.isEmpty treats null and "" alike, so either one skips the keyword group.
        if (!TextUtils.isEmpty(searchWords)) {
            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            selection.append("(");
            // Adds one LIKE term per entry in SEARCH_COLUMNS, joined by OR, and one bound argument
            // for each term.
            for (int i = 0; i < SEARCH_COLUMNS.length; i++) {
                if (i > 0) {
                    selection.append(" OR ");
                }
                selection.append(SEARCH_COLUMNS[i]).append(" LIKE ?");
                // The keyword is wrapped in % on both sides, so a column matches when it contains
                // the keyword anywhere.
                args.add("%" + searchWords + "%");
            }
            selection.append(")");
        }
        return selection.length() > 0 ? selection.toString() : null;
    }

    /**
     * Produces SQLite's "offset,count" LIMIT form. For example, page 2 with size 10 gives "20,10",
     * which returns rows 21 to 30 in id order. A negative page index is treated as page 0;
     * pageSize is used as given.
     */
    private String pageLimit(int pageIndex, int pageSize) {
        return (Math.max(pageIndex, 0) * pageSize) + "," + pageSize;
    }

    /**
     * Null columns select all of them. The cursor is closed in finally even when fromCursor throws
     * partway through.
     */
    private List<MeterInfoEntity> query(String selection, String[] selectionArgs, String limit) {
        List<MeterInfoEntity> list = new ArrayList<>();
        Cursor cursor = dbHelper.getReadableDatabase().query(IgasDbOpenHelper.TABLE_METER_INFO, null,
                selection, selectionArgs, null, null, IgasDbOpenHelper.COLUMN_ID + " ASC", limit);
        try {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Every field is put, nulls included, so a replace stores null for any field the entity leaves
     * unset.
     */
    private ContentValues toValues(MeterInfoEntity entity) {
        ContentValues values = new ContentValues();
        values.put(APP_METER_ID, entity.getAppMeterId());
        values.put(NAME, entity.getName());
        values.put(ARCHIVES_CODE, entity.getArchivesCode());
        values.put(COMPANY_CODE, entity.getCompanyCode());
        values.put(COMPANY_NAME, entity.getCompanyName());
        values.put(ADDRESS, entity.getAddress());
        values.put(METER_NO, entity.getMeterNo());
        values.put(CARD_NO, entity.getCardNo());
        values.put(GASMETER_TYPE, entity.getGasmeterType());
        values.put(METER_TYPE_DES, entity.getMeterTypeDes());
        values.put(IC_TYPE, entity.getIcType());
        values.put(FACTORY_CODE, entity.getFactoryCode());
        values.put(PAY_AGENCY_CODE, entity.getPayAgencyCode());
        values.put(NICK_NAME, entity.getNickName());
        return values;
    }

    private MeterInfoEntity fromCursor(Cursor cursor) {
        MeterInfoEntity entity = new MeterInfoEntity();
        // getColumnIndexOrThrow throws if a column is missing, which ties this mapping to the
        // schema in IgasDbOpenHelper.onCreate.
        entity.setAppMeterId(cursor.getString(cursor.getColumnIndexOrThrow(APP_METER_ID)));
        entity.setName(cursor.getString(cursor.getColumnIndexOrThrow(NAME)));
        entity.setArchivesCode(cursor.getString(cursor.getColumnIndexOrThrow(ARCHIVES_CODE)));
        entity.setCompanyCode(cursor.getString(cursor.getColumnIndexOrThrow(COMPANY_CODE)));
        entity.setCompanyName(cursor.getString(cursor.getColumnIndexOrThrow(COMPANY_NAME)));
        entity.setAddress(cursor.getString(cursor.getColumnIndexOrThrow(ADDRESS)));
        entity.setMeterNo(cursor.getString(cursor.getColumnIndexOrThrow(METER_NO)));
        entity.setCardNo(cursor.getString(cursor.getColumnIndexOrThrow(CARD_NO)));
        entity.setGasmeterType(cursor.getString(cursor.getColumnIndexOrThrow(GASMETER_TYPE)));
        entity.setMeterTypeDes(cursor.getString(cursor.getColumnIndexOrThrow(METER_TYPE_DES)));
        entity.setIcType(cursor.getString(cursor.getColumnIndexOrThrow(IC_TYPE)));
        entity.setFactoryCode(cursor.getString(cursor.getColumnIndexOrThrow(FACTORY_CODE)));
        entity.setPayAgencyCode(cursor.getString(cursor.getColumnIndexOrThrow(PAY_AGENCY_CODE)));
        entity.setNickName(cursor.getString(cursor.getColumnIndexOrThrow(NICK_NAME)));
        return entity;
    }
}
