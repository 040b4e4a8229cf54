/*
 * Collects a merchant's channel-partnership application and sends it to the server: identity
 * fields, ID card and licence photos, shop type, shop category, region and street address.
 * Province, city and district names are parsed from an XML asset on a background thread, and
 * mHandler message 1002 hands them to the UI to build the region picker; shop categories are
 * fetched on first tap and come back as message 1003. Photo picks share the static Bimp lists and
 * the flag field: a click resets Bimp, sets flag and opens the selector, then onResult routes the
 * compressed Base64 image into the slot that flag names. Submitting runs validation, then geocodes
 * the address, then the background submit, whose reply arrives as message 1001 and opens the fee
 * payment screen.
 */
package com.renranor.starofseaapp.view.recruitment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.renranor.starofseaapp.application.App;
import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.bean.AddressBean;
import com.renranor.starofseaapp.bean.CityModel;
import com.renranor.starofseaapp.bean.DistrictModel;
import com.renranor.starofseaapp.bean.ProvinceModel;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.popwindow.CustomLinkagePicker;
import com.renranor.starofseaapp.popwindow.CustomOptionPicker;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DataUtils;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.renranor.starofseaapp.utils.XmlParserHandler;
import com.renranor.starofseaapp.view.usercenter.CardFeePayActivity_;
import com.renranor.starofseaapp.view.usercenter.WebViewActivity_;
import com.zhl.library.util.ImageCompression;
import com.zhl.library.util.Utility;
import com.zhl.library.wheel.LinkagePicker;
import com.zhl.library.wheel.OptionPicker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.utils.Bimp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

import permissions.dispatcher.PermissionRequest;

/**
 * AndroidAnnotations binds the layout, the views and the click handlers by name; every ServerDao
 * reply for this screen comes back through serverDaoRequestListener.
 */
@EActivity(R.layout.activity_recruitment)
public class RecruitmentActivity extends BaseActivity implements IServerDaoRequestListener {

    @Bean
    ServerDao serverDao;
    /**
     * Shop type choice: -1 until the user picks one, 0 company, 1 personal, 2 other; submit sends
     * selectType + 1, so company goes out as "1".
     */
    private int selectType = -1;
    /**
     * True means the three licences are uploaded as one combined image (sanzheng_all, sent with
     * m_sign "0"); false means three separate images (m_sign "1").
     */
    private boolean isTogether = true;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView title_tv, right_tv, tv_shopType, tv_shopaddr,agreement_tv;
    @ViewById
    View left_btn, right_btn;

    @ViewById
    EditText edt_name, edt_idcard, edt_phone, edt_shopname, edt_shopintro, edt_shopdetailaddr, edt_tjphone;

    @ViewById
    CheckBox personal, company, other, together, nottegether, checkbox;
    @ViewById
    ImageView idcard_zheng, idcard_fan, card_img, sanzheng_img, sanzheng_img2, sanzheng_img3, sanzheng_together;
    @ViewById
    LinearLayout sanzheng_layout;
    @Bean
    DialogProgressHelper dialogProgressHelper;
    private static final int REQUEST_IMAGE = 2;
    /**
     * Base64 JPEG strings filled by getpicList; each stays null until its image is picked, and
     * submit_btn refuses to continue while a required one is empty.
     */
    private String topContent, backComtemt, sanzheng1,sanzheng2,sanzheng3,sanzheng_all;
    /**
     * Slot for the next picked photo: 0 ID front, 1 ID back, 2 to 4 the three separate licences, 5
     * the combined licence.
     */
    private int flag;//选择图片代码
    UserInfoEntity userInfoEntity;
    /**
     * The selector runs in single mode and is limited to one image.
     */
    private static final int LIMITCOUNT = 1;
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;
    /**
     * Placeholder entry appended to Bimp.drr when nothing was selected; pickImage strips it before
     * handing the list back to the selector.
     */
    private static final String CLICKITEM = "Empty";
    /**
     * Request code matched by onResultAddress.
     */
    private final int REQUESTCODE = 1;
    private AddressBean addressBean;
    private String[] shopTypeArray;
    //shopTypeId商铺类型的id，shopTypeName商铺类型的标题
    private ArrayList<String> shopTypeId;
    /**
     * shopTypeArray, shopTypeId, shopTypeName and shopTypePrice are filled in the same order, so
     * one index refers to the same category in each.
     */
    private ArrayList<String> shopTypePrice;
    private ArrayList<String> shopTypeName;
    private CustomOptionPicker shopTypePicker;
    /**
     * Index into shopTypeId chosen in the category picker; -1 until a pick, and submit_btn
     * requires it to be non-negative before submit reads shopTypeId with it.
     */
    private int selectedIndex = -1;
    private CustomLinkagePicker customLinkagePicker;
    /**
     * provinceList, cityList and districtList are index-aligned: cityList.get(p) holds the cities
     * of provinceList.get(p), and districtList.get(p).get(c) holds the districts of that city.
     */
    private ArrayList<String> provinceList;
    private ArrayList<ArrayList<String>> cityList;
    private ArrayList<ArrayList<ArrayList<String>>> districtList;
    private GeoCoder geoCoder;

