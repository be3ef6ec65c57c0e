/*
 * Hosts a native game drawn in a GLSurfaceView and serves as the Java side of myNDK.MainInterface.
 * Native callbacks such as ShowToast, ShowAds, OpengInApp or AskPolicy never touch views
 * themselves; they post numbered messages to one of two Handlers built in onCreate. `handler` runs
 * UI, store-page, purchase, setup and consent work, and `handler_ad` runs ads and analytics
 * events. onCreate makes the window immersive and landscape, wires a hidden text box whose typed
 * characters go to native code, links myNDK to the view, and starts the storage-permission check,
 * which ends in ReadyToLaunch starting the native side. Purchases use RevenueCat, consent is kept
 * in preferences under "privacy", and lifecycle events are forwarded to native methods.
 */
package com.brivotra.explorationcraft;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnSystemUiVisibilityChangeListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.appodeal.ads.Appodeal;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.PackageType;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesConfiguration;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.GetStoreProductsCallback;
import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;
import com.revenuecat.purchases.models.StoreProduct;
import com.revenuecat.purchases.models.StoreTransaction;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.fmod.FMOD;

public class explorationcraft extends Activity implements myNDK.MainInterface
{  
	public GLSurfaceView GLESView   = null;

	
	/**
	 * Static references assigned in onCreate. Show_keyboard, Hide_keyboard and the delayed
	 * permission requests read them, so those calls only work after onCreate has run.
	 */
	public static Context moncontext;
	
	public static Activity mActivity;
	public static int policyAgree;
	private FirebaseAnalytics mFirebaseAnalytics=null;

	
	/**
	 * Maps store SKU to a Package. It stays null until the product fetch in setupIAB succeeds, and
	 * until then buyPrenium only logs and returns.
	 */
	private HashMap<String, Package> mapPackage=null;
	/**
	 * Both handlers are created in onCreate on the main thread. Until then, every posting method
	 * except sendLog dereferences a null handler.
	 */
	public static Handler handler;
	public static Handler handler_ad;
	/**
	 * Ad mediation object created in onCreate with this activity passed twice. handler_ad uses it
	 * for interstitial and reward ads.
	 */
	public static Smartmediation mediator;
	
	/**
	 * Reset to 0 each time handler_ad shows ads for code 1.
	 */
	public static int firstloadint;
	//Shows a toast from the UI thread
	@Override
	public void ShowToast(String text)
	{	
		// Code 15 sends the text to Opentoast inside handler's handleMessage, so callers on the
		// native or GL thread never build the Toast themselves.
		Message message = handler.obtainMessage();
		message.what =15;
		message.obj = text;
		handler.sendMessage(message);	
	}
	
