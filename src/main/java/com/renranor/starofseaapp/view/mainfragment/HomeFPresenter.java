/*
 * Presenter for the home screen: initData shows progress and starts two server requests, one for
 * carousel pictures and one for the rest of the page. ServerDao reports back through
 * serverDaoRequestListener, which routes each result by method name into mHandler with a message
 * code. The handler casts msg.obj to a map and, for each code, turns the raw row maps into beans
 * and pushes them to the attached view. mView is the shared state: attachView must come before
 * initData, and detachView clears it and cancels both background tasks by their ids.
 */
package com.renranor.starofseaapp.view.mainfragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renranor.starofseaapp.bean.BannerBean;
import com.renranor.starofseaapp.bean.ClassificationBean;
import com.renranor.starofseaapp.bean.GoodsListBean;
import com.renranor.starofseaapp.bean.NoticeBean;
import com.renranor.starofseaapp.bean.ShopBean;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.DataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.api.BackgroundExecutor;

@EBean
public class HomeFPresenter implements HomeFContract.Presenter,IServerDaoRequestListener{


    /**
     * Filled by the subclass's init_ from its Context.
     */
    @Bean
    ServerDao mServerDao;
    /**
     * Set by attachView and cleared by detachView; responses can arrive after it is null, so the
     * UI paths check it before use.
     */
    private HomeFContract.View mView;

    /**
     * Built with the no-argument Handler constructor, so it handles messages on the looper of the
     * thread that creates the presenter; results from the background requests reach the UI through
     * here.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every branch reads from this map; a message without one is ignored entirely.
            Map<String,Object> map = (Map<String,Object>)msg.obj;
            if(map!=null){

                int flag=msg.what;
                switch(flag){
                    case 1://请求结束
                        String errorMsg=String.valueOf(map.get("ERRORDESTRIPTION"));
                        // Code 1 is the code both requests pass as the builder's fourth argument;
                        // here it only hides the progress.
                        if(mView !=null){

                            mView.hideProgress();
                        }
                        break;
                    case 2://显示错误信息
                        // Code 2 shows the server's ERRORDESTRIPTION text; String.valueOf turns a
                        // missing entry into the text "null".
                        String errorMsgd=String.valueOf(map.get("ERRORDESTRIPTION"));
                        if(mView !=null){
                            mView.showMessage(errorMsgd);
                        }
                        break;
                    case 1003://获取轮播图数据
                        // HEADPICLIST is read as a list of row maps, one per carousel slide.
                        List<Map<String,Object>> lunboList = (List<Map<String,Object>>)map.get("HEADPICLIST");//轮播图数据集合
                        Log.e("teststeperror","1111111119=="+lunboList.toString());
                        setBannerView(lunboList);
                        break;
                    case 1004:
                        // The early break matters: the four helpers below call mView without a
                        // null check, so a response arriving after detachView would otherwise
                        // throw.
                        if(mView ==null){
                            break;
                        }
                        // Each of the four keys holds one section of the same FIRSTPAGESHOW
                        // response: categories, notices, hot goods and recommended shops, handled
                        // in that order.
                        List<Map<String,Object>> list =(List<Map<String,Object>>)map.get("m_goodslist");
                        //初始化 分类数据
                        setClassification(list);
                        //初始化公告数据
                        List<Map<String,Object>> list2 =(List<Map<String,Object>>)map.get("m_goodslist2");
                        setNotices(list2);

                        List<Map<String,Object>> list3 =(List<Map<String,Object>>)map.get("m_goodslist3");
                        initHotGoods(list3);
                        //推荐商店
                        List<Map<String,Object>> list4 =(List<Map<String,Object>>)map.get("m_goodslist4");
                        setRecommendShop(list4);

                        // Progress is hidden only after all four sections have been pushed to the
                        // view.
                        if(mView !=null){
                            mView.hideProgress();
                        }
                        break;
                }
            }

        }
    };


    /**
     * Maps each hot-goods row to an item holding only id, picture and title; a null list still
     * pushes an empty list to the view.
     */
    private void initHotGoods(List<Map<String, Object>> listone3) {
        ArrayList<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity> goodsitemEntities=new ArrayList<>();
        if(listone3!=null){
            for (Map<String,Object> map:listone3){
                GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity goodsitemEntity=new GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity();

                goodsitemEntity.setGoodsid(DataUtils.getInstance().Obj2String(map.get("m_gbid")));//商品id
                goodsitemEntity.setGoodsImgUrl(DataUtils.getInstance().Obj2String(map.get("m_picture")));//商品图片
                goodsitemEntity.setName(DataUtils.getInstance().Obj2String(map.get("m_title")));//name

                goodsitemEntities.add(goodsitemEntity);

            }
        }
        mView.setHotGoods(goodsitemEntities);

    }

