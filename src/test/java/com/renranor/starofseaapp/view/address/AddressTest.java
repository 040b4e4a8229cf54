/*
 * Tests the shipping address screens against the stub shop. The list shows the server's addresses
 * and moves the default flag, and rows can be deleted on the server. The new-address form checks
 * its fields one by one and saves; an existing address opens in the form and can be deleted there.
 * The city search and the map picker are checked with no places to find. openList resets the shop,
 * signs in, adds a second address and opens the list, setting the fields that serverList and
 * isDefault read, so list tests call it first. ShopSteps.closeAll runs after each test.
 */
package com.renranor.starofseaapp.view.address;

import static com.renranor.starofseaapp.ScreenDriver.awaitToast;
import static com.renranor.starofseaapp.view.mall.ShopSteps.call;
import static com.renranor.starofseaapp.view.mall.ShopSteps.click;
import static com.renranor.starofseaapp.view.mall.ShopSteps.latestDialog;
import static com.renranor.starofseaapp.view.mall.ShopSteps.row;
import static com.renranor.starofseaapp.view.mall.ShopSteps.start;
import static com.renranor.starofseaapp.view.mall.ShopSteps.started;
import static com.renranor.starofseaapp.view.mall.ShopSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.ScreenDriver;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.stubserver.ShopService;

import com.renranor.starofseaapp.view.mall.ShopSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.Map;

@RunWith(AppTestRunner.class)
public class AddressTest {

    /**
     * Runs ShopSteps.closeAll after every test, so screens opened by one test are not left for the
     * next.
     */
    @After
    public void closeScreens() {
        ShopSteps.closeAll();
    }

    private ShopService shop;
    private Activity manage;
    private ListView list;

    /** Signs in with the seed address and a second one, and opens the address list. */
    private void openList() {
        shop = TestSupport.freshShop();
        TestSupport.login();
        // The seed account already has one default address. This adds a second with m_flag "0",
        // giving two rows with only the seed one default; the call must answer ERRORCODE "0000".
        assertEquals("0000", call(shop, "ADDADDRESS", "m_uid", "10001", "m_linkname", "李四", "m_linktel", "13900000000",
                "m_pro", "上海市", "m_city", "上海市", "m_area", "黄浦区", "m_address", "南京东路100号", "m_flag", "0").get("ERRORCODE"));
        manage = start(AddressManageActivity_.class, new Intent());
        list = manage.findViewById(R.id.addrListiew);
    }

    /**
     * Reads the account's addresses straight from the stub server, not the screen, so the tests
     * can check what was stored.
     */
    private List<?> serverList() {
        return (List<?>) call(shop, "GETADDRESS", "m_uid", "10001").get("MYADDRESS");
    }

    /**
     * Finds the row whose name text matches and reports whether its checkbox is ticked.
     */
    private boolean isDefault(String name) {
        return ((CheckBox) row(list, R.id.item_name, name).findViewById(R.id.checkbox)).isChecked();
    }

    @Test
    public void theListShowsTheAddressesAndMovesTheDefault() {
        openList();
        View first = row(list, R.id.item_name, "张海星");
        assertEquals("13800000001", text(first, R.id.item_phone));
        assertEquals("北京市北京市东城区东华门街道::1号", text(first, R.id.item_addr));
        assertTrue(isDefault("张海星"));
        assertFalse(isDefault("李四"));

        // Ticking the second address makes it the default. The test waits for both checkboxes to
        // swap, then expects the server to list it first with m_flag "1".
        click(row(list, R.id.item_name, "李四"), R.id.check_layout);
        TestSupport.await(() -> isDefault("李四") && !isDefault("张海星"));
        assertEquals("李四", ((Map<?, ?>) serverList().get(0)).get("m_linkname"));
        assertEquals("1", ((Map<?, ?>) serverList().get(0)).get("m_flag"));
    }

