/*
 * Keeps one process-wide SQLite connection to a per-user database and defines the schema for every
 * chat and social table. getDatabase opens the connection lazily and names the file after the
 * session uid, or test.db when there is none. Every static helper here and the DAOs go through
 * that connection, and closeAll releases it so the next call reopens, possibly for a different
 * user. On a new file onCreate builds the schema through createTables. On an older file onUpgrade
 * runs the stepwise migrations and then createTables to add any tables still missing.
 */
package com.didi.live.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.didi.live.YzApplication;
import com.didi.live.util.StringUtils;
import com.didi.live.util.Logger;
import com.didi.live.util.UserSession;

/**
 * Built only inside getDatabase. The version passed to the framework decides whether onCreate or
 * onUpgrade runs when the file is opened.
 */
public class ChatDbHelper extends SQLiteOpenHelper {

    /**默认数据库名字*/
    private static final String DATABASE_NAME = "test.db";
    /**默认数据库版本*/
    private static final int  DATABASE_VERSION = 7;
    /**数据库帮助类实例*/
    private static ChatDbHelper instance;
    /**共享的数据库连接*/
    private static SQLiteDatabase sharedDatabase = null;

    /**
     * Uses the application context held by YzApplication, so the application must be set up before
     * the first getDatabase call. The null cursor factory gives the default cursors.
     */
    private ChatDbHelper(String dbName){
        super(YzApplication.context, dbName, null, DATABASE_VERSION);
    }

    /**
     * Double-checked lazy open. The unlocked check serves the common case once the connection
     * exists. The check inside the class lock stops two threads that both saw null from opening
     * the file twice.
     */
    public static SQLiteDatabase getDatabase() {
        if (sharedDatabase != null)
            return sharedDatabase;
        synchronized (ChatDbHelper.class) {
            if (sharedDatabase != null)
                return sharedDatabase;
            String dbName = DATABASE_NAME;
            if (sharedDatabase != null)
                return sharedDatabase;
            // Example: uid 10086 opens 10086.db. A blank uid keeps the default test.db, so
            // anything written before a uid is set goes to that file.
            if(StringUtils.isNotBlank(UserSession.getUid())){
                dbName = UserSession.getUid() + ".db";
            }
            if(StringUtils.isNotBlank(dbName)){
                instance = new ChatDbHelper(dbName);
                // getWritableDatabase is what triggers onCreate or onUpgrade, so all schema work
                // runs here, inside the lock, on first access.
                sharedDatabase = instance.getWritableDatabase();
            }
            Logger.warn("当前对应数据库的名字："+dbName);
        }

        return sharedDatabase;
    }


    /**
     * Closes the connection and clears both statics, so the next getDatabase opens the file chosen
     * by the uid current at that moment; this is how a change of user reaches the database. Does
     * nothing if the helper was never created.
     */
    public static void closeAll() {
        if (instance != null) {
            if (getDatabase() != null)
                getDatabase().close();
            instance.close();
            // Clearing sharedDatabase after the close keeps later callers from getting a closed
            // connection.
            sharedDatabase = null;
            instance = null;
        }
    }

