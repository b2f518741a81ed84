package com.iap;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.callador.dautruongcasino.Game;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's item list and purchases, through the in-app billing contract version 3. The game gets
 * (6, the JSON array of the store's item details) and (7, the productId bought, or "" when nothing
 * was). With no store bound, nothing is sold.
 */
public class InAppHelper {
    private static final String TAG = "InAppHelper";
    private static final int API_VERSION = 3;
    private static final int REQUEST_BUY = 1001;
    private static final String ITEM_TYPE = "inapp";

    /** Product ids, in the order the game indexes them for buyItem. */
    public final ArrayList<String> SKU_ITEM = new ArrayList<String>();
    /** The store's base64 public key, which every purchase's signature must verify against. */
    public String iap_key = "";

    private final Game game;
    private IInAppBillingService mService;
    private boolean bound;
    private final ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    public InAppHelper(Game game) {
        this.game = game;
    }

    public void onCreate() {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        bound = game.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    public void getListItem() {
        JSONArray items = new JSONArray();
        if (mService != null) {
            try {
                Bundle query = new Bundle();
                query.putStringArrayList("ITEM_ID_LIST", SKU_ITEM);
                Bundle reply = mService.getSkuDetails(API_VERSION, game.getPackageName(), ITEM_TYPE, query);
                if (reply.getInt("RESPONSE_CODE") == 0) {
                    for (String details : reply.getStringArrayList("DETAILS_LIST"))
                        items.put(new JSONObject(details));
                }
            } catch (RemoteException | JSONException e) {
                Log.w(TAG, e);
                items = new JSONArray();
            }
        }
        game.nativeCallIn(6, items.toString());
    }

    /** Opens the store's purchase screen for SKU_ITEM's item idx; the result comes to onActivityResult. */
    public void buyItem(int idx) {
        if (mService != null) {
            try {
                Bundle reply = mService.getBuyIntent(API_VERSION, game.getPackageName(), SKU_ITEM.get(idx), ITEM_TYPE, "");
                PendingIntent buyIntent = reply.getParcelable("BUY_INTENT");
                if (reply.getInt("RESPONSE_CODE") == 0 && buyIntent != null) {
                    game.startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_BUY, new Intent(), 0, 0, 0);
                    return;
                }
            } catch (RemoteException | IntentSender.SendIntentException e) {
                Log.w(TAG, e);
            }
        }
        game.nativeCallIn(7, "");
    }

    /** A purchase counts only when it succeeded and its signature verifies against iap_key; it is then consumed. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_BUY)
            return;
        String productId = "";
        if (resultCode == Activity.RESULT_OK && data.getIntExtra("RESPONSE_CODE", -1) == 0) {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            try {
                Signature signature = Signature.getInstance("SHA1withRSA");
                signature.initVerify(KeyFactory.getInstance("RSA")
                        .generatePublic(new X509EncodedKeySpec(Base64.decode(iap_key, Base64.DEFAULT))));
                signature.update(purchaseData.getBytes());
                if (signature.verify(Base64.decode(data.getStringExtra("INAPP_DATA_SIGNATURE"), Base64.DEFAULT))) {
                    JSONObject purchase = new JSONObject(purchaseData);
                    mService.consumePurchase(API_VERSION, game.getPackageName(), purchase.getString("purchaseToken"));
                    productId = purchase.getString("productId");
                }
            } catch (Exception e) {
                // A missing or malformed key, data or signature, or a store gone: nothing is bought.
                Log.w(TAG, e);
            }
        }
        game.nativeCallIn(7, productId);
    }

    public void onDestroy() {
        if (bound)
            game.unbindService(mServiceConn);
        bound = false;
        mService = null;
    }
}
