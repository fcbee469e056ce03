/*
 * Checks WxPayModel.toString: unset string fields print as 'null' inside their quotes, and the ext
 * map prints in the map's own {k=v} form.
 */
package com.youzan.androidsdk.model.goods;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import org.junit.Test;

public class WxPayModelTest {

    @Test
    public void toStringDescribesSetAndUnsetFields() {
        WxPayModel model = new WxPayModel();
        model.setAppId("wx1");
        model.setExt(Collections.singletonMap("k", "v"));

        assertEquals(
                "WxPayModel{appId='wx1', path='null', miniprogramType='null', ext={k=v}}",
                model.toString());
    }
}
