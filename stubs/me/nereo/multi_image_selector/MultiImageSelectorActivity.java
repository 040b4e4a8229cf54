// Stand-in for multi-image-selector (me.nereo, not served by any registry): the image picker
// screen, built in code. It lists the images of the device's media store by file path (no
// camera: this side has none); tapping one picks it (single mode) or toggles it (multi mode,
// up to the count, finished with the "完成" button). The result is RESULT_OK with the picked
// paths under EXTRA_RESULT; leaving without a pick gives RESULT_CANCELED. A caller may also hand
// the paths in EXTRA_PICKED_PATHS, which are then returned at once (kept to the count).
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    /** Paths the caller has already picked; returned as the result without showing the list. */
    public static final String EXTRA_PICKED_PATHS = "picked_paths";

    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private final ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        mode = in.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        maxCount = mode == MODE_SINGLE ? 1 : Math.max(1, in.getIntExtra(EXTRA_SELECT_COUNT, 9));
        setResult(RESULT_CANCELED);

        ArrayList<String> picked = in.getStringArrayListExtra(EXTRA_PICKED_PATHS);
        if (picked != null) {
            ArrayList<String> result = new ArrayList<>();
            for (String p : picked) {
                if (p != null && result.size() < maxCount) result.add(p);
            }
            if (!result.isEmpty()) finishWith(result);
            else finish();
            return;
        }
        ArrayList<String> defaults = in.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (mode == MODE_MULTI && defaults != null) {
            for (String p : defaults) {
                if (p != null && new File(p).exists() && selected.size() < maxCount) selected.add(p);
            }
        }

        final ArrayList<String> images = queryImages();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (images.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            empty.setPadding(pad, pad, pad, pad);
            root.addView(empty);
        }
        // A plain list of file paths stands in for the library's grid of image thumbnails.
        final ListView list = new ListView(this);
        list.setChoiceMode(mode == MODE_SINGLE ? ListView.CHOICE_MODE_NONE : ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this,
                mode == MODE_SINGLE ? android.R.layout.simple_list_item_1 : android.R.layout.simple_list_item_multiple_choice,
                images));
        for (int i = 0; i < images.size(); i++) {
            if (selected.contains(images.get(i))) list.setItemChecked(i, true);
        }
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (mode == MODE_MULTI) {
            Button done = new Button(this);
            done.setText("完成");
            done.setOnClickListener(v -> {
                if (selected.isEmpty()) finish();
                else finishWith(new ArrayList<>(selected));
            });
            root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            String path = images.get(position);
            if (mode == MODE_SINGLE) {
                ArrayList<String> one = new ArrayList<>();
                one.add(path);
                finishWith(one);
            } else if (selected.contains(path)) {
                selected.remove(path);
            } else if (selected.size() < maxCount) {
                selected.add(path);
            } else {
                list.setItemChecked(position, false);
            }
        });
        setContentView(root);
    }

    private ArrayList<String> queryImages() {
        ArrayList<String> paths = new ArrayList<>();
        Cursor c = null;
        try {
            c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                String p = c.getString(0);
                if (p != null && new File(p).exists()) paths.add(p);
            }
        } catch (RuntimeException e) {
            // no readable media store (no permission or no provider): an empty list
        } finally {
            if (c != null) c.close();
        }
        return paths;
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }
}