    @Test
    public void deletingAnAddressRemovesItOnTheServer() {
        openList();
        // Deleting the second row leaves one entry on screen and only the seed address on the
        // server.
        click(row(list, R.id.item_name, "李四"), R.id.item_delete);
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, serverList().size());
        assertEquals("张海星", ((Map<?, ?>) serverList().get(0)).get("m_linkname"));
    }

    @Test
    public void theNewAddressFormChecksEachFieldPicksTheAreaAndSaves() {
        openList();
        click(manage, R.id.add_btn);
        Intent add = started(manage);
        // A Type extra of 0 marks the form as new, and the delete area stays hidden for it.
        assertEquals(0, add.getIntExtra("Type", -1));
        Activity form = start(AddOrEditAddressActivity_.class, add);
        assertEquals(View.GONE, form.findViewById(R.id.delete_layout).getVisibility());

        // Each save with a field missing shows that field's toast, in the order name, phone, area,
        // detail address, so the test fills them one at a time.
        click(form, R.id.right_btn);
        awaitToast("收货人不能为空");
        ((EditText) form.findViewById(R.id.name_edt)).setText("王五");
        click(form, R.id.right_btn);
        awaitToast("联系电话不能为空");
        ((EditText) form.findViewById(R.id.phoneNum_edt)).setText("13700000000");
        click(form, R.id.right_btn);
        awaitToast("请选择地区");

        click(form, R.id.area_tv);
        // Confirming the area picker without changing it writes its selection into the area field
        // as three names separated by spaces.
        click(latestDialog().getWindow().getDecorView(), R.id.sure_btn);
        assertEquals("北京市 北京市 东城区", text(form, R.id.area_tv));
        click(form, R.id.right_btn);
        awaitToast("详细地址不能为空");

        ((EditText) form.findViewById(R.id.address_edt)).setText("东直门内大街2号");
        // Tapping this layout ticks the default checkbox, so the new address is saved as default.
        click(form, R.id.moren_layout);
        assertTrue(((CheckBox) form.findViewById(R.id.checkbox)).isChecked());
        // The form saves with the position the map SDK finds for the address's city.
        click(form, R.id.right_btn);
        TestSupport.await(form::isFinishing);
        // The list held two addresses, so saving makes three, and the new default one is listed
        // first.
        assertEquals(3, serverList().size());
        assertEquals("王五", ((Map<?, ?>) serverList().get(0)).get("m_linkname"));
    }

    @Test
    public void anAddressOpensInTheFormAndIsDeletedThere() {
        openList();
        // Edit opens the form filled from the row, with the area shown as three space-separated
        // names; the default switch is hidden in this case.
        click(row(list, R.id.item_name, "李四"), R.id.item_edit);
        Intent edit = started(manage);
        Activity form = start(AddOrEditAddressActivity_.class, edit);
        assertEquals("李四", text(form, R.id.name_edt));
        assertEquals("13900000000", text(form, R.id.phoneNum_edt));
        assertEquals("上海市 上海市 黄浦区", text(form, R.id.area_tv));
        assertEquals("南京东路100号", text(form, R.id.address_edt));
        assertEquals(View.GONE, form.findViewById(R.id.moren_layout).getVisibility());

        click(form, R.id.delete_layout);
        TestSupport.await(form::isFinishing);
        // The form finishes with RESULT_OK. Robolectric does not deliver results on its own, so
        // the test hands it to the list, which reloads to one entry.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        shadowOf(manage).receiveResult(edit, Activity.RESULT_OK, null);
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, serverList().size());
    }

    @Test
    public void theAddressSearchListsTheCitiesAndFindsNoPlaceWithoutMapData() {
        Activity search = start(SearchAddressActivity_.class, new Intent());
        // The city choice is a menu item; clicking it shows the city panel.
        shadowOf(search).clickMenuItem(R.id.city_layout);
        assertEquals(View.VISIBLE, search.findViewById(R.id.cityLayout).getVisibility());
        RecyclerView cities = search.findViewById(R.id.recycleView);
        TestSupport.await(() -> cities.getAdapter().getItemCount() > 1);
        // Row 0 is the located-city row, which only toasts while locating. Row 1 is a real city;
        // picking it sets the city label, hides the panel and starts a search that finds nothing.
        View located = cityRow(cities, 0);
        assertEquals("定位中", text(located, R.id.tvCity));
        located.performClick();
        awaitToast("正在定位中...");

        View city = cityRow(cities, 1);
        String name = text(city, R.id.tvCity);
        city.performClick();
        TestSupport.await(() -> name.equals(text(search, R.id.city_tv)));
        assertEquals(View.GONE, search.findViewById(R.id.cityLayout).getVisibility());
        // The map SDK's stand-in has no places to find.
        TestSupport.await(() -> "未找到结果".equals(text(search, R.id.progress_empty)));
        assertEquals(0, ((ListView) search.findViewById(R.id.listview)).getAdapter().getCount());
    }

    /**
     * Measures and lays out the list at 480×800 so view holders exist; without layout,
     * findViewHolderForAdapterPosition returns null.
     */
    private static View cityRow(RecyclerView cities, int position) {
        cities.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        cities.layout(0, 0, 480, 800);
        return cities.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theMapScreenFindsNoPositionAndOpensTheSearch() {
        Activity map = start(SearchMapActivity_.class, new Intent());
        assertEquals("选取地址", text(map, R.id.title_tv));
        click(map, R.id.location_btn);
        // Idling the main looper lets the location request's callbacks run before the empty result
        // list is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, ((ListView) map.findViewById(R.id.listview)).getAdapter().getCount());
        click(map, R.id.rightimg_btn);
        // The right image button opens the address search for a result with request code 100.
        org.robolectric.shadows.ShadowActivity.IntentForResult search = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(SearchAddressActivity_.class.getName(), search.intent.getComponent().getClassName());
        assertEquals(100, search.requestCode);
    }
}
