/*
 * Lets the user add a shipping address or edit an existing one, then saves it to the server.
 * afterViews picks add or edit mode from Type, loads the province, city and district tree from an
 * XML asset into the region picker, and prepares a GeoCoder. Saving validates the form and
 * geocodes the district plus detail text within the chosen city. Only after a location comes back
 * does it post message 1001, which makes mHandler send an add or update request. Server replies
 * for add, update and delete pass through SCallBackUtil with codes 1 and 1002, which mHandler
 * turns into an error toast or finishing with RESULT_OK.
 */
package com.renranor.starofseaapp.view.address;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.bean.AddressBean;
import com.renranor.starofseaapp.bean.CityModel;
import com.renranor.starofseaapp.bean.DistrictModel;
import com.renranor.starofseaapp.bean.ProvinceModel;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.popwindow.CustomLinkagePicker;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.renranor.starofseaapp.utils.XmlParserHandler;
import com.zhl.library.util.Utility;
import com.zhl.library.wheel.LinkagePicker;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.androidannotations.api.BackgroundExecutor;

import permissions.dispatcher.PermissionRequest;

/**
 * 添加地址
 */
public class AddOrEditAddressActivity extends BaseActivity implements IServerDaoRequestListener {

    Toolbar            toolbar;
    View               left_btn;
    View               right_btn;
    TextView           right_tv;
    TextView           title_tv;
    EditText           name_edt;
    EditText           phoneNum_edt;
    EditText           address_edt;
    TextView           area_tv;
    CheckBox           checkbox;
    RelativeLayout     delete_layout;
    RelativeLayout     moren_layout;


    /**
     * 0 means adding a new address. Any other value means editing addressBean, which shows the
     * delete row and hides the default-checkbox row.
     */
    int Type;
    ServerDao               mServerDao;
    UserInfoEntity          userInfo;
    DialogProgressHelper    mDialogProgressHelper;
    /**
     * Holds the form state across steps. afterViews creates an empty one when none was supplied,
     * and the picker, geocoder and request methods all read or write it.
     */
    AddressBean             addressBean;
    private GeoCoder        geoCoder;

    /**
     * 全国地址
     */
    private CustomLinkagePicker            customLinkagePicker;    // 地区picker
    /**
     * Parallel lists: provinceList[i] is a province name, cityList[i] holds its cities, and
     * districtList[i][j] holds the districts of city j in province i.
     */
    private ArrayList<String>              provinceList;    // 省
    private ArrayList<ArrayList<String>>   cityList;        // 市
    private ArrayList<ArrayList<ArrayList<String>>> districtList;


    private final int REQUESTCODE = 1;

