/*
 * Shows a shop's licence images from shopBean. afterViews sets up the toolbar and a fixed title,
 * then init chooses the images by certtype. The value "1" loads three separate images; any other
 * non-empty value loads threelicense into the first view and hides the other two.
 */
package com.renranor.starofseaapp.view.merchant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.bean.ShopBean;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.zhl.library.util.Utility;

public class ShopLicense extends BaseActivity {
    Toolbar toolbar;
    TextView title_tv;
    ImageView shoplicens_img1;
    ImageView shoplicens_img2;
    ImageView shoplicens_img3;
    ShopBean shopBean;
    void afterViews() {
        //标题
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this))
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        title_tv.setText("营业资质");
        // With no shopBean, only the toolbar and title are set up and no image is loaded.
        if(shopBean!=null)
        init();
    }

    private void init(){
        // A null or empty certtype loads nothing and hides nothing, so all three image views stay
        // as laid out.
        if(!Utility.isEmptyOrNull(shopBean.certtype)){
//            1	分别是“营业执照、组织机构代码、税务登记证”
//            2	“三证合一”
            if(shopBean.certtype.equals("1")){
                GlideUtils.with(ShopLicense.this).loadIntoImage(shopBean.license,shoplicens_img1);
                GlideUtils.with(ShopLicense.this).loadIntoImage(shopBean.orgcode,shoplicens_img2);
                GlideUtils.with(ShopLicense.this).loadIntoImage(shopBean.taxreg,shoplicens_img3);
            }else{
                GlideUtils.with(ShopLicense.this).loadIntoImage(shopBean.threelicense,shoplicens_img1);
                shoplicens_img2.setVisibility(View.GONE);
                shoplicens_img3.setVisibility(View.GONE);
            }
        }

    }
    void left_btn(){
        finish();
    }
}