    @Override
    public void attachView(HomeFContract.View view) {
        this.mView=view;

    }

    @Override
    public void detachView() {
        // Clearing the view first means any result already queued to mHandler finds mView null;
        // the ids passed to cancelAll match the @Background ids, and true lets tasks already
        // running be interrupted.
        this.mView=null;
        BackgroundExecutor.cancelAll("FirstPageCarouselPic",true);//取消异步请求
        BackgroundExecutor.cancelAll("FIRSTPAGESHOW",true);//取消异步请求
    }

    @Override
    public void initData() {

        Log.e("teststeperror","1111111120==");
        // mView must already be attached here, since it is used without a check.
        mView.showProgress();
        Log.e("teststeperror","1111111121==");
        // Through HomeFPresenter_ both calls return at once, and the two responses can arrive in
        // either order.
        FirstPageCarouselPic();
        Log.e("teststeperror","1111111122==");
        FIRSTPAGESHOW();
        Log.e("teststeperror","1111111123==");

    }

    @Override
    public void hotGoodsClick(String goodsid) {
        // Only forwards the id to the view; mView must be attached.
        mView.toGoodsDetailPager(goodsid);
    }

    /**
     * Each shop row becomes one ShopBean with exactly three goods entries taken from the keys
     * ending in 1, 2 and 3; for example m_price2, m_goodsid2 and m_goodspic2 fill the second item.
     */
    private void setRecommendShop(List<Map<String, Object>> listone) {
        ArrayList<ShopBean> shopbeans=new ArrayList<>();
        if(listone!=null){
            for (Map<String,Object> map:listone){
                ShopBean shopBean=new ShopBean();
                shopBean.salesVolume=(DataUtils.getInstance().Obj2String(map.get("m_soldnum")));//m_soldnum 销量 m_allnum 总和
                shopBean.totalNum=(DataUtils.getInstance().Obj2String(map.get("m_allnum"))); //m_listpic 商品图片 m_name 店铺 m_gbid 型材id
                shopBean.shopImg=(DataUtils.getInstance().Obj2String(map.get("m_listpic")));
                shopBean.shopname=(DataUtils.getInstance().Obj2String(map.get("m_name")));
                //这里的商品id替换为 型材号
                shopBean.shopid = (DataUtils.getInstance().Obj2String(map.get("m_gbid")));
                shopBean.zytype =DataUtils.getInstance().Obj2String(map.get("m_zytype"));

                GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity goodsitemEntity1=new GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity();
                // Prices go through Obj2Double, while ids and pictures go through Obj2String.
                goodsitemEntity1.setPrice(DataUtils.getInstance().Obj2Double(map.get("m_price1")));
                goodsitemEntity1.setGoodsid(DataUtils.getInstance().Obj2String(map.get("m_goodsid1")));
                goodsitemEntity1.setGoodsImgUrl(DataUtils.getInstance().Obj2String(map.get("m_goodspic1")));

                GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity goodsitemEntity2=new GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity();
                goodsitemEntity2.setPrice(DataUtils.getInstance().Obj2Double(map.get("m_price2")));
                goodsitemEntity2.setGoodsid(DataUtils.getInstance().Obj2String(map.get("m_goodsid2")));
                goodsitemEntity2.setGoodsImgUrl(DataUtils.getInstance().Obj2String(map.get("m_goodspic2")));
                GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity goodsitemEntity3=new GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity();
                goodsitemEntity3.setPrice(DataUtils.getInstance().Obj2Double(map.get("m_price3")));
                goodsitemEntity3.setGoodsid(DataUtils.getInstance().Obj2String(map.get("m_goodsid3")));
                goodsitemEntity3.setGoodsImgUrl(DataUtils.getInstance().Obj2String(map.get("m_goodspic3")));



                shopBean.goodsList.add(goodsitemEntity1);
                shopBean.goodsList.add(goodsitemEntity2);
                shopBean.goodsList.add(goodsitemEntity3);

                shopbeans.add(shopBean);

            }
        }
        mView.setRecommendShop(shopbeans);
    }

