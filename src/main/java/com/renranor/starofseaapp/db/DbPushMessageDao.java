/*
 * Keeps the app's messages in a per-user SQLite table through an ORMLite DAO and filters them by
 * the type, state, datetime and imgurl columns, the same names DbBaseParams lists. The constructor
 * opens m_uid.db, or default.db without a user id, and getInstance caches one instance until
 * setInstanceNull clears it. Lists sorted by time use datetime descending, so the newest value
 * comes first; the others have no ordering. Each SQLException is printed and swallowed, leaving
 * the empty list, zero or no change.
 */
package com.renranor.starofseaapp.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.renranor.starofseaapp.entities.PushMessageEntity;
import com.zhl.library.handler.Handler_SharedPreferences;
import com.zhl.library.util.Utility;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 管理APP内的各种消息
 */
public class DbPushMessageDao {
  private Context context;
  private DatabaseHelper helper;
  /**
   * Null if the constructor's getHelper or getDao threw.
   */
  private Dao<PushMessageEntity, Integer> daoOpe;
  
  private static DbPushMessageDao instance = null;
  
  public DbPushMessageDao(Context context) {
    this.context = context;
    try {
		 String m_uid = (String) Handler_SharedPreferences.getValueByName("other", "m_uid", 0);
		 // Uses the same naming rule as the other DAOs, so messages, contacts, groups and members
		 // share one file per user.
		 helper = DatabaseHelper.getHelper(context, (Utility.isEmptyOrNull(m_uid) ? "default" : m_uid) + ".db");
		 daoOpe = helper.getDao(PushMessageEntity.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
  
  public static DbPushMessageDao getInstance(Context context) {
	  // Built once from the first caller's context; reset it with setInstanceNull to read m_uid
	  // again.
	  if(instance == null) 
		  instance = new DbPushMessageDao(context);
	  return instance;
  }
  
  public static void setInstanceNull() {
	  instance = null;
  }
  
  
  /**
   * 插入单条push记录
   * @param PushMessageEntity
   */
  public void insertMessage(PushMessageEntity PushMessageEntity) {
    try {
      daoOpe.create(PushMessageEntity);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
   
  /**
   * 获得push表中所有数据条数
   * @return
   */
  public int getMessageCount() {
	// Counts by loading every row, sorted, then taking the size.
	List<PushMessageEntity> data = getAllMessages();
    return data.size();
  }
  
  /**
   * 获取某状态的消息数目
   * @return
   */
  public int getMessagesCountByState(String newstate) {
	List<PushMessageEntity> data = new ArrayList<PushMessageEntity>();
	try {
			// Counts through a full query rather than a COUNT statement; it also gives 0 when the
			// query fails.
			data = daoOpe.queryBuilder().where().eq("state", newstate).query();
	    } catch (SQLException e) {
	      e.printStackTrace();
	 }
    return data.size();
  }
  
  /**
   * 删除单条push根据datetime
   * @param _datetime
   */
  public void deleteMessage(String _datetime) {
    try {
      DeleteBuilder<PushMessageEntity, Integer> deleteBuilder = daoOpe.deleteBuilder();
      // Every row with this exact datetime is removed, so two messages sharing a timestamp are
      // deleted together.
      deleteBuilder.where().eq("datetime", _datetime);
      deleteBuilder.delete();
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * 删除整张push表，并清空自增长
   */
  public void deleteAllMessage() {
    try {
    	// The table name is hardcoded and must match PushMessageEntity's table; if this throws,
    	// the sequence reset is skipped.
    	daoOpe.executeRaw("delete from tb_pushmessage");  
    	daoOpe.executeRaw("update sqlite_sequence SET seq = 0 where name ='id'");
    } catch (SQLException e) {
    	e.printStackTrace();
    }
  }
  
  /**
   * 删除单条push根据id
   * @param _id
   */
  public void deleteMessageById(long _id) {
    try {
      DeleteBuilder<PushMessageEntity, Integer> deleteBuilder = daoOpe.deleteBuilder();
      deleteBuilder.where().eq("id", _id);
      deleteBuilder.delete();
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
  /**
   *
   * @param PushMessageEntity
   */
  public void deleteMessage(PushMessageEntity PushMessageEntity) {
    try {
      daoOpe.delete(PushMessageEntity);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * 删除type为参数、imageurl为参数
   * @param type
   * @param imageurl
   */
  public void deleteMessageByTypeAndImageUrl(String type,String imageurl) {
    try {
      DeleteBuilder<PushMessageEntity, Integer> deleteBuilder = daoOpe.deleteBuilder();
      // Both conditions must match, so a row of the same type with another imgurl is kept.
      deleteBuilder.where().eq("type", type).and().eq("imgurl", imageurl);
      deleteBuilder.delete();
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * 根据类型删除对应记录
   * @param type
   */
  public void deleteMessageByType(String type) {
	    try {
	      DeleteBuilder<PushMessageEntity, Integer> deleteBuilder = daoOpe.deleteBuilder();
	      // Removes all messages of this type regardless of state.
	      deleteBuilder.where().eq("type", type);
	      deleteBuilder.delete();
	    } catch (SQLException e) {
	      e.printStackTrace();
	    }
	  }
  
  /**
   * 
   * @param PushMessageEntity
   */
  public void updateMessage(PushMessageEntity PushMessageEntity) {
    try {
      // Updates the row whose id equals the entity's id, overwriting all mapped fields.
      daoOpe.update(PushMessageEntity);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * 查询push表中所有数据，根据不同类型显示
   * @param tyep 哪种类型
   * @return
   */
  public List<PushMessageEntity> getMessagesByType(String tyep) {
    List<PushMessageEntity> modelList = new ArrayList<PushMessageEntity>();
    try {
      // Unordered, unlike the state-filtered lists.
      modelList = daoOpe.queryBuilder().where().eq("type", tyep).query();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return modelList;
  }
  
  /**
   * 查询push表中所有数据，根据不同状态显示,按时间显示，降序
   * @param newstate 状态
   * @return
   */
  public List<PushMessageEntity> getMessagesByState(String newstate) {
    List<PushMessageEntity> modelList = new ArrayList<PushMessageEntity>();
    try {
      // Passing false makes the datetime order descending.
      modelList = daoOpe.queryBuilder().orderBy("datetime", false).where().eq("state", newstate).query();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return modelList;
  }
  
  /**
   * 查询所有某两个类型的数据
   * @param newstype 类型一
   * @param newstype2 类型二
   * @return
   */
  public List<PushMessageEntity> getMessagesByType(String newstype, String newstype2) {
	    List<PushMessageEntity> modelList = new ArrayList<PushMessageEntity>();
	    try {
	      // Either type matches, so passing the same value twice behaves like the one-type
	      // overload.
	      modelList = daoOpe.queryBuilder().where().eq("type", newstype).or().eq("type",newstype2).query();
	    } catch (SQLException e) {
	      e.printStackTrace();
	    }
	    return modelList;
  }
  
  /**
   * 查询table表中所有数据，根据不同类型、状态显示
   * @param newtype 哪种类型
   * @param newstate 状态
   * @return
   */
  public List<PushMessageEntity> getMessagesByTypeAndState(String newtype, String newstate) {
	    List<PushMessageEntity> modelList = new ArrayList<PushMessageEntity>();
	    try {
	      // Both conditions must hold, and no ordering is applied.
	      modelList = daoOpe.queryBuilder().where().eq("type", newtype).and().eq("state", newstate).query();
	    } catch (SQLException e) {
	      e.printStackTrace();
	    }
	    return modelList;
  }
  
  /**
   * 查询table表中所有数据，根据不同类型、状态显示，使用and与or，同时、按时间显示，降序
   * @param newtype 类型一
   * @param newstype2 类型二
   * @param newstate 状态
   * @return
   */
  public List<PushMessageEntity> getMessagesByTypeAndState(String newtype, String newstype2, String newstate) {
	    List<PushMessageEntity> modelList = new ArrayList<PushMessageEntity>();
	    try {
	    	// Each w.eq call pushes a clause that the enclosing and/or consumes, so the inner
	    	// clauses must be built as arguments to form state AND (type1 OR type2). Example:
	    	// state 0 with types a and b keeps rows (a, 0) and (b, 0) but drops (c, 0) and (a, 1).
	    	Where<PushMessageEntity, Integer> w = daoOpe.queryBuilder().orderBy("datetime", false).where();// 按时间显示，降序
	    	// 状态相符，且属于两种类型之一
	    	w.and(w.eq("state", newstate), // 状态
	    			w.or(w.eq("type", newtype),w.eq("type", newstype2)));
	    	modelList = w.query();
	    } catch (SQLException e) {
	      e.printStackTrace();
	    }
	    return modelList;
  }
  
  /**
   * 查询全部
   * @return
   */
  public List<PushMessageEntity> getAllMessages() {
    List<PushMessageEntity> modelList = new ArrayList<PushMessageEntity>();
    try {
        // Newest datetime comes first; a failed query returns the empty list made above.
        modelList = daoOpe.queryBuilder().orderBy("datetime", false).query();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return modelList;
  }

  @Override
  protected void finalize() throws Throwable {
    super.finalize();
  }
}
