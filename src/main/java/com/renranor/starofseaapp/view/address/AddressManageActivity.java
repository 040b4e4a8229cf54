/*
 * Lists the signed-in user's saved addresses. afterViews sets up the title and adapter and sends a
 * GETADDRESS request. Replies come through serverDaoRequestListener and reach mHandler as
 * messages. Code 1001 rebuilds the list, 1002 triggers a refetch after a delete or default change,
 * and 1 shows an error text. Adapter callbacks delete an address, change the default or open the
 * edit screen. A RESULT_OK from add or edit refetches the list. In Type 1, tapping an item returns
 * it to the caller instead.
 */
package com.renranor.starofseaapp.view.address;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.AddressAdapter;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.bean.AddressBean;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DataUtils;
import com.renranor.starofseaapp.utils.DialogProgressHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public class AddressManageActivity extends BaseActivity implements AddressAdapter.IAddressAdapterCallBack, IServerDaoRequestListener {



    View left_btn;
    TextView title_tv;
    DialogProgressHelper dialogProgressHelper;
    Toolbar toolbar;
    ListView addrListiew;
    FrameLayout mainLayout;
    private AddressAdapter mAdapter;
    UserInfoEntity userInfo;
    ServerDao mServerDao;
    /**
     * Request codes used when add_btn and editAddress start the add/edit screen for a result.
     */
    private final int REQUESTCODE_ADD = 1;
    private final int REQUESTCODE_EDIT = 2;
    private ArrayList<AddressBean> addressList;
    /**
     * The adapter starts with no data; rows appear when the first GETADDRESS reply reaches the
     * handler as message 1001.
     */
    void afterViews(){
        this.inflater = getLayoutInflater();
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        //适应部分全面屏幕显示问题
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        title_tv.setText("管理收货地址");
        this.left_btn.setVisibility(View.VISIBLE);
        this.setProgrssLayout(mainLayout);
        mAdapter = new AddressAdapter(this,null,R.layout.item_address);
        mAdapter.setmIAddressAdapterCallBack(this);
        addrListiew.setAdapter(mAdapter);
        AddressManageGet();
    }
    /**
     * Sends the user id and session under the GETADDRESS method name; the reply comes back through
     * serverDaoRequestListener with that same name.
     */
    void AddressManageGet(){
        Map<String, Object> map = new HashMap();
        map.put("JUDGEMETHOD" , "GETADDRESS");
        map.put("m_uid" , userInfo.userid);
        map.put("m_session" , userInfo.session);
        mServerDao.ServerRequestCallback(map , this);
    }
    /**
     * An int field, so it is 0 unless set; only the value 1 turns item taps into a pick that
     * returns to the caller.
     */
    int Type;

    /**
     * In picker mode the tapped address goes back under the "ADDRESS" extra with RESULT_OK and the
     * screen closes; in any other mode the tap does nothing here.
     */
    void addrListiew(AddressBean addressBean){
        if (Type == 1){
            Intent intent = new Intent();
            intent.putExtra("ADDRESS" , addressBean);
            setResult(RESULT_OK , intent);
            finish();
        }
    }

    private void initDatas(List<Map<String, Object>> listone) {
        // A new list is built on every reply, so a null or empty MYADDRESS value clears the
        // adapter instead of keeping old rows.
        addressList = new ArrayList<>();
        if (listone != null && listone.size() > 0){
            for (Map<String, Object> map: listone){
                AddressBean addressBean = new AddressBean();
                // Only the string "1" marks the default; any other value or a missing key gives
                // false.
                addressBean.isDefault = "1".equals(map.get("m_flag"));
                addressBean.detial =  DataUtils.getInstance().Obj2String(map.get("m_address"));
                addressBean.name =  DataUtils.getInstance().Obj2String(map.get("m_linkname"));
                addressBean.phone =  DataUtils.getInstance().Obj2String(map.get("m_telphone"));
                addressBean.city =  DataUtils.getInstance().Obj2String(map.get("m_city"));
                addressBean.province =  DataUtils.getInstance().Obj2String(map.get("m_pro"));
                addressBean.district =  DataUtils.getInstance().Obj2String(map.get("m_area"));
                // The server's y coordinate is stored as latitude and its x coordinate as
                // longitude.
                addressBean.Latitude =  DataUtils.getInstance().Obj2String(map.get("m_coordinatey"));
                addressBean.Longitude =  DataUtils.getInstance().Obj2String(map.get("m_coordinatex"));
                addressBean.id =  DataUtils.getInstance().Obj2String(map.get("m_id"));
                addressList.add(addressBean);
            }
        }
        mAdapter.setmDatas(addressList);
        mAdapter.notifyDataSetChanged();
    }

    void left_btn(){
        finish();
    }
    void add_btn(){
        AddOrEditAddressActivity_.intent(this).Type(0).startForResult(REQUESTCODE_ADD);
    }

    /**
     * Any result other than RESULT_OK, such as backing out, keeps the current list and sends no
     * request.
     */
    void onAddResult(int resultCode, Intent data){
        if (resultCode == RESULT_OK){
            startProgress();
            AddressManageGet();
        }
    }
    void onEditResult(int resultCode, Intent data){
        if (resultCode == RESULT_OK){
            startProgress();
            AddressManageGet();
        }
    }

    @Override
    public void setMoRenAddress(int position, AddressBean mAddressBean){
        // The dialog stays up through the follow-up refresh and is dismissed only when message
        // 1001 or 1 arrives.
        dialogProgressHelper.showProgress("数据修改中...");
        AddressManageSetDefault(mAddressBean.id);
    }
    void AddressManageSetDefault(String id){
        Map<String, Object> map = new HashMap();
        map.put("JUDGEMETHOD" , "DEFAULTADDRESS");
        map.put("m_uid" , userInfo.userid);
        map.put("m_session" , userInfo.session);
        map.put("m_addressid" , id);
        mServerDao.ServerRequestCallback(map , this);
    }

    @Override
    public void deleteAddress(int position, AddressBean mAddressBean){
        dialogProgressHelper.showProgress("数据修改中...");
        DeleteUserAddress(mAddressBean.id);
    }
    void DeleteUserAddress(String id){
        Map<String, Object> map = new HashMap();
        map.put("JUDGEMETHOD" , "DELETEADDRESS");
        map.put("m_uid" , userInfo.userid);
        map.put("m_session" , userInfo.session);
        map.put("m_addressid" , id);
        mServerDao.ServerRequestCallback(map , this);
    }

    @Override
    public void editAddress(int position, AddressBean mAddressBean){
        AddOrEditAddressActivity_.intent(this).Type(1).addressBean(mAddressBean).startForResult(REQUESTCODE_EDIT);
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        if ("GETADDRESS".equals(methodName)){
            SCallBackUtil.getInstance().builder(mapsub , state , mHandler , 1).addArguments(1001).build(1);
        }
        if ("DELETEADDRESS".equals(methodName)){
            SCallBackUtil.getInstance().builder(mapsub , state , mHandler , 1).addArguments(1002).build(1);
        }
        if ("DEFAULTADDRESS".equals(methodName)){
            SCallBackUtil.getInstance().builder(mapsub , state , mHandler , 1).addArguments(1002).build(1);
        }
    }
    /**
     * Created on the thread that constructs the activity, so handleMessage runs there and can
     * update the views.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, Object> mapsub= (Map<String, Object>)msg.obj;
            List<Map<String, Object>> list;
            switch (msg.what) {
                case 1:
                    dialogProgressHelper.dismissProgress();
                    if (mapsub != null) {
                        // String.valueOf yields "null" when the map has no error description.
                        String mErrorDestription = String.valueOf(mapsub.get("ERRORDESTRIPTION"));
                        showEmpty(mErrorDestription);
                    }
                    break;
                case 1001:
                {
                    dialogProgressHelper.dismissProgress();
                    endProgress();
                    if (mapsub != null) {
                        list = (List<Map<String, Object>>) mapsub.get("MYADDRESS");
                        initDatas(list);
                    }
                }
                break;
                // For example, a delete shows the dialog and its reply arrives as 1002. This case
                // then refetches, and the GETADDRESS reply arrives as 1001, which dismisses the
                // dialog and redraws the list.
                case 1002:
                    AddressManageGet();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels BackgroundExecutor tasks filed under these ids, interrupting any that are
        // already running.
        BackgroundExecutor.cancelAll("AddressManageGet" , true);
        BackgroundExecutor.cancelAll("DeleteUserAddress" , true);
        BackgroundExecutor.cancelAll("AddressManageSetDefault" , true);
    }
}