	/**
	 * Must run on the main thread. It is reached through message code 15.
	 */
	public void Opentoast(String text)
	{
		  Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Loads the stored consent into the static policyAgree and always reports it to native code.
	 * If reading throws, the previous static value is what native code receives.
	 */
	public final void readAgreement() 
	{
		try 
		{
			SharedPreferences prefs = getPreferences(MODE_PRIVATE);
			policyAgree = prefs.getInt("privacy",0);
		} 
		catch (Exception e){}
		
		nativePrivacyStatue(policyAgree);
	}	
	
	/**
	 * Same preference read, but it leaves policyAgree and native code untouched. It returns 0 when
	 * the key is absent or reading fails.
	 */
	public final int getAgreementNoNDK() 
	{
		int agreement=0;
		
		try 
		{
			SharedPreferences prefs = getPreferences(MODE_PRIVATE);
			agreement = prefs.getInt("privacy",0);
		} 
		catch (Exception e) {}		
		return agreement;
	}
	
	/**
	 * Persists policyAgree with commit(), which writes synchronously, before telling native code.
	 * An exception skips the native notification as well.
	 */
	public final void writeAgreement() 
	{
		try 
		{
			SharedPreferences prefs = getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("privacy",policyAgree);				
			editor.commit();
			nativePrivacyStatue(policyAgree);
		} 
		catch (Exception e) {}
	}		

	/**
	 * Reached through code 22 from AskPolicy. The dialog cannot be cancelled, so the player must
	 * press one of the two buttons. Each button sets policyAgree, persists it, notifies native
	 * code and passes the matching consent flag to Appodeal.
	 */
	public void OpenPrivacy(boolean forcedialog)
	{
			 final SpannableString s = new SpannableString(Html.fromHtml("<strong>Consent form for the use of your advertising ID device to show targeted advertisements and analytics?</strong>"+
					 "<br><br>Brightfield (“we,” “us,” “our,” “Quillworks” “samplegamer” or “Company”) knows that you care about how your personal information is used and shared, and we take your privacy seriously.  Please read the following to learn more about how we use your personal information. By visiting, accessing or using Brightfield Studio and brightfield.example/privacy website and domain name, and any other linked pages, features, content, or application services offered from time to time by Company in connection therewith, or using any of our services or mobile applications (collectively, the “Services”), you acknowledge that you accept the practices and policies outlined in this Privacy Policy."+
						

					 	 "<br><br> <br><br>Information we collect and use:"+	
					 	 "<br><br>Our primary goals in collecting and using information are to provide and improve the Service, to administer and assist you in administering your Account on the Service, and to provide you with a better experience with the Service. We store and process information in the United States."+				
				   
					 	 "<br><br>"+									 
					 	 "<br><br>Personal Information and Non-Personal Information"+
					 	 "<br><br><br>For EEA users, we do not collect data for personal ads so and they ads displayed are non personalized ads" +  
				   
					 	 "<br>Brightfield may collect personal and non-personal information from you when you use the Service. Personal information is information that specifically identifies an individual, including, but not limited to, an individual’s name, phone number, credit card or other billing information, email address and home address. This Privacy Policy in no way limits or restricts our collection of aggregate or anonymous information. In this Privacy Policy, we refer to all information collected from or about you, including personal information and non-personal information, as “Your Information.”"+

					 	 "<br><br><br><br>Use of Applications"+

					 	 "<br><br>"+
	 
					 	 "<br><br>When you launch any of our applications, we collect information regarding your device type, operating system and version, carrier provider, IP address, Media Access Control (MAC) address, International Equipment Mobile ID (IMEI), whether you are using a point package, the game version, the device’s geo-location, language settings, and unique device ID. In addition, we create a unique user ID to track your use of our Service. This unique user ID is stored in connection with your Account profile information to enable us to move Your Information to a new device at your request. In addition, it may be used to link a character with which you play our games to your username on the Forums. When you play our games, we also collect information about your play and interaction with other users and the Service."+

					 	 "<br><br>Advertisements and Analytics:"+
				
					 	 "<br><br>You may see our games advertised/analytics in other applications or websites. After clicking on one of these advertisements and installing our game, you will become a user of the Service. A device identifier and in-game or user session activity may be shared with the advertiser to show targeted ads and also use this ID for Analytics purpose."+
					 	"<br><a href=\"https://appodeal.com/blog/privacy-policy-update/\">Our partners policies https://appodeal.com/blog/privacy-policy-update/</a>"+
					 	"<br><a href=\"https://www.revenuecat.com/privacy\">and https://www.revenuecat.com/privacy/</a>"+
					 	 "<br>"+
					 	 "<br>"+			
					 	 
					 	 "<br><br>In addition, Brightfield may have advertisements and analytics in its games regarding other applications or services that are served by third parties.  These third parties may collect and use information about you, including platform, application and OS version, device identifiers, Media Access Control (MAC) address, International Mobile Equipment Identity (IMEI)"
					 	 ));


	          // Html.fromHtml only makes the anchor tags into links. Linkify also turns bare URLs
	          // in the text into spans, and the LinkMovementMethod set below makes both kinds
	          // clickable inside the dialog.
	          Linkify.addLinks(s, Linkify.WEB_URLS);
	          final TextView message = new TextView(this);
	          message.setText(s);
	          message.setPadding(40,40,40,40);
	          message.setMovementMethod(LinkMovementMethod.getInstance());
					// A custom title view is used so the heading can be centred, black and 20sp
					// instead of the default dialog title.
					TextView bodyTextView = new TextView(this);
				    bodyTextView.setText("Privacy Policy");
					bodyTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					bodyTextView.setTextSize(20);
					bodyTextView.setTextColor(Color.BLACK);


	          AlertDialog.Builder builder = new AlertDialog.Builder(this);
	          	builder.setCustomTitle(bodyTextView)
	            .setView(message)
	            .setCancelable(false)
	            .setPositiveButton("Yes, I agree", new DialogInterface.OnClickListener()
	            {
	                public void onClick(DialogInterface dialog, int id) 
	                {
	                    dialog.dismiss();
	                    // Agreement stores 1. The refusal button stores -1, so "refused" stays
	                    // distinct from the 0 that means "never asked".
	                    policyAgree=1;
	                    writeAgreement();
	         		   Appodeal.updateConsent(true);
	                }
	            })
	            .setNeutralButton("No, thanks", new DialogInterface.OnClickListener()
	            {
	                public void onClick(DialogInterface dialog, int id) 
	                {
	                    dialog.dismiss();
	                    // Refusal is persisted and sent to Appodeal just like agreement, so later
	                    // launches read -1 from preferences.
	                    policyAgree=-1;
	                    writeAgreement();
	                    Appodeal.updateConsent(false);
	                }
	            });

	          AlertDialog dialog = builder.create();
	         
	          dialog.show();
	          
	          // AlertDialog creates its buttons only when the dialog is shown. getButton therefore
	          // has to come after show(), or it would return null.
	          Button buttonbad = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
	          buttonbad.setTextColor(Color.RED);
	}
	

	@Override
	public void AskPermission()
	{
		// Below Android M, dangerous permissions are granted at install time, so 1 is reported
		// directly. Unlike isReadWriteStoragePermissionGranted, this path never calls
		// ReadyToLaunch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
	    {
	        if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
	        {
	        	nativePermissionGranted(1);
	        }
	        else 
	        { 
	        	// Native code first hears 0, then hears again through onRequestPermissionsResult
	        	// with request code 5 once the user answers.
	        	nativePermissionGranted(0);
	        	ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},5);
	        }
	    }
		else
		{
        	nativePermissionGranted(1);
		}
	}
	
	//Check permission 
	public boolean isReadWriteStoragePermissionGranted(boolean super_check)
	{
		  // Startup permission gate, called from onCreate with false. If permission is granted, it
		  // reports 1 and starts the native side. If it is denied, it shows a toast, reports 0 and
		  // asks again after 1500 ms: with code 4 when super_check is true, otherwise with code 3.
		  // The boolean return reports only the state at call time.
		  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		  {
		    if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) 
		    {
		      nativePermissionGranted(1);
		      ReadyToLaunch();		    	
		      Log.v("ButtonClicker2000","Permission is granted1");
		      return true;
		    }
		    else 
		    {
		      Log.v("ButtonClicker2000","Permission is revoked1");
			  Toast.makeText(this, "Storage permission is required to save your progress", Toast.LENGTH_LONG).show();
		      nativePermissionGranted(0);
		      if(super_check)
		      {
		    	  // new Handler() binds to the calling thread's Looper, here the main one. The
		    	  // system permission dialog therefore opens 1.5 s later, after the toast has
		    	  // appeared.
		    	  new Handler().postDelayed(new Runnable()
		    	    {
		    	        @Override
		    	        public void run()
		    	        {
		    	        	ActivityCompat.requestPermissions(mActivity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},4);
		    	        }
		    	    }, 1500);
		      }
		      else
		      {
		    	  new Handler().postDelayed(new Runnable()
		    	  {
		    	        @Override
		    	        public void run()
		    	        {
		    	        	ActivityCompat.requestPermissions(mActivity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},3);
		    	        }
		    	  }, 1500);
		      }
		      return false;
		    }
		  }
		  else 
		  { 
			  ReadyToLaunch();
			  nativePermissionGranted(1);
		      return true;
			 }
	}
	
	
	/**
	 * Request codes 3 and 4 belong to the startup flow, and 5 belongs to AskPermission. An empty
	 * grantResults array, as with an interrupted request, counts as a denial.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);		
		if (requestCode == 4||requestCode == 3)
		{
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
			{
			      nativePermissionGranted(1);
			      ReadyToLaunch();		    	
			} else 
			{
				// A code 4 denial runs the startup check again with false, so one more request
				// follows with code 3. A code 3 denial launches with 0, so startup never blocks on
				// storage.
				if(requestCode == 4)
				{
					isReadWriteStoragePermissionGranted(false);
				}
				else
				{
				      nativePermissionGranted(0);
				      ReadyToLaunch();		    	
					
				}
				
			}
        }
		
		if (requestCode == 5)
		{
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
			{
				nativePermissionGranted(1);
			}
			else
			{
				nativePermissionGranted(0);
			}
        }		
		
	}	

	/**
	 * GLESView is assigned in onCreate before the permission check starts, so the startup flow
	 * finds it set. It must be the GLView subclass declared in the layout for the cast to succeed.
	 */
	void ReadyToLaunch()
	{
		if(GLESView!=null)
		{
			((GLView)GLESView).LaunchNDK();	
		}
	}	
	

	/**
	 * Buys the Package registered under the SKU `value`, which must already be in mapPackage. A
	 * completed purchase is reported SKU by SKU, while onError does nothing, so cancellation or
	 * failure sends nothing to native code.
	 */
	public void buyPrenium(String value,boolean qvsay)
	{
		
		
		if(mapPackage!=null && mapPackage.get(value)!=null)
		{
			Package currentOffering = mapPackage.get(value);
			Purchases.getSharedInstance().purchasePackage(this, currentOffering, new PurchaseCallback()
			{
		        @Override
		        public void onCompleted(StoreTransaction storeTransaction, CustomerInfo customerInfo)
		        {
		            customerInfo.getEntitlements().getAll();
		        	
		        	if(storeTransaction!=null)
		        	{
		        		// "fullversion" unlocks through nativeRestoreInApp(1). Every other SKU is
		        		// reported as consumed with session id 0, so native code can credit the
		        		// diamonds or gold.
		        		for(String sku : storeTransaction.getSkus()) 
		        		{
		        			if("fullversion".equals(sku))
		        				nativeRestoreInApp(1);
		        			else
		        				nativeInappConsummed(sku,0);
		        		}
		        	}
		            
		            if(customerInfo!=null && customerInfo.getEntitlements()!=null && customerInfo.getEntitlements().getAll()!=null)
		            {
		            	Set<Map.Entry<String, EntitlementInfo>> entSet =  customerInfo.getEntitlements().getAll().entrySet();
		            	for (Map.Entry<String, EntitlementInfo> ent : entSet) 
		            	{
		            	   
		            	}
		            }
		        }
		        @Override
		        public void onError(PurchasesError error, boolean userCancelled)
		        {
		        }
		    });	
		}
		else
		{
			Log.d("ButtonClicker2000","Sku not initialized revenuecat");
		}
		
		
	}	
	
	/**
	 * Triggered by handler code 20. It configures the Purchases singleton first, because every
	 * later getSharedInstance call needs it, then starts three asynchronous requests: product
	 * prices, restore, and offerings. Products are fetched by SKU list rather than taken from
	 * offerings, so each one is wrapped below as a LIFETIME Package.
	 */
	void setupIAB()
	{

		//REVENUECAT
		Purchases.configure(new PurchasesConfiguration.Builder(this, "REVENUECAT_API_KEY").build());
		
		//Fetch prices to send to native code
		
		List<String> list_compare = new ArrayList<String>();
		list_compare.add("100diamonds");
		list_compare.add("210diamonds");
		list_compare.add("550diamonds");
		list_compare.add("1140diamonds");
		list_compare.add("2400diamonds");
		
		
		list_compare.add("1000gold");
		list_compare.add("2100gold");
		list_compare.add("5500gold");
		list_compare.add("11400gold");
		list_compare.add("24000gold");
		
		
		//discounted
		list_compare.add("discount100diamonds");
		list_compare.add("discount210diamonds");
		list_compare.add("discount550diamonds");
		list_compare.add("discount1140diamonds");
		list_compare.add("discount2400diamonds");
		
		
		list_compare.add("discount1000gold");
		list_compare.add("discount2100gold");
		list_compare.add("discount5500gold");
		list_compare.add("discount11400gold");
		list_compare.add("discount24000gold");
		
		
		list_compare.add("fullversion");
		
		Purchases.getSharedInstance().getNonSubscriptionSkus(list_compare, new GetStoreProductsCallback() {
			
			@Override
			public void onReceived(List<StoreProduct> storeProducts)
			{
				// The map is replaced as a whole inside the callback. Purchases requested before
				// this point take the "not initialized" branch in buyPrenium.
				mapPackage = new HashMap<String, Package> ();
				for (StoreProduct productFromRevenueCat : storeProducts)
				{
					  Package storePackage = new Package(productFromRevenueCat.getSku(), 
							  PackageType.LIFETIME, productFromRevenueCat, "null");
					  mapPackage.put(productFromRevenueCat.getSku(), storePackage);
				}

		     	   // Holds one price per entry of mydb_lb, 21 in all. Slots for SKUs the store did
		     	   // not return keep the string "null", so native code always receives two arrays
		     	   // aligned by index. For example, if only "fullversion" comes back, indices 0–19
		     	   // stay "null" and index 20 holds its price.
		     	   String[] mydb_sym = new String[21]; 
		     	  for ( int i =0;i<21;i++)
		     	   {
		     		  mydb_sym[i]="null";
		     	   }
		     	  
		     	   
		     	   String[] mydb_lb= new String[]
		     				{"100diamonds","210diamonds","550diamonds",
		     			    "1140diamonds","2400diamonds",
		     			    
		     			    "1000gold","2100gold","5500gold",
		     			    "11400gold","24000gold",
		     			    
		     			   //discounted
		     			   
		     			   "discount100diamonds","discount210diamonds","discount550diamonds",
			     			    "discount1140diamonds","discount2400diamonds",
			     			    
			     			    "discount1000gold","discount2100gold","discount5500gold",
			     			    "discount11400gold","discount24000gold",
		     			   
		     			   
		     			   "fullversion"};

		     	   // Ends up as the currency code of the last product found in list order. It
		     	   // stays "Dollar" when no product was returned.
		     	   String currency="Dollar";
		     	   int i=0;
		     	   
		     	   for (i=0;i<mydb_lb.length;i++)
		     	   {
		     		   String value=mydb_lb[i];		     	    
		     		    Package productFromMyStash =  mapPackage.get(value);

					   if(productFromMyStash!=null)
					   {
						   if(productFromMyStash.getProduct()!=null)
						   {
							   currency = productFromMyStash.getProduct().getPriceCurrencyCode();
							   
							   // Guards the write if mydb_lb ever lists more SKUs than the 21
							   // slots allocated.
							   if(i<mydb_sym.length)
							   {
							    	mydb_sym[i] = productFromMyStash.getProduct().getPrice();
							   }
						   }
					   }
		     	   }
		     	  nativeInappSymbole(currency,mydb_sym,mydb_lb,0);		
				
				
			}
			
			@Override
			public void onError(PurchasesError error)
			{
			}
		});
		
		// Runs on every setup. Only an active "fullversionEntitlement" unlocks the full version in
		// native code, while other entitlements are iterated without effect.
		Purchases.getSharedInstance().restorePurchases(new ReceiveCustomerInfoCallback()
		{
	        @Override
	        public void onReceived(@NonNull CustomerInfo customerInfo)
	        {
	        	Set<Map.Entry<String, EntitlementInfo>> entSet =  customerInfo.getEntitlements().getAll().entrySet();
            	for (Map.Entry<String, EntitlementInfo> ent : entSet) 
            	{
            	   
            	}	            
   
	        	
	            // access latest customerInfo
	        	   if(customerInfo.getEntitlements().get("fullversionEntitlement")!=null&&customerInfo.getEntitlements().get("fullversionEntitlement").isActive())
	        	   {
	    				nativeRestoreInApp(1);
	        	   }
	        }
	        @Override
	        public void onError(@NonNull PurchasesError error)
	        {
	        }
	    });		
		
		Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsListener() {
			

			@Override
			public void onReceived(Offerings offerings)
			{
			}
			@Override
			public void onError(PurchasesError error)
			{
			}
		});
	}

	
    @Override
    protected void onStart()
    {
       super.onStart();
       Log.v("brightfield"," ");
       Log.v("brightfield","onStart");
       Log.v("brightfield"," ");
    }
    
    /**
     * Native code learns of the stop after the framework's onStop has run.
     */
    @Override
    protected void onStop()
    {
       super.onStop();
       nativeStop();
       Log.v("brightfield"," ");
       Log.v("brightfield","onStop");
       Log.v("brightfield"," ");
       
    }    
    
    /**
     * JNI entry points into the game's native code. They are static, so they need no instance, but
     * they are only meaningful once the native side exists.
     */
    private static native void nativePause();
    private static native void nativeResume();
    private static native void nativeRestart();
    private static native void nativeStop();
    private static native void nativeMenu();
    private static native void nativeKeyBack(int a);
    private static native void nativePermissionGranted(int granted);
    private static native void nativePrivacyStatue(int statue);
	/**
	 * Hidden input field from the layout, made static so handler code 0 and the keyboard methods
	 * can reach it. Text typed into it is forwarded to native code and then cleared.
	 */
	public static EditTexte box;
	
	
  @SuppressLint("HandlerLeak")
@Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
	  
      // requestWindowFeature must come before setContentView, which is called further down.
      // Calling it afterwards throws.
      requestWindowFeature(Window.FEATURE_NO_TITLE); 
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
      
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
   	  {
   			// Sticky immersive mode hides both bars. The listener reapplies the same flags
   			// whenever the FULLSCREEN bit is cleared, which happens when the bars are shown again.
   			int flag =	View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
   					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
   			getWindow().getDecorView().setSystemUiVisibility(flag);
   			final View decorView = getWindow().getDecorView();
   			decorView.setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
   					
   				@Override
   				public void onSystemUiVisibilityChange(int visibility) {
                    // The system bars became visible: hide them again.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    	decorView.setSystemUiVisibility(flag);
                    }
                }
   			});
   	  }      
         
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);	    
      
      //GOOGLE ANALYTICS
      // Obtain the FirebaseAnalytics instance.
     
		  mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setUserProperty("hasNewFirebase", "1");  
      // Ad mediation
      mediator = new Smartmediation(this,this);
	   mediator.onCreate(savedInstanceState);
	   moncontext = this; 
       
		Log.v("brightfield"," ");
		Log.v("brightfield","onCreate");
		Log.v("brightfield"," ");
		
      mActivity= this;
      
      
      
      
//Get Country
      
      TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
	      
      if(tm.getSimCountryIso().equals("BR") || tm.getSimCountryIso().equals("BRA") ||tm.getSimCountryIso().equals("076")|| tm.getSimCountryIso().equals("BRAZIL"))
      {
    	  //brazil
      }
      
      if(tm.getSimCountryIso().equals("US")|| tm.getSimCountryIso().equals("us"))
      {
    	  //united states
      }      
      Log.v("COUNTRYCHECK","Country "+ tm.getSimCountryIso());
      	
		
       // Ad and analytics queue. Code 3 shows a reward ad with arg1 as its value, code 2 treats
       // obj as an event name, and code 1 shows ads. An OutOfMemoryError raised while handling is
       // swallowed, so the message is dropped instead of crashing the app.
       handler_ad = new Handler(){
          public void handleMessage(Message msg){
           try
           {
        	   
        	   
        	   if(msg.what ==3)
        	   {
        		   int rewardval=msg.arg1;
        		   mediator.ShowRewardAds(rewardval);
        	   }

        	   if(msg.what ==2&&msg.obj!=null)
        	   {
        		   
        		   if(mActivity!=null)
        	        {
        	        	String event = (String)msg.obj;
        	        	if(event!=null)
        	        	{
        	        		// The names "dailyreward1", "2", "3", "5" and "7" also set the
        	        		// "dailyreward" user property to that number. Any other name only
        	        		// produces the event logged below.
        	        		Log.e("ButtonClicker2000","After mreward : "+event);
        		        	   //Check if this is a daily reward
        		        	   if(event.equals("dailyreward1"))
        		        	   {
            	   				mFirebaseAnalytics.setUserProperty("dailyreward", "1");
        		        	   }  
        		        	   if(event.equals("dailyreward2"))
        		        	   {
            	   				mFirebaseAnalytics.setUserProperty("dailyreward", "2");
           	   					
        		        	   }  
        		        	   if(event.equals("dailyreward3"))
        		        	   {
            	   				mFirebaseAnalytics.setUserProperty("dailyreward", "3");
           	   					
        		        	   }  
        		        	   if(event.equals("dailyreward5"))
        		        	   {
            	   				mFirebaseAnalytics.setUserProperty("dailyreward", "5");
           		        	   }     
        		        	   if(event.equals("dailyreward7"))
        		        	   {
            	   				mFirebaseAnalytics.setUserProperty("dailyreward", "7");
           	   					
        		        	   }  
        	        		
        	        	}
        	        }
        		   
                    // Every code 2 message is logged as SELECT_CONTENT, with the event name used
                    // for both item name and content type. This includes the daily-reward names.
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "item_id");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, (String)msg.obj);
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, (String)msg.obj);
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);      		   
        	   }      	   
        	   
        	 
        	   if(msg.what ==1)
        	   {
        		   
						firstloadint=0;
        		   mediator.ShowAds();
        	   }
        	
           super.handleMessage(msg);
           }catch(OutOfMemoryError e){}
          }
       };    
      
      // Queued on handler_ad, which was just created on this thread. It is handled only after
      // onCreate returns to the main Looper.
      sendLog("Start");
      
      // UI queue for calls that arrive from native code. Several codes open store pages, 13 and 16
      // buy, 15 toasts, 20 runs the store and consent setup, and 22 opens the privacy dialog.
      handler = new Handler(){
          public void handleMessage(Message msg){
                //Process your message here
             if(msg.what ==0)
             {
            	 // Setting text on box fires its TextWatcher, so this string reaches native code
            	 // as key presses and the box is then emptied.
            	 box.setText((String)msg.obj);
             }
             
        	   if(msg.what ==3)
        	   {
        		   
        		   Tracker_market();
        	        try 
        	        {
        	             // The market: scheme needs a store app to handle it.
        	             // ActivityNotFoundException switches to the web URL of the same listing.
        	             startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.brivotra.explorationcraft")));
        	        }catch (android.content.ActivityNotFoundException anfe) 
        	        {
        	             startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.brivotra.explorationcraft")));
        	        }         		   
        	   }
 
        	   
        	   if(msg.what ==6)
        	   {
        		   
        	        try 
        	        {
        	             startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.brivotra.explorationcraft")));
        	        }catch (android.content.ActivityNotFoundException anfe) 
        	        {
        	             startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.brivotra.explorationcraft")));
        	        }         		   
        	   } 
        	   
        	   if(msg.what ==8)
        	   {
        		   
        		   Tracker_promo();
        	        try 
        	        {
        	             // For code 8, obj carries another app's package id, which is appended to
        	             // both the store URI and the web URI.
        	             startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+msg.obj)));
        	        }catch (android.content.ActivityNotFoundException anfe) 
        	        {
        	             startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id="+msg.obj)));
        	        }         		   
        	   }        	   
        	   
        	   
        	   if(msg.what ==5)
        	   {
                    sendLog("Twitter");
                   try 
                   {
                	   // Any exception, not only a missing handler, falls back to the web profile
                	   // URL.
                	   startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("twitter://user?screen_name="+"BrightfieldPlay")));                    
                   }
                   catch (Exception e)
                   {
                	   startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://twitter.com/#!/"+"BrightfieldPlay")));
                   }         		   
        	   }       	   
        	   
             //OPEN INAPP
        	   if(msg.what ==13)
        	   {
        		   // Code 13 always buys "fullversion"; the arg1 set by ShowInApp does not change
        		   // the SKU.
        		   buyPrenium("fullversion",true);         		   
        	   }    	   
        	   
             if(msg.what == 15)
             {
            	 Opentoast((String)msg.obj);    
             }
             
             if(msg.what == 16)
             {
            	 buyPrenium((String)msg.obj,true);    
             }             
             
             if(msg.what ==20)
             {
            	 // Store setup comes before readAgreement, so native code gets prices and the
            	 // consent state in one pass. The day-reward index from native code is then mapped
            	 // 0→"1", 1→"2", 2→"3", 3→"5", 4→"7", and any other value leaves the property
            	 // unchanged.
            	 setupIAB();
            	 
            	  readAgreement();
            	  
            		int mreward = nativeGetDayReward();
            		
     	   			if(mreward==0)
     	   				mFirebaseAnalytics.setUserProperty("dailyreward", "1");
 	   				
            		if(mreward==1)
        	   			mFirebaseAnalytics.setUserProperty("dailyreward", "2");
            		
            		if(mreward==2)
            			mFirebaseAnalytics.setUserProperty("dailyreward", "3");
            		
            		if(mreward==3)
        	   			mFirebaseAnalytics.setUserProperty("dailyreward", "5");   
            		
            		if(mreward==4)
    	   				mFirebaseAnalytics.setUserProperty("dailyreward", "7");       
            		
           	   	   Log.e("ButtonClicker2000","SETUPPPPP mreward : "+mreward);   
             }
           
             if(msg.what == 22)
             {
            	 // arg1 of 0 becomes false and any other value becomes true before being handed to
            	 // OpenPrivacy.
            	 boolean before_payment = true;
            	 int read = msg.arg1;
            	 if (read==0)
            		 before_payment = false;
             	OpenPrivacy(before_payment);
             }       	   
       super.handleMessage(msg);
       }
    };        
      
      setContentView(R.layout.main);
      
      box=findViewById(R.id.boite);
      
	  box.setFocusable(true);
      box.setFocusableInTouchMode(true);
      box.requestFocus();
      // The IME action id is set to the Enter key code. The editor listener below treats that id
      // like DONE and NEXT.
      box.setImeActionLabel("Ok", KeyEvent.KEYCODE_ENTER);
       box.setOnEditorActionListener(new OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


            // Each of these actions hides the soft keyboard. Returning true always consumes the
            // action, so the IME performs no default step such as moving focus.
            if (actionId == EditorInfo.IME_ACTION_DONE||actionId == EditorInfo.IME_ACTION_NEXT||actionId == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(box.getWindowToken(), 0);
            }

            return true;
        }

    });        
       
      // The box acts as a keystroke pipe. onTextChanged forwards each inserted character, and
      // afterTextChanged clears the box. Clearing re-enters the watcher with count 0 and an empty
      // Editable, so nothing is sent and the recursion stops. For example, pasting "ab" gives
      // start 0 and count 2, which calls nativeKey("a") and then nativeKey("b").
      box.addTextChangedListener(new TextWatcher()
      {

        public void afterTextChanged(Editable s)
        {
		   Log.v("brightfield", "afterTextChanged "+s.toString());
			
    	   if(s.toString().length()>0)
    	   {
    		   box.setText("");
    	   }
    	   
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
		    Log.v("brightfield", "beforeTextChanged "+start+" "+count+" "+after);
        }

           public void onTextChanged(CharSequence s, int start, int before, int count)
           {
		    Log.v("brightfield", "onTextChanged "+start+" "+before+" "+count);
		    
		   {
        	   
        	   // Deletions report count 0, so removed characters are never forwarded.
        	   if(count>0)
        	   {
	        		   for(int i=0;i<count;i++)
		        	   {
	        			   // Each character is sent as its own one-character String, read at
	        			   // offset start+i inside the new text.
	        			   GLView.nativeKey((""+s.charAt(start+i)));
		        	   }
        	   }
		   }
           }
      });      
      
      GLESView =findViewById(R.id.surfaceviewclass);
      // Hands the GL view and this activity, as the MainInterface implementation, to myNDK before
      // the permission check can call ReadyToLaunch.
      new myNDK((GLView)GLESView,this);
      
      // Passing false means a denial leads to one more request with code 3, after which the game
      // launches either way.
      isReadWriteStoragePermissionGranted(false);
      
      // Initialised with this activity's context and matched by FMOD.close in onDestroy.
      FMOD.init(this);

      GLESView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
    	    @Override
    	    public void onGlobalLayout()
    	    {
    	        GLSurfaceView glSurface = findViewById(R.id.surfaceviewclass);

    	        View rootView = glSurface.getRootView();
    	        // The root view covers the whole window. A gap of more than 100 px below the GL
    	        // view is taken to be the soft keyboard, and that case is only logged.
    	        int heightDiff = rootView.getHeight() - glSurface.getHeight();


    	        if (heightDiff > 100)
    	        {
    	            // There is a keyboard already open and the height difference will be more than 100 pixels.
    	        	Log.v("brightfield","KEYBOARDVISIBLE");
    	        }
    	    }});       
      //Verify existing save for game life                 
      verify_save();
   }
 
   @SuppressLint("NewApi")
