package example;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.s.plugin.platform.base.SdkTestCase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A game's use of the SDK, run by Robolectric against the stand-ins: start, login, role, pay and
 * exit, printing every callback. Run it with: mvn -q test -Dtest=ExampleGame
 */
public class ExampleGame extends SdkTestCase {

    @Test
    public void play() throws Exception {
        start();                                   // SYSDK.getInstance().init(activity, listener)
        channel().setAccount("player1");           // the account the channel stand-in signs in
        call("doLogin");
        awaitCallback(3);
        call("setRoleInfo", role());               // roleId r1, level 10, zone z1 ...
        Map<String, String> pay = new HashMap<String, String>(role());
        pay.put("productPrice", "6");
        pay.put("productCount", "2");
        pay.put("productType", "0");
        pay.put("coinRate", "10");
        pay.put("coinName", "元宝");
        call("doPay", pay);
        awaitCallback(8);
        call("doExit");
        // Robolectric gives null here if doExit showed no dialog, and the click below then throws.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitCallback(9);
        for (int i = 0; i < codes.size(); i++) {
            System.out.println("callback " + codes.get(i) + " " + results.get(i));
        }
    }
}
