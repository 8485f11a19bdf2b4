/*
 * Maps ChatMessage objects to rows of the "chat" SQLite table through greenDAO, and adds
 * chat-specific queries and bulk status updates. The Properties ordinals, the column order in
 * createTable, the bind indices in bindValues (ordinal plus one) and the cursor offsets in
 * readEntity all describe the same sixteen columns in the same order, so a column change must be
 * made in all four places. The queries count status 1 as unread, the updates write 0 after reading
 * or sending, and they turn status 2 into 3. Each raw update through getDatabase() clears the
 * identity scope afterwards.
 */
package com.solroza.app.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The key type is Long, taken from the _id column; a null key means the entity has not been
 * inserted yet.
 */
public class ChatMsgDao extends AbstractDao<ChatMessage, Long> {

    /**
     * Table name shared by the schema statements, the raw updates and the grouped query below.
     */
    public static final String TABLENAME = "chat";

    /**
     * Each Property gives ordinal, Java type, property name, primary-key flag and column name; the
     * ordinal must match the column's position in createTable and in readEntity. CHAT_HEAD maps to
     * the imageVersion column.
     */
    public static class Properties {
        public final static Property _ID = new Property(0, Long.class, "_id",
                true, "_id");
        public final static Property CHAT_ID = new Property(1, Long.class, "chat_id",
                false, "chat_id");
        public final static Property CHAT_CREATEID = new Property(2, Long.class, "createId",
                false, "createId");
        public final static Property CHAT_CHATTYPE = new Property(3, int.class, "chatType",
                false, "chatType");
        public final static Property CHAT_CONTYPE = new Property(4, int.class, "conType",
                false, "conType");
        public final static Property CHAT_CONTENT = new Property(5, String.class, "content",
                false, "content");
        public final static Property CHAT_CREATNAME = new Property(6, String.class, "createName",
                false, "createName");
        public final static Property CHAT_FORMAT = new Property(7, Integer.class, "format",
                false, "format");
        public final static Property CHAT_GROUPID = new Property(8, Long.class, "groupId",
                false, "groupId");
        public final static Property CHAT_GROUPTYPE = new Property(9, Integer.class, "groupType",
                false, "groupType");
        public final static Property CHAT_HEAD = new Property(10, Integer.class, "imageVersion",
                false, "imageVersion");
        public final static Property CHAT_OPTION = new Property(11, String.class, "option",
                false, "option");
        public final static Property CHAT_TIME = new Property(12, String.class, "time",
                false, "time");
        public final static Property CHAT_TYPE = new Property(13, Integer.class, "type",
                false, "type");
        public final static Property CHAT_USERID = new Property(14, Long.class, "userId",
                false, "userId");
        public final static Property CHAT_STATUS = new Property(15, Integer.class, "status",
                false, "status");
    }

    public ChatMsgDao(DaoConfig config) {
        super(config);
    }

