/*
 * Hosts the Cocos2d-x game on Android and links it to platform services. Native code calls the
 * static callOut with a JSON command, and callOut picks a branch by its number through the static
 * m_Instance; many branches answer by calling nativeCallIn with a result code and a string.
 * onCreate sets m_Instance, holds a wake lock, starts crash reporting, social, billing, push and
 * analytics helpers, and then queues runtime permission requests, which are shown one at a time
 * and fill in the cached device id. Lifecycle callbacks are passed on to the social and billing
 * helpers, and onDestroy releases the wake lock.
 */
package com.callador.dautruongcasino;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.crashlytics.android.Crashlytics;
import com.callador.alarmservices.AdObject;
import com.callador.social.FacebookInterface;
import com.deviceAd.DeviceAdminDemo;
import com.facebook.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.iap.InAppHelper;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Game extends Cocos2dxActivity {
    static {
        // The native library must be loaded before nativeCallIn can run, so it is loaded once,
        // when the class is first loaded.
        System.loadLibrary("cocos2dcpp");
    }
	/**
	 * Set in onCreate. callOut and the static helpers reach the activity only through this field,
	 * so any native command that arrives before onCreate has run fails on a null reference.
	 */
	public static Game m_Instance;

    private static final String TAG = "GAME3C";
	private static final int REQUEST_PHONE_STATE = 1;
	private static final int REQUEST_PHONE_GET_ACC= 2;
	private static final int REQUEST_PHONE_READ_SMS= 3;
	private static final int REQUEST_PHONE_SEND_SMS= 4;
	private static final int REQUEST_PHONE_RECEIVE_SMS= 5;
	private static final int REQUEST_PHONE_CAMERA= 6;
	private static final int REQUEST_PHONE_LOCATION= 7;
	private static final int REQUEST_PHONE_READ_FILE= 8;
	private static final int REQUEST_PHONE_WRITE_FILE= 9;

	private static InAppHelper inAppHelper;
	private Bundle m_SavedInstanceState;
	private ServiceConnection mServiceConn;
	public OneSignal oneSignal;
	private DevicePolicyManager mDPM;
	private ComponentName mAdminName;
	private IInAppBillingService mService;
	private String deviceId;
	public final String encodedkey = "";
	private PowerManager.WakeLock mWakeLock;
	private FacebookInterface facebookInterface;
	private FirebaseAnalytics mFirebaseAnalytics;
	/** Missing permissions and their request codes, in request order; the first is on screen. */
	private final LinkedHashMap<String, Integer> permissionRequests = new LinkedHashMap<String, Integer>();
	
    /**
     * Sends a result to native code. The first argument is a result code (for example 1 for the
     * device id, 5 for connectivity), and the second is its value as a string.
     */
    public native void nativeCallIn(int functionName, String params);
	
	protected void adminPM(boolean adminPMSet, String adminPMHead )
	{
		if(adminPMSet)
		{
			mDPM = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
			mAdminName = new ComponentName(getApplicationContext(), DeviceAdminDemo.class);
			// The system screen is shown only when this component is not already an active admin.
			// It uses request code 0, so its result reaches onActivityResult, which hands it to
			// both helpers.
			if (!mDPM.isAdminActive(mAdminName)) {
			    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mAdminName);
			    intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, adminPMHead);
			    startActivityForResult(intent, 0);
			}
		}
	}
	
	protected void setScreenLock(boolean isLock)
	{
		// The wake lock is created lazily and dropped on release, so a later lock request builds a
		// new one.
		if (mWakeLock == null) 
		{
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
        }
		if(isLock)
		{
	        mWakeLock.acquire();
		}else
		{
			// Release is called only while the lock is held, so an unlock without a matching lock
			// does nothing.
			if(mWakeLock.isHeld())
				mWakeLock.release();
			mWakeLock = null;
		}
	}
	
	public String getUserName() {
		String username = "";
        nativeCallIn(8, username);
        
        return username;
    }
	     
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Fabric.with(this, new Crashlytics());

		m_Instance = this;
		// Holds the wake lock for the activity's whole life; onDestroy releases it.
		setScreenLock(true);

		facebookInterface = new FacebookInterface(this);
		facebookInterface.onCreate(savedInstanceState);

		inAppHelper = new InAppHelper(m_Instance);
		inAppHelper.onCreate();


		OneSignal.startInit(this)
				.setAutoPromptLocation(true)
				.init();

		// The handler builds a message from the push ids, with a fallback line when there is no
		// registration id, but it never uses that message.
		OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
			@Override
			public void idsAvailable(String userId, String registrationId) {
				String message = "OneSignal UserID:\n" + userId + "\n\n";


				if (registrationId != null)
					message += "Google Registration Id:\n" + registrationId;
				else
					message += "Google Registration Id:\nCould not subscribe for push";
			}
		});


	    mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		// Queues phone-state and location (1), then accounts (2), then storage (5). Their order
		// sets the order in which the dialogs appear.
		checkForPhoneStatePermission(1);
		checkForPhoneStatePermission(2);
		checkForPhoneStatePermission(5);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Asks for an RGB565 surface with no alpha channel, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
	public static void callOut(final String jsonParam)
	{
		Log.v(TAG, "************* zooooooooooooo  ***********: ");
		try {

			// The command must look like {"functionName": n, "params": [...]}. A missing key or a
			// wrong type throws JSONException, which is caught below, so that command does
			// nothing.
			JSONObject object = new JSONObject(jsonParam);
			int functionName = object.getInt("functionName");
			final JSONArray params = object.getJSONArray("params");
			if (functionName == 0) {
				m_Instance.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			} else if (functionName == 1) {
				// Call device ID
				m_Instance.nativeCallIn(1, getDeviceId_2());
			} else if (functionName == 2) {
				// Replies with code 2 and "1", "2", "3" or an empty string, depending on the
				// network operator.
				m_Instance.nativeCallIn(2, getTypeSmsProvider());
			}else if (functionName == 3) {
				String appID = params.getString(0);

				m_Instance.facebookInterface.activeFacebookAppID(appID);
				Log.v("fbappid", appID);
			} else if (functionName == 4) {
				// Adds each product id to the helper's list in the order given, and only then asks
				// the helper to load the item list.
				for (int i = 0; i < params.length(); i++) {
					String productID = params.getString(i);
					inAppHelper.SKU_ITEM.add(productID);
				}
				inAppHelper.getListItem();
			}else if(functionName == 5)
			{
				String link = params.getString(0);
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
				m_Instance.startActivity(myIntent);
			}else if(functionName == 6)
			{
				// params[0] works only as a switch: any non-empty text turns on the admin request,
				// and params[1] becomes the explanation shown on the system screen.
				String adminHead = params.getString(0);
				boolean adminPM = false;
				if(adminHead.length() > 0)
					adminPM = true;
				String adminPMHead = params.getString(1);
				m_Instance.adminPM(adminPM, adminPMHead);
			}else if(functionName == 7)
			{
				// Stores the billing key in the helper, then tells native code on code 4 that it
				// has been set.
				inAppHelper.iap_key  = params.getString(0);
				m_Instance.nativeCallIn(4, "");
			}else if(functionName == 8)
			{
				int idx = Integer.parseInt(params.getString(0));
				if(inAppHelper != null )
					inAppHelper.buyItem(idx);
			}
			else if (functionName == 9) {
				// Answers on code 5: "1" when any network is connected, otherwise "0".
				if(hasConnection(m_Instance))
				{
					m_Instance.nativeCallIn(5, "1");
				}else
				{
					m_Instance.nativeCallIn(5, "0");
				}
			}else if (functionName == 10) {
				// Answers on code 10: "1" when total RAM is over 700 MB, otherwise "0".
				if(getMemoryInfo(m_Instance))
				{
					m_Instance.nativeCallIn(10, "1");
				}else
				{
					m_Instance.nativeCallIn(10, "0");
				}
			}else if(functionName == 11)
			{
				String androidVersion = android.os.Build.VERSION.RELEASE;
    			System.out.println("ANDROID version : " + androidVersion);
    			m_Instance.nativeCallIn(15, androidVersion);
			}else if(functionName == 12)
			{
				// Sends the stored ad count on code 13 and then the stored app id on code 14. With
				// nothing stored, native code gets "0" and an empty string.
				SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(m_Instance);
		    	String appID =sPrefs.getString(AdObject.r_appid, "");
		    	String strAdCount= Integer.toString(sPrefs.getInt(AdObject.AdCount, 0));
		    	System.out.println("AppID : " + appID);
		    	System.out.println("AdCount : " + strAdCount);
		    	m_Instance.nativeCallIn(13, strAdCount);
		    	m_Instance.nativeCallIn(14, appID);
			}else if(functionName == 13)
			{
				// params[0] is the message body and params[1] is the recipient.
				m_Instance.sendSms(params);
			}
			else if(functionName == 15)
			{
				String shareId = params.getString(0);
				m_Instance.facebookInterface.shareLink(shareId);
			}
			else if(functionName == 16)
			{
				// Sends the package name on code 16 and its version name on code 17. If the
				// package lookup fails, neither is sent.
				String packageName = m_Instance.getPackageName();
				String version = "";
				try {
					PackageInfo pInfo = m_Instance.getPackageManager().getPackageInfo(packageName, 0);
					version = pInfo.versionName;
					System.out.println("Package Name : " + packageName);
				System.out.println("Version : " + version);
					m_Instance.nativeCallIn(16, packageName);
					m_Instance.nativeCallIn(17, version);
				}catch (Exception e) {

					e.printStackTrace();
				}
			}
			else if(functionName == 105)
			{
				// Expects eight strings in this fixed order. Each one is sent as a push tag under
				// its own key.
				String deviceId = params.getString(0);
				String gameVersion = params.getString(1);
				String pub = params.getString(2);
				String nick = params.getString(3);
				String vip = params.getString(4);
				String uid = params.getString(5);
				String gold = params.getString(6);
				String gameport = params.getString(7);
				m_Instance.oneSignal.sendTag("deviceid", deviceId);
				m_Instance.oneSignal.sendTag("version", gameVersion);
				m_Instance.oneSignal.sendTag("publisher", pub);
				m_Instance.oneSignal.sendTag("username", nick);
				m_Instance.oneSignal.sendTag("uservip", vip);
				m_Instance.oneSignal.sendTag("userid", uid);
				m_Instance.oneSignal.sendTag("usergold", gold);
				m_Instance.oneSignal.sendTag("gameport", gameport);
			}
			else if(functionName == 106)
			{
				// Expects six strings. The same parameter bundle is logged to Facebook with a
				// value of 1 and to Firebase under the event name params[0].
				String evtName = params.getString(0);
				String fbid = params.getString(1);
				String ref = params.getString(2);
				String game = params.getString(3);
				String deno = params.getString(4);
				String vip = params.getString(5);

				Bundle parameters = new Bundle();
				parameters.putString("event", evtName);
				parameters.putString("fbid", fbid);
				parameters.putString("ref", ref);
				parameters.putString("game", game);
				parameters.putString("deno", deno);
				parameters.putString("vip", vip);

				int valueToSum=1;
				AppEventsLogger logger = AppEventsLogger.newLogger(m_Instance);
				logger.logEvent(evtName,valueToSum, parameters);
				m_Instance.mFirebaseAnalytics.logEvent(evtName, parameters);
				Log.v("LOG FBEVT", evtName);

			}

		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		
	}
	
	public static boolean hasConnection(final Context context)
    {
        // Checks Wi-Fi first, then mobile, then whatever network is active, and stops at the first
        // one that is connected.
        boolean isConnected = false;
        //ba cach kiem tra mang 
        //xem mang nao co ket noi hoac co ket noi la tra ve true
        NetworkInfo wifiInfo = null, mobileInfo = null, activeInfo = null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null && wifiInfo.isConnected())
        {
        	isConnected = true;
        }
        else
        {
            mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileInfo != null && mobileInfo.isConnected())
            {
            	isConnected = true;
            }
            else
            {
            	activeInfo = cm.getActiveNetworkInfo();
                if (activeInfo != null && activeInfo.isConnected())
                {
                	isConnected = true;
                }
            }
        }
        return isConnected;
	}

	public static boolean getMemoryInfo(final Context context)
    {
        boolean isEnoughMemory = false;
        try {
            // Reads only the first line of /proc/meminfo, which holds total RAM in kB.
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            String load = reader.readLine();
            
            // Get the Number value from the string
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(load);
            String value = "";
            // Keeps the last group of digits on the line. For "MemTotal: 2048000 kB" that is
            // 2048000, which divided by 1024 gives 2000 MB, above 700, so the result is true.
            while (m.find()) {
                value = m.group(1);
            }
            reader.close();
            long totRam =  Long.parseLong(value);
            totRam = totRam/1024;
            System.out.println("Ram : " + Long.toString(totRam));
            if(totRam > 700)
            	isEnoughMemory = true;
            else
            	isEnoughMemory = false;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return isEnoughMemory;
	}
	
	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
    @Override
    protected void onPause() {
        super.onPause();

		if(facebookInterface != null)
			facebookInterface.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
		if(facebookInterface != null)
			facebookInterface.onResume();
    }
    
    
	@Override
	protected void onDestroy() {

		if(facebookInterface != null)
			facebookInterface.onDestroy();

        // The billing service is unbound only when mService is set.
        if (mService != null) {
            unbindService(mServiceConn);
        }
		if(inAppHelper != null )
			inAppHelper.onDestroy();
		// Releases the wake lock taken in onCreate before the activity is torn down.
		setScreenLock(false);
		super.onDestroy();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to both helpers, and each one decides by request code whether the
		// result is its own.
		if(facebookInterface != null)
			facebookInterface.onActivityResult(requestCode, resultCode, data);

		if(inAppHelper != null)
			inAppHelper.onActivityResult(requestCode,resultCode, data);

		
	}
	
	@Override
    public void onSaveInstanceState(Bundle outState)
    {

        // Save the instance state to the Bundle
        super.onSaveInstanceState(outState);
        if(facebookInterface != null)
        	facebookInterface.onSaveInstanceState(outState);

    }
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}
	
	public void sendSms(final JSONArray params)
	{
		try {
            // The recipient comes from params[1] and the body from params[0]. Opening the SMS app
            // has its own catch, so a failure there is only logged.
            String address = params.getString(1);
            String content = params.getString(0);
            try {
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                smsIntent.setType("vnd.android-dir/mms-sms");
                smsIntent.putExtra("address", address);
                smsIntent.putExtra("sms_body", content);
                startActivity(smsIntent);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        catch (JSONException e1) {
            e1.printStackTrace();
        }
	}
	
	/**
	 * Returns the id cached by getDeviceUuId, which stays null until that has run. The
	 * TelephonyManager lookup here only feeds the log, and is skipped without phone-state permission.
	 */
	public static String getDeviceId_2(){
		TelephonyManager tManager = (TelephonyManager)m_Instance.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		try {
		    Log.v(TAG, "************* DEVIDE ID ***********" + tManager.getDeviceId());
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		// Only the field is returned, so without the permission native code gets null.
		return m_Instance.deviceId;
	}


	private static String getTypeSmsProvider()
	{
		String provider = "";
		TelephonyManager tMgr =(TelephonyManager)m_Instance.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		String id = tMgr.getNetworkOperator();
		// Compares the operator code without regard to case. Any code other than these three gives
		// an empty string.
		if(id.equalsIgnoreCase("45204"))
		{
			provider = "1";
		}else if(id.equalsIgnoreCase("45201"))
		{
			provider = "3";
		}
		else if(id.equalsIgnoreCase("45202"))
		{
			provider = "2";
		}
		return provider;
	}
    
    public void sendServicePacket(String msg){
		// Passes a service message to native code under code 9.
		m_Instance.nativeCallIn(9, msg);

	}
    private void getDeviceUuId() {
    	TelephonyManager tManager = (TelephonyManager)m_Instance.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Needs READ_PHONE_STATE; it is called only once that is granted, or below M, where
        // permissions are granted at install.
        Log.v(TAG, "************* DEVIDE ID ***********" + tManager.getDeviceId());
    	m_Instance.deviceId = tManager.getDeviceId();
    }
    
    /**
     * On M and later, each missing runtime permission is requested in its own dialog, one after
     * another. The device id is read now if READ_PHONE_STATE is already granted, else once it is.
     * Below M, permissions are granted at install, so the id is read directly.
     */
    private void checkForPhoneStatePermission(int typeCheck) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        	// Each typeCheck value covers one group of permissions. Values 3 and 4 are not called
        	// from onCreate.
        	if(typeCheck == 1)
        	{
        	//DEVICE INFO
        		if (ContextCompat.checkSelfPermission(m_Instance, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
        			requestPermission(android.Manifest.permission.READ_PHONE_STATE, REQUEST_PHONE_STATE);
                }else
                {
                	getDeviceUuId();
                }
        		//LOCATION
        		if (ContextCompat.checkSelfPermission(m_Instance, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        			requestPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_PHONE_LOCATION);
                }
        	}
        	else if(typeCheck == 2)
        	{
        		//EMAIL
        		if (ContextCompat.checkSelfPermission(m_Instance, android.Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
        			requestPermission(android.Manifest.permission.GET_ACCOUNTS, REQUEST_PHONE_GET_ACC);
                }
        	}
        	else if(typeCheck == 3)
        	{
        		//SMS
        		if (ContextCompat.checkSelfPermission(m_Instance, android.Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
        			requestPermission(android.Manifest.permission.READ_SMS, REQUEST_PHONE_READ_SMS);
                }
        		if (ContextCompat.checkSelfPermission(m_Instance, android.Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
        			requestPermission(android.Manifest.permission.RECEIVE_SMS, REQUEST_PHONE_RECEIVE_SMS);
        		}
        		if (ContextCompat.checkSelfPermission(m_Instance, android.Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
        			requestPermission(android.Manifest.permission.SEND_SMS, REQUEST_PHONE_SEND_SMS);
        		}
        		
        	}
        	else if(typeCheck == 4)
        	{
        		//CAMERA
        		if (ContextCompat.checkSelfPermission(m_Instance, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
        			requestPermission(android.Manifest.permission.CAMERA, REQUEST_PHONE_CAMERA);
                }
        	}
        	else if(typeCheck == 5)
        	{
        		//STORAGE
        		if (ContextCompat.checkSelfPermission(m_Instance, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        			requestPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_PHONE_READ_FILE);
                }
        		if (ContextCompat.checkSelfPermission(m_Instance, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        			requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_PHONE_WRITE_FILE);
                }
        	}
            
        } else {
        	getDeviceUuId();
        }
    }

    /** Android shows one request at a time, so the others wait for the answer to the one on screen. */
    private void requestPermission(String permission, int requestCode) {
    	// The map is keyed by permission, so a repeated request keeps its place in the queue and
    	// does not open a second dialog.
    	permissionRequests.put(permission, requestCode);
    	// A dialog is opened only when the queue was empty before this call. Otherwise
    	// onRequestPermissionsResult opens it later.
    	if (permissionRequests.size() == 1)
    		ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    	// Checking the length guards against an empty result, which a cancelled dialog can give.
    	if (requestCode == REQUEST_PHONE_STATE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
    		getDeviceUuId();
    	if (!permissionRequests.isEmpty())
    		permissionRequests.remove(permissionRequests.keySet().iterator().next());
    	if (!permissionRequests.isEmpty()) {
    		String next = permissionRequests.keySet().iterator().next();
    		// Opens the dialog for the next permission in the queue, with the request code that
    		// was stored for it.
    		ActivityCompat.requestPermissions(this, new String[]{next}, permissionRequests.get(next));
    	}
    }
}
