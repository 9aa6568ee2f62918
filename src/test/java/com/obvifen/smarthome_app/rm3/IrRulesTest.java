package com.obvifen.smarthome_app.rm3;

import com.google.gson.Gson;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3CodeBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3CodeGroupBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Rules of the IR remotes: the power key leads a code set's keys.
 */
@RunWith(RobolectricTestRunner.class)
public class IrRulesTest {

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
}