@Override
      public void onWindowFocusChanged(boolean hasFocus) 
      {
         super.onWindowFocusChanged(hasFocus);
         
     	//Restore immersive mode when focus returns
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
          {
            // Regaining focus, for example after a dialog or the keyboard closes, can leave the
            // bars visible, so the immersive flags are set again.
            if (hasFocus) 
            {
               int flag =  View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                       | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
               getWindow().getDecorView().setSystemUiVisibility(flag);
               }
          }
         
      }

	
	/**
	 * Returns 1 unless the save file on external storage contains "pixelconquest" or "PUBLICITE
	 * 0", checked in that order. "PUBLICITE 1" only logs. A missing or unreadable file also yields
	 * 1.
	 */
	public int verify_save()
	{
		int allow_pub=1;
		String path = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/data/com.brivotra.explorationcraft/save" ;

		try 
		{
			FileInputStream fIn = new FileInputStream(path);
			Log.v("brightfield FILE",""+path+" FOUND");
			StringBuilder stringBuilder = new StringBuilder();
	    	
			int i = 0;

			while ((i = fIn.read()) != -1)stringBuilder.append((char) i);
			StringBuffer buffer = new StringBuffer(stringBuilder.toString());
			
			if(buffer.indexOf("pixelconquest")!=-1)
       		{
				Log.v("brightfield FILE"," ----------- a");
       			allow_pub=0;
       		}
			else
			if(buffer.indexOf("PUBLICITE 1")!=-1)
	   		{
				Log.v("brightfield FILE"," ----------- b");
	   		}
			else
	       	if(buffer.indexOf("PUBLICITE 0")!=-1)
	   		{
				Log.v("brightfield FILE"," ----------- c");
				allow_pub=0;
		   	}
			  fIn.close();
		} 
		catch (FileNotFoundException e)
		{
			Log.v("brightfield",""+path+" NOT FOUND");
		} catch (IOException e)
		{
			Log.v("brightfield",""+path+" NOT FOUND2");
		}
		return allow_pub;
	}
		
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The menu key goes to native code and is consumed. All other keys get the default
        // handling.
        switch (keyCode)
        {            
            //Menu Key
           case KeyEvent.KEYCODE_MENU:
           {
        	   nativeMenu();
           }
           return true;
        } 

        return super.onKeyDown(keyCode, event);
    }  
  
  /**
   * super is not called, so the back button never finishes the activity. Native code receives a
   * back event and then a menu event.
   */
  @Override
  public void onBackPressed()
  {
       nativeKeyBack(1);
       nativeMenu();
  }   


   @Override
   protected void onRestart()
   {
      super.onRestart();
      nativeRestart();
      Log.v("brightfield"," ");
      Log.v("brightfield","onRestart");
      Log.v("brightfield"," ");      
   }   
   
