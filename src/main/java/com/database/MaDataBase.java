/*
 * SQLite helper over two tables: device rows keyed by dev_id, and a set of handled alarm ids.
 * Every method opens the database, runs one statement and closes it again through
 * try-with-resources. The device readers all go through getDevColumn and turn a missing row into a
 * default: "", false or 0.
 */
package com.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.MaApplication;

/**
 * The devices of the account (filled from the server's device list at login) and the alarm ids
 * already handled.
 */
public class MaDataBase extends SQLiteOpenHelper
{
    public static final String TABLE_DEVICE = "device";
    public static final String TABLE_ALARM_ID = "alarm_id";

    public MaDataBase()
    {
        // MaApplication.onCreate must have run first, because the context comes from its static
        // field.
        super(MaApplication.getContext(), "MaDataBase.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // alarm_state is written only through updateAlarmState, which changes existing rows and
        // never adds one.
        db.execSQL("CREATE TABLE " + TABLE_DEVICE + " (dev_id TEXT PRIMARY KEY, alias TEXT, type INTEGER, alarm_state INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_ALARM_ID + " (alarm_id TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    /**
     * One column of a device's row as text, or null when the device is not stored.
     */
    private String getDevColumn(String strDevId, String strColumn)
    {
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.query(TABLE_DEVICE, new String[]{strColumn}, "dev_id = ?", new String[]{strDevId}, null, null, null))
        {
            // Reads the column as text whatever its type, so an INTEGER type of 3 comes back as
            // "3".
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public String getDevAlias(String strDevId)
    {
        String strAlias = getDevColumn(strDevId, "alias");
        return null == strAlias ? "" : strAlias;
    }

    public boolean isExistDevId(String strDevId)
    {
        return null != getDevColumn(strDevId, "dev_id");
    }

    public long getDevType(String strDevId)
    {
        String strType = getDevColumn(strDevId, "type");
        // A stored "5" gives 5. A device with no row gives 0, which DeviceUtil's checks read as no
        // type bit set.
        return null == strType ? 0 : Long.parseLong(strType);
    }

    public int getAlarmState(String strDevId)
    {
        String strState = getDevColumn(strDevId, "alarm_state");
        return null == strState ? 0 : Integer.parseInt(strState);
    }

    public void updateAlarmState(String strDevId, int s32State)
    {
        ContentValues values = new ContentValues();
        values.put("alarm_state", s32State);
        try (SQLiteDatabase db = getWritableDatabase())
        {
            // An unknown id matches no row, and the call changes nothing.
            db.update(TABLE_DEVICE, values, "dev_id = ?", new String[]{strDevId});
        }
    }

    /**
     * Returns true only the first time an alarm id is inserted.
     */
    public boolean isInsertAlarmId(String strAlarmId)
    {
        ContentValues values = new ContentValues();
        values.put("alarm_id", strAlarmId);
        try (SQLiteDatabase db = getWritableDatabase())
        {
            // insertWithOnConflict gives the new row id, or -1 when the id already exists and
            // CONFLICT_IGNORE drops the insert. So the first "A1" gives true and a second "A1"
            // gives false.
            return -1 != db.insertWithOnConflict(TABLE_ALARM_ID, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }
}