    /**
     * Counts sqlite_master entries of type table with the trimmed name and returns true only for a
     * count above zero. A null name, an empty result or any exception during the query all give
     * false.
     */
    public static synchronized boolean tableExists(String tablename) {
        boolean result = false;
        if(tablename == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            String sql = "select count(*) as c from sqlite_master where type ='table' " + "and name = ?";
            Thread th = Thread.currentThread();
            Logger.debug("tabIsExist start: thread -->>"+th.getName());
            cursor = getDatabase().rawQuery(sql, new String[]{tablename.trim()});
            Logger.debug("tabIsExist over");
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            Logger.debug("tabIsExist exception..");
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released on the exception path too.
            if(cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * A null where clause deletes every row but keeps the table and its schema.
     */
    public static synchronized void clearTable(String tablename) {
        getDatabase().delete(tablename, null, null);
    }

    /**
     * Removes the table itself; callers check tableExists first.
     */
    public static synchronized void dropTable(String tablename) {
        // IF EXISTS makes the statement a no-op when the table is absent.
        getDatabase().execSQL("DROP TABLE IF EXISTS " + tablename);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file is first created at DATABASE_VERSION, so createTables must
        // already include every column that the migrations add.
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug("数据库更新到版本-->>"+DATABASE_VERSION);
        // Cases fall through, so a database at an older version replays every later step in order.
        // For example, oldVersion 4 runs addRecentLevelColumns, migrateGfMsgTable and
        // addLevelColumns, while oldVersion 6 runs only addLevelColumns. A version without a case
        // goes straight to createTables.
        switch (oldVersion) {
            case 1://第一个版本删除friends_table
                // Starting from version 1, friends_table is dropped here and only re-created, with
                // its current columns, by createTables at the end. That is why the later steps
                // check for it with hasTable.
                dropFriendsTable(db);
            case 2:
                addRoomMcColumn(db);
            case 4:
                addRecentLevelColumns(db);
            case 5:
                migrateGfMsgTable(db);
            case 6:

                addLevelColumns(db);
                break;
            default:
                break;
        }
        // Every statement there is create-if-not-exists, so this adds only the tables still
        // missing after the migrations and leaves existing ones untouched. For example, it
        // re-creates friends_table after an upgrade from version 1.
        createTables(db);
    }

    /**
     * 增加level字段
     *
     * @param db
     */
    private void addLevelColumns(SQLiteDatabase db) {
        // friends_table is absent when the upgrade started from version 1, because
        // dropFriendsTable ran earlier in the same fall-through, and an ALTER on it would then
        // fail the upgrade.
        if (hasTable(db, "friends_table"))
            db.execSQL("ALTER TABLE friends_table ADD friend_lev integer DEFAULT 0");
        db.execSQL("ALTER TABLE friend_application_table ADD friend_application_lev integer DEFAULT 0");
    }

    /**
     * Runs the same count query as tableExists, but on the connection handed to the upgrade.
     * onUpgrade runs inside getWritableDatabase, before sharedDatabase has been assigned.
     */
    private static boolean hasTable(SQLiteDatabase db, String name) {
        Cursor c = db.rawQuery("select count(*) from sqlite_master where type ='table' and name = ?", new String[]{name});
        try {
            return c.moveToNext() && c.getInt(0) > 0;
        } finally {
            // Closed in finally even if reading the count throws.
            c.close();
        }
    }

    /**
     * 旧版本删除friends_table
     *
     * @param db
     */
    private void dropFriendsTable(SQLiteDatabase db) {
        String dropTableSql = "DROP TABLE friends_table";
        db.execSQL(dropTableSql);
    }

    /**
     * 添加主播麦上信息
     *
     * @param db
     */
    private void addRoomMcColumn(SQLiteDatabase db) {
        // DEFAULT 0 fills the new column for rows that are already stored.
        db.execSQL("ALTER TABLE room_table ADD room_have_mc integer DEFAULT 0");
    }

    /**
     * 更新数据库
     * 1：新增最近会话级别字段
     * 2：新增好友级别字段
     * 3：新增通知表
     *
     * @param db
     */
    private void addRecentLevelColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE recent_table ADD recent_level integer DEFAULT 0");
        // Same guard as in addLevelColumns: after a version 1 upgrade the table was dropped
        // earlier in this pass.
        if (hasTable(db, "friends_table"))
            db.execSQL("ALTER TABLE friends_table ADD friend_level integer DEFAULT 0");
        //新增通知表
        String roomTableSql="create table if not exists yz_notify_table (_id integer primary key autoincrement,yz_notify_time long(16),yz_notify_json varchar2(5000), yz_notify_msgid varchar2(250) UNIQUE)";

        Logger.warn("acqUserTable："+roomTableSql);
        // Uses if not exists, so it does nothing if the table is already there.
        db.execSQL(roomTableSql);
    }

    /**
     * 通过临时表重建yz_gf_msg_table
     *
     * @param db
     */
    private void migrateGfMsgTable(SQLiteDatabase db) {
        // Rebuilds yz_gf_msg_table through the temporary table my_tmp, so that existing rows end
        // up under the layout that has the UNIQUE yz_msg_id column.
        String tmpTableName="my_tmp";
        String roomTableSql="create table if not exists "+tmpTableName+" ("
                +"_id integer primary key autoincrement,"
                +"yz_msg_time long(16),"
                +"yz_msg_json varchar2(5000), "
                +"yz_msg_id varchar2(250) UNIQUE)";

        Logger.warn("acqUserTable："+roomTableSql);
        db.execSQL(roomTableSql);
        //把数据转移到临时表
        String migrateSql="INSERT INTO "+tmpTableName+"("+"yz_msg_time"+", "+"yz_msg_json"+")" +" SELECT "+"yz_msg_time"+", "+"yz_msg_json"+" FROM " + "yz_gf_msg_table" ;
        // Only time and JSON are copied, so each migrated row gets a null yz_msg_id and a new _id.
        // SQLite allows many nulls in a UNIQUE column, so the copy cannot conflict.
        db.execSQL(migrateSql);
        db.execSQL("DROP TABLE IF EXISTS yz_gf_msg_table");
        String sql="create table if not exists yz_gf_msg_table ("
                +"_id integer primary key autoincrement,"
                +"yz_msg_time long(16),"
                +"yz_msg_json varchar2(5000), "
                +"yz_msg_id varchar2(250) UNIQUE)";
        Logger.warn("acqUserTable："+sql);
        db.execSQL(sql);
        // SELECT * depends on my_tmp having the same column order as the new table; both create
        // statements above define the columns identically.
        db.execSQL("INSERT INTO yz_gf_msg_table SELECT * FROM " + tmpTableName);
        db.execSQL("DROP TABLE "+tmpTableName);
    }

    /**
     * Creates the message table for one conversation, named with the id as a suffix: tableID 42
     * gives yz_single_message_table_42. Because of if not exists, repeat calls are harmless.
     */
    public static synchronized void createSingleMessageTable(int tableID){
        Logger.debug("getConnection start");
        SQLiteDatabase db = getDatabase();
        Logger.debug("getConnection over");
        String sql = "create table if not exists yz_single_message_table_" +
                tableID+" (_id integer primary key autoincrement,"
                +"msgid varchar2(32) UNIQUE,"
                +"from_uid varchar(10),"
                +"msg_type int(2),"
                +"msg_time text(15),"
                +"time_state int(2), "
                +"read_status int(2),"
                +"send_status int(2),"
                +"json varchar(256))";
        Logger.debug(sql);
        db.execSQL(sql);
        Logger.debug(sql+"over");
        afterTableCreate();
    }

    public static void afterTableCreate(){

    }

    /**
     * Used by the DAOs to re-create the table on the shared connection when tableExists reports it
     * missing. The column layout must stay identical to the one in createTables and
     * migrateGfMsgTable.
     */
    public static void createGfMsgTable(){
        getDatabase().execSQL("create table if not exists yz_gf_msg_table (_id integer primary key autoincrement,yz_msg_time long(16),yz_msg_json varchar2(5000), yz_msg_id varchar2(250) UNIQUE)");
    }

    /**
     * Same layout as the notify table in createTables and addRecentLevelColumns.
     */
    public static void createNotifyTable(){
        getDatabase().execSQL("create table if not exists yz_notify_table (_id integer primary key autoincrement,yz_notify_time long(16),yz_notify_json varchar2(5000), yz_notify_msgid varchar2(250) UNIQUE)");
    }

    /**
     * Shared by onCreate and onUpgrade. Each statement is create-if-not-exists, so it can run
     * against a database that already holds some of these tables. SQLite applies type affinity and
     * does not enforce declared lengths such as varchar2(5000) or long(16).
     */
    private synchronized void createTables(SQLiteDatabase db){
        String sql = "create table if not exists recent_table (_id integer primary key autoincrement,"
                + "recent_time long(10),"
                + "recent_content varchar(200),"
                + "recent_chatType integer(2),"
                + "recent_top_primary integer(2),"
                + "recent_img_type integer(2),"
                + "recent_uid varchar(50),"
                + "recent_json varchar(5000),"
                + "recent_unread_count int(5),"
                + "recent_level int(5))";
        db.execSQL(sql);

        sql="create table if not exists friend_config_table (_id integer primary key autoincrement," +
                "friend_config_background varchar2(500)," +
                "friend_config_draft varchar2(500)," +
                "uid varchar2(500)," +
                "friend_config_start_time long(500)," +
                "friend_config_background_color integer(2)," +
                "friend_config_theme varchar2(500))";
        db.execSQL(sql);
        // Already has friend_lev and friend_level, so a table created here never needs the ALTER
        // steps in addRecentLevelColumns or addLevelColumns.
        String friendsTable = "create table if not exists friends_table (_id integer primary key autoincrement,"
                + "friend_remark_name varchar(50),"
                + "friend_nickname varchar(50),"
                + "friend_face varchar(256),"
                + "friend_lev integer(3),"
                + "friend_sex integer(2),"
                + "friend_level integer(2),"
                + "friend_constellation varchar(50),"
                + "friend_age integer(3),"
                + "uid varchar2(50))";
        db.execSQL(friendsTable);
        sql="create table if not exists friend_application_table (_id integer primary key autoincrement," +
                "friend_application_apply_way integer(2)," +
                "friend_application_face_img varchar2(200)," +
                "friend_application_name varchar2(50)," +
                "friend_application_sex integer(2)," +
                "friend_application_access_state integer(2)," +
                "friend_application_read_state integer(2)," +
                "friend_application_type integer(2)," +
                "friend_application_deadline integer(2)," +
                "friend_application_reason varchar2(200)," +
                "friend_application_time long(10)," +
                "friend_application_set_id varchar(10)," +
                "friend_application_age integer(3)," +
                "friend_application_lev integer(3)," +
                "friend_application_constellation varchar(20)," +
                "friend_application_uid varchar(50))";
        db.execSQL(sql);

        sql="create table if not exists http_cache (_id integer primary key autoincrement," +
                "http_json_data varchar2(5000)," +
                "http_url_key varchar2(500)," +
                "http_time long(32))";
        db.execSQL(sql);
        sql = "create table if not exists defriend_table (_id integer primary key autoincrement,"
                + "defriend_uid varchar2(64))";
        db.execSQL(sql);
        sql="create table if not exists phone_contact (_id integer primary key autoincrement," +
                "yz_column_phone_id varchar2(50)," +
                "yz_column_phone_name varchar2(200)," +
                "yz_column_phone long2(16))";
        db.execSQL(sql);
        sql="create table if not exists set_table (_id integer primary key autoincrement," +
                "set_name varchar2(50)," +
                "set_id varchar2(50))";
        db.execSQL(sql);
        // Includes room_have_mc, so a new file does not need addRoomMcColumn.
        final String roomTableSql="create table if not exists room_table (_id integer primary key autoincrement,"
                +"room_id varchar2(50),"
                +"room_name varchar2(50),"
                +"room_faceimg varchar2(50),"
                +"room_hot integer(8),"
                +"room_content varchar2(50),"
                +"room_have_mc integer(2),"
                +"room_type integer(2))";
        Logger.warn("roomTableSql: " + roomTableSql);
        db.execSQL(roomTableSql);
         String friendsOfZhaiyou = "create table if not exists friends_of_zhaiyou_table (_id integer primary key autoincrement,"
                + "friends_of_zhaiyou_face varchar2(200),"
                + "friends_of_zhaiyou_from varchar2(200),"
                + "friends_of_zhaiyou_nickName varchar2(50),"
                + "friends_of_zhaiyou_sex integer(2),"
                + "friends_of_zhaiyou_time long(20),"
                + "friends_of_zhaiyou_uid varchar2(50))";
        Logger.warn("friendsOfZhaiyou："+friendsOfZhaiyou);
        db.execSQL(friendsOfZhaiyou);
        // GfMsgDao looks up rows by yz_msg_id, so this layout must match createGfMsgTable and
        // migrateGfMsgTable.
        String acqUserTable="create table if not exists yz_gf_msg_table ("
                +"_id integer primary key autoincrement,"
                +"yz_msg_time long(16),"
                +"yz_msg_json varchar2(5000), "
                +"yz_msg_id varchar2(250) UNIQUE)";

        Logger.warn("acqUserTable："+acqUserTable);
        db.execSQL(acqUserTable);
        // 通知消息
        String finishTableSql="create table if not exists yz_notify_table (_id integer primary key autoincrement,"
                +"yz_notify_time long(16),"
                +"yz_notify_json varchar2(5000), "
                +"yz_notify_msgid varchar2(250) UNIQUE)";
        Logger.warn("acqUserTable："+finishTableSql);
        db.execSQL(finishTableSql);
        // 主播推荐
        String reconmmendTableSql="create table if not exists yz_reconmmend_anchor_table (_id integer primary key autoincrement,"
                +"yz_msg_time long(16),"
                +"yz_msg_json varchar2(5000), "
                +"yz_msg_id varchar2(250) UNIQUE)";
        Logger.warn("acqUserTable："+reconmmendTableSql);
        db.execSQL(reconmmendTableSql);
        String setFriendsTable = "create table if not exists set_friends_table (_id integer primary key autoincrement,"
                + "set_id varchar2(50),"
                + "uid varchar2(50))";
        Logger.warn("setFriendsTable："+setFriendsTable);
        db.execSQL(setFriendsTable);
        final String feedbackTable="create table if not exists feedback_chat_recorder_table (_id integer primary key autoincrement,"
                +"feedback_content varchar2(500),"
                +"feedback_msg_type integer(2),"
                +"feedback_receive_or_send integer(2),"
                +"feedback_time long(20),"
                +"feedback_source varchar2(200))";
        Logger.warn("feedbackTable："+feedbackTable);
        db.execSQL(feedbackTable);
        final String animationTalbe="create table if not exists animation_role_info_table (_id integer primary key autoincrement,"
                +"role_rid integer(10),"
                +"role_png varchar2(100),"
                +"role_plist varchar2(100),"
                +"md5 varchar2(64),"
                +"action_res varchar2(100))";
        Logger.warn("animation_role_table："+setFriendsTable);
        db.execSQL(animationTalbe);
        sql="create table if not exists may_known_person_table (_id integer primary key autoincrement," +
                "may_known_person_face varchar2(500)," +
                "may_known_person_is_apply integer(2)," +
                "may_known_person_nick_name varchar2(50)," +
                "may_known_person_uid varchar2(50)," +
                "may_known_person_sex integer(2)," +
                "may_known_person_from integer(2)," +
                "may_known_person_rid varchar2(50))";
        Logger.warn("mayKnownPerson_table："+sql);
        db.execSQL(sql);
        sql="create table if not exists new_friend_table (_id integer primary key autoincrement," +
                "new_friend_face varchar2(50)," +
                "new_friend_nick_name varchar2(50)," +
                "new_friend_uid varchar2(50)," +
                "new_friend_sex integer(2)," +
                "new_friend_age integer(2)," +
                "new_friend_time long(10)," +
                "new_friend_unread integer(5)," +
                "new_friend_constellation varchar2(50)," +
                "new_friend_content varchar2(50))";
        Logger.warn("new_friend_table："+sql);
        db.execSQL(sql);
        sql="create table if not exists messages_queue_table (_id integer primary key autoincrement," +
                "chat_packet varchar2(65532)," +
                "chat_msgid varchar2(64)," +
                "chat_time long(10)," +
                "chat_to_uid long(10)," +
                "chat_status integer(2))";
        db.execSQL(sql);
        Logger.warn("animation_role_table："+setFriendsTable);
        final String roleResourceSql="create table if not exists role_source_pack_table (_id integer primary key autoincrement,"
                +"md5 varchar2(64),"
                +"rid integer(5),"
                +"rname varchar2(50),"
                +"urlKey varchar2(100),"
                +"version integer(2))";
        db.execSQL(roleResourceSql);
        sql="create table if not exists msg_queue_table (_id integer primary key autoincrement," +
                "msg_queue_packet varchar2(500)," +
                "uid varchar2(20)," +
                "msg_queue_status integer(2)," +
                "msg_queue_msgid varchar2(50)," +
                "msg_queue_cid integer(8)," +
                "msg_queue_time long(50))";
        db.execSQL(sql);
    }

}
