/*
 * Hands a fixed set of bundled pictures to an outside activity reached through a custom action, so
 * it can set one of them as wallpaper. Both onCreate and onRestart build the same intent, carrying
 * the picture resource IDs and this app's package name. If an installed activity can handle the
 * intent, it is started for a result, and a RESULT_OK reply finishes this screen. Otherwise a
 * two-choice dialog offers a web page or a store listing, and either choice opens that link and
 * finishes. The dialog is held in a field so onRestart can reuse it.
 */
package com.ixvinor.wwbindibaby;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class WWBindiBaby extends Activity 
{

	private final String TAG		   		= "WWBindiBaby";
	
	private final String WW_TAG         	= "****** WW ****** ";
	private final String WW_URL         	= "http://downloads.example/download/download.htm";
	private final String WW_MRK         	= "market://details?id=com.ixvinor.wallpaperwizardrii";

	/**
	 * onActivityResult never checks the request code, so every result that reaches it is handled
	 * the same way.
	 */
	private final int REQUEST_WALLPAPER_WIZARDRII = 1;
	
	private final String WALLPAPER_WIZARDRII_INTENT = "com.ixvinor.wallpaperwizardrii.action.SET_WALLPAPER";
	private final String INTRESIDS = "intResIDs";
	private final String PACKAGENAME = "packageName";
	
	private final String GET_WW_INTERNET = "Internet";
	private final String GET_WW_MARKET = "Market";
	private final String WW_NOT_INSTALLED_DIALOG = "Get Wallpaper Wizardrii";
	private AlertDialog notInstalledDialog;
	
	/**
	 * Sent as a single int array extra under INTRESIDS, always together with this app's package
	 * name.
	 */
	private final int [] pictureResIDs = new int[]{
			  R.drawable.pic1,
		      R.drawable.pic2,
		      R.drawable.pic3,
		      R.drawable.pic4,
		      R.drawable.pic5,
		      R.drawable.pic6,
		      R.drawable.pic7,
		      R.drawable.pic8,
		      R.drawable.pic9};
			
    public void onCreate(Bundle savedInstanceState) 
    {
    	try
    	{
	        super.onCreate(savedInstanceState);
	        
	        setContentView(R.layout.main);
	        
	        Intent wallpaperWizardriiIntent = new Intent(WALLPAPER_WIZARDRII_INTENT);
	        wallpaperWizardriiIntent.putExtra(INTRESIDS, pictureResIDs);
	        wallpaperWizardriiIntent.putExtra(PACKAGENAME, getPackageName());
	
		    // Starting an implicit intent that no activity can handle throws
		    // ActivityNotFoundException, so the check comes first and the dialog is the fallback.
		    if(isCallable(WWBindiBaby.this,wallpaperWizardriiIntent))
		    {
		        startActivityForResult(wallpaperWizardriiIntent,REQUEST_WALLPAPER_WIZARDRII);
		    }
		    else
		    {
		    	notInstalledDialog = getWallpaperWizardrii(WWBindiBaby.this);
		    	notInstalledDialog.show();
		    }
    	}
    	catch(NullPointerException e)
    	{
    		Log.e(TAG,"Unknown - NullPointerException");
    		e.printStackTrace();
    	}
    	catch(RuntimeException e)
    	{
    		Log.e(TAG,"Unknown - RuntimeException");
    		e.printStackTrace();
		}
    	catch(Exception e)
    	{
    		Log.e(TAG,"Unknown - Exception");
    		e.printStackTrace();
    	}
    }
	
    // True if some installed activity can handle the intent.
    private static boolean isCallable(Activity activity,Intent intent)
    {
		// MATCH_DEFAULT_ONLY counts only activities in the DEFAULT category, which an implicit
		// startActivity needs in order to match.
		return activity.getPackageManager().queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }
    
	/**
	 * Builds the dialog but does not show it; callers call show().
	 */
	private AlertDialog getWallpaperWizardrii(final Activity activity)
	{
	    final CharSequence[] items = {GET_WW_INTERNET, GET_WW_MARKET};
	    
	    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	    builder.setTitle(WW_NOT_INSTALLED_DIALOG);
	    builder.setIcon(R.drawable.icon);
	    builder.setItems(items, new DialogInterface.OnClickListener()
	    {

	    	public void onClick(DialogInterface dialog, int item)
	    	{
	            // Reference comparison holds here because items was filled with these same
	            // constant objects, so index 0 matches GET_WW_INTERNET and index 1 matches
	            // GET_WW_MARKET.
	            if(items[item]==GET_WW_INTERNET)
	            {
	            	startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(WW_URL)));
	            	finish();
	            }
	            else
	            {
	            	if(items[item]==GET_WW_MARKET)
	            	{
	            		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(WW_MRK)));
	            		finish();
	            	}
	            }
	    	}   	
	    });    
	    return builder.create();
	}    

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancel only logs and leaves this activity open. Result codes other than cancel and OK
		// are ignored.
		if(resultCode==RESULT_CANCELED)
		{
		   	Log.e(TAG,WW_TAG+"RESULT_CANCELED Called ...");  
		}
		else
		{
			if(resultCode==RESULT_OK)
			{
			   	Log.e(TAG,WW_TAG+"RESULT_OK Called ...");
			   	finish();
			}
		}		
	}
	
	protected void onRestart()
	{
	  	Log.e(TAG,WW_TAG+"onRestart Called ...");
	  	Intent wallpaperWizardriiIntent = new Intent(WALLPAPER_WIZARDRII_INTENT);
	  	wallpaperWizardriiIntent.putExtra(INTRESIDS, pictureResIDs);
        wallpaperWizardriiIntent.putExtra(PACKAGENAME, getPackageName());
        // FLAG_ACTIVITY_CLEAR_TOP is added only on this relaunch path, not on the launch in
        // onCreate.
        wallpaperWizardriiIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    if(isCallable(WWBindiBaby.this,wallpaperWizardriiIntent))
	    {
	        startActivityForResult(wallpaperWizardriiIntent,REQUEST_WALLPAPER_WIZARDRII);  	
	    }
	    else
	    {
	    	// The field is still null when onCreate started the other activity instead of building
	    	// the dialog.
	    	if(notInstalledDialog==null)
	    	{
	    		notInstalledDialog = getWallpaperWizardrii(WWBindiBaby.this);
	    	}
	    	notInstalledDialog.show();
	    }
	  	super.onRestart();
	}

}
