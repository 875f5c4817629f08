package com.ct.yogo.account;

import static com.ct.yogo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.ct.yogo.R;
import com.ct.yogo.TestSupport;
import com.ct.yogo.activity.AddrActivity;
import com.ct.yogo.activity.EditAddrActivity;
import com.ct.yogo.adapter.AddrAdapter;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The delivery addresses: the list, adding and editing one, picking one for an order. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends Account {
    /**
     * The addresses load asynchronously after start, so this waits until the adapter holds exactly
     * size rows.
     */
    private static RecyclerView list(AddrActivity addr, int size) {
        RecyclerView list = addr.findViewById(R.id.recyview);
        // Fails through waitUntil's ten-second timeout if the count never matches.
        waitUntil(() -> ((AddrAdapter) list.getAdapter()).getData().size() == size);
        return list;
    }

    @Test
    public void addedAndEditedAddressesShowInTheRefreshedList() {
        TestSupport.login("13800000001", "123456");
        // No type extra here, unlike the picking test below.
        AddrActivity addr = start(AddrActivity.class, new Intent());
        RecyclerView list = list(addr, 2);
        assertEquals("测试用户", text(row(list, 0), R.id.name));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.default_addr).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.default_addr).getVisibility());

        // The screen's edit button opens a blank EditAddrActivity for a new address, as the title
        // check shows.
        click(addr, R.id.edit);
        EditAddrActivity add = open(addr, EditAddrActivity.class);
        assertEquals("新增收货地址", text(add, R.id.title));
        type(add, R.id.receiver_name, "赵六");
        type(add, R.id.receiver_phone, "13600000006");
        type(add, R.id.receiver_addr, "上海市长宁区天山路5号");
        ((CheckBox) add.findViewById(R.id.default_check)).setChecked(true);
        click(add, R.id.save);
        waitUntil(add::isFinishing);
        waitUntil(() -> ((AddrAdapter) list.getAdapter()).getData().size() == 3);
        // The new default is listed first, and the former default, now row 1, has lost its mark.
        assertEquals("赵六", text(row(list, 0), R.id.name));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.default_addr).getVisibility());

        // Row 2 is the seeded non-default address, pushed down by the new one; its edit opens a
        // prefilled EditAddrActivity.
        click(row(list, 2), R.id.edit_addr);
        EditAddrActivity edit = open(addr, EditAddrActivity.class);
        assertEquals("编辑收货地址", text(edit, R.id.title));
        assertEquals("王小明", text(edit, R.id.receiver_name));
        type(edit, R.id.receiver_addr, "上海市徐汇区漕溪北路200号 1单元 101");
        click(edit, R.id.save);
        waitUntil(edit::isFinishing);
        waitUntil(() -> "上海市徐汇区漕溪北路200号 1单元 101".equals(text(row(list, 2), R.id.addr)));
        JsonArray saved = member("1").getAsJsonArray("addresses");
        assertEquals(3, saved.size());
        assertEquals("上海市徐汇区漕溪北路200号 1单元 101", saved.get(1).getAsJsonObject().get("receiverAddress").getAsString());
    }

    @Test
    public void pickingAnAddressForAnOrderHandsItBack() {
        TestSupport.login("13800000001", "123456");
        AddrActivity addr = start(AddrActivity.class, new Intent().putExtra("type", 1));
        RecyclerView list = list(addr, 2);
        // A click on the whole row picks that address.
        row(list, 1).performClick();
        // The result is set and finish() called within the click itself, so no wait is needed.
        assertTrue(addr.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(addr).getResultCode());
        Intent picked = shadowOf(addr).getResultIntent();
        // Row 1 is the seeded address with id 2; -1 would mean the extra is missing.
        assertEquals(2, picked.getIntExtra("addr_id", -1));
        assertEquals("王小明", picked.getStringExtra("addr_name"));
        assertEquals("13900000009", picked.getStringExtra("addr_phone"));
        assertEquals("上海市徐汇区漕溪北路200号 3单元 502", picked.getStringExtra("addr_detail"));
    }
}
