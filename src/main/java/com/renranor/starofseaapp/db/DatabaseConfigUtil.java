/*
 * Run as a plain Java program, main writes ORMLite's table configuration for the listed entities
 * into a text file among the app's raw resources.
 */
package com.renranor.starofseaapp.db;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;
import com.renranor.starofseaapp.entities.ContactEntity;
import com.renranor.starofseaapp.entities.GroupEntity;
import com.renranor.starofseaapp.entities.GroupMemberEntity;
import com.renranor.starofseaapp.entities.PushMessageEntity;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

/**
 * 生成ormlite_config.txt配置文件
 */
public class DatabaseConfigUtil extends OrmLiteConfigUtil { 
	/**
	 * An entity missing from this array gets no entry in the generated file, so rerun main after
	 * changing it.
	 */
	private static final Class<?>[] classes = new Class[] 
	{
		ContactEntity.class
		,PushMessageEntity.class
		,GroupEntity.class
		,GroupMemberEntity.class 
	};  
	 
    public static void main(String[] args) throws SQLException, IOException {  
    	writeConfigFile(new File("/Users/developer/AndroidStudioProjects/StarOfSeaApp2/app/src/main/res/raw/ormlite_config.txt"), classes);//配置文件的地址  
    }  
}