@Override
protected void onResume()
{
  super.onResume();
  nativeResume(); //JNI
  Log.v("brightfield"," ");
  Log.v("brightfield","onResume");
  Log.v("brightfield"," ");
  
}

   @Override
   protected void onPause()
   {
  		    Log.v("brightfield"," ");
			Log.v("brightfield","onPause");
			Log.v("brightfield"," ");			

     // If an OutOfMemoryError occurs while pausing, the task is finished and the process exits
     // with status 1 instead of continuing in that state.
     try
    {
      super.onPause();
      
      nativePause(); //JNI
    }
    catch (OutOfMemoryError e)
    {
   		    Log.v("brightfield"," ");
			Log.v("brightfield","onPause earlyQuit");
			Log.v("brightfield"," ");			
            finishAffinity();
            System.exit(1);
    }
    
  		    Log.v("brightfield"," ");
			Log.v("brightfield","onPause success");
			Log.v("brightfield"," "); 	    
   }
   

   @Override
   public void onDestroy()
   {
  	 // FMOD is closed before super.onDestroy, pairing with FMOD.init in onCreate.
  	 FMOD.close();

 	 Log.v("brightfield"," ");
 	 Log.v("brightfield","onDestroy");
 	 Log.v("brightfield"," ");	
    super.onDestroy();
   }
  
   @Override
   public void SendLogString(String str)
   {
	   sendLog(str);
   }
   
   
   /**
    * Calls made before onCreate has created handler_ad are dropped silently. Otherwise the string
    * becomes a code 2 analytics event.
    */
   public void sendLog(String str)
   {
	   if(handler_ad!=null)
	   {
	       Message message = handler_ad.obtainMessage();
	       message.what =2;
	       message.obj = str;
	       handler_ad.sendMessage(message);
	   }
   }
   /**
    * Each tracker sends a fixed event name through sendLog, and those names end up as
    * SELECT_CONTENT analytics events.
    */
   @Override
