/*
 * Keeps notifications in a single SQLite table with title, date-time and message text columns.
 * Each method opens the database through the helper, then inserts, deletes, clears or reads rows.
 * Reads return them as NotificationModel objects.
 */
package solnonix.com.friendsclasses.Class;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import solnonix.com.friendsclasses.Model.NotificationModel;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "MyDBName.db";
    public static final String NOTIFICATION_TABLE_NAME = "VellyBelly";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_DATETIME = "datetime";
    public static final String COLUMN_MESSAGE = "message";

    public DBHelper(Context context) {
        // Schema version 1; raising it makes onUpgrade drop and recreate the table, discarding
        // every stored notification.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // An integer primary key is SQLite's row id, so inserts that omit id get one assigned
        // automatically.
        db.execSQL("create table " + NOTIFICATION_TABLE_NAME + " (id integer primary key, title text,datetime text,message text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + NOTIFICATION_TABLE_NAME);
        onCreate(db);
    }


    public boolean insertNotification(String getTitle, String getDatetiem, String getMsg) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_TITLE, getTitle);
        contentValues.put(COLUMN_DATETIME, getDatetiem);
        contentValues.put(COLUMN_MESSAGE, getMsg);
        // No id is supplied, so SQLite picks it.
        db.insert(NOTIFICATION_TABLE_NAME, null, contentValues);
        return true;
    }

    public void clearAllNotification() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row but keeps the table.
        db.execSQL("DELETE FROM " + NOTIFICATION_TABLE_NAME);
    }

    public Integer deleteNotification(Integer id) {
        SQLiteDatabase database = this.getWritableDatabase();
        // Returns how many rows matched, 0 for an unknown id; a null id throws
        // NullPointerException when it is unboxed for Integer.toString.
        return database.delete(NOTIFICATION_TABLE_NAME, "id = ? ", new String[]{Integer.toString(id)});
    }

    public List<NotificationModel> getAllNotification() {

        List<NotificationModel> moduleList = new ArrayList<NotificationModel>();

        SQLiteDatabase db = this.getReadableDatabase();
        // The query has no ORDER BY, so rows come back in whatever order SQLite scans them.
        Cursor res = db.rawQuery("select * from " + NOTIFICATION_TABLE_NAME, null);
        // On an empty table the cursor is already after last, so the loop is skipped and an empty
        // list is returned.
        res.moveToFirst();

        while (res.isAfterLast() == false) {
            NotificationModel model = new NotificationModel();

            model.setNotifyTitle(res.getString(res.getColumnIndex(COLUMN_TITLE)));
            model.setNotifyDateTime(res.getString(res.getColumnIndex(COLUMN_DATETIME)));
            model.setNotifyMsg(res.getString(res.getColumnIndex(COLUMN_MESSAGE)));
            moduleList.add(model);
            res.moveToNext();

        }
        res.close();
        return moduleList;
    }
}