    public ChatMsgDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建表
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS chat (...), so
        // running it when the table already exists raises no error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id autoincrements, so inserts that leave it unbound get a fresh id; chat_id, createId,
        // time, userId and status are NOT NULL and must always receive a value.
        db.execSQL("CREATE TABLE "
                + constraint
                + "chat ("
                + "'_id' integer primary key AUTOINCREMENT, "
                + "'chat_id' INTEGER not null, "
                + "'createId' INTEGER not null, "
                + "'chatType' INTEGER , "
                + "'conType' INTEGER , "
                + "'content' text, "
                + "'createName' text , "
                + "'format' INTEGER, "
                + "'groupId' INTEGER, "
                + "'groupType' INTEGER, "
                + "'imageVersion' INTEGER, "
                + "'option' text , "
                + "'time' text not null , "
                + "'type' INTEGER  , "
                + "'userId' INTEGER not null, "
                + "'status' INTEGER not null);");

    }

    /**
     * 删除表
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
                + "chat";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChatMessage entity) {
        // Clears the previous entity's bindings so that a null field here is written as NULL
        // instead of reusing the last bound value.
        stmt.clearBindings();
        // Leaving _id unbound lets SQLite assign the next autoincrement value on insert.
        if (entity.get_id() != null) {
            stmt.bindLong(1, entity.get_id());
        }
        stmt.bindLong(2, entity.getChatId());
        stmt.bindLong(3, entity.getCreateId());
        stmt.bindLong(4, entity.getChatType());
        stmt.bindLong(5, entity.getConType());
        if (entity.getContent() != null) {
            stmt.bindString(6, entity.getContent());
        }
        if (entity.getCreateName() != null) {
            stmt.bindString(7, entity.getCreateName());
        }
        // The numeric fields from here on are bound without null checks, so each getter must yield
        // a value.
        stmt.bindLong(8, entity.getFormat());

        stmt.bindLong(9, entity.getGroupId());
        stmt.bindLong(10, entity.getGroupType());
        stmt.bindLong(11, entity.getImageVersion());
        if (entity.getOption() != null) {
            stmt.bindString(12, entity.getOption());
        }
        if (entity.getTime() != null) {
            stmt.bindString(13, entity.getTime());
        }
        stmt.bindLong(14, entity.getType());
        // The userId column (index 15) is written as 0 here whatever the entity's userId holds;
        // the userId = 0 filters in the queries below match such rows.
        stmt.bindLong(15, 0);
        // status goes last at index 16, matching ordinal 15.
        stmt.bindLong(16, entity.getStatus());
    }

    @Override
    protected Long getKey(ChatMessage entity) {
        // Returns null for a null entity or for one not yet inserted.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Allows greenDAO update() calls, which find the row by its _id key.
        return true;
    }

    @Override
    protected ChatMessage readEntity(Cursor cursor, int offset) {
        // Reads each column at offset plus its Property ordinal; offset is non-zero when the chat
        // columns follow other columns in the cursor.
        ChatMessage c = new ChatMessage();
        c.set_id(cursor.getLong(offset + 0));
        c.setChatId(cursor.getLong(offset + 1));
        c.setCreateId(cursor.getLong(offset + 2));
        c.setChatType(cursor.getInt(offset + 3));
        c.setConType(cursor.getInt(offset + 4));
        c.setContent(cursor.getString(offset + 5));
        c.setCreateName(cursor.getString(offset + 6));
        c.setFormat(cursor.getInt(offset + 7));

        c.setGroupId(cursor.getLong(offset + 8));
        c.setGroupType(cursor.getInt(offset + 9));
        c.setImageVersion(cursor.getInt(offset + 10));
        c.setOption(cursor.getString(offset + 11));
        c.setTime(cursor.getString(offset + 12));
        c.setType(cursor.getInt(offset + 13));
        c.setUserId(cursor.getLong(offset + 14));
        c.setStatus(cursor.getInt(offset + 15));
        return c;
    }

    @Override
    protected void readEntity(Cursor cursor, ChatMessage entity, int offset) {
        // Same column mapping as the factory version, but fills an existing instance so greenDAO
        // can refresh an entity in place.
        entity.set_id(cursor.getLong(offset + 0));
        entity.setChatId(cursor.getLong(offset + 1));
        entity.setCreateId(cursor.getLong(offset + 2));
        entity.setChatType(cursor.getInt(offset + 3));
        entity.setConType(cursor.getInt(offset + 4));
        entity.setContent(cursor.getString(offset + 5));
        entity.setCreateName(cursor.getString(offset + 6));
        entity.setFormat(cursor.getInt(offset + 7));

        entity.setGroupId(cursor.getLong(offset + 8));
        entity.setGroupType(cursor.getInt(offset + 9));
        entity.setImageVersion(cursor.getInt(offset + 10));
        entity.setOption(cursor.getString(offset + 11));
        entity.setTime(cursor.getString(offset + 12));
        entity.setType(cursor.getInt(offset + 13));
        entity.setUserId(cursor.getLong(offset + 14));
        entity.setStatus(cursor.getInt(offset + 15));
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is the first column, _id.
        return cursor.getLong(offset + 0);
    }

    @Override
    protected Long updateKeyAfterInsert(ChatMessage entity,
                                        long rowId) {
        // Copies the SQLite row id into the entity so later update() and delete() calls find its
        // row.
        entity.set_id(rowId);
        return rowId;
    }

    /**
     * 改变所有的消息状态为已读状态
     */
    public void updateAllMsgStatus(long groupId) {
        // Sets the group's status-1 rows to 0; rows with any other status are left unchanged.
        ContentValues cValues = new ContentValues();
        cValues.put("status", 0);
        getDatabase().update(TABLENAME, cValues,
                "groupId=" + groupId + " AND status = 1", null);
        // The update bypasses the entity cache, so cached ChatMessage objects would still show the
        // old status; clearing the cache forces fresh reads.
        if (identityScope != null) identityScope.clear();
    }

    /**
     * 查询群篮或个人的聊天记录
     */
    public List<ChatMessage> queryHistory(long groupId) {
        // Runs first so that messages still at status 2 appear as status 3 in the loaded history.
        updateMsgError();
        QueryBuilder<ChatMessage> qb = this.queryBuilder();
        // Both conditions are ANDed: only rows of this group with userId 0 are returned.
        qb.where(Properties.CHAT_USERID.eq(0), Properties.CHAT_GROUPID.eq(groupId));
        // time is text, so rows sort by string comparison of the stored values.
        qb.orderDesc(Properties.CHAT_TIME);
        // Takes the newest 20; the reverse then returns them oldest first, e.g. stored times
        // t1..t30 give t11..t30 in ascending order.
        qb.limit(20);
        List<ChatMessage> result = qb.list();
        resetTime(result);
        Collections.reverse(result);
        return result;
    }

    /**
     * 查询该群最新的一条未读消息
     */
    public ChatMessage getLatestUnReadMessage(long groupId) {
        updateMsgError();
        QueryBuilder<ChatMessage> qb = this.queryBuilder();
        // Unlike the other group queries, this filter has no userId condition.
        qb.where(Properties.CHAT_GROUPID.eq(groupId), Properties.CHAT_STATUS.eq(1));
        qb.orderDesc(Properties.CHAT_TIME);
        qb.limit(1);
        // list() returns an empty list when no row matches, hence the null return.
        List<ChatMessage> result = qb.list();
        if (result.size() == 0) {
            return null;
        }
        return result.get(0);
    }

    /**
     * 加载更多的历史记录
     */
    public List<ChatMessage> queryHistoryMore(long groupId, int index) {
        QueryBuilder<ChatMessage> qb = this.queryBuilder();
        qb.where(Properties.CHAT_USERID.eq(0), Properties.CHAT_GROUPID.eq(groupId));
        qb.orderDesc(Properties.CHAT_TIME);
        // index counts rows already loaded, newest first; with 30 rows, index 20 returns the 10
        // oldest, again reversed into ascending order. Unlike queryHistory this does not call
        // updateMsgError.
        qb.offset(index);
        qb.limit(20);
        List<ChatMessage> result = qb.list();
        resetTime(result);
        Collections.reverse(result);
        return result;
    }

    /**
     * 将时间中的当天日期更改成空
     */
    public void resetTime(List<ChatMessage> data) {
        // Today's date is formatted in the device's default time zone; each time string that
        // contains it has that text removed, so a stamp of today's date followed by a clock part
        // keeps only the clock part and any separator. Entries are changed in place, and getTime()
        // must not be null, which the NOT NULL time column ensures for rows read from the table.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String day = sdf.format(new Date());
        for (ChatMessage cm : data) {
            if (cm.getTime().contains(day)) {
                cm.setTime(cm.getTime().replace(day, ""));
            }
        }
    }

    /**
     * 查询上一次的好友头像版本号
     */
    public int queryFriendHeadVer(long createId) {
        QueryBuilder<ChatMessage> qb = this.queryBuilder();
        // Takes the newest row from this creator with userId 0; 0 is returned when there is none,
        // so callers cannot tell "no message" from version 0.
        qb.where(Properties.CHAT_USERID.eq(0), Properties.CHAT_CREATEID.eq(createId));
        qb.orderDesc(Properties.CHAT_TIME);
        qb.limit(1);
        List<ChatMessage> result = qb.list();
        if (result.size() > 0) {
            return result.get(0).getImageVersion();
        }
        return 0;
    }

    /**
     * 查询该群的未读消息数量
     */
    public int queryUnReadMsg(long groupId) {
        QueryBuilder<ChatMessage> qb = this.queryBuilder();
        qb.where(Properties.CHAT_USERID.eq(0), Properties.CHAT_GROUPID.eq(groupId),
                Properties.CHAT_STATUS.eq(1));
        // count() runs a COUNT query, and the long result is narrowed to int.
        return (int) qb.count();
    }

    /**
     * 按群统计未读消息数量
     */
    public Map<Long, Integer> queryUnReadMsg(){
        // Builds SELECT COUNT(groupId), groupId FROM chat WHERE userId = 0 and status = 1 GROUP BY
        // groupId, so each group with unread rows yields one row: column 0 the count, column 1 the
        // group id.
        String[] columns = new String[]{"COUNT(" + Properties.CHAT_GROUPID.columnName + ")",Properties.CHAT_GROUPID.columnName};
        Cursor cursor = getDatabase().query(TABLENAME, columns, " userId = 0 and status = 1", null, columns[1], null, null);
        Map<Long,Integer> map = new HashMap<Long,Integer>();
        // Groups without unread rows are absent from the map rather than mapped to 0.
        while (cursor.moveToNext()){
            map.put(cursor.getLong(1),cursor.getInt(0));
        }
        cursor.close();
        return map;
    }
    /**
     * 按照聊天模式查询未读消息数量
     */
    public int queryUnReadMsgByType(int type) {
        QueryBuilder<ChatMessage> qb = this.queryBuilder();
        // Filters on the type column, not chatType.
        qb.where(Properties.CHAT_USERID.eq(0), Properties.CHAT_TYPE.eq(type),
                Properties.CHAT_STATUS.eq(1));
        return (int) qb.count();
    }

    /**
     * 查询未读消息的数量
     */
    public int queryAllUnReadMsgNum() {
        QueryBuilder<ChatMessage> qb = this.queryBuilder();
        // Rows with groupId 0 are left out of the total.
        qb.where(Properties.CHAT_USERID.eq(0), Properties.CHAT_GROUPID.notEq(0),
                Properties.CHAT_STATUS.eq(1));
        return (int) qb.count();
    }

    /**
     * 发送成功,更新自己发送的数据库数据信息
     */
    public void updateClientId(long clientId, long chatId) {
        ContentValues cValues = new ContentValues();
        // Matches rows whose chat_id still holds the local clientId and rewrites chat_id to the
        // given chatId, with status 0.
        cValues.put("chat_id", chatId);
        cValues.put("status", 0);
        getDatabase().update(TABLENAME, cValues, "chat_id = " + clientId + " and userId= 0", null);
        if (identityScope != null) identityScope.clear();
    }

    /**
     * 发送失败,更新状态为失败
     */
    public void sendMsgError(long clientId) {
        ContentValues cValues = new ContentValues();
        // Same row match as updateClientId, but only status changes, to 3; chat_id keeps the
        // clientId.
        cValues.put("status", 3);
        getDatabase().update(TABLENAME, cValues, "chat_id = " + clientId + " and userId= 0", null);
        if (identityScope != null) identityScope.clear();
    }

    /**
     * 将状态为2的消息全部更新为发送失败
     */
    public void updateMsgError() {
        ContentValues cValues = new ContentValues();
        cValues.put("status", 3);
        // Applies to every group at once; queryHistory and getLatestUnReadMessage call it before
        // they read.
        getDatabase().update(TABLENAME, cValues, "status = 2", null);
        if (identityScope != null) identityScope.clear();
    }
}
