/*
 * Drives a form step that collects a user's basic information: it shows pickers for the avatar,
 * option lists, a birthday and a province/city/district address, and writes each choice into the
 * UserBean held by CompleteInformationActivity. Most methods follow the same cycle: fetch the bean
 * from the activity, change it, store it back with setUserBean, then call mView.setData so the
 * view shows the new state. attachView must run before initData, because initData immediately
 * calls the view's setDefault. initData must run before everything else, because it sets the
 * activity field they all use. toNextPager checks the required fields before saving the typed text
 * and moving to the next page.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.CityModel;
import com.renranor.starofseaapp.bean.DialogListBean;
import com.renranor.starofseaapp.bean.DistrictModel;
import com.renranor.starofseaapp.bean.ProvinceModel;
import com.renranor.starofseaapp.bean.UserBean;
import com.renranor.starofseaapp.popwindow.CustomDatePicker;
import com.renranor.starofseaapp.utils.DialogListHelper;
import com.renranor.starofseaapp.utils.XmlParserHandler;
import com.renranor.starofseaapp.widget.AddressSelectPicker;
import com.zhl.library.util.DisplayUtil;
import com.zhl.library.util.ImageCompression;
import com.zhl.library.util.Utility;
import com.zhl.library.wheel.LinkagePicker;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import me.nereo.multi_image_selector.utils.Bimp;

/**
 * dialogListHelper is not created here; the subclass BasicInfoPresenter_ fills it in its init_
 * step.
 */
@EBean
public class BasicInfoPresenter implements BasicInfoContract.Presenter {
    public static final int LIMITCOUNT = 1;
    // Storage Permissions
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;

    public static final int REQUEST_IMAGE = 2;
    /**
     * Null between detachView and the next attachView, and every view refresh below uses it
     * without a check, so those methods must only run while a view is attached.
     */
    private BasicInfoContract.View mView;
    private CompleteInformationActivity activity;
    /**
     * Working handle on the activity's bean; most methods re-read it from the activity before
     * writing, while toNextPager uses it as last fetched.
     */
    private UserBean userBean;
    private List<DialogListBean> list;
    /**
     * Option labels for the current showAlert call; an entry's array index is the position that
     * itemClick later turns into a code.
     */
    private String content[];
    public static final String CLICKITEM = "Empty";

    /**
     * Filled by initProvinceDatas from the asset XML; stays null until a parse has succeeded.
     */
    private List<ProvinceModel> provinceList = null;

    protected String[] mProvinceDatas;
    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    protected String mCurrentDistrictName = "";
    /**
     * Province name to that province's city names, keyed by name.
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /**
     * City name to its district names; because the key is the name alone, a city name that appears
     * under two provinces keeps only the districts of the one parsed last.
     */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();

    ArrayList<String> imgpaths ;

    @Bean
    DialogListHelper dialogListHelper;


