/*
 * Fragment that shows the second-level categories for the category id it was given, with each
 * group listing its third-level entries through GroupClassificationAdapter. After its views are
 * bound, it attaches the presenter and asks it for data by id. The presenter returns groups
 * through setGridList, and tapping an entry opens GoodsListActivity_ for that entry.
 */
package com.renranor.starofseaapp.view.mall;

import android.widget.FrameLayout;
import android.widget.ListView;

import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.GroupClassificationAdapter;
import com.renranor.starofseaapp.base.BaseFragment;
import com.renranor.starofseaapp.bean.ClassificationBean;
import com.renranor.starofseaapp.bean.GroupClassificationBean;

import java.util.ArrayList;

public class SecondLevelClassificationMenuFragment extends BaseFragment implements
        SecondLvlCalssificationContract.View {

    SecondLvlCalssificationPresenter secondLvlCalssificationPresenter;

    void afterViews() {
        inflater = getActivity().getLayoutInflater();
        setProgrssLayout(maincontain);
        // The adapter starts without data; setGridList supplies the list later.
        mAdapter = new GroupClassificationAdapter(getActivity(),null,R.layout.item_classification_group);
        mAdapter.setmIClickCallBack(new GroupClassificationAdapter.IClickCallBack() {
            @Override
            public void itemClickCallBack(String classid, ClassificationBean classificationBean) {
                // The tapped entry's own id, not the callback's classid, is sent as classifyid,
                // together with operationType 0.
                GoodsListActivity_.intent(getActivity()).operationType(0).classifyid(classificationBean.id).start();
            }
        });
        listview.setAdapter(mAdapter);
        secondLvlCalssificationPresenter.attachView(this);
        secondLvlCalssificationPresenter.initData(id);
    }

    /**
     * Filled from the "id" fragment argument during onCreate and passed to initData in afterViews.
     */
    String id;
    // ===============================
    // UI

    FrameLayout maincontain;

    ListView listview;
    private GroupClassificationAdapter mAdapter;

    // ===============================

    @Override
    public void onDestroy() {
        super.onDestroy();
        secondLvlCalssificationPresenter.detachView();
    }
    @Override
    public void setGridList(ArrayList<GroupClassificationBean> classList) {
        mAdapter.setmDatas(classList);
        mAdapter.notifyDataSetChanged();
    }
}