    @AfterViews
    void afterViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);// 不显示ActionBar的返回箭头
            getSupportActionBar().setDisplayShowTitleEnabled(false);// 影藏Title
        }
        title_tv.setText("渠道对接");
        right_tv.setText("查询");
        right_btn.setVisibility(View.VISIBLE);
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }

        ///上传身证件及三证照片
        int width = (int) (App.width - 60 * App.density);
        int height = width * 5 / 8;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins((int) (30 * App.density), (int) (30 * App.density), (int) (30 * App.density), 0);
        int height1 = width * 25 / 36;
        idcard_zheng.setLayoutParams(params);
        idcard_fan.setLayoutParams(params);
        sanzheng_img.setLayoutParams(params);
        sanzheng_img2.setLayoutParams(params);
        sanzheng_img3.setLayoutParams(params);
        sanzheng_together.setLayoutParams(params);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, height1);
        params1.setMargins((int) (30 * App.density), (int) (20 * App.density), (int) (30 * App.density), (int) (20 * App.density));
        card_img.setLayoutParams(params1);
        // Both licence areas start hidden; setTogether then shows the one matching isTogether.
        sanzheng_layout.setVisibility(View.GONE);
        sanzheng_together.setVisibility(View.GONE);

        // The span covers characters 0 to 8, the whole bracketed title, so tapping anywhere on it
        // opens the agreement; LinkMovementMethod is what lets a ClickableSpan receive taps.
        SpannableString clickSpan = new SpannableString("《渠道对接协议》");
        clickSpan.setSpan(new TextViewSpan("《渠道对接协议》", this), 0, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreement_tv.setText("选中即表示已阅读并同意");
        agreement_tv.append(clickSpan);
        agreement_tv.setMovementMethod(LinkMovementMethod.getInstance());

        setTogether();
        addressBean = new AddressBean();
        geoCoder = GeoCoder.newInstance();
        // The dialog stays up until mHandler receives message 1002 from initProvinceDatas.
        dialogProgressHelper.showProgress("数据加载中...");
        initProvinceDatas();
    }


    /**
     * Runs on the background executor under the id "initProvinceDatas" so onDestroy can cancel it;
     * the three lists are built here off the UI thread and only used after message 1002 is handled
     * on the main thread.
     */
    @Background(id = "initProvinceDatas")
    void initProvinceDatas() {
        provinceList = new ArrayList<String>();
        //地级市
        cityList = new ArrayList<ArrayList<String>>();
        //区、县
        districtList = new ArrayList<ArrayList<ArrayList<String>>>();
        AssetManager asset = this.getAssets();
        try {
            InputStream input = asset.open("province_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            // The SAX handler builds the ProvinceModel tree that getDataList returns.
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            List<ProvinceModel> dataList = handler.getDataList();
            // Each province adds one entry to provinceList, one city list to cityList and one list
            // of district lists to districtList, which keeps the three levels aligned.
            for (ProvinceModel provinceModel : dataList) {
                provinceList.add(provinceModel.getName());
                ArrayList<String> cityNames = new ArrayList<String>();
                List<CityModel> cityModels = provinceModel.getCityList();
                ArrayList<ArrayList<String>> districtNames = new ArrayList<ArrayList<String>>();
                for (CityModel cityModel : cityModels) {
                    cityNames.add(cityModel.getName());
                    // This local shadows the districtList field; inside this loop the name means
                    // the current city's districts, while the add after the city loop goes to the
                    // field.
                    ArrayList<String> districtList = new ArrayList<String>();
                    for (DistrictModel districtModel : cityModel.getDistrictList()) {
                        districtList.add(districtModel.getName());
                    }
                    districtNames.add(districtList);
                }
                cityList.add(cityNames);
                districtList.add(districtNames);
            }
            //  发送message
            mHandler.sendEmptyMessage(1002);
        } catch (Throwable e) {
            // Any parse or asset error is only printed; message 1002 is then not sent,
            // customLinkagePicker stays null and tapping tv_shopaddr does nothing.
            e.printStackTrace();
        }
    }

    @Click
    void right_btn() {
        // The top-right button opens the screen for looking up earlier applications.
        InquireApplicationRecordActivity_.intent(this).start();
    }

    @Click
    void nottegether_layout() {
        isTogether = false;
        // setTogether also clears the shared Bimp selection, so switching mode starts the next
        // pick with no preselected image.
        setTogether();
    }

    @Click
    void together_layout() {
        isTogether = true;
        setTogether();
    }

    @Click
    void company_layout() {
        selectType = 0;
        setType();
    }

    @Click
    void personal_layout() {
        selectType = 1;
        setType();
    }

    @Click
    void other_layout() {
        selectType = 2;
        setType();
    }

    /**
     * Keeps the three type checkboxes mutually exclusive; a selectType outside 0 to 2 leaves them
     * unchanged.
     */
    private void setType() {
        if (selectType == 0) {
            company.setChecked(true);
            personal.setChecked(false);
            other.setChecked(false);
        } else if (selectType == 1) {
            company.setChecked(false);
            personal.setChecked(true);
            other.setChecked(false);
        } else if (selectType == 2) {
            company.setChecked(false);
            personal.setChecked(false);
            other.setChecked(true);
        }
    }

    /**
     * Resets the static Bimp selection state and shows either the combined licence box or the
     * three separate boxes; images already encoded are kept, and submit_btn only checks the set
     * that matches isTogether.
     */
    private void setTogether() {
        Bimp.bmp.clear();
        Bimp.drr.clear();
        Bimp.max = 0;
        if (isTogether) {
            together.setChecked(true);
            nottegether.setChecked(false);
            sanzheng_layout.setVisibility(View.GONE);
            sanzheng_together.setVisibility(View.VISIBLE);
        } else {
            together.setChecked(false);
            nottegether.setChecked(true);
            sanzheng_layout.setVisibility(View.VISIBLE);
            sanzheng_together.setVisibility(View.GONE);
        }
    }

    @Click
    void check_layout() {
        // The whole agreement row toggles the checkbox, not only the box itself.
        checkbox.setChecked(!checkbox.isChecked());
    }


    //***************************上传图片***********************************************//

    @Click
    void idcard_zheng() {
        // Each photo click clears Bimp so the selector opens with nothing preselected; flag is set
        // before pickImage so the result lands in this box.
        Bimp.bmp.clear();
        Bimp.drr.clear();
        Bimp.max = 0;
        flag = 0;
        pickImage();
    }

    @Click
    void idcard_fan() {
        Bimp.bmp.clear();
        Bimp.drr.clear();
        Bimp.max = 0;
        flag = 1;
        pickImage();
    }

    @Click
    void sanzheng_img() {
        Bimp.bmp.clear();
        Bimp.drr.clear();
        Bimp.max = 0;
        flag = 2;
        pickImage();
    }

    @Click
    void sanzheng_img2() {
        Bimp.bmp.clear();
        Bimp.drr.clear();
        Bimp.max = 0;
        flag = 3;
        pickImage();
    }

    @Click
    void sanzheng_img3() {
        Bimp.bmp.clear();
        Bimp.drr.clear();
        Bimp.max = 0;
        flag = 4;
        pickImage();
    }

    @Click
    void sanzheng_together() {
        Bimp.bmp.clear();
        Bimp.drr.clear();
        Bimp.max = 0;
        flag = 5;
        pickImage();
    }

    // 选择地址页面返回的结果
    @OnActivityResult(REQUESTCODE)
    void onResultAddress(int resultCode, Intent mdatas) {
        // Replaces addressBean with the returned extras, so any earlier region or coordinates are
        // dropped; submit_btn recomputes the coordinates by geocoding before submitting.
        if (resultCode == RESULT_OK) {
            addressBean = new AddressBean();
            addressBean.Latitude = mdatas.getStringExtra("Latitude");
            addressBean.Longitude = mdatas.getStringExtra("Longitude");
            addressBean.province = mdatas.getStringExtra("province");
            addressBean.city = mdatas.getStringExtra("city");
            addressBean.district = mdatas.getStringExtra("area");
            addressBean.detial = mdatas.getStringExtra("address");
            tv_shopaddr.setText(addressBean.province + " " + addressBean.city + " " + addressBean.district);
            edt_shopdetailaddr.setText(addressBean.detial);
        }
    }


    protected void showLocation() {
    }

    protected void showNeverAskForLocation() {

    }


    /**
     * Explains why location access is needed; Allow continues the pending permission request and
     * Deny cancels it.
     */
    protected void showRationaleForLocation(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.permission_location_rationale)
                .setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .show();
    }

    /**
     * Without READ_EXTERNAL_STORAGE this call only requests the permission and does not open the
     * selector; with it, the selector opens with the camera option and a limit of one image.
     */
    public void pickImage() {
        // VERSION.SDK_INT不低于16，即4.1.0以上版本，需要进行运行时权限判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 申请访问SD卡读的权限
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                    getString(R.string.mis_permission_rationale),
                    REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            MultiImageSelector selector = MultiImageSelector.create(this);
            selector.showCamera(true);
            selector.count(LIMITCOUNT);
            selector.single();// 单选模式
            // Drops the placeholder so it is not passed to the selector as a real path.
            if (Bimp.drr.size() > 0 && CLICKITEM.equals(Bimp.drr.get(Bimp.drr.size() - 1))) {
                Bimp.drr.remove(Bimp.drr.size() - 1);
            }
            // Preselects whatever paths are in Bimp.drr; after the click handlers clear it this
            // list is empty.
            selector.origin(Bimp.drr);
            selector.start(this, REQUEST_IMAGE);
        }
    }

    /**
     * When the system says a rationale should be shown, a dialog explains first and the request is
     * made only on OK; Cancel just closes the dialog.
     */
    public void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(RecruitmentActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * Each path is downscaled by Bimp.revitionImageSize, compressed, re-encoded as JPEG at quality
     * 60 and Base64 encoded, then stored and shown in the slot chosen by flag; if several paths
     * came in, the last readable one wins for that slot.
     */
    public void getpicList(ArrayList<String> mSelectPath2) {
        Bitmap bitmap;
        for (int i = 0; i < mSelectPath2.size(); i++) {
            bitmap = null;
            try {
                bitmap = Bimp.revitionImageSize(mSelectPath2.get(i));
                bitmap = ImageCompression.compressImage(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 图片读取失败时跳过
            if (bitmap == null) {
                // A path that failed to load, or threw IOException, leaves the slot unchanged.
                continue;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            byte[] photoInput = baos.toByteArray();
            // flag was set by the click that opened the selector, so the image lands in the box
            // that was tapped.
            if (flag == 0) {
                topContent = Base64.encodeToString(photoInput, Base64.DEFAULT);
                idcard_zheng.setImageBitmap(bitmap);
            } else if (flag == 1) {
                backComtemt = Base64.encodeToString(photoInput, Base64.DEFAULT);
                idcard_fan.setImageBitmap(bitmap);
            }else if (flag == 2) {
                sanzheng1 = Base64.encodeToString(photoInput, Base64.DEFAULT);
                sanzheng_img.setImageBitmap(bitmap);
            }else if (flag == 3) {
                sanzheng2 = Base64.encodeToString(photoInput, Base64.DEFAULT);
                sanzheng_img2.setImageBitmap(bitmap);
            }else if (flag == 4) {
                sanzheng3 = Base64.encodeToString(photoInput, Base64.DEFAULT);
                sanzheng_img3.setImageBitmap(bitmap);
            }else if (flag == 5) {
                sanzheng_all = Base64.encodeToString(photoInput, Base64.DEFAULT);
                sanzheng_together.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * The first parameter receives the activity result code, which is compared with RESULT_OK.
     */
    @OnActivityResult(REQUEST_IMAGE)
    void onResult(int gridSelectPosition, Intent data) {
        if (gridSelectPosition == RESULT_OK) {
            Bimp.bmp.clear();
            Bimp.drr.clear();
            Bimp.max = 0;
            // The selector's returned path list replaces Bimp.drr.
            Bimp.drr = data.getStringArrayListExtra("select_result");
            if (Bimp.drr != null && !Bimp.drr.isEmpty()) {
                getpicList(Bimp.drr);
            }
            // With an empty selection the placeholder is added, which pickImage removes again on
            // the next pick.
            if (Bimp.drr.size() < 1) {
                Bimp.drr.add(CLICKITEM);
            }
        }
    }

    @Click
    void submit_btn() {
        // Checks run in a fixed order and the first failure shows a toast and returns, so the user
        // sees one missing field at a time.
        if (Utility.isEmptyOrNull(edt_name.getText().toString())) {
            Utility.ToastShowShort("请填写真实姓名");
            return;
        }
        if (Utility.isEmptyOrNull(edt_idcard.getText().toString())) {
            Utility.ToastShowShort("请填写身份证号");
            return;
        }
        if (Utility.isEmptyOrNull(edt_phone.getText().toString())) {
            Utility.ToastShowShort("请填写手机号");
            return;
        }
        if (Utility.isEmptyOrNull(topContent)) {
            Utility.ToastShowShort("请上传身份正面照片");
            return;
        }
        if (Utility.isEmptyOrNull(backComtemt)) {
            Utility.ToastShowShort("请上传身份背面照片");
            return;
        }

        if (-1 == selectType) {
            Utility.ToastShowShort("请选择店铺类型");
            return;
        }

        if (Utility.isEmptyOrNull(edt_shopname.getText().toString())) {
            Utility.ToastShowShort("请填写店铺名称");
            return;
        }

        // A non-negative index also means the category list has loaded, which submit relies on
        // when reading shopTypeId.
        if(selectedIndex<0){
            Utility.ToastShowShort("请选择店铺分类");
            return;
        }

        if(Utility.isEmptyOrNull(addressBean.province)||Utility.isEmptyOrNull(addressBean.city)||Utility.isEmptyOrNull(addressBean.district)){
            Utility.ToastShowShort("请选择省市区");
            return;
        }

        String addressStr=edt_shopdetailaddr.getText().toString();
        // The typed street address is stored in addressBean before the empty check, so it is also
        // what submit sends as m_compaddress.
        addressBean.detial=addressStr;
        if(Utility.isEmptyOrNull(addressStr)){
            Utility.ToastShowShort("请填写详细地址");
            return;
        }

        // Only the licence set for the current mode is required: the combined image when
        // isTogether, otherwise all three separate images.
        if(isTogether){
            if(Utility.isEmptyOrNull(sanzheng_all)){
                Utility.ToastShowShort("请上传三证");
                return;
            }
        }else {
            if(Utility.isEmptyOrNull(sanzheng1) || Utility.isEmptyOrNull(sanzheng2) || Utility.isEmptyOrNull(sanzheng3)){
                Utility.ToastShowShort("请上传三证");
                return;
            }
        }

        if (!checkbox.isChecked()) {//是否勾选商户协议
            Utility.ToastShowShort("请勾选商户协议");
            return;
        }
        //将区县和详细地址拼装后用于地址定位


        String adressdetail="";
        // The district is prefixed unless it is empty or "其他"; for district "海淀区" and street
        // "中关村大街1号" the query becomes "海淀区中关村大街1号", with the city passed separately.
        if(!Utility.isEmptyOrNull(addressBean.district)&&!"其他".equals(addressBean.district)){
            adressdetail=addressBean.district;
        }
        String geoAddress=adressdetail+addressStr;
        dialogProgressHelper.showProgress("提交中");
        // The listener is attached before geocode starts; the request runs asynchronously and its
        // callback continues the submission.
        geoCoder.setOnGetGeoCodeResultListener(listener);
        geoCoder.geocode(new GeoCodeOption().city(
                addressBean.city).address(geoAddress));

    }

    /**
     * On a geocoding failure the progress dialog is closed and nothing is sent; on success the
     * coordinates are stored as strings in addressBean and submit starts.
     */
    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Utility.ToastShowShort("抱歉，地址定位失败");
                dialogProgressHelper.cancelProgress();
                return;
            }

            LatLng latLng=result.getLocation();
            addressBean.Latitude=String.valueOf(latLng.latitude);
            addressBean.Longitude=String.valueOf(latLng.longitude);
            submit();
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // The reverse result only closes the dialog on failure or shows the found address in a
            // toast.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                dialogProgressHelper.cancelProgress();
                Utility.ToastShowShort("抱歉，未能找到结果");
                return;
            }
            Utility.ToastShowShort("位置：" + result.getAddress());
        }
    };
    //*************************************提交信息***************************************//
    @Background
    void submit() {
        // Builds the request map in the background; the server routes it by JUDGEMETHOD, and its
        // reply returns through serverDaoRequestListener.
        Map<String, Object> mapSub = new HashMap<String, Object>();
        mapSub.put("JUDGEMETHOD", "BUSSINESSIN");
        // Shifts selectType from 0 to 2 up to 1 to 3 for the server.
        mapSub.put("m_type", "" + (selectType + 1));
        mapSub.put("m_name", edt_shopname.getText().toString());
        mapSub.put("m_filepix", ".jpg");
        mapSub.put("m_corphone", edt_phone.getText().toString());
        mapSub.put("m_cardno", edt_idcard.getText().toString());
        mapSub.put("m_content", edt_shopintro.getText().toString());
        // selectedIndex was checked in submit_btn, so this lookup is within the loaded category
        // list.
        mapSub.put("m_gbcid", shopTypeId.get(selectedIndex));
        mapSub.put("m_compaddress", addressBean.detial);
        mapSub.put("m_lng", addressBean.Longitude);
        mapSub.put("m_lat", addressBean.Latitude);
        mapSub.put("m_pro", addressBean.province);
        mapSub.put("m_city", addressBean.city);
        mapSub.put("m_area", addressBean.district);
        mapSub.put("m_spreadcode", edt_tjphone.getText().toString());
        mapSub.put("m_corporation", edt_name.getText().toString());
        // All four licence fields are sent every time; m_sign tells the server which set applies,
        // "0" for the combined image and "1" for three separate images.
        mapSub.put("m_sign", isTogether?"0":"1");
        mapSub.put("m_zcardno", topContent);
        mapSub.put("m_fcardno", backComtemt);
        mapSub.put("m_license", sanzheng1);
        mapSub.put("m_orgcode", sanzheng2);
        mapSub.put("m_taxreg", sanzheng3);
        mapSub.put("m_threelicense", sanzheng_all);
        serverDao.ServerRequestCallback(mapSub, this);
    }

    @Click
    void left_btn() {
        finish();
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String JUDGEMETHOD, int success) {
        // Maps each reply to a handler message: the application reply goes to 1001 and the
        // category list to 1003, while the handler treats message 1 as a failure carrying an error
        // text.
        if ("BUSSINESSIN".equals(JUDGEMETHOD)) {
            SCallBackUtil.getInstance().builder(mapsub, success, mHandler, 1).addArguments(1001).build(1);
        } else if ("BUSINESSCLASSLIST".equals(JUDGEMETHOD)) {
            SCallBackUtil.getInstance().builder(mapsub, success, mHandler, 1).addArguments(1003).build(1);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dialogProgressHelper.cancelProgress();
            // obj is null for message 1002, which is sent empty, so each case that reads the map
            // checks it for null first.
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                case 1:// 返回失败
                    if (null != map) {
                        Utility.ToastShowShort((String) map.get("ERRORDESTRIPTION"));
                    }
                    break;
                case 1001:
                    if (null != map) {
                        String bid = DataUtils.getInstance().Obj2String(map.get("m_bid"));
                        String shopPrice = DataUtils.getInstance().Obj2String(map.get("m_price"));
                        DataUtils.getInstance().Obj2String(map.get("m_remark"));
                        // Opens the fee payment screen with operation type 1, the application id
                        // and the price; the activity finishes even when the map is null.
                        CardFeePayActivity_.intent(RecruitmentActivity.this).operationType(1).bid(bid).price(shopPrice).start();
                    }
                    finish();
                    break;
                case 1002:
                    // 省市区数据加载完成
                    dialogProgressHelper.cancelProgress();
                    // Builds the three-level picker from the parsed lists; until this runs,
                    // tapping tv_shopaddr does nothing.
                    customLinkagePicker = new CustomLinkagePicker(RecruitmentActivity.this, provinceList, cityList, districtList, "");
                    customLinkagePicker.setOnLinkageListener(new LinkagePicker.OnLinkageListener() {
                        @Override
                        public void onPicked(String province, String city, String district, int selectedProvinceIndex, int selectedCityIndex, int selectedDistrictIndex) {
                            addressBean.province = province;
                            addressBean.city = city;
                            addressBean.district = district;
                            tv_shopaddr.setText(addressBean.province + " " + addressBean.city + " " + addressBean.district);

                        }
                    });
                    break;
                case 1003:
                    if (null != map) {
                        // The category list comes under "m_buscalist" as a list of maps with
                        // m_name, m_cid and m_price.
                        List<Map<String, Object>> objectList = (List<Map<String, Object>>) map.get("m_buscalist");
                        initShopType(objectList);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fills the four parallel category collections in server order and shows the picker right
     * away; on a null or empty list only a toast appears, and shopTypeId stays as before, so the
     * next tap requests the list again if it was never loaded.
     */
    private void initShopType(List<Map<String, Object>> objectList) {
        if (objectList != null && objectList.size() > 0) {
            shopTypeArray = new String[objectList.size()];
            shopTypeId = new ArrayList<String>();
            shopTypeName = new ArrayList<String>();
            shopTypePrice = new ArrayList<String>();
            int i = 0;
            for (Map<String, Object> map : objectList) {
                shopTypeArray[i] = DataUtils.getInstance().Obj2String(map.get("m_name"));
                shopTypeName.add(DataUtils.getInstance().Obj2String(map.get("m_name")));
                shopTypeId.add(DataUtils.getInstance().Obj2String(map.get("m_cid")));
                shopTypePrice.add(DataUtils.getInstance().Obj2String(map.get("m_price")));
                i++;
            }
            shopTypePicker = new CustomOptionPicker(this, shopTypeArray, "商户分类");
            // Shows the previous pick if there was one, otherwise the first entry.
            if (selectedIndex != -1) {
                shopTypePicker.setSelectedIndex(selectedIndex);
            } else {
                shopTypePicker.setSelectedIndex(0);
            }

            shopTypePicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(String option, int selectedIndex) {
                    // Writes the outer field; the listener parameter of the same name shadows it.
                    RecruitmentActivity.this.selectedIndex = selectedIndex;
                    tv_shopType.setText(option);
                }
            });
            shopTypePicker.show();
        } else {
            Utility.ToastShowShort("暂无分类");
        }
    }


    @Click
    void tv_shopType() {
        // Categories are loaded lazily on the first tap; message 1003 later builds and shows the
        // picker.
        if (shopTypeId == null || shopTypeId.size() <= 0) {
            dialogProgressHelper.showProgress("数据加载中...");
            BusinessClassList();
        } else {
            if (selectedIndex != -1) {
                shopTypePicker.setSelectedIndex(selectedIndex);
            } else {
                shopTypePicker.setSelectedIndex(0);
            }
            shopTypePicker.show();
        }
    }

    @Click
    void tv_shopaddr() {
        // Null until the province data has been parsed and message 1002 handled.
        if (null != customLinkagePicker) {
            // Opens the picker on the region already chosen, whether it came from an earlier pick
            // or from onResultAddress.
            customLinkagePicker.setSelectedItem(addressBean.province, addressBean.city, addressBean.district);
            customLinkagePicker.show();
        }
    }

    /**
     * 请求商家分类
     */
    @Background
    void BusinessClassList() {
        // The only key sent is JUDGEMETHOD, and the reply comes back as message 1003.
        Map<String, Object> mapSub = new HashMap<String, Object>();
        mapSub.put("JUDGEMETHOD", "BUSINESSCLASSLIST");
        serverDao.ServerRequestCallback(mapSub, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bimp is static, so it is cleared here so the next screen that uses it does not get this
        // screen's selection.
        Bimp.bmp.clear();
        Bimp.drr.clear();
        Bimp.max = 0;
        // Cancels queued or running background tasks with these ids, allowing them to be
        // interrupted.
        BackgroundExecutor.cancelAll("initProvinceDatas", true);
        BackgroundExecutor.cancelAll("submit", true);
        BackgroundExecutor.cancelAll("BusinessClassList", true);
    }

    /**
     * Draws the agreement title in blue without an underline, and a tap opens WebViewActivity with
     * flag "2".
     */
    public class TextViewSpan<T> extends ClickableSpan {

        private Context mContext;

        public TextViewSpan(String ss, Context context) {
            mContext = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mContext.getResources().getColor(R.color.blue));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            WebViewActivity_.intent(RecruitmentActivity.this).flag("2").start();
        }
    }

}
