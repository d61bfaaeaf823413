package com.talrera.mytab;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.module.main.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScratchTest {
    @Test
    public void explore() throws Exception {
        Host.signIn("T10001a");
        HomeActivity home = Host.launch(HomeActivity.class, null);
        View tab4 = Host.view(home, "un");
        tab4.performClick();
        Host.settle(2000);
        com.talrera.StartApp.class.getDeclaredMethod("show", Activity.class, int.class);
        java.lang.reflect.Method m = com.talrera.StartApp.class.getDeclaredMethod("show", Activity.class, int.class);
        m.setAccessible(true);
        m.invoke(null, home, 40);
    }
}
