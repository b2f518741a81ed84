/*
 * Shared constants for the ad feature: the ad server address, names for ad record fields and
 * stored preference keys, the activity to launch, a resource id and three US-locale date formats.
 */
package com.callador.alarmservices;

import com.callador.dautruongcasino.Game;
import com.pnpn.android.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AdObject
{		
	 public static final String AdService = "http://ads-server.example/adsbyuser.php";
	
	 /**
	  * Key names for the fields of one ad record: id, link, image, text, time and type.
	  */
	 public static final String Id = "Id";
	 public static final String AdsUrl = "AdsUrl";
	 public static final String AdsImg = "AdsImg";
	 public static final String AdsContent = "AdsContent";
	 public static final String AdsTime = "AdsTime";
	 public static final String AdsType = "AdsType";
	 
	 public static final Class<?> startAct = Game.class;
	 public static final int icon = R.layout.activity_auto_main; 
	 
	 /**
	  * Each formatter is pinned to Locale.US, so month names and the AM/PM marker stay in English
	  * whatever the device language is.
	  */
	 public static final SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a", Locale.US);
	 public static final SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
	 public static final SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
	 
	 
	 /**
	  * Preference keys. Game reads r_appid and AdCount from the default shared preferences,
	  * falling back to an empty string and to zero.
	  */
	 public static final String r_appid = "appid";
	 public static final String r_adurl = "adurl";
	 public static final String AdCount= "AdCount";
	
}
