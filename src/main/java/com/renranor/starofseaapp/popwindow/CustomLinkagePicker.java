/*
 * Picker built on the library LinkagePicker that swaps in its own header, holding a title and
 * confirm and cancel buttons. The list constructors pass two or three levels of linked options to
 * the superclass and keep the title for makeHeaderView; the activity-only constructor leaves
 * titleStr null.
 */
package com.renranor.starofseaapp.popwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lc.sky.R;
import com.zhl.library.wheel.LinkagePicker;

import java.util.ArrayList;

public class CustomLinkagePicker extends LinkagePicker {

    private String titleStr;

    public CustomLinkagePicker(Activity activity, ArrayList<String> firstList, ArrayList<ArrayList<String>> secondList, ArrayList<ArrayList<ArrayList<String>>> thirdList, String titleStr) {
        super(activity, firstList, secondList, thirdList);
        this.titleStr = titleStr;
    }

    public CustomLinkagePicker(Activity activity, ArrayList<String> firstList, ArrayList<ArrayList<String>> secondList, String titleStr) {
        super(activity, firstList, secondList);
        this.titleStr = titleStr;
    }

    public CustomLinkagePicker(Activity activity) {
        super(activity);
    }

    @Override
    protected View makeHeaderView() {
        // activity is the field inherited from LinkagePicker. The layout must contain title,
        // sure_btn and cancel_btn, or the lookups below return null.
        View view = LayoutInflater.from(activity).inflate(R.layout.picker_header, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(titleStr);
        Button sure_btn = (Button) view.findViewById(R.id.sure_btn);
        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first, then the superclass's onSubmit is called; cancel
                // follows the same order with onCancel.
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
