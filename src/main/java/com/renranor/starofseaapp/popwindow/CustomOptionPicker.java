package com.renranor.starofseaapp.popwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lc.sky.R;
import com.zhl.library.wheel.OptionPicker;

/**
 * Single-wheel option picker with the same header as CustomLinkagePicker: a title with sure and
 * cancel buttons. Both buttons dismiss the picker before running their handler.
 */
public class CustomOptionPicker extends OptionPicker {

    private String titleStr;

    public CustomOptionPicker(Activity activity, String[] options, String titleStr) {
        super(activity, options);
        this.titleStr = titleStr;
    }

    @Override
    protected View makeHeaderView() {
        // Inflated without a parent, so layout_* attributes on the header's root are ignored and
        // the base class decides how it is placed.
        View view = LayoutInflater.from(activity).inflate(R.layout.picker_header, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        // makeHeaderView is called by the base class when the picker is shown, after the
        // constructor has assigned titleStr.
        title.setText(titleStr);
        Button sure_btn = (Button) view.findViewById(R.id.sure_btn);
        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the handler runs, so the picker is closed even when the handler
                // throws.
                dismiss();
                onSubmit();
            }
        });
        Button cancel_btn = (Button) view.findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onCancel();
            }
        });
        return view;
    }
}
