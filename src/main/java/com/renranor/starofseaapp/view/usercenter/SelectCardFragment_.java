/*
 * Subclass that binds SelectCardFragment to its layout at runtime. It inflates
 * fragment_selectcard, resolves the view fields by id, and wires the submit button, grid item
 * clicks and card-number text watcher to the annotated methods. It also injects the presenter,
 * progress helper and user entity. The sequence is: onCreate registers this fragment with its
 * notifier, onViewCreated fires that notifier, and onViewChanged binds everything before calling
 * afterViews. onDestroyView drops every view reference, and onActivityResult forwards request code
 * 1002 to onResult.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectCardFragment_ extends SelectCardFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    // Static Builder class, for building fragments
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ runs, so
        // registerOnViewChangedListener attaches to it; the previous one is restored afterwards so
        // other components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, since contentView_ is null
        // then.
        return (contentView_ == null)? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the layout when the base class supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_selectcard, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View fields are nulled so the fragment does not hold the old view tree after teardown;
        // onViewChanged resolves them again if the view is recreated.
        contentView_ = null;
        bank_edt = null;
        bankcardno_edt = null;
        edt_referralCode = null;
        gridview = null;
        bank_layout = null;
        bankCardTypeTv = null;
        bankNameTv = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // SelectCardPresenter_.getInstance_ always creates a new presenter, so each fragment
        // instance gets its own.
        selectCardPresenter = SelectCardPresenter_.getInstance_(getActivity());
        dialogProgressHelper = DialogProgressHelper_.getInstance_(getActivity());
        userInfoEntity = UserInfoEntity_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged now that the view tree exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bank_edt = hasViews.internalFindViewById(R.id.bank_edt);
        bankcardno_edt = hasViews.internalFindViewById(R.id.bankcardno_edt);
        edt_referralCode = hasViews.internalFindViewById(R.id.edt_referralCode);
        gridview = hasViews.internalFindViewById(R.id.gridview);
        bank_layout = hasViews.internalFindViewById(R.id.bank_layout);
        bankCardTypeTv = hasViews.internalFindViewById(R.id.bankCardTypeTv);
        bankNameTv = hasViews.internalFindViewById(R.id.bankNameTv);
        View view_btn_submit = hasViews.internalFindViewById(R.id.btn_submit);
        // Each listener is attached only if the layout contains that view id.
        if (view_btn_submit!= null) {
            view_btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btn_submit();
                }
            });
        }
        if (gridview!= null) {
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    gridview(position);
                }
            });
        }
        // Looked up again as a TextView because addTextChangedListener is declared there; it is
        // the same widget as bankcardno_edt.
        TextView view_bankcardno_edt = hasViews.internalFindViewById(R.id.bankcardno_edt);
        if (view_bankcardno_edt!= null) {
            view_bankcardno_edt.addTextChangedListener(new TextWatcher(){

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    bankcardno_edt(s);
                }

            });
        }
        // Runs last, so afterViews sees every view field set and the text watcher in place; text
        // that setDefault sets later then triggers the bank lookup.
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1002:
                // The result code becomes onResult's only argument; the Intent data is not passed
                // on.
                onResult(resultCode);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SelectCardFragment> {

        @Override
        public SelectCardFragment build() {
            // Builds the subclass, not the base class, so the bindings above are active; args
            // holds whatever the builder collected.
            SelectCardFragment_ fragment_ = new SelectCardFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
