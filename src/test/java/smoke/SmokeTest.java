package smoke;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import static org.junit.Assert.assertEquals;
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmokeTest {
    @Test public void res() {
        assertEquals("MyServices", RuntimeEnvironment.getApplication().getString(com.selvetor.android.myservices2.R.string.app_name));
        new android.support.v7.widget.RecyclerView(RuntimeEnvironment.getApplication());
    }
}
