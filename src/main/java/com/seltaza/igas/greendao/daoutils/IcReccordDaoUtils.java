/*
 * Stores, lists and deletes records of card-writing steps in a local SQLite table reached through
 * IgasDbOpenHelper.getInstance. insertRecord copies the new row id onto the record, queryByUserId
 * returns a user's rows oldest first, and deleteRecord removes a row by that id. A record must
 * therefore come from insertRecord or queryByUserId before it can be deleted. Column names are the
 * static constants below.
 */
package com.seltaza.igas.greendao.daoutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.seltaza.igas.greendao.entity.IcReccordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传失败的写卡步骤记录的本地存取，供重新上传
 */
public class IcReccordDaoUtils {

    /**
     * These column names must match the table the helper creates, or inserts and
     * getColumnIndexOrThrow lookups fail.
     */
    static final String TRANSACTION_BATCH_NUM = "transaction_batch_num";
    static final String CARD_TYPE = "card_type";
    static final String STEP = "step";
    static final String STATUS = "status";
    static final String MESSAGE = "message";
    static final String USER_ID = "user_id";

    /**
     * The helper supplies both the writable database used by insert and delete and the readable
     * one used by query.
     */
    private final IgasDbOpenHelper dbHelper;

    public IcReccordDaoUtils(Context context) {
        dbHelper = IgasDbOpenHelper.getInstance(context);
    }

    /**
     * 保存一条记录，成功后 record 带上本地id
     */
    public boolean insertRecord(IcReccordModel record) {
        ContentValues values = new ContentValues();
        values.put(TRANSACTION_BATCH_NUM, record.getTransactionBatchNum());
        values.put(CARD_TYPE, record.getCardType());
        values.put(STEP, record.getStep());
        values.put(STATUS, record.getStatus());
        values.put(MESSAGE, record.getMessage());
        values.put(USER_ID, record.getUserId());
        long rowId = dbHelper.getWritableDatabase().insert(IgasDbOpenHelper.TABLE_IC_RECORD, null, values);
        // SQLiteDatabase.insert returns -1 on failure instead of throwing; in that case the
        // record's id is left untouched.
        if (rowId == -1) {
            return false;
        }
        record.setId(rowId);
        return true;
    }

    /**
     * 查询某个用户的所有记录（按保存顺序）
     */
    public List<IcReccordModel> queryByUserId(String userId) {
        List<IcReccordModel> list = new ArrayList<>();
        // A null user id returns an empty list without querying the database.
        if (userId == null) {
            return list;
        }
        // Ordering by the id column ascending returns rows in insertion order.
        Cursor cursor = dbHelper.getReadableDatabase().query(IgasDbOpenHelper.TABLE_IC_RECORD, null,
                USER_ID + " = ?", new String[]{userId}, null, null, IgasDbOpenHelper.COLUMN_ID + " ASC");
        try {
            while (cursor.moveToNext()) {
                IcReccordModel record = new IcReccordModel();
                record.setId(cursor.getLong(cursor.getColumnIndexOrThrow(IgasDbOpenHelper.COLUMN_ID)));
                record.setTransactionBatchNum(cursor.getString(cursor.getColumnIndexOrThrow(TRANSACTION_BATCH_NUM)));
                record.setCardType(cursor.getString(cursor.getColumnIndexOrThrow(CARD_TYPE)));
                record.setStep(cursor.getString(cursor.getColumnIndexOrThrow(STEP)));
                record.setStatus(cursor.getString(cursor.getColumnIndexOrThrow(STATUS)));
                record.setMessage(cursor.getString(cursor.getColumnIndexOrThrow(MESSAGE)));
                record.setUserId(cursor.getString(cursor.getColumnIndexOrThrow(USER_ID)));
                list.add(record);
            }
        } finally {
            // Closed in finally, so the cursor is released even if a column lookup throws.
            cursor.close();
        }
        return list;
    }

    /**
     * 删除一条记录（按本地id）
     */
    public boolean deleteRecord(IcReccordModel record) {
        // Without an id, which only insertRecord or queryByUserId sets, there is no row to target,
        // so nothing is deleted.
        if (record.getId() == null) {
            return false;
        }
        int count = dbHelper.getWritableDatabase().delete(IgasDbOpenHelper.TABLE_IC_RECORD,
                IgasDbOpenHelper.COLUMN_ID + " = ?", new String[]{String.valueOf(record.getId())});
        // True only if at least one row matched; an id that was already deleted returns false.
        return count > 0;
    }
}
