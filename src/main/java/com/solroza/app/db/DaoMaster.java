/*
 * Sets up a greenDAO database with two tables, user info and chat messages, under one schema
 * version. Static helpers create or drop both tables; the constructor registers both DAO classes
 * so newSession can pass their configs to a DaoSession. OpenHelper creates the tables when Android
 * first creates the file, and DevOpenHelper answers any version change by dropping and recreating
 * them.
 */
package com.solroza.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solroza.app.db.dao.ChatMsgDao;
import com.solroza.app.db.dao.UserInfosDao;
import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import com.neusoft.app.util.LogUtil;

public class DaoMaster extends AbstractDaoMaster {

	/**
	 * Passed both to the master and to SQLiteOpenHelper; raising it makes DevOpenHelper discard
	 * every stored row on the next open.
	 */
	public static final int SCHEMA_VERSION = 1014;

	public static final String DATABASENAME="solroza_db";
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		UserInfosDao.createTable(db, ifNotExists);
		ChatMsgDao.createTable(db, ifNotExists);
	}


	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		UserInfosDao.dropTable(db, ifExists);
		ChatMsgDao.dropTable(db, ifExists);
	}


	public DaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		registerDaoClass(UserInfosDao.class);
		registerDaoClass(ChatMsgDao.class);
	}


	@Override
	public DaoSession newSession() {
		// Default scope is per session, so each session caches its own entities.
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	@Override
	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}


	public static abstract class OpenHelper extends SQLiteOpenHelper {

		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			LogUtil.i("RunDAO","Creating tables for schema version " + SCHEMA_VERSION);
			createAllTables(db, false);
		}

	}


	public static class DevOpenHelper extends OpenHelper {
		public DevOpenHelper(Context context, SQLiteDatabase.CursorFactory factory) {
			super(context, DATABASENAME, factory);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			LogUtil.i("RunDAO","Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
			dropAllTables(db, true);
			onCreate(db);
		}

	}


}
