/*
 * Builds ContactsBean lists from the device's phone contacts and from the SIM card.
 * getLocalContactsBeans walks phone rows sorted by sort_key and fills one bean per raw contact
 * with its first number and a photo as bytes. It keeps only numbers that pass Utility.isHandset
 * and were not seen before. getSIMContactsBeans reads SIM rows with a fixed image and filters them
 * against the numbers recorded by the local pass. It therefore needs getLocalContactsBeans to have
 * run first on the same instance, which is where phoneList is created.
 */
package com.renranor.starofseaapp.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.ContactsBean;
import com.zhl.library.util.Utility;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取本地通讯人信息,SIM信息
 */
public class GetContactsInfo {
    private Context context;
    private List<ContactsBean> localList;
    /**
     * Every first number met in the local pass, accepted or not; it drops later duplicates and SIM
     * entries with the same number.
     */
    private ArrayList<String> phoneList;
    /**
     * Bean being filled across consecutive cursor rows of one raw contact.
     */
    private ContactsBean contactsBean;
    private ContactsBean SIMContactsBean;

    public GetContactsInfo(Context context){
        this.context=context;
    }

    /**对于字母处理*/
	private String getSortKey(String sortKeyString) {
		String key = sortKeyString.substring(0, 1).toUpperCase();
		if (key.matches("[A-Z]")) {
			return key;
		} else
			return "#";
	}

    public List<ContactsBean> getLocalContactsBeans(){
        List<ContactsBean> resultList=new ArrayList<ContactsBean>();
        // Reset on each call, so the duplicate check covers only the current pass.
        phoneList=new ArrayList<String>();
        ContentResolver resolver=context.getContentResolver();
        Cursor cursor = resolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.DATA1, ContactsContract.CommonDataKinds.Phone.PHOTO_ID ,
                        "sort_key" , ContactsContract.CommonDataKinds.Phone.TYPE ,
                        ContactsContract.CommonDataKinds.Phone.MIMETYPE ,ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID },
                null,
                null,
                "sort_key");
        if (cursor != null) {
            // Raw contact id of the previous row; -1 makes the first row start a new bean.
            int before =-1;
            while (cursor.moveToNext()) {
                int raw_contactID = cursor.getInt(cursor.getColumnIndex("raw_contact_id"));
                // A changed raw contact id starts a new bean; further rows of the same id update
                // the current one.
                if(before != raw_contactID){
                    contactsBean = new ContactsBean();
                }
                String mimetype = cursor.getString(cursor.getColumnIndex("mimetype"));
                if(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimetype)){
                String strName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                long contactID = cursor.getLong(cursor.getColumnIndex("contact_id"));
                long photoId = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
                contactsBean.setName(strName);
                contactsBean.setId(contactID);
                // With a photo id the contact's photo stream is decoded and stored as bytes;
                // otherwise the launcher icon is used. This runs for every phone row, so the last
                // row of a raw contact sets the image.
                if (photoId > 0) {
                    Uri imageUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactID);
                    InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, imageUri);
                    Bitmap pontoBitmap = BitmapFactory.decodeStream(input);
                    contactsBean.setImgByte(BitmapByteUtils.bitmapToBytes(pontoBitmap));
                } else {
                    contactsBean.setImgByte(BitmapByteUtils.bitmapToBytes(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)));
                }
                String strPhoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                // Only the first row of a raw contact sets the number, e.g. rows (raw 7, number A)
                // then (raw 7, number B) leave A on the bean.
                if(before != raw_contactID){
                    contactsBean.setPhone(strPhoneNumber);
                }
                }
                // Each raw contact is tested once, on its first row, right after its number is
                // set. Later rows only refresh the name, id and image of a bean already added or
                // dropped. If two contacts share a mobile number, the second is dropped because
                // phoneList already holds it.
                if(before!=raw_contactID) {
                    //这里的Utility是自定义的工具类，可以去掉判断
                    if(!Utility.isEmptyOrNull(contactsBean.getPhone())&&Utility.isHandset(contactsBean.getPhone())&&!phoneList.contains(contactsBean.getPhone())) {
                        resultList.add(contactsBean);
                    }
                    phoneList.add(contactsBean.getPhone());
                    before = raw_contactID;
                }
            }
            cursor.close();
        }
		return resultList;
    }

    public List<ContactsBean> getSIMContactsBeans(){
        List<ContactsBean> beanList=new ArrayList<ContactsBean>();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // 读取Sim Contacts
		Cursor cursor = context.getContentResolver().query(Uri.parse("content://icc/adn"), null,
				null, null, null);
		// A device without a SIM contacts provider yields no SIM contacts.
		if (cursor == null) {
			return beanList;
		}
		// Each SIM row gets its own bean with the number and name columns and the txl_img01 image.
		while (cursor.moveToNext()) {
            SIMContactsBean=new ContactsBean();
            String phone=cursor.getString(cursor
                    .getColumnIndex("number"));
            SIMContactsBean.setPhone(phone);
            String name=cursor.getString(cursor
                    .getColumnIndex("name"));
            SIMContactsBean.setName(name);
            SIMContactsBean.setImgByte(BitmapByteUtils.bitmapToBytes(BitmapFactory.decodeResource(context.getResources(),R.mipmap.txl_img01)));
            // SIM numbers are not added to phoneList, so two SIM rows with the same number are
            // both kept.
            if(!Utility.isEmptyOrNull(SIMContactsBean.getPhone())&&Utility.isHandset(SIMContactsBean.getPhone())&&!phoneList.contains(SIMContactsBean.getPhone())) {
                beanList.add(SIMContactsBean);
            }
		}
		cursor.close();
		return beanList;
    }
}