    void afterViews() {
        inflater = getLayoutInflater();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this))
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));//解决有导航栏的时候遮挡布局的问题

        title_tv.setText("管理收货地址");
        right_tv.setText("保存");
        right_btn.setVisibility(View.VISIBLE);
        left_btn.setVisibility(View.VISIBLE);

        if (addressBean == null) {
            addressBean = new AddressBean();
        }

        // Only edit mode copies addressBean into the form; in add mode the fields start blank.
        if (Type == 0) {
            delete_layout.setVisibility(View.GONE);
            moren_layout.setVisibility(View.VISIBLE);
        }
        else {
            delete_layout.setVisibility(View.VISIBLE);
            moren_layout.setVisibility(View.GONE);
            name_edt.setText(addressBean.name);
            phoneNum_edt.setText(addressBean.phone);
            checkbox.setChecked(addressBean.isDefault);
            // Shows the three names joined by single spaces; a null part prints as the text
            // "null".
            area_tv.setText(addressBean.province + " " + addressBean.city + " " + addressBean.district);
            address_edt.setText(addressBean.detial);
        }

        // Created here and released in onDestroy; right_btn geocodes through it.
        geoCoder = GeoCoder.newInstance();

        // The lists must be filled before the picker is built from them.
        initProvinceDatas();
        customLinkagePicker = new CustomLinkagePicker(this, provinceList, cityList, districtList, "");
        customLinkagePicker.setOnLinkageListener(new LinkagePicker.OnLinkageListener() {
            @Override
            public void onPicked(String province, String city, String district, int provinceIndex, int cityIndex, int districtIndex) {

                // Choosing a region only updates addressBean and the label; nothing is sent until
                // save.
                addressBean.province = province;
                addressBean.city = city;
                addressBean.district = district;

                area_tv.setText(addressBean.province + " " + addressBean.city + " " + addressBean.district);
            }
        });
    }

    protected void initProvinceDatas() {
        // The lists are created before parsing, so a failed parse leaves them non-null but
        // possibly partial.
        provinceList = new ArrayList<String>();
        cityList = new ArrayList<ArrayList<String>>();
        districtList = new ArrayList<ArrayList<ArrayList<String>>>();
        AssetManager asset = getAssets();
        try {
            InputStream input = asset.open("province_data.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            // XmlParserHandler collects ProvinceModel objects, each holding its cities and their
            // districts.
            parser.parse(input, handler);
            input.close();
            List<ProvinceModel> dataList = handler.getDataList();
            // Each province adds one entry to all three lists, which keeps the indexes aligned. A
            // city with no districts still adds an empty district list.
            for (ProvinceModel model : dataList) {
                provinceList.add(model.getName());
                ArrayList<String> CityList = new ArrayList<String>();// 存储市的容器
                ArrayList<ArrayList<String>> districtArrayList = new ArrayList<ArrayList<String>>();// 存储区域的容器
                for (CityModel cityModel : model.getCityList()) {
                    CityList.add(cityModel.getName());
                    ArrayList<String> DistrictList = new ArrayList<String>();// 地区数组
                    for (DistrictModel districtModel : cityModel.getDistrictList()) {
                        DistrictList.add(districtModel.getName());
                    }
                    districtArrayList.add(DistrictList);
                }
                cityList.add(CityList);
                districtList.add(districtArrayList);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    void left_btn() {
        finish();
    }

    /**
     * Checks run in the order name, phone, region, detail. The first failure shows a toast and
     * returns before anything is stored or a dialog is shown.
     */
    void right_btn() {
        String name = name_edt.getText().toString();
        String phone = phoneNum_edt.getText().toString();
        String detail = address_edt.getText().toString();
        if (Utility.isEmptyOrNull(name)) {
            Utility.ToastShowShort("收货人不能为空");
            return;
        }

        if (Utility.isEmptyOrNull(phone)) {
            Utility.ToastShowShort("联系电话不能为空");
            return;
        }

        // The region is rejected only when province, city and district are all empty; a single
        // non-empty name lets it pass.
        if (Utility.isEmptyOrNull(addressBean.province) && Utility.isEmptyOrNull(addressBean.city) && Utility.isEmptyOrNull(addressBean.district)) {
            Utility.ToastShowShort("请选择地区");
            return;
        }

        if (Utility.isEmptyOrNull(detail)) {
            Utility.ToastShowShort("详细地址不能为空");
            return;
        }

        addressBean.name = name;
        addressBean.phone = phone;
        addressBean.detial = detail;
        // The geocode query is the district followed by the detail text, with no separator. The
        // district is left out when it is empty or equals "其他". For example, district "D" and
        // detail "12 Main St" give "D12 Main St".
        String address = (Utility.isEmptyOrNull(addressBean.district)||"其他".equals(addressBean.district)) ? "" : addressBean.district;
        address += detail;

        // Only add mode reads the checkbox. In edit mode its row is hidden, and isDefault keeps
        // the value loaded into addressBean.
        if (Type == 0) {
            addressBean.isDefault = checkbox.isChecked();
        }

        // The dialog is closed on a geocode failure or by message 1 in mHandler.
        mDialogProgressHelper.showProgress("数据上传中...");
        // 设置地理编码检索监听者
        geoCoder.setOnGetGeoCodeResultListener(listener);
        // 发起地理编码检索
        geoCoder.geocode(new GeoCodeOption().city(addressBean.city).address(address));

    }

    /**
     * On success, the coordinates are stored as decimal strings and message 1001 is posted, so the
     * request is built on mHandler's thread rather than inside the callback.
     */
    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        public void onGetGeoCodeResult(GeoCodeResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Utility.ToastShowShort("抱歉，地址定位失败");
                mDialogProgressHelper.cancelProgress();
                return;
            }
            LatLng latLng = result.getLocation();
            addressBean.Latitude = String.valueOf(latLng.latitude);
            addressBean.Longitude = String.valueOf(latLng.longitude);

            mHandler.sendEmptyMessage(1001);
        }
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                mDialogProgressHelper.cancelProgress();
                Utility.ToastShowShort("抱歉，未能找到结果");
                return;
            }

            Utility.ToastShowShort("位置：" + result.getAddress());
        }
    };

    void DeleteUserAddress(String m_addressid) {
        // JUDGEMETHOD names the operation and comes back as methodname in
        // serverDaoRequestListener; every request also carries the user id and session.
        Map<String, Object> mapsub = new HashMap<>();
        mapsub.put("JUDGEMETHOD", "DELETEADDRESS"); // 操作类型
        mapsub.put("m_uid", userInfo.userid); // 用户ID
        mapsub.put("m_session", userInfo.session); // 用户session
        mapsub.put("m_addressid", m_addressid); // 地址ID

        mServerDao.ServerRequestCallback(mapsub, this);
    }

    /**
     * Sends the full addressBean. m_flag is "1" for the default address and "0" otherwise;
     * longitude goes in m_coordinatex and latitude in m_coordinatey.
     */
    void AddressManageAdd() {
        Map<String, Object> mapsub = new HashMap<>();
        mapsub.put("JUDGEMETHOD", "ADDADDRESS"); // 操作类型
        mapsub.put("m_uid", userInfo.userid); // 用户ID
        mapsub.put("m_session", userInfo.session); // 用户session
        mapsub.put("m_linkname", addressBean.name); // 联系人姓名
        mapsub.put("m_linktel", addressBean.phone); // 联系电话
        mapsub.put("m_pro", addressBean.province); // 地址省
        mapsub.put("m_city", addressBean.city); // 地址市
        mapsub.put("m_area", addressBean.district); // 地址区
        mapsub.put("m_address", addressBean.detial); // 详细地址
        if (addressBean.isDefault) {
            mapsub.put("m_flag", "1"); // 是否是默认（1是 0否）
        }
        else {
            mapsub.put("m_flag", "0");
        }

        mapsub.put("m_coordinatex", addressBean.Longitude); // 经度
        mapsub.put("m_coordinatey", addressBean.Latitude); // 纬度
        mServerDao.ServerRequestCallback(mapsub, this);
    }

    /**
     * Sends the same fields as the add request plus m_addressid, so addressBean.id must identify
     * the stored address.
     */
    void AddressManageUpdate() {
        Map<String, Object> mapsub = new HashMap<>();
        mapsub.put("JUDGEMETHOD", "UPDATEADDRESS"); // 操作类型
        mapsub.put("m_uid", userInfo.userid); // 用户ID
        mapsub.put("m_session", userInfo.session); // 用户session
        mapsub.put("m_addressid", addressBean.id); // 地址ID
        mapsub.put("m_linkname", addressBean.name); // 联系人姓名
        mapsub.put("m_linktel", addressBean.phone); // 联系电话
        mapsub.put("m_pro", addressBean.province); // 地址省
        mapsub.put("m_city", addressBean.city); // 地址市
        mapsub.put("m_area", addressBean.district); // 地址区
        mapsub.put("m_address", addressBean.detial); // 详细地址

        if (addressBean.isDefault) {
            mapsub.put("m_flag", "1"); // 是否是默认（1是 0否）
        }
        else {
            mapsub.put("m_flag", "0"); // 是否是默认（1是 0否）
        }

        mapsub.put("m_coordinatex", addressBean.Longitude); // 经度
        mapsub.put("m_coordinatey", addressBean.Latitude); // 纬度
        mServerDao.ServerRequestCallback(mapsub, this);
    }

    void moren_layout() {
        // Tapping the row toggles the checkbox, so the row and the box act as one control.
        checkbox.setChecked(!checkbox.isChecked());
    }

    void delete_layout() {
        // Deleting skips geocoding and sends at once; the reply comes back under DELETEADDRESS.
        mDialogProgressHelper.showProgress("删除中...");
        DeleteUserAddress(addressBean.id);
    }

    void area_tv() {
        // Preselects the current region so the picker opens on it.
        customLinkagePicker.setSelectedItem(addressBean.province, addressBean.city, addressBean.district);
        customLinkagePicker.show();
    }

    /**
     * Message codes: 1 closes the progress dialog and shows ERRORDESTRIPTION from the reply map as
     * a toast; 1001 starts the add or update request after geocoding; 1002 finishes with
     * RESULT_OK.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is null for the empty message 1001. Casting null is allowed, and only case 1
            // reads the map.
            Map maps = (Map) msg.obj;
            switch (msg.what) {
                case 1:
                    mDialogProgressHelper.dismissProgress();

                    if (maps != null) {
                        Utility.ToastShowShort(String.valueOf(maps.get("ERRORDESTRIPTION")));
                    }
                    break;
                case 1001: {
                    if (Type == 0) {
                        AddressManageAdd();
                    }
                    else {
                        AddressManageUpdate();
                    }
                    break;
                }
                case 1002: {
                    // Reports RESULT_OK to the launching screen and closes.
                    setResult(RESULT_OK);
                    finish();
                    break;
                }
            }
        }
    };


    @SuppressWarnings("all")
    protected void showLocation() {
    }

    protected void showRationaleForLocation(final PermissionRequest request) {
        // Explains why location is needed. Allow continues the permission request through
        // request.proceed, and Deny calls request.cancel.
        new AlertDialog.Builder(this)
                .setMessage(R.string.permission_location_rationale)
                .setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        request.cancel();
                    }
                })
                .show();
    }

    protected void showNeverAskForLocation() {

    }

    void onResult(int resultCode, Intent data) {
        // Nothing changes unless resultCode is RESULT_OK. The coordinates filled here are
        // overwritten, because a later save always geocodes again.
        if (resultCode == RESULT_OK) {
            addressBean.Latitude = data.getStringExtra("Latitude");
            addressBean.Longitude = data.getStringExtra("Longitude");
            addressBean.province = data.getStringExtra("province");
            addressBean.city = data.getStringExtra("city");
            addressBean.district = data.getStringExtra("area");
            addressBean.detial = data.getStringExtra("address");

            area_tv.setText(addressBean.province + " " + addressBean.city + " " + addressBean.district);
            // The detail field is set to the "address" extra stored in detial.
            address_edt.setText(addressBean.detial);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the GeoCoder created in afterViews.
        geoCoder.destroy();
        // Cancels any BackgroundExecutor tasks with these ids, interrupting ones already running.
        BackgroundExecutor.cancelAll("AddressManageAdd", true);
        BackgroundExecutor.cancelAll("AddressManageUpdate", true);
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> map, String methodname, int callbackStatus) {
        if ("ADDADDRESS".equals(methodname)) {
            SCallBackUtil.getInstance().builder(map, callbackStatus, mHandler, 1).addArguments(1002).build(1);
        } else if ("UPDATEADDRESS".equals(methodname)) {
            SCallBackUtil.getInstance().builder(map, callbackStatus, mHandler, 1).addArguments(1002).build(1);
        } else if ("DELETEADDRESS".equals(methodname)) {
            SCallBackUtil.getInstance().builder(map, callbackStatus, mHandler, 1).addArguments(1002).build(1);
        }
    }
}