public void Tracker_game()
{
	sendLog("Game");
}

@Override
public void Tracker_craft()
{sendLog("Craft");
Log.v("brightfield", "Craft Tracker");
	
	
}

@Override
public void Tracker_multi()
{
	sendLog("Multi");
}

@Override
public void Tracker_option()
{
	sendLog("Option");
}

@Override
public void Tracker_skin()
{
	sendLog("Skin");
}

	
@Override
public void hide_ads() 
{
       Message message = handler_ad.obtainMessage();
       message.what = 0;
       handler_ad.sendMessage(message);		
}  
  
/**
 * Code 1 makes handler_ad call mediator.ShowAds on the main thread and reset firstloadint.
 */
@Override
public void ShowAds() 
{
       Message message = handler_ad.obtainMessage();
       message.what = 1;
       handler_ad.sendMessage(message);		 
       }


  public void Tracker_market()
   {
	   sendLog("Market");
   }
  
/**
 * The value is carried in arg1, but code 13 handling buys "fullversion" regardless.
 */
@Override
public void ShowInApp(int value)
{	
		   Message message = handler.obtainMessage();
	       message.what = 13;
	       message.arg1 = value;
	       handler.sendMessage(message);
	       
}

/**
 * Code 16 passes this SKU string to buyPrenium on the main thread.
 */
