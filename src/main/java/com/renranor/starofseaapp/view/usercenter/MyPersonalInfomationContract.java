/*
 * Pairs the personal-information screen with its presenter. The presenter pushes the avatar,
 * nickname and navigation to View, and the screen forwards nickname edits, logout, setup and crop
 * results to Presenter.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.renranor.starofseaapp.base.BasePresenter;
import com.renranor.starofseaapp.base.BaseView;

public interface MyPersonalInfomationContract {
    interface View extends BaseView{
        void setHeaderImage(Bitmap headerImg);

        /**
         * Receives the stored avatar address together with the imagetime value the presenter saves
         * with each upload.
         */
        void setHeaderImage(String appHeadpic ,String imagetime);

        void setNickName(String nickName);

        void toNext(String check);



    }

    interface Presenter extends BasePresenter<View>{
        void toUpdateNickName(android.view.View mainLayout);

        void toExit(Activity activity);

        void initData(Activity mActivity);

        /**
         * Takes the resultCode and result Intent of the crop activity unchanged.
         */
        void handleCrop(int resultCode, Intent result);
    }


}
