/*
 * Checks two rules of the IR remote feature under Robolectric: the order of keys that come out of
 * a parsed code group, and how the brand chooser groups brands. The key tests only parse JSON
 * through Rm3CodeGroupBean and read back the function names. The brand test builds the real
 * ChooseTypeActivity and waits for its loading view to go. It then calls the private groupBrands
 * by reflection and reads the first child of each group from the list's adapter.
 */
package com.obvifen.smarthome_app.rm3;

import com.google.gson.Gson;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3CodeBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3CodeGroupBean;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.rm3s.ChooseTypeActivity;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3BrandBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules of the IR remotes: the power key leads a code set's keys; brands group by the first letter of their pinyin.
 */
@RunWith(RobolectricTestRunner.class)
public class IrRulesTest {

    /**
     * Parses the JSON into a code group and returns each code's function in the order getIrcode
     * gives, so the tests see any reordering the bean applies.
     */
    private static List<String> functions(String json) {
        List<String> names = new ArrayList<>();
        for (Rm3CodeBean code : new Gson().fromJson(json, Rm3CodeGroupBean.class).getIrcode()) {
            names.add(code.getFunction());
        }
        return names;
    }

    @Test
    public void powerKeyMovesToTheFront() {
        assertEquals("[power, mode, temp]", functions("{\"ircode\":[{\"function\":\"mode\"},{\"function\":\"power\"},{\"function\":\"temp\"}]}").toString());
    }

    @Test
    public void keysWithoutPowerKeepTheirOrder() {
        assertEquals("[mode, temp]", functions("{\"ircode\":[{\"function\":\"mode\"},{\"function\":\"temp\"}]}").toString());
    }

    /** The brand list's groups: pinyin first letters in order, brands not starting with a letter last under "#". */
    @Test
    public void brandsGroupByPinyinLetterWithOthersLast() throws Exception {
        ChooseTypeActivity choose = Robolectric.buildActivity(ChooseTypeActivity.class).setup().get();
        List<Rm3BrandBean> brands = Arrays.asList(new Gson().fromJson(
                "[{\"brand\":\"海尔\"},{\"brand\":\"3D\"},{\"brand\":\"格力\"},{\"brand\":\"TCL\"}]", Rm3BrandBean[].class));
        // Once the screen's own brand request has ended, what it does with the brands the IR code service answers.
        View loading = choose.findViewById(R.id.pb_loading);
        // Waits up to 300 rounds for the screen's own load to end so its result cannot land on top
        // of the grouping below; each round moves the looper clock 50 ms and sleeps 20 ms of real
        // time.
        for (int i = 0; i < 300 && loading.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // groupBrands is private, so it is reached by reflection; without setAccessible, invoke
        // would throw IllegalAccessException.
        Method group = ChooseTypeActivity.class.getDeclaredMethod("groupBrands", List.class);
        group.setAccessible(true);
        group.invoke(choose, brands);
        // Lets any list update posted by the grouping run before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListAdapter groups = ((ExpandableListView) choose.findViewById(R.id.elv_rm3_choose)).getExpandableListAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < groups.getGroupCount(); i++) {
            // Each group's first child gives its letter and brand, so the expected list has
            // letters G, H and T in order, with 3D last under "#".
            shown.add(((Rm3BrandBean) groups.getChild(i, 0)).getSortLetters() + ((Rm3BrandBean) groups.getChild(i, 0)).getBrand());
        }
        assertEquals("[G格力, H海尔, TTCL, #3D]", shown.toString());
    }
}
