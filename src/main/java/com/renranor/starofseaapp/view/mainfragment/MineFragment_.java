/*
 * Extends MineFragment to wire it into the fragment lifecycle. During onCreate, this instance's
 * notifier is made current so that init_ can register this object as its listener and inject the
 * shared profile. onCreateView keeps the root view in contentView_, and internalFindViewById
 * searches inside it. onViewCreated then fires the notifier, and onViewChanged binds the header
 * fields, attaches one click listener per row, and finally runs afterViews. onDestroyView drops
 * every view reference, so the binding is redone each time the view is recreated.
 */
package com.renranor.starofseaapp.view.mainfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.UserInfoEntity_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates the user-centre layout, injects the shared profile, binds the header views
 * and every row's click and then runs afterViews.
 */
public final class MineFragment_ extends MineFragment implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance: it collects the listener registered in init_ and fires it once the
     * view exists, in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set only between onCreateView and onDestroyView; outside that window it is null, so every
     * lookup through internalFindViewById returns null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current and installs this one, so the
        // registration in init_ lands on onViewChangedNotifier_; restoring the previous one
        // afterwards keeps later registrations off this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so userInfo is already assigned when MineFragment's own
        // onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast means a view of the wrong type only fails with a ClassCastException
        // where the caller assigns it.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent class wins; only when it returns null is fragment_mine
        // inflated, with attachToRoot false because the fragment manager adds the view to
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_mine, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and the bound views after super lets the old hierarchy be collected
        // while the fragment instance lives on; onViewChanged binds them again for the next view.
        contentView_ = null;
        headimg = null;
        nickname_tv = null;
        phone_tv = null;
        balance_tv = null;
        msg_hint = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Must run while onViewChangedNotifier_ is the current notifier, which is why it is only
        // called from inside the swap in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The profile comes from getInstance_ with the activity as context, so it is the app's
        // shared instance rather than a copy owned by this fragment.
        userInfo = UserInfoEntity_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super means the base class finishes its onViewCreated before views are
        // bound and afterViews runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Arguments set on the builder become the fragment's arguments in build().
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout yields null here; msg_hint is kept as a plain View,
        // without a cast.
        headimg = (ImageView) hasViews.internalFindViewById(R.id.headimg);
        nickname_tv = (TextView) hasViews.internalFindViewById(R.id.nickname_tv);
        phone_tv = (TextView) hasViews.internalFindViewById(R.id.phone_tv);
        balance_tv = (TextView) hasViews.internalFindViewById(R.id.balance_tv);
        msg_hint = hasViews.internalFindViewById(R.id.msg_hint);
        View view_head_layout = hasViews.internalFindViewById(R.id.head_layout);
        View view_message_btn = hasViews.internalFindViewById(R.id.message_btn);
        View view_balance_layout = hasViews.internalFindViewById(R.id.balance_layout);
        View view_withdraw_layout = hasViews.internalFindViewById(R.id.withdraw_layout);
        View view_allorder_layout = hasViews.internalFindViewById(R.id.allorder_layout);
        View view_order_pay_layout = hasViews.internalFindViewById(R.id.order_pay_layout);
        View view_order_send_layout = hasViews.internalFindViewById(R.id.order_send_layout);
        View view_order_receive_layout = hasViews.internalFindViewById(R.id.order_receive_layout);
        View view_order_evaluate_layout = hasViews.internalFindViewById(R.id.order_evaluate_layout);
        View view_order_return_layout = hasViews.internalFindViewById(R.id.order_return_layout);
        View view_mycard_layout = hasViews.internalFindViewById(R.id.mycard_layout);
        View view_qrcode_layout = hasViews.internalFindViewById(R.id.qrcode_layout);
        View view_address_layout = hasViews.internalFindViewById(R.id.address_layout);
        View view_security_layout = hasViews.internalFindViewById(R.id.security_layout);
        View view_recommend_layout = hasViews.internalFindViewById(R.id.recommend_layout);
        View view_share_layout = hasViews.internalFindViewById(R.id.share_layout);
        View view_recruitment_layout = hasViews.internalFindViewById(R.id.recruitment_layout);
        View view_feedback_layout = hasViews.internalFindViewById(R.id.feedback_layout);
        View view_extras_layout = hasViews.internalFindViewById(R.id.extras_layout);
        View view_about_layout = hasViews.internalFindViewById(R.id.about_layout);
        // Each row only gets a listener when the layout contains it, so a row removed from
        // fragment_mine just has no click instead of crashing.
        if (view_head_layout != null) {
            view_head_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MineFragment_.this.head_layout();
                }
            });
        }
        if (view_message_btn != null) {
            view_message_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MineFragment_.this.message_btn();
                }
            });
        }
        if (view_balance_layout != null) {
            view_balance_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MineFragment_.this.balance_layout();
                }
            });
        }
        if (view_withdraw_layout != null) {
            view_withdraw_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MineFragment_.this.withdraw_layout();
                }
            });
        }
        if (view_allorder_layout != null) {
            view_allorder_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MineFragment_.this.allorder_layout();
                }
            });
        }
        if (view_order_pay_layout != null) {
            view_order_pay_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MineFragment_.this.order_pay_layout();
                }
            });
        }
        if (view_order_send_layout != null) {
            view_order_send_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MineFragment_.this.order_send_layout();
                }
            });
        }
        if (view_order_receive_layout != null) {
            view_order_receive_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MineFragment_.this.order_receive_layout();
                }
            });
        }
        if (view_order_evaluate_layout != null) {
            view_order_evaluate_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MineFragment_.this.order_evaluate_layout();
                }
            });
        }
        if (view_order_return_layout != null) {
            view_order_return_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MineFragment_.this.order_return_layout();
                }
            });
        }
        if (view_mycard_layout != null) {
            view_mycard_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MineFragment_.this.mycard_layout();
                }
            });
        }
        if (view_qrcode_layout != null) {
            view_qrcode_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MineFragment_.this.qrcode_layout();
                }
            });
        }
        if (view_address_layout != null) {
            view_address_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MineFragment_.this.address_layout();
                }
            });
        }
        if (view_security_layout != null) {
            view_security_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MineFragment_.this.security_layout();
                }
            });
        }
        if (view_recommend_layout != null) {
            view_recommend_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MineFragment_.this.recommend_layout();
                }
            });
        }
        if (view_share_layout != null) {
            view_share_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MineFragment_.this.share_layout();
                }
            });
        }
        if (view_recruitment_layout != null) {
            view_recruitment_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MineFragment_.this.recruitment_layout();
                }
            });
        }
        if (view_feedback_layout != null) {
            view_feedback_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MineFragment_.this.feedback_layout();
                }
            });
        }
        if (view_extras_layout != null) {
            view_extras_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MineFragment_.this.extras_layout();
                }
            });
        }
        if (view_about_layout != null) {
            view_about_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MineFragment_.this.about_layout();
                }
            });
        }
        // Called last, after every field and listener is set, so afterViews can rely on the bound
        // views; it runs again each time the view is rebuilt.
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MineFragment> {

        @Override
        public MineFragment build() {
            // The instance is the wiring subclass, returned typed as MineFragment, so injection
            // and binding happen when it is added.
            MineFragment_ fragment_ = new MineFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
