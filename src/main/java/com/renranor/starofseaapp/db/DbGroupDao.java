/*
 * Stores and queries group rows through an ORMLite DAO, sorted into categories by a type column.
 * The database file and the cached instance work as in the other DAOs here. The file is named from
 * the m_uid preference, and setInstanceNull forces the next getInstance to open it again. Lookups
 * by groupid ignore type, while the string-keyed delete also requires type.
 */
package com.renranor.starofseaapp.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.renranor.starofseaapp.entities.GroupEntity;
import com.zhl.library.handler.Handler_SharedPreferences;
import com.zhl.library.util.Utility;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 *管理群组信息
 */
public class DbGroupDao {
  private Context context;
  private DatabaseHelper helper;
  private Dao<GroupEntity, Integer> daoOpe;
  
  private static DbGroupDao instance = null;
  
  public DbGroupDao(Context context) {
    this.context = context;
    try {
		 String m_uid = (String) Handler_SharedPreferences.getValueByName("other", "m_uid", 0);
		 // The file name is m_uid plus .db, or default.db when m_uid is empty or null.
		 helper = DatabaseHelper.getHelper(context, (Utility.isEmptyOrNull(m_uid) ? "default" : m_uid) + ".db");
		 daoOpe = helper.getDao(GroupEntity.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
  
  public static DbGroupDao getInstance(Context context) {
	  // Not rebuilt when m_uid changes, so callers reset it with setInstanceNull first.
	  if(instance == null) 
		  instance = new DbGroupDao(context);
	  return instance;
  }
  
  public static void setInstanceNull() {
	  instance = null;
  }
  
  
  /**
   * 插入单条Group记录
   * @param groupEntity
   */
  public void insertMessage(GroupEntity groupEntity) {
    try {
      daoOpe.create(groupEntity);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
   
  /**
   * 获得Group表中某类型数据条数
   * @return
   */
  public int getMessageCount(String type) {
	// Counts only rows of the given type by loading them all; it also gives 0 when the query
	// fails.
	List<GroupEntity> data = getAllMessages(type);
    return data.size();
  }
  
  /**
   * 根据Groupid查询Group
   * 
   * @param groupid
   */
  public GroupEntity getMessagesByGroupid(String groupid) {
	    List<GroupEntity> modelList = new ArrayList<GroupEntity>();
	    try {
	      modelList = daoOpe.queryBuilder().where().eq("groupid", groupid).query();
	    } catch (SQLException e) {
	      e.printStackTrace();
	    }
	    // A groupid stored under several types yields whichever row the query returns first, and
	    // null when none matches.
	    if(modelList!=null && modelList.size()>0)
		    return modelList.get(0);
	    return null;
  }
  /**
   * 删除单条Group根据groupid、type
   * @param _groupid
   * @param type
   */
  public void deleteMessage(String _groupid, String type) {
    try {
      DeleteBuilder<GroupEntity, Integer> deleteBuilder = daoOpe.deleteBuilder();
      // Both conditions must hold, so a row with the same groupid but another type stays.
      deleteBuilder.where().eq("groupid", _groupid).and().eq("type", type);
      deleteBuilder.delete();
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * 删除整张Group表，并清空自增长
   */
  public void deleteAllMessage() {
    try {
    	// The table name is hardcoded and must match GroupEntity's table; an exception here skips
    	// the sequence update.
    	daoOpe.executeRaw("delete from tb_groups");  
    	daoOpe.executeRaw("update sqlite_sequence SET seq = 0 where name ='id'");
    } catch (SQLException e) {
    	e.printStackTrace();
    }
  }
  
  /**
   * 根据类型删除
   * @param type
   */
  public void deleteMessageByType(String type) {
    try {
      DeleteBuilder<GroupEntity, Integer> deleteBuilder = daoOpe.deleteBuilder();
      deleteBuilder.where().eq("type", type);
      deleteBuilder.delete();
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * 删除单条Group根据id
   * @param _id
   */
  public void deleteMessageById(long _id) {
    try {
      DeleteBuilder<GroupEntity, Integer> deleteBuilder = daoOpe.deleteBuilder();
      deleteBuilder.where().eq("id", _id);
      deleteBuilder.delete();
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
  
  /**
   *
   * @param groupEntity
   */
  public void deleteMessage(GroupEntity groupEntity) {
    try {
      // Matches on the entity's id only, as ORMLite's delete does.
      daoOpe.delete(groupEntity);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * 修改
   * @param groupEntity
   */
  public void updateMessage(GroupEntity groupEntity) {
    try {
      // Writes every mapped field to the row with the same id; the row count ORMLite's update
      // returns is dropped here.
      daoOpe.update(groupEntity);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * 查询Group表中某类型数据，根据群名排序显示
   * @param type 类型
   * @return
   */
  public List<GroupEntity> getAllMessages(String type) {
    List<GroupEntity> modelList = new ArrayList<GroupEntity>();
    try {
      // Sorted by groupname descending because the ascending flag is false.
      modelList = daoOpe.queryBuilder().orderBy("groupname", false).where().eq("type", type).query();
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
