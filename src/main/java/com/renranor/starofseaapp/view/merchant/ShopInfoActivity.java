/*
 * Shows one shop's details from bean. afterViews sets up the toolbar and, when bean is present,
 * fills the title, image and text fields. The click handlers, wired by ShopInfoActivity_, dial the
 * displayed phone number, open the licence screen with the same bean, or open the map screen when
 * the shop has coordinates.
 */
package com.renranor.starofseaapp.view.merchant;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.bean.ShopBean;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.zhl.library.util.Utility;

public class ShopInfoActivity extends BaseActivity {
    Toolbar toolbar;
    TextView title_tv;
    TextView shopinfo_intro_tv;
    TextView shopinfo_type_tv;
    TextView shopinfo_phon_tv;
    TextView shopinfo_address_tv;
    TextView shopinfo_zizhi_tv;
    ShopBean bean;
    ImageView shopinfo_image;
    void afterViews() {
        //标题
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this))
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));

        // bean stays null when the launching intent lacked the extra; the screen then keeps its
        // layout defaults.
        if(bean!=null){
            title_tv.setText(bean.shopname);
            init();
        }
    }


    private void init(){
        GlideUtils.with(this).loadIntoImage(bean.shoplistpic,shopinfo_image);
        shopinfo_intro_tv.setText(bean.content);
        shopinfo_type_tv.setText(bean.shopclassname);
        shopinfo_phon_tv.setText(bean.phone);
        shopinfo_address_tv.setText(bean.address);
    }

    void shopinfo_phon_tv() {
        // The number comes from the displayed text rather than from bean.phone, and an empty field
        // does nothing.
        if (!TextUtils.isEmpty(shopinfo_phon_tv.getText())) {
            call(shopinfo_phon_tv.getText().toString());
        }
    }

    void shopinfo_zizhi_tv(){
        if(bean!=null){
            ShopLicense_.intent(ShopInfoActivity.this).shopBean(bean).start();
        }
    }

    void shopinfo_address_tv(){
        if(bean!=null&&!Utility.isEmptyOrNull(bean.address)){
            // The map opens only when the address is non-empty and both lat and lng are present;
            // otherwise a toast is shown and nothing is started.
            if(Utility.isEmptyOrNull(bean.lat)||Utility.isEmptyOrNull(bean.lng)){
                Utility.ToastShowShort("没有商家坐标");
                return;
            }
            ShopMapActivity_.intent(ShopInfoActivity.this).shopname(bean.shopname).endLatitude(bean.lat).endLongitude(bean.lng).start();
        }
    }

    void left_btn(){
        finish();
    }

    private void call(String number) {
        //跳到拨号界面，同时传递电话号码
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri
                .parse("tel:" + number));
        // The dial screen is started in a new task.
        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dialIntent);
    }
}
