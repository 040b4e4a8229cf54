/*
 * Stores the members of groups as rows keyed by a contactId and a groupid, through an ORMLite DAO.
 * It opens the same per-user database file the other DAOs compute. One instance is cached
 * statically, and setInstanceNull lets the next getInstance read m_uid again. A member is
 * identified by the pair of ids, so lookups and the string-keyed delete filter on both, while
 * group-wide reads, counts and deletes filter on groupid alone. SQL errors are printed and
 * swallowed.
 */
package com.renranor.starofseaapp.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.renranor.starofseaapp.entities.GroupMemberEntity;
import com.zhl.library.handler.Handler_SharedPreferences;
import com.zhl.library.util.Utility;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 *管理群组成员信息
 */
public class DbGroupMemberDao {
  private Context context;
  private DatabaseHelper helper;
  /**
   * Null when construction failed, because the SQLException is only printed.
   */
  private Dao<GroupMemberEntity, Integer> daoOpe;
  
  private static DbGroupMemberDao instance = null;
  
  public DbGroupMemberDao(Context context) {
    this.context = context;
    try {
		 String m_uid = (String) Handler_SharedPreferences.getValueByName("other", "m_uid", 0);
		 // m_uid 1001 gives 1001.db; an empty or null m_uid gives default.db.
		 helper = DatabaseHelper.getHelper(context, (Utility.isEmptyOrNull(m_uid) ? "default" : m_uid) + ".db");
		 daoOpe = helper.getDao(GroupMemberEntity.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
  
  public static DbGroupMemberDao getInstance(Context context) {
	  // Keeps the first caller's context for as long as the instance lives.
	  if(instance == null) 
		  instance = new DbGroupMemberDao(context);
	  return instance;
  }
  
  public static void setInstanceNull() {
	  instance = null;
  }
  
  
  /**
   * 插入单条GroupMember记录
   * @param groupMemberEntity
   */
  public void insertMessage(GroupMemberEntity groupMemberEntity) {
    try {
      daoOpe.create(groupMemberEntity);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
   
  /**
   * 获得某群组中成员条数
   * @return
   */
  public int getMessageCount(String groupid) {
	// Gives the member count of one group by loading its rows, and 0 when the query fails.
	List<GroupMemberEntity> data = getAllMessages(groupid);
    return data.size();
  }
  
  /**
   * 根据userid、groupid查询GroupMember
   * 
   * @param userid
   * @param groupid
   */
  public GroupMemberEntity getMessagesByUseridAndGroupid(String userid, String groupid) {
	    List<GroupMemberEntity> modelList = new ArrayList<GroupMemberEntity>();
	    try {
	      // The same contact in two groups is two rows, hence both ids in the filter; returns the
	      // first match or null.
	      modelList = daoOpe.queryBuilder().where().eq("contactId", userid).and().eq("groupid", groupid).query();
	    } catch (SQLException e) {
	      e.printStackTrace();
	    }
	    if(modelList!=null && modelList.size()>0)
		    return modelList.get(0);
	    return null;
  }
  /**
   * 删除单条GroupMember根据userid、groupid
   * @param _userid
   * @param _groupid
   */
  public void deleteMessage(String _userid, String _groupid) {
    try {
      DeleteBuilder<GroupMemberEntity, Integer> deleteBuilder = daoOpe.deleteBuilder();
      // Removes that contact from this group only, so its rows in other groups remain.
      deleteBuilder.where().eq("contactId", _userid).and().eq("groupid", _groupid);
      deleteBuilder.delete();
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * 删除群组中所有人员
   * @param groupid
   */
  public void deleteMessageByGroupid(String groupid) {
	  try {
		  DeleteBuilder<GroupMemberEntity, Integer> deleteBuilder = daoOpe.deleteBuilder();
		  // Removes every member row of the group and leaves other groups untouched.
		  deleteBuilder.where().eq("groupid", groupid);
		  deleteBuilder.delete();
	  } catch (SQLException e) {
		  e.printStackTrace();
	  }
  }

  /**
   * 删除整张GroupMember表，并清空自增长
   */
  public void deleteAllMessage() {
    try {
    	// Raw statement with a hardcoded table name that must match GroupMemberEntity's table; the
    	// second statement runs only if this one succeeds.
    	daoOpe.executeRaw("delete from tb_groupmember");  
    	daoOpe.executeRaw("update sqlite_sequence SET seq = 0 where name ='id'");
    } catch (SQLException e) {
    	e.printStackTrace();
    }
  }
  
  /**
   * 删除单条GroupMember根据id
   * @param _id
   */
  public void deleteMessageById(long _id) {
    try {
      DeleteBuilder<GroupMemberEntity, Integer> deleteBuilder = daoOpe.deleteBuilder();
      deleteBuilder.where().eq("id", _id);
      deleteBuilder.delete();
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
  
  /**
   *
   * @param groupMemberEntity
   */
  public void deleteMessage(GroupMemberEntity groupMemberEntity) {
    try {
      // Deletes by the entity's id field, as ORMLite does.
      daoOpe.delete(groupMemberEntity);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * 修改
   * @param groupMemberEntity
   */
  public void updateMessage(GroupMemberEntity groupMemberEntity) {
    try {
      daoOpe.update(groupMemberEntity);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * 查询table表中所有数据，根据所在组
   * @param groupid 哪个组
   * @return
   */
  public List<GroupMemberEntity> getAllMessages(String groupid) {
    List<GroupMemberEntity> modelList = new ArrayList<GroupMemberEntity>();
    try {
      // There is no orderBy, so rows come back in whatever order SQLite returns them.
      modelList = daoOpe.queryBuilder().where().eq("groupid", groupid).query();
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