@Override
public void OpengInApp(String value)
{	   
	   		Message message = handler.obtainMessage();
	       message.what = 16;
	       message.obj = value;
	       handler.sendMessage(message);
	       
}

	
	/**
	 * Native receivers for store data: aligned price and SKU arrays, consumed SKUs, and the
	 * full-version unlock.
	 */
	public static native void nativeInappSymbole(String currency,String[] values,String[] sku,int session_id);
	public static native void nativeInappConsummed(String symb,int session_id);
	private static native void nativeRestoreInApp(int newVal);


	   public static native void nativeRewardAds(int rewardtoken,int rewardval);
	   /**
	    * Returns the day-reward index that code 20 maps to the "dailyreward" user property.
	    */
	   public static native int nativeGetDayReward();

@Override
public void ShowRewardAds(int rewardval)
{	
		   // Routed through handler_ad so mediator.ShowRewardAds runs on the main thread with the
		   // value in arg1.
		   Message message = handler_ad.obtainMessage();
	       message.what = 3;
	       message.arg1 = rewardval;
	       handler_ad.sendMessage(message);
}

  // Leaderboards
  @Override
public void ShowLeaderboard()
{
   Message message = handler.obtainMessage();
   message.what = 10;
   handler.sendMessage(message);	  
}

@Override
public void GooglePlaySign()
{
	   Message message = handler.obtainMessage();
	   message.what = 12;
	   handler.sendMessage(message);	     	 
}