    @Override
    public void attachView(BasicInfoContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    /**
     * *
     * 请求存储的权限
     * Requests the Storage permissions.
     * If the permission has been denied previously, a dialog will prompt the user to grant the
     * permission, otherwise it is requested directly.
     */
   public  void requestPermission(final String permission, String rationale, final int requestCode) {
        // This is true after an earlier denial, so the rationale dialog appears and the system
        // prompt is requested only if the user taps OK; cancel requests nothing. Android returns
        // requestCode in the activity's permission result callback.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, new String[]{permission}
                                    , requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            // Also reached when the user chose not to be asked again, in which case the system
            // reports a denial without showing a prompt.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    /**
     * *
     * 设置头像图片
     */
   public void getpicList(ArrayList<String> imgpaths) {
        userBean = activity.getUserBean();
       Bitmap bmp = null;
       try {
           // Only the first path is used: Bimp scales the image, then ImageCompression compresses
           // it again before the final encoding.
           bmp = Bimp.revitionImageSize(imgpaths.get(0));
           bmp = ImageCompression.compressImage(bmp);
       } catch (IOException e) {
           e.printStackTrace();
       }
       ByteArrayOutputStream baos = new ByteArrayOutputStream();
       // Re-encodes as JPEG at quality 60 on the 0 to 100 scale, then Base64-encodes the bytes;
       // Base64.DEFAULT inserts line breaks into the output.
       bmp.compress(Bitmap.CompressFormat.JPEG, 60, baos);
       byte[] bytes = baos.toByteArray();
       String heagimgContent = Base64.encodeToString(bytes, Base64.DEFAULT);

        userBean = activity.getUserBean();
        // Stores both the local path and the encoded bytes; a non-empty localheadimgurl is enough
        // to pass the avatar check in toNextPager.
        userBean.localheadimgurl = imgpaths.get(0);
        userBean.heagimgContent = heagimgContent;
        activity.setUserBean(userBean);
        mView.setData(activity.getUserBean());
    }

    /**
     * Does the same storage step as getpicList for a caller that already has a path and its
     * encoded content; nothing is resized or encoded here.
     */
    public void setPic(String heagimgurl, String heagimgContent) {
        userBean = activity.getUserBean();
        userBean.localheadimgurl = heagimgurl;
        userBean.heagimgContent = heagimgContent;
        activity.setUserBean(userBean);
        mView.setData(activity.getUserBean());
    }

    @Override
    public void toNextPager(String username, String cardno, String houseaddr, String phonenumber, String qqnumber) {
        // Checks run in this order and stop at the first failure with one message: avatar (a
        // server URL or a local path is enough), name, ID type chosen through showAlert flag 1,
        // then ID number. House address, phone and QQ/e-mail are optional.
        if ((Utility.isEmptyOrNull(userBean.headimgUrl) && Utility.isEmptyOrNull(userBean.localheadimgurl))) {
            mView.showError("请选择头像");
            return;
        } else  if(Utility.isEmptyOrNull(username))   {
            mView.showError("请填写姓名");
            return;
        } else  if(Utility.isEmptyOrNull(userBean.KEY_CARDTYPE))   {
            mView.showError("请选择证件类型");
            return;
        } else  if(Utility.isEmptyOrNull(cardno))   {
            mView.showError("请填写证件号码");
            return;
        }
        // The typed values are copied into the bean only after every check passes, so a failed
        // check leaves them unsaved.
        setUserBean(username, cardno, houseaddr, phonenumber, qqnumber);
        // 跳转下一页
        activity.toNextPager();
    }

    @Override
    public void initData(Activity a) {
        // The cast ties this presenter to CompleteInformationActivity; any other Activity throws
        // ClassCastException here.
        activity = (CompleteInformationActivity) a;
        userBean = activity.getUserBean();
        setDefault();
    }

    @Override
    public boolean setUserBean(String username, String cardno, String houseaddr, String phonenumber, String qqnumber) {
        // Overwrites the five free-text fields as given, empty strings included, and always
        // returns true.
        userBean = activity.getUserBean();
        userBean.KEY_USERNAME = username;
        userBean.KEY_CARDNO = cardno;
        userBean.KEY_HOUSEADDR = houseaddr;
        userBean.KEY_PHONE = phonenumber;
        userBean.KEY_QQ_EMAIl = qqnumber;
        activity.setUserBean(userBean);
        return true;
    }

    private void setDefault() {
        mView.setDefault(userBean);
    }


    /**
     * 弹出窗，展示列表
     *
     * @param flag
     */
    public void showAlert(final int flag) {
        userBean = activity.getUserBean();
        content = new String[]{};
        // flag picks the option set: 0 gender, 1 ID type, 2 marital status, 3 education, 4
        // housing. Any other value leaves content empty, so the dialog opens with no items and no
        // code can be chosen.
        switch (flag) {
            case 0:
                content = new String[]{"男", "女"};
                break;
            case 1:
                content = new String[]{"中国身份证", "护照", "港澳通行证", "台湾通行证"};
                break;
            case 2:
                content = new String[]{"未婚", "已婚", "其它"};
                break;
            case 3:
                content = new String[]{"硕士及以上", "大学", "大专", "高中/中专", "初中或以下"};
                break;
            case 4:
                content = new String[]{"自有无按揭", "按揭住宅", "单位分配","租房", "与父母同住" ,"其它"};
                break;
        }

        /***
         * 弹出列表，并进行选择
         */
        list = new ArrayList<>();
        for (String str : content) {
            DialogListBean dialogListBean = new DialogListBean();
            dialogListBean.name = str;
            list.add(dialogListBean);
        }
        // The dialog's size comes from 200 dp converted to pixels for the current screen density.
        dialogListHelper.init(DisplayUtil.dip2px(activity, 200)).show(list);
        dialogListHelper.setmIDialogCallBack(new DialogListHelper.IDialogCallBack() {
            @Override
            public void itemClick(DialogListBean entity, int position) {
                String str = entity.name;
                // Positions map to codes in label order: for gender, 0 gives M and any other
                // position F. ID type stores position+1 as text, so the third entry (position 2)
                // stores "3". Marital status gives S/M/O, education M/U/P/H/S from the highest
                // level down, and housing S/M/Q/R/L/O.
                switch (flag) {
                    case 0:
                        if (position == 0) {
                            userBean.KEY_SEX = "M";
                        } else {
                            userBean.KEY_SEX = "F";
                        }
                        break;
                    case 1:
                        userBean.KEY_CARDTYPE = (position+1)+"";
                        break;
                    case 2:
                        if (position == 0) {
                            userBean.KEY_MARRIAGE = "S";
                        } else if (position == 1) {
                            userBean.KEY_MARRIAGE = "M";
                        } else if (position == 2) {
                            userBean.KEY_MARRIAGE = "O";
                        }
                        break;
                    case 3:
                        if(position == 0){
                            userBean.KEY_EDUCATE = "M";
                        }  else if(position == 1){
                            userBean.KEY_EDUCATE = "U";
                        }  else if(position == 2){
                            userBean.KEY_EDUCATE = "P";
                        }  else if(position == 3){
                            userBean.KEY_EDUCATE = "H";
                        }  else if(position == 4){
                            userBean.KEY_EDUCATE = "S";
                        }
                        break;
                    case 4:
                        if(position == 0){
                            userBean.KEY_HOUSE = "S";
                        }  else if(position == 1){
                            userBean.KEY_HOUSE = "M";
                        } else if(position == 2){
                            userBean.KEY_HOUSE = "Q";
                        } else if(position == 3){
                            userBean.KEY_HOUSE = "R";
                        } else if(position == 4){
                            userBean.KEY_HOUSE = "L";
                        } else if(position == 5){
                            userBean.KEY_HOUSE = "O";
                        }
                        break;
                }
                // The callback writes into whatever the userBean field holds when the item is
                // tapped, then saves it and refreshes the view.
                activity.setUserBean(userBean);
                mView.setData(activity.getUserBean());
            }
        });
    }

    /**
     * 时间选择的逻辑 调用封装的时间控件
     *
     * @param flag       表示那个控件
     * @param lineParent 布局控件
     */
    public void showPopupWindow(final int flag, View lineParent) {
        userBean = activity.getUserBean();
        //year  month  day
        CustomDatePicker customDatePicker = new CustomDatePicker(activity, lineParent, true, false);
        customDatePicker.setmISelectTimeCallBack(new CustomDatePicker.ISelectTimeCallBack() {
            @Override
            public void selectTime(String time) {
                // Re-read when a time is picked, so edits made to the bean while the picker was
                // open are kept.
                userBean = activity.getUserBean();
                // Only flag 1 writes a value: the first eight characters of the picked time
                // string. Any other flag still saves the bean and refreshes the view unchanged.
                switch (flag) {
                    case 1:
                        userBean.KEY_BIRTHDAY = (time.substring(0, 8));
                        break;
                }
                activity.setUserBean(userBean);
                mView.setData(activity.getUserBean());
            }
        });
    }

    /**
     * 显示三级联动的城市选择界面
     */
    public void showAddressPopupWindow() {
        userBean = activity.getUserBean();
        // The asset XML is parsed again on each call, which refills provinceList and the name
        // maps.
        initProvinceDatas();

        // Builds three lists aligned by index for the linkage picker: province i, city j of that
        // province at [i][j], and its district k at [i][j][k]. For example, a province with two
        // cities gets a two-name list at cityList_[i] and two district lists at disList_[i].
        ArrayList<String> proCityList_ = new ArrayList<>();
        ArrayList<ArrayList<String>> cityList_ = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<String>>> disList_ = new ArrayList<>();

        //省
        for (int i = 0;i < provinceList.size();i++){
            proCityList_.add(provinceList.get(i).getName());
        }
        // Each level is dumped to standard output for debugging.
        System.out.println(proCityList_.toString());

        //市
        for (int i = 0;i < provinceList.size();i++){
            ArrayList<String> list = new ArrayList<>();
            for (int j = 0; j < provinceList.get(i).getCityList().size(); j++) {
                list.add(provinceList.get(i).getCityList().get(j).getName());
            }
            cityList_.add(list);
        }
        System.out.println(cityList_.toString());

        //区
        for (int i = 0;i < provinceList.size();i++){
            ArrayList<ArrayList<String>> list1 = new ArrayList<>();
            for (int j = 0; j < provinceList.get(i).getCityList().size(); j++) {
                ArrayList<String> list2 = new ArrayList<>();
                for (int k = 0; k < provinceList.get(i).getCityList().get(j).getDistrictList().size(); k++) {
                    list2.add(provinceList.get(i).getCityList().get(j).getDistrictList().get(k).getName());
                }
                list1.add(list2);
            }
            disList_.add(list1);
        }
        System.out.println(disList_.toString());

        AddressSelectPicker picker = new AddressSelectPicker(activity,proCityList_,cityList_,disList_);
        picker.setOnLinkageListener(new LinkagePicker.OnLinkageListener() {
            @Override
            public void onPicked(String curProvinceName, String curCityName, String curDistrictName, int provinceIndex, int cityIndex, int districtIndex) {
                // The picked province, city and district become the home address.
                userBean.KEY_HOUSEADDR = curProvinceName + curCityName + curDistrictName;
                // The three names are joined with no separator and replace any address typed
                // earlier; the picked indices are not stored.
                activity.setUserBean(userBean);
                mView.setData(activity.getUserBean());
            }
        });
        picker.show();

    }


    /**
     * 解析省市区的XML数据
     */

    protected void initProvinceDatas() {
        // The field is assigned only after the parse returns, so a failed parse leaves it as it
        // was.
        List<ProvinceModel> provinceList = null;
        AssetManager asset = activity.getAssets();
        try {
            // A SAX parser reads province_data.xml from the app assets; XmlParserHandler collects
            // the province, city and district tree that getDataList returns.
            InputStream input = asset.open("province_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            provinceList = handler.getDataList();
            this.provinceList = provinceList;
            // 初始化默认选中的省、市、区
            if (provinceList != null && !provinceList.isEmpty()) {
                // The first province, its first city and that city's first district become the
                // current selection.
                mCurrentProviceName = provinceList.get(0).getName();
                List<CityModel> cityList = provinceList.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    mCurrentCityName = cityList.get(0).getName();
                    List<DistrictModel> districtList = cityList.get(0).getDistrictList();
                    mCurrentDistrictName = districtList.get(0).getName();
                }
            }
            // mProvinceDatas is rebuilt from scratch, while the two maps are only added to, so
            // entries from an earlier parse are overwritten by name.
            mProvinceDatas = new String[provinceList.size()];
            for (int i = 0; i < provinceList.size(); i++) {
                // 遍历所有省的数据
                mProvinceDatas[i] = provinceList.get(i).getName();
                List<CityModel> cityList = provinceList.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {
                    // 遍历省下面的所有市的数据
                    cityNames[j] = cityList.get(j).getName();
                    List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                    String[] distrinctNameArray = new String[districtList.size()];
                    DistrictModel[] distrinctArray = new DistrictModel[districtList.size()];
                    for (int k = 0; k < districtList.size(); k++) {
                        // 遍历市下面所有区/县的数据
                        DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        distrinctArray[k] = districtModel;
                        distrinctNameArray[k] = districtModel.getName();
                    }
                    // 市-区/县的数据，保存到mDistrictDatasMap
                    mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
                }
                // 省-市的数据，保存到mCitisDatasMap
                mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {
            // Any error, such as a missing asset or malformed XML, is printed and swallowed,
            // leaving the fields filled only as far as the loop got.
            e.printStackTrace();
        }
    }


}
