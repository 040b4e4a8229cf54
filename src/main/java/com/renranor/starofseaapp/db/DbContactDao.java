/*
 * Stores and queries contact rows through an ORMLite DAO over a per-user SQLite file. The
 * constructor picks the file from the m_uid preference, and getInstance caches one DAO in a static
 * field until setInstanceNull clears it. A changed user id therefore takes effect only after that
 * reset. Every operation catches SQLException and prints it instead of rethrowing, so queries then
 * return the empty list or null they prepared.
 */
package com.renranor.starofseaapp.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.renranor.starofseaapp.entities.ContactEntity;
import com.zhl.library.handler.Handler_SharedPreferences;
import com.zhl.library.util.Utility;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 *管理好友信息
 */
public class DbContactDao {
  private Context context;
  private DatabaseHelper helper;
  /**
   * Stays null if getHelper or getDao throws, since the constructor only prints the error.
   */
  private Dao<ContactEntity, Integer> daoOpe;
  
  private static DbContactDao instance = null;
  
  public DbContactDao(Context context) {
    this.context = context;
    try {
		 String m_uid = (String) Handler_SharedPreferences.getValueByName("other", "m_uid", 0);
		 // Example: m_uid 1001 opens 1001.db, and an empty or null value opens default.db, so
		 // every DAO built without a user id shares that file.
		 helper = DatabaseHelper.getHelper(context, (Utility.isEmptyOrNull(m_uid) ? "default" : m_uid) + ".db");
		 daoOpe = helper.getDao(ContactEntity.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
  
  public static DbContactDao getInstance(Context context) {
	  // Builds the shared instance lazily and keeps the first caller's context.
	  if(instance == null) 
		  instance = new DbContactDao(context);
	  return instance;
  }
  
  /**
   * After this, the next getInstance builds a fresh DAO that reads m_uid again.
   */
  public static void setInstanceNull() {
	  instance = null;
  }
  
  
  /**
   * 插入单条Contact记录
   * @param contactEntity
   */
  public void insertMessage(ContactEntity contactEntity) {
    try {
      daoOpe.create(contactEntity);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
   
  /**
   * 获得Contact表中所有数据条数
   * @return
   */
  public int getMessageCount() {
	// Loads every row and counts the list, so the cost grows with the table; a failed query counts
	// as 0.
	List<ContactEntity> data = getAllMessages();
    return data.size();
  }
  
  /**
   * 根据Contactid查询Contact
   * 
   * @param userid
   */
  public ContactEntity getMessagesByUserid(String userid) {
	    List<ContactEntity> modelList = new ArrayList<ContactEntity>();
	    try {
	      modelList = daoOpe.queryBuilder().where().eq("contactId", userid).query();
	    } catch (SQLException e) {
	      e.printStackTrace();
	    }
	    // Returns the first row whose contactId matches, or null when none does or the query
	    // failed.
	    if(modelList!=null && modelList.size()>0)
		    return modelList.get(0);
	    return null;
  }
  /**
   * 删除单条Contact根据contactId
   * @param _userid
   */
  public void deleteMessage(String _userid) {
    try {
      DeleteBuilder<ContactEntity, Integer> deleteBuilder = daoOpe.deleteBuilder();
      deleteBuilder.where().eq("contactId", _userid);
      deleteBuilder.delete();
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * 删除整张Contact表，并清空自增长
   */
  public void deleteAllMessage() {
    try {
    	// Raw SQL bypasses the entity mapping, so this table name must match the one ContactEntity
    	// maps to; if the delete throws, the sequence update is skipped.
    	daoOpe.executeRaw("delete from tb_contacts");  
    	daoOpe.executeRaw("update sqlite_sequence SET seq = 0 where name ='id'");
    } catch (SQLException e) {
    	e.printStackTrace();
    }
  }
  
  /**
   * 删除单条Contact根据id
   * @param _id
   */
  public void deleteMessageById(long _id) {
    try {
      DeleteBuilder<ContactEntity, Integer> deleteBuilder = daoOpe.deleteBuilder();
      deleteBuilder.where().eq("id", _id);
      deleteBuilder.delete();
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
  
  /**
   *
   * @param contactEntity
   */
  public void deleteMessage(ContactEntity contactEntity) {
    // ORMLite deletes by the entity's id field, so the other fields need not match the stored row.
    try {
      daoOpe.delete(contactEntity);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * 修改
   * @param contactEntity
   */
  public void updateMessage(ContactEntity contactEntity) {
    try {
      daoOpe.update(contactEntity);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * 查询Contact表中所有数据，根据昵称排序显示
   * @return
   */
  public List<ContactEntity> getAllMessages() {
    List<ContactEntity> modelList = new ArrayList<ContactEntity>();
    try {
      // Passing false sorts by nickname descending, not ascending.
      modelList = daoOpe.queryBuilder().orderBy("nickname", false).query();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return modelList;
  }
  
  /**
   * 查询Contact表中是否好友符合的数据，根据昵称排序显示
   * @return
   */
  public List<ContactEntity> getAllMessagesByIsFriend(boolean isfriend) {
    List<ContactEntity> modelList = new ArrayList<ContactEntity>();
    try {
      modelList = daoOpe.queryBuilder().orderBy("nickname", false).where().eq("isfriend", isfriend).query();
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
