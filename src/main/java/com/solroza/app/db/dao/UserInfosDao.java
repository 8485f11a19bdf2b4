/*
 * Maps UserInfos objects to the USER_INFOS SQLite table for greenDAO's AbstractDao, which drives
 * the overridden hooks. Writes go through bindValues, reads go through readKey and readEntity at a
 * cursor offset, and after an insert updateKeyAfterInsert copies the new row id back into the
 * entity. All of them share one column order: _id, MOBILE, NICKNAME, PICTURE at ordinals 0 to 3,
 * which are the cursor offsets and, plus one, the statement bind indexes.
 */
package com.solroza.app.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.solroza.app.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 表 USER_INFOS 的 DAO
 */
public class UserInfosDao extends AbstractDao<UserInfos, Long> {

    public static final String TABLENAME = "USER_INFOS";

    /**
     * Ordinal, Java type, property name, primary-key flag and column name per column; ordinals
     * must stay in the same order as the CREATE TABLE columns and the readEntity offsets.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mobile = new Property(1, String.class, "mobile", false, "MOBILE");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
        public final static Property Picture = new Property(3, String.class, "picture", false, "PICTURE");
    }

    public UserInfosDao(DaoConfig config) {
        super(config);
    }

    public UserInfosDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建表
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false and the table already present, execSQL throws instead of doing
        // nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes _id the SQLite rowid alias, so inserting a NULL id makes
        // SQLite assign the next row id.
        db.execSQL("CREATE TABLE " + constraint + "'USER_INFOS' (" +
                "'_id' INTEGER PRIMARY KEY ," +
                "'MOBILE' TEXT," +
                "'NICKNAME' TEXT," +
                "'PICTURE' TEXT);");
    }

    /**
     * 删除表
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_INFOS'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserInfos entity) {
        // Without clearing, a reused statement would keep the previous entity's value in any slot
        // this entity leaves null.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL so SQLite picks the row id; bind indexes start at 1,
        // one above the property ordinal.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(2, mobile);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }

        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(4, picture);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Offset 0 from the given start is the _id column; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected UserInfos readEntity(Cursor cursor, int offset) {
        UserInfos entity = new UserInfos();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, UserInfos entity, int offset) {
        // Offsets 0 to 3 follow the Properties ordinals; NULL columns become null fields rather
        // than empty strings.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMobile(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPicture(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(UserInfos entity, long rowId) {
        // Writes the row id SQLite assigned into the entity so later updates and deletes find the
        // same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(UserInfos entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
