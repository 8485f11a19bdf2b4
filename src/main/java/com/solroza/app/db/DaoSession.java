/*
 * Builds a greenDAO session over one database for two entity types, chat messages and user infos.
 * For each one it clones the DAO config from the map, sets up the identity scope of the given
 * type, creates the DAO and registers it for its entity class. Only the chat message DAO has its
 * own getter.
 */
package com.solroza.app.db;

import android.database.sqlite.SQLiteDatabase;

import com.solroza.app.db.dao.ChatMessage;
import com.solroza.app.db.dao.ChatMsgDao;
import com.solroza.app.db.dao.UserInfos;
import com.solroza.app.db.dao.UserInfosDao;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

	private final DaoConfig userInfosDaoConfig;

	private final UserInfosDao userInfosDao;
	private final ChatMsgDao chatMsgDao;

	public DaoSession(SQLiteDatabase db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		// Cloning leaves the shared config in the map untouched, so this session gets its own
		// identity scope; a missing map entry makes the clone call throw.
		userInfosDaoConfig = daoConfigMap.get(UserInfosDao.class).clone();
		userInfosDaoConfig.initIdentityScope(type);

		userInfosDao = new UserInfosDao(userInfosDaoConfig, this);

		registerDao(UserInfos.class, userInfosDao);

		DaoConfig chatMsgDaoConfig = daoConfigMap.get(ChatMsgDao.class).clone();
		chatMsgDaoConfig.initIdentityScope(type);
		chatMsgDao = new ChatMsgDao(chatMsgDaoConfig, this);
		registerDao(ChatMessage.class, chatMsgDao);
	}

	public ChatMsgDao getChatMsgDao() {
		return chatMsgDao;
	}
}
