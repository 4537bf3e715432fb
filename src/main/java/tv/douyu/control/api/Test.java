/*
 * Instrumentation test that launches LoginActivity and checks a trivial equality. It then logs how
 * two LiveBean objects with the same id but different names compare under equals, hashCode and
 * HashSet insertion.
 */
package tv.douyu.control.api;

import android.test.ActivityInstrumentationTestCase2;
import android.util.Log;

import java.util.HashSet;

import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.activity.LoginActivity;

public class Test extends ActivityInstrumentationTestCase2<LoginActivity> {

    public LoginActivity activity = null;



    public Test() {
        super(LoginActivity.class);
    }

    @Override
    protected void setUp() throws Exception {
        // getActivity launches the activity before super.setUp runs. runOnUiThread posts the print
        // to the activity's UI thread rather than running it here.
        activity = getActivity();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("!!!!!!!!!!!!!!!!1");
            }
        });

        super.setUp();
    }

    public void test() throws Exception {
        System.out.println("!!!!!!!!!!!!!!!!2");

        final int x = 5;
        final int y = 5;
        assertEquals(x, y);


        LiveBean a = new LiveBean();
        a.setId("40588");
        a.setName("jj");
        LiveBean b= new LiveBean();
        b.setId("40588");
        b.setName("xx");

        HashSet<LiveBean> s =new HashSet<>();
        // ab2 is false only if the set treats b as a duplicate of a, which depends on LiveBean's
        // equals and hashCode.
        boolean ab = s.add(a);
        boolean ab2 = s.add(b);

        Log.e("111","eq:"+a.equals(b));
        Log.e("111","code:"+a.hashCode()+":"+b.hashCode());
        Log.e("111","s:"+s+"-->"+ab+"-->"+ab2);



        // split on "M" yields "290" and "B", so index 0 logs 290.
        Log.e("111","290MB".split("M")[0]);
    }
}
