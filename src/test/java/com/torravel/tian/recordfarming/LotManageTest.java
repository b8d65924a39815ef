/*
 * Drives lot management from the profile. It covers adding lots on the add screen, switching one
 * off on the manage screen, removing one from the add screen, and adding a lot while the stub
 * server is held back. Results are checked in the stub farm data per user. The add screen's result
 * is handed to the manage screen by hand, since that screen was built with next().
 */
package com.torravel.tian.recordfarming;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.torravel.stubserver.FarmData;
import com.torravel.tian.R;
import com.torravel.tian.lot.AddLotActivity;
import com.torravel.tian.lot.LotManageActivity;
import com.torravel.tian.userinfo.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LotManageTest extends FarmTestBase {

    @Test
    public void addSwitchOffAndRemoveLots() throws Exception {
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(profile, R.id.user_info_lot_edit);
        LotManageActivity manage = opened(profile, LotManageActivity.class);
        click(manage, R.id.lot_manage_add_lot);
        AddLotActivity add = next(manage, AddLotActivity.class);
        // settle() lets the answers already on their way reach the add screen before names are
        // typed.
        settle();
        ((EditText) add.findViewById(R.id.input_lotname)).setText("东头大田");
        // The same field is reused for each lot: it is filled and the add button tapped once per
        // name.
        click(add, R.id.add_lot_item);
        ((EditText) add.findViewById(R.id.input_lotname)).setText("西坡");
        click(add, R.id.add_lot_item);
        waitFor("two lots stored", () -> farm.lotsOf(user.userId).size() == 2);
        click(add, R.id.back);
        shadowOf(manage).receiveResult(shadowOf(manage).getNextStartedActivityForResult().intent,
                shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        RecyclerView enabled = (RecyclerView) manage.findViewById(R.id.enabled_lot_list_view);
        waitFor("enabled tab lists both", () -> rows(enabled) == 2);
        assertTrue(texts(enabled).contains("东头大田"));

        // switch the first lot off: the server keeps it, the tab moves it
        enabled.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.change_lot_status).performClick();
        waitFor("lot switched off", () -> rows(enabled) == 1);
        // The lot is still stored; only its status has become 0.
        FarmData.Lot first = farm.lotsOf(user.userId).get(0);
        assertEquals(0, first.status);

        // remove a lot by tapping its button on the add screen
        AddLotActivity again = Robolectric.buildActivity(AddLotActivity.class).setup().get();
        settle();
        ((EditText) again.findViewById(R.id.input_lotname)).setText("北坡");
        click(again, R.id.add_lot_item);
        waitFor("北坡 stored with its id", () -> farm.lotsOf(user.userId).size() == 3);
        // Waits again so the screen has the stored lot before its item is tapped.
        settle();
        android.view.ViewGroup group = (android.view.ViewGroup) again.findViewById(R.id.add_lot_group);
        // The test expects the first child of add_lot_group to be 北坡's item, and a tap on it
        // removes the lot.
        group.getChildAt(0).performClick();
        waitFor("北坡 removed", () -> farm.lotsOf(user.userId).size() == 2);
    }

    @Test
    public void aLotAddedBeforeTheLotListArrivesIsStored() throws Exception {
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(profile, R.id.user_info_lot_edit);
        LotManageActivity manage = opened(profile, LotManageActivity.class);
        click(manage, R.id.lot_manage_add_lot);
        // Holding the store's lock stalls any server work that locks it, so the lot is added
        // before the lot list can arrive; the save completes after the block ends.
        synchronized (server.store) {                                      // the lot list has not arrived yet
            AddLotActivity add = next(manage, AddLotActivity.class);
            ((EditText) add.findViewById(R.id.input_lotname)).setText("南坡");
            click(add, R.id.add_lot_item);
        }
        waitFor("lot stored", () -> farm.lotsOf(user.userId).size() == 1);
        assertEquals("南坡", farm.lotsOf(user.userId).get(0).description);
    }
}
