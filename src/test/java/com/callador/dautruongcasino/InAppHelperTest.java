/*
 * Runs InAppHelper through Game with a Store binder registered for the billing bind, so item lists
 * and purchases can be driven end to end. call sends the engine's requests and replies lists what
 * reached the game, as in GameTest.
 */
package com.callador.dautruongcasino;

import static com.callador.dautruongcasino.GameTest.call;
import static com.callador.dautruongcasino.GameTest.replies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class InAppHelperTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** The test's own store: item details for any SKU, a purchase screen, and a record of consumption. */
    class Store extends IInAppBillingService.Stub {
        /**
         * Newer platform levels require a mutability flag; buyItem hands this intent's sender to
         * startIntentSenderForResult, which the buy test compares.
         */
        final PendingIntent buyIntent = PendingIntent.getActivity(app, 0, new Intent("buy"), PendingIntent.FLAG_IMMUTABLE);
        /**
         * Stays null until consumePurchase runs, which only a verified purchase reaches.
         */
        String consumed;

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            // Echoes each requested SKU with the item type, so the reply shows what InAppHelper
            // asked for and in what order.
            ArrayList<String> details = new ArrayList<>();
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
                details.add("{\"productId\":\"" + sku + "\",\"type\":\"" + type + "\"}");
            Bundle reply = new Bundle();
            // No RESPONSE_CODE is put: Bundle.getInt gives 0 for a missing key, which InAppHelper
            // reads as success.
            reply.putStringArrayList("DETAILS_LIST", details);
            return reply;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle reply = new Bundle();
            reply.putParcelable("BUY_INTENT", buyIntent);
            return reply;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            consumed = purchaseToken;
            return 0;
        }
    }

    Game startWith(Store store) {
        if (store != null)
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "Store"), store);
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        // Delivers the queued service connection so mService is set before any call; without it
        // the helper acts as if no store were bound.
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    @Test
    public void itemListOfTwoProducts() {
        startWith(new Store());
        // Function 4 sets the SKU list and asks for details; the reply keeps the list's order.
        call(4, "gold1", "gold2");
        assertEquals(Arrays.asList("6 [{\"productId\":\"gold1\",\"type\":\"inapp\"},{\"productId\":\"gold2\",\"type\":\"inapp\"}]"),
                replies());
    }

    @Test
    public void buyOpensTheStoreScreenAndRefusesBadSignatureAndCancel() {
        Store store = new Store();
        Game game = startWith(store);
        // Sets iap_key; this call answers under code 4 with empty text.
        call(7, "TUlJQklq");
        call(4, "gold1");
        // Buys item 0, opening the Store's purchase screen with no reply yet.
        call(8, "0");
        ShadowActivity.IntentSenderRequest request = shadowOf(game).getLastIntentSenderRequest();
        assertEquals(store.buyIntent.getIntentSender(), request.intentSender);
        // The signature does not verify against the key, or the check throws; either way nothing
        // is reported bought.
        Intent bought = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_DATA_SIGNATURE", "YmFk")
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"gold1\",\"purchaseToken\":\"t1\"}");
        game.onActivityResult(request.requestCode, Activity.RESULT_OK, bought);
        // A cancel is turned away on resultCode before the null data is read.
        game.onActivityResult(request.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("4 ", "6 [{\"productId\":\"gold1\",\"type\":\"inapp\"}]", "7 ", "7 "), replies());
        assertNull(store.consumed);
    }

    @Test
    public void noStoreSellsNothing() {
        // With nothing registered for the bind, mService stays null: the item list is empty and a
        // buy answers at once with empty text.
        startWith(null);
        call(4, "gold1");
        call(8, "0");
        assertEquals(Arrays.asList("6 []", "7 "), replies());
    }
}