    //初始化公告数据
    private void setNotices(List<Map<String, Object>> listone) {
        // A null input list yields an empty list, so the view is still told there are no notices.
        ArrayList<NoticeBean> list=new ArrayList<>();
        if(listone!=null){
            for (Map<String,Object> map:listone){
                NoticeBean bean=new NoticeBean();
                bean.title=DataUtils.getInstance().Obj2String(map.get("m_title"));
                bean.id=DataUtils.getInstance().Obj2String(map.get("m_id"));
                list.add(bean);
            }
        }

        mView.setNotices(list);
    }

    //初始化 分类数据
    private void setClassification(List<Map<String, Object>> listone) {
        // Each category row keeps its picture, name, id, url and type as strings; a null input
        // still sends an empty list to the view.
        ArrayList<ClassificationBean> list=new ArrayList<>();
        if(listone!=null){
            for (Map<String,Object> map:listone){
                ClassificationBean bean=new ClassificationBean();
                bean.imgUrl=DataUtils.getInstance().Obj2String(map.get("m_picture"));
                bean.title=DataUtils.getInstance().Obj2String(map.get("m_name"));
                bean.id=DataUtils.getInstance().Obj2String(map.get("m_gcid"));
                bean.skipUrl=DataUtils.getInstance().Obj2String(map.get("m_url"));
                bean.type=DataUtils.getInstance().Obj2String(map.get("m_type"));
                list.add(bean);
            }
        }

        mView.initClassification(list);
    }


    /******************************************以下为获取首页轮播图的接口*********************************************/
    @Background(id="FirstPageCarouselPic")
    public void FirstPageCarouselPic() {
        Map<String,Object> map=new HashMap<>();
        // The same string is what serverDaoRequestListener compares methodName against, so its
        // result is routed to code 1003.
        map.put("JUDGEMETHOD", "FIRSTPAGE-CAROUSEPIC");//方法名字
        mServerDao.ServerRequestCallback(map,this);//发起网络请求
    }

    /******************************************以下为获取首页各种初始化数据的接口*********************************************/
    @Background(id="FIRSTPAGESHOW")
    public void FIRSTPAGESHOW() {
        Map<String,Object> map=new HashMap<>();
        // This value matches the second check in serverDaoRequestListener, so its result goes to
        // code 1004.
        map.put("JUDGEMETHOD", "FIRSTPAGESHOW");//方法名字
        mServerDao.ServerRequestCallback(map,this);//发起网络请求
    }

    //初始化轮播图
    public void setBannerView(List<Map<String,Object>> lunboList){
        ArrayList<BannerBean> list=new ArrayList<>();
        // lunboList must not be null; unlike the other helpers this one iterates it without a
        // check.
        for (Map<String,Object> map:lunboList){
            BannerBean bean=new BannerBean();

            bean.imageUrl=DataUtils.getInstance().Obj2String(map.get("m_headpiclist"),"");
            bean.lunbo_id=DataUtils.getInstance().Obj2String(map.get("m_id"),"");
            bean.skipUrl=DataUtils.getInstance().Obj2String(map.get("m_url"),"") ;//跳转的链接
            bean.type=DataUtils.getInstance().Obj2String(map.get("m_flag"),"") ;
            // m_flag picks where jumpid comes from: "0" reads m_goodsid, "2" reads m_bid and "3"
            // reads m_nid; any other flag, for example "1", leaves jumpid unset and only skipUrl
            // is carried.
            if("0".equals(bean.type)){
                //商品
                bean.jumpid=DataUtils.getInstance().Obj2String(map.get("m_goodsid"),"") ;
            }else if("2".equals(bean.type)){
                //商店
                bean.jumpid=DataUtils.getInstance().Obj2String(map.get("m_bid"),"") ;
            }
            else if("3".equals(bean.type)){
                //帖子
                bean.jumpid=DataUtils.getInstance().Obj2String(map.get("m_nid"),"") ;
            }

            list.add(bean);

        }
        // This is the only guard on the banner path, since case 1003 does not check mView.
        if(mView !=null){
            mView.setBannerView(list);
        }

    }




    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int stateCommand) {//首页数据请求回调
        // The two checks are independent ifs, and any other methodName is dropped. The builder
        // gets the handler and code 1, then 1003 or 1004, matching the handler's branches; the
        // build argument differs, 2 here and 1 below.
        if("FIRSTPAGE-CAROUSEPIC".equals(methodName)){
            SCallBackUtil.getInstance().builder(mapsub,stateCommand,mHandler,1).addArguments(1003).build(2);

        }

        if("FIRSTPAGESHOW".equals(methodName)){
            SCallBackUtil.getInstance().builder(mapsub,stateCommand,mHandler,1).addArguments(1004).build(1);

        }




    }
}
