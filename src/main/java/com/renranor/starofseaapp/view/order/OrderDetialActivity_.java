/*
 * Extends OrderDetialActivity with the AndroidAnnotations wiring: it fills injected helpers, reads
 * the order extra, finds views and attaches click handlers, and runs two parent methods on a
 * background thread. onCreate installs this instance's notifier, lets init_ register the activity
 * as a view listener and fill the fields, and then runs the parent onCreate. Setting the content
 * view fires the notifier, which calls onViewChanged, and that ends in afterViews once every view
 * field and listener is in place. IntentBuilder_ builds the launching Intent, putting the order
 * bean under the same key that injectExtras_ reads back.
 */
package com.renranor.starofseaapp.view.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.GoodsOrderBean;
import com.renranor.starofseaapp.bean.ShopCartChildBean;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.utils.BigDecimalUtils_;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;
import com.zhl.library.widget.NoScrollListView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderDetialActivity_
  extends OrderDetialActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Key for the serialized GoodsOrderBean extra; the literal in IntentBuilder_.goodsOrder has the
   * same value, so writer and reader agree.
   */
  public final static String GOODS_ORDER_EXTRA = "goodsOrder";
  /**
   * Holds the listeners registered during init_ and is fired by every setContentView override
   * below.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier makes this notifier current and returns the previous one, so the
    // registration in init_ goes to this activity's notifier; the previous one is restored once
    // the parent onCreate is done.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before the parent onCreate so injected helpers, userInfo and goodsOrder are already set
    // when parent code reads them.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Goes through the override below, so views are bound and afterViews runs only once the layout
    // is inflated.
    setContentView(R.layout.activity_orderdetial);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked: T is taken from the caller's assignment, so a view of another type
    // fails there with ClassCastException.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    mBigDecimalUtils = BigDecimalUtils_.getInstance_(this);
    mServerDao = ServerDao_.getInstance_(this);
    mDialogProgressHelper = DialogProgressHelper_.getInstance_(this);
    userInfo = UserInfoEntity_.getInstance_(this);
    // Extras are read last, after the helper singletons are in place.
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each content change re-runs onViewChanged, so view fields and click listeners are looked up
    // again for the new hierarchy.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static OrderDetialActivity_.IntentBuilder_ intent(Context context) {
    return new OrderDetialActivity_.IntentBuilder_(context);
  }

  public static OrderDetialActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new OrderDetialActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Any lookup returns null when the layout lacks that id; listeners below are attached only to
    // views that were found.
    mainLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.mainLayout));
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
    listiew = ((NoScrollListView) hasViews.internalFindViewById(R.id.listiew));
    deliveryMethod_tv = ((TextView) hasViews.internalFindViewById(R.id.deliveryMethod_tv));
    name_tv = ((TextView) hasViews.internalFindViewById(R.id.name_tv));
    address_tv = ((TextView) hasViews.internalFindViewById(R.id.address_tv));
    orderState_tv = ((TextView) hasViews.internalFindViewById(R.id.orderState_tv));
    item_price = ((TextView) hasViews.internalFindViewById(R.id.item_price));
    orderno_tv = ((TextView) hasViews.internalFindViewById(R.id.orderno_tv));
    paytime_tv = ((TextView) hasViews.internalFindViewById(R.id.paytime_tv));
    dealtime_tv = ((TextView) hasViews.internalFindViewById(R.id.dealtime_tv));
    sure_btn = ((TextView) hasViews.internalFindViewById(R.id.sure_btn));
    phone_tv = ((TextView) hasViews.internalFindViewById(R.id.phone_tv));
    item_num = ((TextView) hasViews.internalFindViewById(R.id.item_num));
    item_delivery = ((TextView) hasViews.internalFindViewById(R.id.item_delivery));
    bottom_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.bottom_layout));
    tv_source_name = ((TextView) hasViews.internalFindViewById(R.id.tv_source_name));
    waybillNumberLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.waybillNumberLayout));
    waybillNumberTv = ((TextView) hasViews.internalFindViewById(R.id.waybillNumberTv));
    deliveryTypeTv = ((TextView) hasViews.internalFindViewById(R.id.deliveryTypeTv));
    // These two views are needed only for their click handlers, so they are kept as locals, not
    // fields.
    View view_chakanwuliu = hasViews.internalFindViewById(R.id.chakanwuliu);
    View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
    if (tv_source_name != null) {
      tv_source_name.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          OrderDetialActivity_.this.tv_source_name();
        }

      }
      );
    }
    if (view_chakanwuliu != null) {
      view_chakanwuliu.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          OrderDetialActivity_.this.chakanwuliu();
        }

      }
      );
    }
    if (view_left_btn != null) {
      view_left_btn.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          OrderDetialActivity_.this.left_btn();
        }

      }
      );
    }
    if (listiew != null) {
      listiew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
          // The adapter's item is cast to ShopCartChildBean, so the list adapter must hold that
          // type or the click throws ClassCastException.
          OrderDetialActivity_.this.listiew(((ShopCartChildBean) adapterView.getAdapter().getItem(position)));
        }

      }
      );
    }
    // Called last, when every field and listener above is set.
    afterViews();
  }

  private void injectExtras_() {
    // getExtras is null for an Intent without extras; goodsOrder then keeps whatever value it had.
    Bundle extras_ = this.getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(GOODS_ORDER_EXTRA)) {
        // goodsOrder is replaced only when the key is present.
        goodsOrder = ((GoodsOrderBean) extras_.getSerializable(GOODS_ORDER_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Reads the extras again so goodsOrder follows the Intent that replaced the old one.
    injectExtras_();
  }

  @Override
  void USERORDERINFO() {
    // The task is queued under the id USERORDERINFO with no delay, so it runs off the main thread
    // and can be cancelled by that id.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("USERORDERINFO", 0L, "") {

      @Override
      public void execute() {
        try {
          // Calls the parent implementation directly; calling USERORDERINFO here would only queue
          // another task.
          OrderDetialActivity_.super.USERORDERINFO();
        } catch (Throwable e) {
          // Throwables go to the process default handler, so a failure on the worker thread is
          // handled like an uncaught crash.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  void AFTERMONEYCANCEL(final String orderno) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("AFTERMONEYCANCEL", 0L, "") {

      @Override
      public void execute() {
        try {
          OrderDetialActivity_.super.AFTERMONEYCANCEL(orderno);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<OrderDetialActivity_.IntentBuilder_> {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, OrderDetialActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's activity is the context, and the fragment is kept so startForResult can
      // return the result to the fragment.
      super(fragment.getActivity(), OrderDetialActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Order of choice: the fragment if one was given, then an Activity context; any other
      // context starts the activity without a request code, since only an Activity can receive a
      // result.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }

    public OrderDetialActivity_.IntentBuilder_ goodsOrder(GoodsOrderBean goodsOrder) {
      // Puts the bean as an extra under "goodsOrder", the key injectExtras_ reads with
      // getSerializable.
      return super.extra("goodsOrder", goodsOrder);
    }

  }

}