@Override
public void PostScore(int score)
{
	   Message message = handler.obtainMessage();
	   message.what = 11;
	   message.arg1 = score;
	   handler.sendMessage(message);
}

@Override
public void AskPolicy(int before_payment)
{
  	   // arg1 is passed through unchanged, and code 22 handling turns 0 into false and anything
  	   // else into true.
  	   Message message = handler.obtainMessage();
  	   message.what = 22;
  	   message.arg1 = before_payment;
  	   handler.sendMessage(message);
}
  public void Tracker_promo()
   {
	   sendLog("Promo");
   }
  
  @Override
public void Tracker_inventory()
{
}

@Override
public void Show_keyboard()
{
    // Relies on the static moncontext and box set in onCreate. The keyboard is requested for the
    // hidden box, so its input is routed to native code.
    InputMethodManager inputMgr = (InputMethodManager) moncontext.getSystemService(INPUT_METHOD_SERVICE);
    inputMgr.showSoftInput(box, 0);
}

@Override
public void Hide_keyboard()
{
    InputMethodManager inputMgr = (InputMethodManager) moncontext.getSystemService(INPUT_METHOD_SERVICE);
    // Uses the hidden box's window token, which hides whatever keyboard that window has open.
    inputMgr.hideSoftInputFromWindow(box.getWindowToken(), 0);
}

}
