package com.quanotor.prism;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$TitleBarActivity;
import com.quanotor.partner.AppRobot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PrismTest {

    @Before
    public void hostRoute() throws Exception {
        com.alibaba.android.arouter.core.LogisticsCenter.addRouteGroupDynamic("TitleBarActivity", new ARouter$$Group$$TitleBarActivity());
    }

    @Test
    public void smoke() throws Exception {
        Activity main = AppRobot.signIn();
        Activity prism = AppRobot.open(main, "/partner/prism", null);
        AppRobot.waitFor("the office name", () -> AppRobot.texts(prism).contains("园区店"));
        System.out.println("TEXTS " + AppRobot.texts(prism));
    }
}
