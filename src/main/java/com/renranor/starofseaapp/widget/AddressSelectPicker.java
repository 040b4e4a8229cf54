package com.renranor.starofseaapp.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lc.sky.R;
import com.zhl.library.wheel.LinkagePicker;

import java.util.ArrayList;

/**
 * 省市区三级联动选择器。
 * The three lists run in parallel: cityList.get(i) holds the cities of province i and
 * districtList.get(i).get(j) the districts of city j in province i. The header (same layout as
 * CustomLinkagePicker) shows the title "选择地区" with sure and cancel buttons; both dismiss the
 * picker before running their handler.
 */
public class AddressSelectPicker extends LinkagePicker {

    private static final String TITLE = "选择地区";

    public AddressSelectPicker(Activity activity, ArrayList<String> provinceList,
                               ArrayList<ArrayList<String>> cityList,
                               ArrayList<ArrayList<ArrayList<String>>> districtList) {
        super(activity, provinceList, cityList, districtList);
    }

    /**
     * picker_header must contain title, sure_btn and cancel_btn. A missing id makes findViewById
     * return null, and the setText or setOnClickListener call on it throws.
     */
    @Override
    protected View makeHeaderView() {
        // The header is inflated with no parent, so the picker decides where it is placed.
        View view = LayoutInflater.from(activity).inflate(R.layout.picker_header, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(TITLE);
        Button sure_btn = (Button) view.findViewById(R.id.sure_btn);
        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
