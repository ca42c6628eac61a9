/*
 * Opens the local SQLite database and manages its tables through SQLiteOpenHelper. The tables are
 * created in one transaction; any version change drops the listed tables and indexes and rebuilds
 * them, discarding stored rows. The open methods store a database handle that rawQuery, delete,
 * insert and update all use, so one of them must be called before any of those.
 */
package com.zendania.dataprovider.storage.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zendania.common.LxLog;
import com.zendania.dataprovider.storage.db.model.BlackListModel;
import com.zendania.dataprovider.storage.db.model.ExpressionBarModel;
import com.zendania.dataprovider.storage.db.model.FavoriteModel;
import com.zendania.dataprovider.storage.db.model.FriendModel;

public class DBAdapter extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "OTT";
    /**
     * Changing this value makes the helper run onUpgrade, which deletes all data in the listed
     * tables.
     */
    public static final int DATABASE_VERSION = 27;
    /**
     * Null until an open method runs; set again by each open call.
     */
    private SQLiteDatabase db;

    public DBAdapter(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onOpen after onCreate or onUpgrade, so the tables exist when
        // these index statements run. They run on every open, not only the first.
        super.onOpen(db);
        db.execSQL(ChatRecordDao.ConversationModel.CREATE_INDEX_SQL);
        db.execSQL(ChatRecordDao.ChatRecordModel.CREATE_INDEX_SQL);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The transaction ensures either all twelve tables are created or none. When called from
        // onUpgrade, it nests inside that method's transaction.
        db.beginTransaction();
        try {
            db.execSQL(FriendModel.CREATE_SQL);
            db.execSQL(ChatRecordDao.ChatRecordModel.CREATE_SQL);
            db.execSQL(ChatRecordDao.ConversationModel.CREATE_SQL);
            db.execSQL(FavoriteModel.CREATE_SQL);
            db.execSQL(ContractsDao.ContractModel.CREATE_SQL);
            db.execSQL(CommunityDao.CommunityModel.CREATE_SQL);
            db.execSQL(BlackListModel.CREATE_SQL);
            db.execSQL(CollectionMessageDao.CollectionMessageModel.CREATE_SQL);
            db.execSQL(CommunityNotificationDao.CommunityNotificationModel.CREATE_SQL);
            db.execSQL(MessageReadFlagDao.MessageReadFlagModel.CREATE_SQL);
            db.execSQL(RequestFriendDao.RequestFriendModel.CREATE_SQL);
            db.execSQL(ExpressionBarModel.CREATE_SQL);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            LxLog.e("Error creating tables and debug data", e.toString());
            // Rethrowing makes the helper fail the open instead of recording the new version over
            // a partial schema.
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    public static String[] getTableNames() {
        return new String[] {
                "friend_table", "chat_record_table", "conversion_table", "favorite_table",
                "contract_table", "community_table", "black_list_table",
                "black_list_table", "collection_message_table", "community_notification_table",
                "expression_bar_list_table", "message_read_flag_table", "request_friend_table"
        };
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.beginTransaction();
        try {
            // IF EXISTS lets a name that is absent or already dropped pass without error.
            for (String tabName : getTableNames()) {
                db.execSQL("DROP TABLE IF EXISTS " + tabName);
            }
            db.execSQL("DROP INDEX IF EXISTS chat_record_index");
            db.execSQL("DROP INDEX IF EXISTS conversion_index");
            onCreate(db);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            LxLog.e("Error creating tables and debug data", e.toString());
            throw e;
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Same as openWritable; both return this so calls can be chained.
     */
    public DBAdapter open() throws SQLException {
        this.db = this.getWritableDatabase();
        return this;
    }


    public DBAdapter openReadable() throws SQLException {
        this.db = this.getReadableDatabase();
        return this;
    }

    public DBAdapter openWritable() throws SQLException {
        this.db = this.getWritableDatabase();
        return this;
    }

    @Override
    public void close() {
        // Closes only the handle stored by the last open call.
        if (db != null) {
            db.close();
        }
    }


    /**
     * All four data methods forward to the stored handle, which is null until an open method has
     * run.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }


    public boolean delete(String tabName, String whereClause, String[] whereArgs) {
        // True when at least one row was removed; zero matches gives false.
        return db.delete(tabName, whereClause, whereArgs) > 0;
    }


    public long insert(String tabName, String nullColumnHack, ContentValues cv) {
        // Returns the new row id, or -1 on failure, as SQLiteDatabase.insert does.
        return db.insert(tabName, nullColumnHack, cv);
    }


	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return db.update(table, values, whereClause, whereArgs);
	}

}
