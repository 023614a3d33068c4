/*
 * Checks that AppApplication.notifyOnBind hands a bind result and its mode only to the listener
 * named by class. Target and its subclass Other are both registered, and the test requires that
 * only Target receives the result and mode 111.
 */
package com.sohu.focus.houseconsultant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {

    static class Target implements OnBindAndAppoinmentListener {
        BindReslut result;
        int mode;

        @Override
        public void onBindResult(BindReslut result, int type) {
            this.result = result;
            this.mode = type;
        }
    }

    /**
     * Shares Target's onBindResult but is a different class, so a match by type rather than by the
     * named class would also reach it.
     */
    static class Other extends Target {
    }

    @Test
    public void notifyOnBindReachesOnlyTheNamedTarget() {
        Target target = new Target();
        Other other = new Other();
        AppApplication.getInstance().registBindAndAppoinmentListener(target);
        AppApplication.getInstance().registBindAndAppoinmentListener(other);
        BindReslut result = new BindReslut();

        AppApplication.getInstance().notifyOnBind(result, 111, Target.class.toString());

        assertEquals(result, target.result);
        assertEquals(111, target.mode);
        // Other's result stays at its default null only if it was skipped.
        assertNull(other.result);
    }
}
