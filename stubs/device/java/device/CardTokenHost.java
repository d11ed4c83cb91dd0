// The host app's part for the payment plug-in's card tokenization (the plug-in is a library that no app of the project
// starts for this): the FawrySdk set-up a host does, then the plug-in's CardTokenizationActivity; the token of the saved
// card that comes back is shown. Started by ./run card through the device console.
package device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.models.FawryCardToken;
import com.selvetor.android.fawryplugin.views.activities.CardTokenizationActivity;

/**
 * Unlike a host app, onActivityResult ignores requestCode; this screen starts no other activity
 * for a result.
 */
public class CardTokenHost extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FawrySdk.customerProfileId = "1001";
        FawrySdk.customerMobileNumber = "01012345678";
        FawrySdk.customerEmail = "ahmed@example.com";
        startActivityForResult(CardTokenizationActivity.getFawryIntent(this), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        TextView text = new TextView(this);
        text.setText(resultCode == RESULT_OK ? "card token " + ((FawryCardToken) data.getSerializableExtra("card_token")).getToken() : "no card saved");
        setContentView(text);
    }
}
